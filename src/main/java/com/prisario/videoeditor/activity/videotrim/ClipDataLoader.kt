/*
 * Builds media entities in parallel from the items of a shared ClipData, one async task per item.
 * It waits for the combined result, showing a loading dialog only if this is slow. If any clips
 * loaded, it closes the folder popup and binds them into the activity's clip list.
 */
package com.prisario.videoeditor.activity.videotrim

import android.content.ClipData
import androidx.lifecycle.lifecycleScope
import com.prisario.videoeditor.databinding.ActivityVideoTrimLayoutBinding
import com.prisario.videoeditor.entity.MediaEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

class ClipDataLoader(private val data: ClipData, private val activity: VideoTrimActivity) {

	/**
	 * Declared as a CoroutineScope extension so each async child belongs to the caller's scope and
	 * is cancelled with it.
	 */
	suspend fun CoroutineScope.load() {
		val entities = ArrayList<Deferred<MediaEntity?>>(data.itemCount)

		for (i in 0 until data.itemCount) {
			entities.add(async {
				loadClipEntity(activity, data, i)
			})
		}

		val entityDeferred = gatherClipEntities(entities)
		// The loading dialog is only shown when loading takes longer than a second
		val loadedEntities = withTimeoutOrNull(1000L) {
			awaitClipResult(entityDeferred)
		} ?: run {
			activity.showLoading("")
			entityDeferred.await()
		}

		// Reached on both paths, so a dialog shown only on the slow path is still dismissed.
		activity.hideLoading()
		// With nothing loaded, the folder popup stays open and the list is not touched.
		if (loadedEntities.isNotEmpty()) {
			VideoTrimActivity.getFolderPopup(activity)?.dismiss()
			(activity.binding).recycler.post {
				postLoadedClips(activity, loadedEntities)
			}

		}
	}

	/**
	 * Shows the loading dialog again before binding starts in the activity's lifecycle scope.
	 */
	private fun postLoadedClips(activity: VideoTrimActivity, loadedEntities: List<MediaEntity>) {
		activity.showLoading("")
		activity.lifecycleScope.launch {
			bindClipList(activity, loadedEntities)
		}
	}
}
