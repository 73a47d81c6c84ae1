package com.prisario.videoeditor.utils

import kotlinx.coroutines.CoroutineScope

class RemoveStringAction(private val key: String) {
    /**
     * The result may be null; it is whatever getStringSuspend returns for key.
     */
    suspend operator fun invoke(coroutineScope: CoroutineScope): Any? {
        return SharedPreferencesUtil.getStringSuspend(key)
    }
}
