/*
 * Turns a dialog choice into a one-shot Boolean for a suspended caller: a click on the given text
 * view resumes it with true, and any other view or a dismissal with false.
 */
package com.prisario.videoeditor.activity

import android.view.View
import android.widget.TextView
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class DialogClickListener(
    private val textView: TextView,
    private val continuation: Continuation<Boolean>,
    private val activity: SelectClipActivity,
) : View.OnClickListener {

    /**
     * Non-null once the continuation has been resumed, which keeps it from being resumed a second
     * time.
     */
    private var result: Boolean? = null

    override fun onClick(v: View?) {
        result.let {
            // The continuation is resumed only once; a null view comes from the dismiss listener
            if (it == null) {
                val rv = v == textView
                continuation.resume(rv)
                result = rv
            }
            // Dismissing here fires the dismiss listener, which calls back with a null view that
            // the stored result then ignores.
            if (v != null) {
                activity.getDialog()?.dismiss()
            }
        }
    }
}
