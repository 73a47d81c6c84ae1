/*
 * Applies the editor's ratioType: in theme mode the repository changes ratio first, then the
 * preview takes it, and the loading dialog closes on the main thread.
 */
package com.prisario.videoeditor.activity

import com.prisario.videoeditor.entity.MediaDataRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 画幅选择
 */
class RatioSelectTask(private val activity: EditorActivity) {
    suspend operator fun invoke(){
        if (activity.isThemeMode) {
            MediaDataRepository.getInstance().changeRatio(activity.ratioType)
        }

        activity.binding.mediaPreview.setRatio(activity.ratioType)
        withContext(Dispatchers.Main){
            RatioChangedUiUpdate(activity).invoke()
        }
    }
}
