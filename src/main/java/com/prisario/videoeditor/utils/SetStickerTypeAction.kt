/*
 * Sets the sticker type Int in a MutablePreferences supplied by the caller, and saves nothing by
 * itself.
 */
package com.prisario.videoeditor.utils

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.intPreferencesKey

/**
 * 设置贴纸类型操作
 */
class SetStickerTypeAction(
    private val value: Int
) {
    fun run(pref: MutablePreferences) {
        pref[intPreferencesKey(StickerStoreUtil.KEY_STICKER_TYPE)] = value
    }
}
