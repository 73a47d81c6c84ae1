/*
 * Turns MediaPreviewView load results into a suspended coroutine's result: failure resumes with
 * false and finish resumes with true.
 */
package com.prisario.videoeditor.activity

import com.prisario.mediasdk.view.MediaPreviewView
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class EditorActivityClearThemeCallback(
    private val continuation: Continuation<Boolean>,
) : MediaPreviewView.LoadListener {

    /**
     * A Continuation may be resumed only once, so only one of these callbacks can fire per load.
     */
    override fun onFailed() {
        continuation.resume(false)
    }

    override fun finish() {
        continuation.resume(true)
    }
}
