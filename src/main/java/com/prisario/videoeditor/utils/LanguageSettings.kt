package com.prisario.videoeditor.utils

/**
 * The user's language choice in the settings: show the app in English instead of the system
 * language. Kept in the app preferences (SharedPreferencesUtil).
 */
object LanguageSettings {

    private const val KEY_ENGLISH = "language_english"

    /** True when the user chose English; false (the default) follows the system language. */
    @JvmStatic
    fun isEnglish(): Boolean = SharedPreferencesUtil.getBoolean(KEY_ENGLISH, false)

    /** Saves the choice; returns once it is stored, so a locale update after it sees it. */
    suspend fun setEnglish(english: Boolean) {
        SharedPreferencesUtil.putBooleanSuspend(KEY_ENGLISH, english)
    }
}
