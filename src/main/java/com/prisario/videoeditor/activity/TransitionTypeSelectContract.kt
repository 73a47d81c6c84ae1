/*
 * Activity-result contract that opens TransitionSeriesActivity in single mode and maps the
 * returned name to a TransitionType.
 */
package com.prisario.videoeditor.activity

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.prisario.mediasdk.module.opengl.transition.TransitionType

class TransitionTypeSelectContract : ActivityResultContract<Unit, TransitionType?>() {
    override fun createIntent(context: Context, input: Unit): Intent {
        val intent = Intent(context, TransitionSeriesActivity::class.java)
        // This flag is what sets the request apart from TransitionSelectContract, which opens the
        // same activity without it.
        intent.putExtra("single", true)
        return intent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): TransitionType? {
        return if (intent == null) {
            null
        } else {
            intent.getStringExtra("result")?.let {
                // The name is looked up in the transition map whatever the result code; an absent
                // key, missing extra or null intent gives null.
                TransitionType.getTransitionMap()[it]
            }
        }
    }

}
