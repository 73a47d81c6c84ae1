/*
 * Activity-result contract that opens TransitionSeriesActivity without extras and turns its string
 * result into a TransitionSeries by name.
 */
package com.prisario.videoeditor.activity

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.prisario.mediasdk.module.opengl.transition.TransitionSeries

class TransitionSelectContract : ActivityResultContract<Unit, TransitionSeries?>() {
    override fun createIntent(context: Context, input: Unit): Intent {
        return Intent(context, TransitionSeriesActivity::class.java)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): TransitionSeries? {
        // The result code is not checked, and a missing intent or result extra gives null.
        return if (intent == null) {
            null
        } else {
            intent.getStringExtra("result")?.let {
                TransitionSeries.findByName(it)
            }
        }
    }

}
