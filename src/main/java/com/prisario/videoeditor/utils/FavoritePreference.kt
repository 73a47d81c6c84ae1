package com.prisario.videoeditor.utils

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringSetPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * The names of the themes marked as favourite, kept in the app's settings store (so across
 * restarts).
 */
class FavoritePreference(context: Context) {

    private val store = context.dataStore

    suspend fun addFavorite(name: String?) {
        name ?: return
        store.edit { it[KEY] = (it[KEY] ?: emptySet()) + name }
    }

    suspend fun removeFavorite(name: String?) {
        name ?: return
        store.edit { it[KEY] = (it[KEY] ?: emptySet()) - name }
    }

    /** Whether the theme of that name is a favourite, again on every change. */
    fun favoriteFlow(name: String?): Flow<Boolean> =
        store.data.map { name in (it[KEY] ?: emptySet()) }.distinctUntilChanged()

    /** The favourite names, again on every change. */
    fun getFavoriteFlow(): Flow<List<String>> =
        store.data.map { (it[KEY] ?: emptySet()).toList() }.distinctUntilChanged()

    private companion object {
        val KEY = stringSetPreferencesKey("theme_favorites")
    }
}
