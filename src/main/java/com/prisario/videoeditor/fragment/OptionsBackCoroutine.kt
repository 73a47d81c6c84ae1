/*
 * Clears the edited flag and triggers the activity's back press, saving nothing along the way.
 */
package com.prisario.videoeditor.fragment

class OptionsBackCoroutine(
    private val fragment: EditStickerFragment
) {
    suspend fun execute() {
        fragment.edited = false
        fragment.baseActivity.onBackPressed()
    }
}
