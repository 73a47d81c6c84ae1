/*
 * Suspends until the preview has reloaded the repository's theme-cleared media list, returning
 * whether loading succeeded.
 */
package com.prisario.videoeditor.activity

import com.prisario.videoeditor.entity.MediaDataRepository
import kotlin.coroutines.suspendCoroutine

suspend fun EditorActivity.clearTheme(keepNone: Boolean): Boolean {
        val list = MediaDataRepository.getInstance().clearThemeNone(keepNone)
        // The listener resumes with true on finish and false on failure; if neither fires, the
        // caller stays suspended.
        return suspendCoroutine { continuation ->
                binding!!.mediaPreview.setData(
                    list,
                    MediaDataRepository.getInstance().widgetMimaps,
                    MediaDataRepository.getInstance().audioList,
                    EditorActivityClearThemeCallback(continuation)
                )
        }
}
