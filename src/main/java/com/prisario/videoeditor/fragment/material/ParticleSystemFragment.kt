package com.prisario.videoeditor.fragment.material

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles
import com.prisario.videoeditor.activity.SelectClipActivity
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.utils.threelayerscrollconflict.NestScrollVerticalRecyclerView
import resource.ResourcePaths

/**
 * All particle effects in one grid. Picking one in "return" mode (the select contracts) hands its
 * name back as "result"; otherwise it becomes the effect of the next slideshow and the clip
 * picker opens.
 */
class ParticleSystemFragment : ViewBindingFragment<ViewBinding>() {

    private val pickAdapter = MaterialPickAdapter { pick -> onParticlePicked(pick.key as String) }

    /** The grid's adapter. */
    val adapter: RecyclerView.Adapter<*>
        get() = pickAdapter

    override fun createBinding(inflater: LayoutInflater): ViewBinding {
        val list = NestScrollVerticalRecyclerView(inflater.context)
        return ViewBinding { list }
    }

    override fun onBindView(view: View?, inflater: LayoutInflater?, savedInstanceState: Bundle?) {
        val list = binding.root as RecyclerView
        list.layoutManager = GridLayoutManager(requireContext(), 3)
        list.adapter = pickAdapter
        pickAdapter.setItems(particleItems())
    }

    private fun onParticlePicked(name: String) {
        val activity = requireActivity()
        if ("return" == activity.intent.getStringExtra("mode")) {
            activity.setResult(Activity.RESULT_OK, Intent().putExtra("result", name))
            activity.finish()
        } else {
            GlobalParticles.particleMap()[name]?.let { ResourcePaths.particles = it }
            (activity as? BaseActivity)?.openActivity(SelectClipActivity::class.java)
        }
    }

    companion object {
        /** One grid cell per effect (without "none"), in catalogue order; the current one is marked. */
        internal fun particleItems(): List<MaterialPickAdapter.PickItem> =
            GlobalParticles.particleMap().values.filter { it !== GlobalParticles.NONE }.map { particle ->
                MaterialPickAdapter.PickItem(
                    particle.name,
                    particle.name,
                    particle.previewPath ?: particle.onlineIconPath,
                    particle === ResourcePaths.particles
                )
            }
    }
}
