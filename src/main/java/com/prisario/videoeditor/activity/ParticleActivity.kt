package com.prisario.videoeditor.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.fragment.material.MaterialPickAdapter
import com.prisario.videoeditor.utils.threelayerscrollconflict.NestScrollVerticalRecyclerView
import com.prisario.videoeditor.view.dialog.DownloadADDialog
import common.NetworkUtil
import download.DownloadListener
import downloader.MusicDownloader
import resource.ResourcePaths
import toast.ToastUtils
import video.maker.photo.music.slideshow.R
import java.io.File

/**
 * Lists the particle effects. Picking one (after downloading it when it is an online effect that
 * is not on disk yet) hands its name back to the caller as "result".
 */
class ParticleActivity : SingleFragmentWithToolbarActivity() {

    private val adDialog by lazy { DownloadADDialog(this, null) }

    override fun getTitleRes(): Int = R.string.particle

    override fun getDownloadAdDialog(): DownloadADDialog = adDialog

    override fun checkMediaData(savedInstanceState: Bundle?) {
    }

    override fun createFragment(): Fragment = ParticlePickFragment()

    /** The grid of particle effects. */
    class ParticlePickFragment : ViewBindingFragment<ViewBinding>() {
        private var particles: List<GlobalParticles> = emptyList()
        private val pickAdapter = MaterialPickAdapter { pick -> onParticlePicked(particles[pick.key as Int]) }

        override fun createBinding(inflater: LayoutInflater): ViewBinding {
            val list = NestScrollVerticalRecyclerView(inflater.context)
            return ViewBinding { list }
        }

        override fun onBindView(view: View?, inflater: LayoutInflater?, savedInstanceState: Bundle?) {
            val list = binding.root as RecyclerView
            list.layoutManager = GridLayoutManager(requireContext(), 3)
            list.adapter = pickAdapter
            particles = GlobalParticles.particleMap().values.toList()
            pickAdapter.setItems(particles.mapIndexed { index, particle ->
                MaterialPickAdapter.PickItem(index, particle.name ?: "", particle.onlineIconPath ?: particle.previewPath,
                    particle === ResourcePaths.particles)
            })
        }

        private fun isOnDisk(particle: GlobalParticles): Boolean =
            !particle.isOnline || (particle.savePath != null && File(particle.savePath).exists())

        private fun onParticlePicked(particle: GlobalParticles) {
            if (isOnDisk(particle)) {
                returnParticle(particle)
                return
            }
            val activity = requireActivity() as BaseActivity
            if (!NetworkUtil.isNetworkAvailable(activity)) {
                ToastUtils.show(activity, R.string.network_request_exception, 500)
                return
            }
            val url = particle.downPath ?: return
            val dialog = activity.downloadAdDialog
            dialog?.setDownloadUrl(url)
            dialog?.show()
            MusicDownloader.download(url, listOf(url), listOf(particle.savePath!!), particle.size.toLong(), object : DownloadListener {
                override fun onDownloadStart(url: String?) {
                    dialog?.onDownloadStart(url)
                }

                override fun onDownloadProgress(url: String?, current: Long, total: Long) {
                    dialog?.onDownloadProgress(url, current, total)
                }

                override fun onDownloadEnd(url: String?, code: Int) {
                    dialog?.onDownloadEnd(url, code)
                    if (code == 0 && isAdded) returnParticle(particle)
                }
            })
        }

        private fun returnParticle(particle: GlobalParticles) {
            val activity = requireActivity()
            activity.setResult(Activity.RESULT_OK, Intent().putExtra("result", particle.name))
            activity.finish()
        }
    }
}
