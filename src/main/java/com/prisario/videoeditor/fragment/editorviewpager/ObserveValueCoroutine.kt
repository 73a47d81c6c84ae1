/*
 * Forwards a value to the valueChanged flow once the fragment is resumed.
 */
package com.prisario.videoeditor.fragment.editorviewpager

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withResumed
import kotlinx.coroutines.launch

suspend fun EditPhotoFragment.observeValueCoroutine(value: Boolean?) {
    lifecycle.withResumed {
        lifecycleScope.launch {
            // A null value throws NullPointerException inside the launched coroutine, not in the
            // caller.
            stateFlows().valueChanged().emit(value!!)
        }
    }
}
