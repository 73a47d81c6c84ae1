package com.prisario.videoeditor.fragment.editorviewpager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles
import com.prisario.videoeditor.adapter.ParticleSystemAdapter
import com.prisario.videoeditor.databinding.BottomSelectTabLayoutBinding
import kotlinx.coroutines.launch
import resource.ResourcePaths
import theme.download.DownloadDataHelper
import video.maker.photo.music.slideshow.R

/**
 * The editor's effect page: the store entry and the particle effects known to the app
 * ([ParticleSystemAdapter]: a tap downloads an effect or draws it over the whole slideshow), and a
 * "none" button.
 */
class ParticlesCategoryTabFragment :
    BottomSelectFragment<BottomSelectTabLayoutBinding, GlobalParticles, ParticleSystemAdapter.ParticleSystemHolder, ParticleSystemAdapter>() {

    override fun createBinding(inflater: LayoutInflater): BottomSelectTabLayoutBinding =
        BottomSelectTabLayoutBinding.inflate(inflater)

    override fun createAdapter(): ParticleSystemAdapter = ParticleSystemAdapter()

    override fun getDataList(): List<GlobalParticles> = getAdapter().dataList.filterNotNull()

    override fun onBindView(view: View?, inflater: LayoutInflater?, savedInstanceState: Bundle?) {
        super.onBindView(view, inflater, savedInstanceState)
        val binding = getBinding()
        binding.bottomRecyclerview.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        binding.themeTab.removeAllTabs()
        binding.themeTab.addTab(binding.themeTab.newTab().setText(R.string.activity_editor_effect))
        binding.ivNone.setOnClickListener { getAdapter().setParticle(GlobalParticles.NONE) }
        // The adapter redraws its rows after each pick; the none button follows.
        getAdapter().registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                if (!isViewDestroyed()) getBinding().ivNone.isSelected = ResourcePaths.particles == GlobalParticles.NONE
            }
        })
        // Listed again each time the effect catalogue loads.
        viewLifecycleOwner.lifecycleScope.launch { DownloadDataHelper.getParticleFlow.collect { refreshState() } }
        refreshState()
    }

    /** Highlights the effect in use (the adapter marks ResourcePaths.particles). */
    fun setSelectedItem(particles: GlobalParticles?) {
        getAdapter().refreshAll()
    }

    /** An effect picked in the store: applied and highlighted; applying resumes playback. */
    fun onParticlesSelected(particles: GlobalParticles, resume: Boolean) {
        refreshState()
        getAdapter().setParticle(particles)
    }

    /** Reloads the effects, e.g. after a download in the store. */
    fun refreshState() {
        getAdapter().setData(GlobalParticles.particleMap().values.filter { it !== GlobalParticles.NONE })
    }
}
