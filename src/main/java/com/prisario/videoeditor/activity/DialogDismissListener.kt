/*
 * Forwards a dialog dismissal to the click listener as a click with a null view, so closing the
 * dialog resumes the waiting caller with false.
 */
package com.prisario.videoeditor.activity

import android.content.DialogInterface

internal class DialogDismissListener(
    private val listener: DialogClickListener,
) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        listener.onClick(null)
    }
}
