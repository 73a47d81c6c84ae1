package com.prisario.videoeditor.utils

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.intPreferencesKey

/**
 * The preference that remembers which sticker type was selected last.
 */
object StickerStoreUtil {
    const val KEY_STICKER_TYPE = "select_sticker_type"

    /** Writes type into prefs; for use inside DataStore edit { }. */
    @JvmStatic
    fun setStickerTypeAction(prefs: MutablePreferences, type: Int) {
        prefs[intPreferencesKey(KEY_STICKER_TYPE)] = type
    }
}
