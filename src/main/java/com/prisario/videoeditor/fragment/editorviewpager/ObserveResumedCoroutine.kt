/*
 * Emits true on the keyboard-visibility flow once the fragment is resumed.
 */
package com.prisario.videoeditor.fragment.editorviewpager

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import kotlinx.coroutines.launch

suspend fun EditPhotoFragment.observeResumedCoroutine() {
    lifecycle.withResumed {
        // The withResumed block cannot suspend, so the emit runs in a launched coroutine.
        lifecycleScope.launch {
            stateFlows().keyboardVisible().emit(true)
        }
    }
}
