package com.prisario.videoeditor.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.prisario.videoeditor.fragment.material.ParticleCategoryFragment
import com.prisario.videoeditor.fragment.material.ParticleSystemFragment
import com.prisario.videoeditor.view.dialog.DownloadADDialog
import video.maker.photo.music.slideshow.R

/**
 * The particle effect store. With the "type" extra (ParticleCategorySelectContract) the effects
 * are shown by category, else in one page. Picking an effect (after downloading it when it is an
 * online effect not on disk yet) hands its name back to the caller as "result".
 */
class ParticleActivity : SingleFragmentWithToolbarActivity() {

    private val adDialog by lazy { DownloadADDialog(this, null) }

    override fun getTitleRes(): Int = R.string.particle

    override fun getDownloadAdDialog(): DownloadADDialog = adDialog

    override fun checkMediaData(savedInstanceState: Bundle?) {
    }

    override fun createFragment(): Fragment =
        if (intent.getBooleanExtra("type", false)) ParticleCategoryFragment() else ParticleSystemFragment()
}
