/*
 * Shows one GIF sticker set: a preview animation, a download button and a four-column grid of the
 * set's stickers once they are on disk. The download button runs a download whose events go both
 * to the base activity's download dialog and to this fragment. The fragment turns those events
 * into button states and, on success, copies the file and refreshes the grid. updateData asks the
 * downloader for the set's state and either starts a download or lists the local files into the
 * adapter. Tapping a sticker stores it in the gallery database and posts a StickerEvent on the app
 * bus.
 */
package com.prisario.videoeditor.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import downloader.MusicDownloader
import com.prisario.mediasdk.common.utils.StringUtils
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.StickerEvent
import com.prisario.videoeditor.adapter.StickerDownloadAdapter
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.FragmentStickerGifLayoutBinding
import com.prisario.videoeditor.entity.StickerGifEntity
import com.prisario.videoeditor.entity.localRepository.StickerGalleryData
import com.prisario.videoeditor.model.ThemeEditorConfig
import com.prisario.videoeditor.utils.DatabaseHelper
import com.prisario.mediasdk.common.utils.FileUtils
import com.prisario.videoeditor.utils.FileUtils2
import com.prisario.videoeditor.utils.FragmentScopes
import com.prisario.videoeditor.view.dialog.DownloadADDialog
import download.DownloadListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.Date

class StickerGifFragment : ViewBindingFragment<FragmentStickerGifLayoutBinding>(), DownloadListener {

    private var entity: StickerGifEntity? = null
    private var adapter: StickerDownloadAdapter? = null
    private var layoutManager: GridLayoutManager? = null
    private var extraParam: Any? = null
    /**
     * Fetched from the base activity on every access and forced non-null, so it throws if the
     * activity returns no dialog.
     */
    private val adDialog: DownloadADDialog get() = getBaseActivity().getDownloadAdDialog()!!

    fun resetState() {}

    override fun initView(view: View, inflater: LayoutInflater, savedInstanceState: Bundle?) {
        initData()
    }

    override fun createBinding(inflater: LayoutInflater): FragmentStickerGifLayoutBinding {
        return FragmentStickerGifLayoutBinding.inflate(inflater)
    }

    protected fun initData() {
        val args = arguments
        // Later code dereferences the entity with !!, so a fragment built without "param" fails on
        // first use.
        entity = args?.getSerializable("param") as StickerGifEntity?
        extraParam = args?.get("param1")

        // Setup preview animation
        binding.previewView.setPath(MusicDownloader.getPreviewPath(entity!!.previewIcon))
        binding.previewView.setRepeatCount(-1)
        binding.previewView.play()

        // Setup RecyclerView
        layoutManager = GridLayoutManager(context, 4)
        binding.gifRecyclerView.setLayoutManager(layoutManager)
        adapter = StickerDownloadAdapter(context)
        binding.gifRecyclerView.setAdapter(adapter)
        binding.gifRecyclerView.setEmptyView(binding.emptyView)

        // Download button
        binding.downloadButton.setOnClickListener {
            // The file check runs on the IO dispatcher, and the dialog and download then start on
            // Main; the job is bound to the view lifecycle.
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                val filePath = MusicDownloader.getFilePath(entity!!.url)
                // The download counts as new when either existence check reports the file missing.
                val isNew = !FileUtils2.exists(filePath) || !FileUtils.exists(File(filePath))
                withContext(Dispatchers.Main) {
                    adDialog.setDownloadUrl(entity!!.url)
                    adDialog.setImageSource(extraParam, ThemeEditorConfig.getErrorImage(false, false, false))
                    adDialog.show()

                    // Each event goes to the dialog first and then to this fragment's own
                    // handlers, so the dialog and the button follow the same download.
                    MusicDownloader.startDownload(entity!!.url, object : DownloadListener {
                        override fun onStart(url: String?) {
                            adDialog.onStart(url)
                            this@StickerGifFragment.onStart(url)
                        }
                        override fun onProgress(url: String?, current: Long, total: Long) {
                            adDialog.onProgress(url, current, total)
                            this@StickerGifFragment.onProgress(url, current, total)
                        }
                        override fun onComplete(url: String?, state: Int) {
                            adDialog.onComplete(url, state)
                            this@StickerGifFragment.onComplete(url, state)
                        }
                    }, isNew)
                }
            }
        }

        // Adapter item click
        adapter!!.setClickListener { item ->
            FragmentScopes.execute(this, FragmentScopes.ThreadMode.background()) {
                DatabaseHelper.saveStickerGallery(StickerGalleryData(item, true, 0, false, Date()))
            }
            // The event is posted right away on the click thread, without waiting for the
            // background save above.
            AppBus.getInstance().post(StickerEvent(item, true, 0, false))
        }

        updateData()
    }

    /** Reads the download state again and lists the downloaded stickers. */
    fun reload() {
        // viewLifecycleOwner throws when there is no view, so reloads before the view exists or
        // after it is destroyed are skipped.
        if (view != null) updateData()
    }

    fun updateData() {
        updateDataCore()
    }

    private fun updateDataCore() {
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            val state = withContext(Dispatchers.IO) {
                MusicDownloader.getState(entity!!.url)
            }
            // 2: not downloaded yet, 3: files available locally
            if (state == 2) {
                // This fragment is the listener here, so the button shows the progress; states
                // other than 2 and 3 change nothing.
                MusicDownloader.download(entity!!.url, this@StickerGifFragment)
            } else if (state == 3) {
                val localPath = entity!!.localPath
                val files = File(localPath).list()
                // A null or empty listing leaves the adapter's current stickers as they are.
                if (StringUtils.isEmpty(files)) return@launch
                // Each name is joined to the folder, e.g. localPath dir and file a.gif give
                // dir/a.gif.
                val paths = files!!.map { "$localPath${File.separator}$it" }
                adapter!!.setStickers(paths)
            }
        }
    }

    override fun onProgress(url: String?, current: Long, total: Long) {
        binding?.let {
            it.downloadButton.setState(2)
            // The product is formed as a Long before the division: current 512 of total 1024 gives
            // 51200 / 1024 = 50.0 percent.
            it.downloadButton.setProgress((current * 100).toFloat() / total)
        }
    }

    override fun onStart(url: String?) {
        binding?.let {
            it.downloadButton.setState(2)
            it.downloadButton.setProgress(0f)
        }
    }

    override fun onComplete(url: String?, state: Int) {
        // State 0 takes the success path. The downloaded file is copied into a gif folder under
        // the downloader's base directory. The button then goes to state 3 and the grid is
        // reloaded, even if the copy threw, since the exception is only printed. Any other state
        // puts the button back to state 0.
        if (state == 0) {
            try {
                val filePath = MusicDownloader.getFilePath(entity!!.url)
                FileUtils.copy(filePath, MusicDownloader.baseDir + File.separator + "gif")
            } catch (e: Exception) { e.printStackTrace() }
            binding?.let { it.downloadButton.setState(3) }
            reload()
        } else {
            binding?.let { it.downloadButton.setState(0) }
        }
    }

    /**
     * The keys written here are the ones initData reads; the icon comes back untyped as
     * extraParam.
     */
    companion object {
        /** A page for one GIF sticker set; [icon] is handed to the download dialog as its picture. */
        @JvmStatic
        fun newInstance(entity: StickerGifEntity, icon: Int): StickerGifFragment =
            StickerGifFragment().apply { arguments = Bundle().apply { putSerializable("param", entity); putInt("param1", icon) } }
    }
}
