/*
 * Prepares the ad gate and shows an ad only if the 60 interval check passes, then opens the trim
 * details screen on the main thread.
 */
package com.prisario.videoeditor.activity.videotrim

import config.AdGate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AdGateCoroutine(private val activity: VideoTrimActivity) {
	
	suspend fun execute() {
		AdGate.get().prepare()
		if (AdGate.get().isIntervalElapsed(60L)) {
			AdGate.get().show()
		}
		withContext(Dispatchers.Main) {
			OpenDetailsAction(activity).execute()
		}
	}
}
