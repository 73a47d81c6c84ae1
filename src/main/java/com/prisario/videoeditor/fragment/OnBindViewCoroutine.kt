/*
 * Saves the doodles, clears the edited flag and emits true on the view model's doodleRefresh flow.
 * It then switches to the main dispatcher to trigger the activity's back press.
 */
package com.prisario.videoeditor.fragment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class OnBindViewCoroutine(
    private val fragment: EditStickerFragment
) {
    suspend fun execute() {
        fragment.saveDoodles()
        fragment.edited = false
        fragment.editorViewModel?.doodleRefresh?.emit(true)
        // The back press touches the activity, so it runs on the main dispatcher.
        withContext(Dispatchers.Main) {
            BackPressCoroutine(fragment).execute()
        }
    }

    class BackPressCoroutine(
        private val fragment: EditStickerFragment
    ) {
        suspend fun execute() {
            fragment.baseActivity.onBackPressed()
        }
    }
}
