/*
 * Saves enabled as a Boolean under a key made by appending label directly to a fixed prefix.
 */
package com.prisario.videoeditor.utils

/**
 * 设置随机音乐启用状态操作
 */
class SetRandomMusicEnabledAction(
    private val label: String,
    private val enabled: Boolean
) {
    suspend fun run() {
        SharedPreferencesUtil.putBoolean("key_random_music$label", enabled)
    }
}
