/*
 * Opens InnerBorderActivity in return mode with "type" set to true, so it shows the category
 * fragment, and maps the "result" index in the returned intent to an entry of InnerBorder.borders;
 * a missing result intent gives null.
 */
package com.prisario.videoeditor.activity

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.prisario.mediasdk.module.opengl.InnerBorder

class InnerBorderCategorySelectContract : ActivityResultContract<Unit, InnerBorder?>() {
    override fun createIntent(context: Context, input: Unit): Intent {
        val intent = Intent(context, InnerBorderActivity::class.java)
        intent.putExtra("mode", "return")
        intent.putExtra("type", true)
        return intent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): InnerBorder? {
        return if (intent != null) {
            val result = intent.getIntExtra("result", -100)
            InnerBorder.borders[result]
        } else {
            null
        }
    }
}
