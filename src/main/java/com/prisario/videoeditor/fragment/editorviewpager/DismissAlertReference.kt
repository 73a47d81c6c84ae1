/*
 * Wraps a given dialog's dismiss call as a no-argument function.
 */
package com.prisario.videoeditor.fragment.editorviewpager

import androidx.appcompat.app.AlertDialog

internal inline fun dismissAlertReference(dialog: AlertDialog): () -> Unit = dialog::dismiss
