/*
 * Same as the category contract except that no "type" extra is sent, so InnerBorderActivity reads
 * false and shows the flat border list; the "result" index is looked up in InnerBorder.borders,
 * and a null intent gives null.
 */
package com.prisario.videoeditor.activity

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.prisario.mediasdk.module.opengl.InnerBorder

class InnerBorderSelectContract : ActivityResultContract<Unit, InnerBorder?>() {
    override fun createIntent(context: Context, input: Unit): Intent {
        val intent = Intent(context, InnerBorderActivity::class.java)
        intent.putExtra("mode", "return")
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
