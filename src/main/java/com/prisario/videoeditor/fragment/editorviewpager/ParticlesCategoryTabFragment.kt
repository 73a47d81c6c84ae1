package com.prisario.videoeditor.fragment.editorviewpager

import com.prisario.mediasdk.module.opengl.particle.GlobalParticles
import resource.ResourcePaths
import video.maker.photo.music.slideshow.R
import java.io.File

/**
 * The editor's effect page: the particle effects known to the app, a "none" button and the
 * effect store. The chosen effect is drawn over the whole slideshow.
 */
class ParticlesCategoryTabFragment : EffectPickerFragment<GlobalParticles>() {

    override fun loadItems(): List<GlobalParticles> =
        GlobalParticles.particleMap().values.filter { it !== GlobalParticles.NONE }

    override fun noneItem(): GlobalParticles = GlobalParticles.NONE

    override fun labelOf(item: GlobalParticles): String = item.name ?: ""

    override fun iconOf(item: GlobalParticles): Any? =
        item.previewPath?.takeIf { it.isNotEmpty() } ?: item.onlineIconPath?.takeIf { it.isNotEmpty() }

    override fun isReady(item: GlobalParticles): Boolean =
        !item.isOnline || item.savePath?.let { File(it).exists() } == true

    override fun applyEffect(item: GlobalParticles) {
        ResourcePaths.particles = item
        val preview = getEditorActivity().mediaPreview
        preview.mediaConfig.setParticles(item)
        preview.requestRender()
    }

    override fun openStore() {
        val activity = getEditorActivity()
        activity.setResumePending(activity.mediaPreview.isPlaying)
        activity.pausePreview()
        activity.particleLauncher.launch(Unit)
    }

    override fun tabTitle(): Int = R.string.activity_editor_effect

    /** Highlights the effect in use. */
    fun setSelectedItem(particles: GlobalParticles?) {
        select(particles)
    }

    /** An effect picked in the store: applied, highlighted, and playback resumed when asked. */
    fun onParticlesSelected(particles: GlobalParticles, resume: Boolean) {
        refreshState()
        choose(particles)
        if (resume) {
            getEditorActivity().playPreview()
        }
    }
}
