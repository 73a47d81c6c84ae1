/*
 * Ties gallery sticker binding to the fragment's view lifecycle, running the load again each time
 * that view becomes resumed.
 */
package com.prisario.videoeditor.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal class GalleryStickerBindLifecycleJob(
    private val fragment: MyStickerDialogFragment,
    private val holder: MyStickerDialogFragment.StickerTypeAdapter.GalleryStickerHolder,
) {
    suspend fun execute() {
        // Suspends until the view lifecycle is destroyed; each resume starts a fresh bind, and
        // dropping below RESUMED cancels it; viewLifecycleOwner throws if no view exists.
        fragment.viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            GalleryStickerBindJob(holder).execute()
        }
    }
}
