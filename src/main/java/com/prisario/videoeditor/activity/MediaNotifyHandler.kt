/*
 * Looks up entities for the event's paths through the activity's view model and passes them to
 * addMediaItems when paths were added, otherwise to addMediaItemsAsync.
 */
package com.prisario.videoeditor.activity

import com.prisario.videoeditor.Event.MediaChangeEvent
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.model.viewmodel.LoadMediaViewModel

internal class MediaNotifyHandler(
    private val activity: SelectClipActivity,
    private val event: MediaChangeEvent,
) {
    suspend fun run() {
        // The cast throws unless mediaViewModel is a LoadMediaViewModel.
        val entities: List<MediaEntity>? = (activity.mediaViewModel as LoadMediaViewModel).queryMedia(event.paths)
        if (event.isAdded) {
            activity.addMediaItems(entities!!)
        } else {
            activity.addMediaItemsAsync(entities!!)
        }
    }
}
