/*
 * Adds positive and negative button setters to an AppCompat alert dialog, each taking either text
 * or a string resource that is resolved when the setter is called.
 */
package com.prisario.videoeditor.view.dialog

import android.content.Context
import android.content.DialogInterface
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

/**
 * The app's plain message dialog (an AppCompat alert): a message and up to three buttons, set
 * before show().
 */
class CommonDialog(context: Context) : AlertDialog(context) {

    /**
     * A null listener still gives a button, because AlertDialog dismisses itself after any button
     * click.
     */
    fun setPositiveButton(@StringRes textRes: Int, listener: DialogInterface.OnClickListener?) {
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(textRes), listener)
    }

    fun setPositiveButton(text: CharSequence, listener: DialogInterface.OnClickListener?) {
        setButton(DialogInterface.BUTTON_POSITIVE, text, listener)
    }

    /**
     * Same as the positive setters but for the negative slot; setting a slot again replaces its
     * text and listener.
     */
    fun setNegativeButton(@StringRes textRes: Int, listener: DialogInterface.OnClickListener?) {
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(textRes), listener)
    }

    fun setNegativeButton(text: CharSequence, listener: DialogInterface.OnClickListener?) {
        setButton(DialogInterface.BUTTON_NEGATIVE, text, listener)
    }
}
