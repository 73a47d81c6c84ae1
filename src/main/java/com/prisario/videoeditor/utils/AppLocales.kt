package com.prisario.videoeditor.utils

import java.util.Locale

/**
 * The locale choices of this app for LocaleUtils: English when the user forced it in the settings
 * (LanguageSettings), otherwise the system locale.
 */
object AppLocales {

    /** The locale the user picked, or null to follow the system. */
    fun selectedLocale(): Locale? = if (LanguageSettings.isEnglish()) Locale.ENGLISH else null
}
