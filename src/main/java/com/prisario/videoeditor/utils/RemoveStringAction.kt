package com.prisario.videoeditor.utils

import kotlinx.coroutines.CoroutineScope

class RemoveStringAction(private val key: String) {
    /**
     * Removes key; the result is the removed value, or "" when nothing was stored.
     */
    suspend operator fun invoke(coroutineScope: CoroutineScope): Any? {
        return SharedPreferencesUtil.removeStringSuspend(key)
    }
}
