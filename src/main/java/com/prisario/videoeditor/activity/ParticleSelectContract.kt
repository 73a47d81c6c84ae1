/*
 * Launches ParticleActivity with no extras and maps the returned "result" string to a
 * GlobalParticles entry through particleMap(). A missing intent, a missing extra or an unknown key
 * gives null, whatever the result code.
 */
package com.prisario.videoeditor.activity

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles

class ParticleSelectContract : ActivityResultContract<Unit, GlobalParticles?>() {

    override fun parseResult(resultCode: Int, intent: Intent?): GlobalParticles? {
        intent?.getStringExtra("result")?.let {
            return GlobalParticles.particleMap()[it]
        }
        return null
    }

    override fun createIntent(context: Context, input: Unit): Intent {
        return Intent(context, ParticleActivity::class.java)
    }

}
