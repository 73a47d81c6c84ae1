package com.prisario.videoeditor.fragment.material

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.prisario.mediasdk.module.opengl.transition.TransitionSeries
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.utils.threelayerscrollconflict.NestScrollVerticalRecyclerView
import common.NetworkUtil
import download.DownloadListener
import downloader.MusicDownloader
import toast.ToastUtils
import video.maker.photo.music.slideshow.R
import java.io.File

/**
 * The transition series in one grid. Picking a series first downloads those of its transitions
 * that are online and not on disk yet (one task named after the series, progress in the
 * activity's download dialog), then hands the series name back to the caller as "result". The
 * "single" argument (the caller applies the series to a single clip) is handed back with it.
 */
class TransitionSeriesCategoryFragment : ViewBindingFragment<ViewBinding>() {

    private var series: List<TransitionSeries> = emptyList()
    private var single = false
    private val pickAdapter = MaterialPickAdapter { pick -> onSeriesPicked(series[pick.key as Int]) }

    /** The grid's adapter. */
    val adapter: RecyclerView.Adapter<*>
        get() = pickAdapter

    override fun parseArguments(bundle: Bundle?) {
        single = bundle?.getBoolean("single", false) ?: false
    }

    override fun createBinding(inflater: LayoutInflater): ViewBinding {
        val list = NestScrollVerticalRecyclerView(inflater.context)
        return ViewBinding { list }
    }

    override fun onBindView(view: View?, inflater: LayoutInflater?, savedInstanceState: Bundle?) {
        val list = binding.root as RecyclerView
        list.layoutManager = GridLayoutManager(requireContext(), 3)
        list.adapter = pickAdapter
        // NONE, DEFAULT and INNER_BORDER are applied by the editor itself, not picked here.
        series = TransitionSeries.values().filter { it.id > 0 && it.transitionTypes.isNotEmpty() }
        pickAdapter.setItems(series.mapIndexed { index, item ->
            MaterialPickAdapter.PickItem(index, item.displayName, item.iconUrl)
        })
    }

    /** Urls of the series' transitions that still have to be downloaded. */
    private fun missingUrls(item: TransitionSeries): List<String> =
        item.transitionTypes.mapNotNull { it.requestPath }
            .filter { !File(MusicDownloader.getDownloadPath(it)).exists() }
            .distinct()

    private fun onSeriesPicked(item: TransitionSeries) {
        val urls = missingUrls(item)
        if (urls.isEmpty()) {
            returnSeries(item)
            return
        }
        val activity = requireActivity() as BaseActivity
        if (!NetworkUtil.isNetworkAvailable(activity)) {
            ToastUtils.show(activity, R.string.network_request_exception, 500)
            return
        }
        val tag = item.name
        val dialog = activity.downloadAdDialog
        dialog?.setDownloadUrl(tag)
        dialog?.setImageSource(item.iconUrl, 0)
        dialog?.show()
        val paths = urls.map { MusicDownloader.getDownloadPath(it) }
        val size = item.transitionTypes.filter { it.requestPath in urls }.sumOf { it.downSize.toLong() }
        MusicDownloader.download(tag, urls, paths, size, object : DownloadListener {
            override fun onDownloadStart(url: String?) {
                dialog?.onDownloadStart(url)
            }

            override fun onDownloadProgress(url: String?, current: Long, total: Long) {
                dialog?.onDownloadProgress(url, current, total)
            }

            override fun onDownloadEnd(url: String?, code: Int) {
                dialog?.onDownloadEnd(url, code)
                if (code == 0 && isAdded) returnSeries(item)
            }
        })
    }

    private fun returnSeries(item: TransitionSeries) {
        val activity = requireActivity()
        activity.setResult(Activity.RESULT_OK, Intent().putExtra("result", item.name).putExtra("single", single))
        activity.finish()
    }
}
