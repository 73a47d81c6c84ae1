/*
 * Saves the doodles and emits true on doodleRefresh. It then switches to the main dispatcher,
 * dismisses the given dialog, clears the edited flag and presses back.
 */
package com.prisario.videoeditor.fragment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShowSaveDialogCoroutine(
    private val fragment: EditStickerFragment,
    private val dialog: androidx.appcompat.app.AlertDialog
) {
    suspend fun execute() {
        fragment.saveDoodles()
        fragment.editorViewModel?.doodleRefresh?.emit(true)
        withContext(Dispatchers.Main) {
            SaveDialogDismissCoroutine(dialog, fragment).execute()
        }
    }

    class SaveDialogDismissCoroutine(
        private val dialog: androidx.appcompat.app.AlertDialog,
        private val fragment: EditStickerFragment
    ) {
        /**
         * The dialog is dismissed before back is pressed, and edited is cleared only after the
         * save has completed.
         */
        suspend fun execute() {
            dialog.dismiss()
            fragment.edited = false
            fragment.baseActivity.onBackPressed()
        }
    }
}
