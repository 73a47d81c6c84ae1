/*
 * When a theme is selected, clears any open project on the IO dispatcher behind a loading dialog.
 * It then makes the holder's slideshow entity current and, only if that succeeds, opens
 * SelectClipActivity through ActionGate.
 */
package com.prisario.videoeditor.activity

import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.model.ActionGate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SelectThemeCoroutine(private val activity: ThemePreviewActivity, private val holder: ThemePreviewActivity.MediaViewHolder.ThemeHolder) {
    suspend fun invokeWithFlag(isSelected: Boolean) {
        if (isSelected) {
            if (MediaDataRepository.getCurrentProject() != null) {
                activity.showLoadingDialog("")
                // The teardown runs off the main thread, and the dialog closes only after it
                // returns, so the new entity is set once the old project is gone.
                withContext(Dispatchers.IO) {
                    MediaDataRepository.onDestroyCurrentThread()
                }
                activity.dismissLoadingDialog()
            }
            val selectedSlideEntity = holder.slideshowEntity
            if (selectedSlideEntity != null) {
                MediaDataRepository.getInstance().setCurrentSlideEntity(selectedSlideEntity) { success ->
                    setCurrentSlideEntity(activity, success)
                }
            }
        }
    }

    private fun setCurrentSlideEntity(activity: ThemePreviewActivity, isResult: Boolean) {
        // A failed switch leaves the user on this screen.
        if (isResult) {
            ActionGate.guard(activity) { activity.openActivity(SelectClipActivity::class.java) }
        }
    }
}
