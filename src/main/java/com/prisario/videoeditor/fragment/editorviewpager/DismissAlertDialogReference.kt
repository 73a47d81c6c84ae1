/*
 * Yields a bound reference that dismisses this dialog when invoked.
 */
package com.prisario.videoeditor.fragment.editorviewpager

import androidx.appcompat.app.AlertDialog

internal inline fun AlertDialog.dismissAlertDialogReference() = this::dismiss
