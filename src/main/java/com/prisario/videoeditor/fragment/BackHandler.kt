package com.prisario.videoeditor.fragment

/**
 * A fragment shown over the editor that wants the back press first. Returning true keeps the
 * fragment open (it handled the press itself).
 */
interface BackHandler {
    fun handleBack(): Boolean
}
