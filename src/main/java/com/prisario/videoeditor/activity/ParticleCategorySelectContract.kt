/*
 * Launches ParticleActivity with the boolean extra "type" set to true and looks up the returned
 * "result" string in GlobalParticles.particleMap(). It returns null when the intent, the extra or
 * the map key is missing, and it ignores the result code.
 */
package com.prisario.videoeditor.activity

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles

class ParticleCategorySelectContract : ActivityResultContract<Unit, GlobalParticles?>() {

    override fun parseResult(resultCode: Int, intent: Intent?): GlobalParticles? {
        intent?.getStringExtra("result")?.let {
            return GlobalParticles.particleMap()[it]
        }
        return null
    }

    override fun createIntent(context: Context, input: Unit): Intent {
        val intent = Intent(context, ParticleActivity::class.java)
        intent.putExtra("type", true)
        return intent
    }

}
