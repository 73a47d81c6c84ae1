/*
 * Stores the chosen sticker tab index, then waits for the first special-sticker emission and shows
 * the entry at that index in the ad dialog, with an error image as fallback.
 */
package com.prisario.videoeditor.fragment

import com.prisario.videoeditor.model.ThemeEditorConfig
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import kotlinx.coroutines.flow.first

class TabSelectAdCoroutine(private val index: Int, private val fragment: MyStickerDialogFragment) {
    suspend fun run() {
        SharedPreferencesUtil.setSelectStickerType(index)
        val adDialog = fragment.adDialog
        val data = fragment.viewModel.getSpecialStickers().first()
        adDialog.setImageSource(data.first[index], ThemeEditorConfig.getErrorImage(false, false, false))
    }
}
