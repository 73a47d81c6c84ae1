/*
 * Runs the project folder cleanup on the IO dispatcher, which keeps recursive file deletion off
 * the calling thread.
 */
package com.prisario.videoeditor.activity.videotrim

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CleanupCoroutine {
	suspend fun execute() {
		withContext(Dispatchers.IO) {
			CleanupProjectFolder().execute()
		}
	}
}
