package com.prisario.videoeditor.utils

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * The theme search history, newest first, each text once and at most [maxSize] of them, kept in
 * the app's settings store (so across restarts).
 */
class SearchHistoryPreference(context: Context) {

    private val store = context.dataStore

    suspend fun saveHistory(text: String) {
        store.edit { it[KEY] = (listOf(text) + (decode(it[KEY]) - text)).take(maxSize()).joinToString("\n") }
    }

    suspend fun clearHistory() {
        store.edit { it.remove(KEY) }
    }

    /** The history, again on every change. */
    fun historyFlow(): Flow<List<String>> = store.data.map { decode(it[KEY]) }.distinctUntilChanged()

    companion object {
        private val KEY = stringPreferencesKey("theme_search_history")

        @JvmStatic
        fun maxSize(): Int = 10

        private fun decode(value: String?): List<String> = value?.split("\n")?.filter { it.isNotEmpty() } ?: emptyList()
    }
}
