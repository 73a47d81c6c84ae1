/*
 * The screen's layout is built in code: a preview, a fragment container and a Save button.
 * initView picks the video, sets the preview's ratio and puts the trim fragment in the container.
 * The preview's prepare and progress callbacks feed that fragment its range and the play position.
 * export reads the fragment's trim bounds and runs a MediaClipper on a copy of the video that
 * carries the cut interval. The clipper and export pop are held in fields so that the pop's cancel
 * action and onDestroy can stop an export that is still running.
 */
package com.prisario.videoeditor.activity.videotrim

import android.content.Intent
import android.media.MediaScannerConnection
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.prisario.mediasdk.module.entity.DurationInterval
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.entity.ResolutionType
import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.mediasdk.module.mediacodec.MediaClipper
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.mediasdk.view.MediaPreviewView
import com.prisario.videoeditor.activity.ExportSuccessActivity
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.fragment.videotrim.VideoTrimDetailsTrimFragment
import com.prisario.videoeditor.model.ThemeEditorConfig
import com.prisario.videoeditor.popupwindow.BaseExportPop
import com.prisario.videoeditor.utils.PathUtil
import toast.ToastUtils
import video.maker.photo.music.slideshow.R

/**
 * Trims one video: the video (extra "path", else the first clip of the project) plays in a
 * preview, the trim bar picks the part to keep, and Save writes that part to a new file, with
 * the export progress pop, then opens the export success screen for the cut.
 */
class VideoTrimDetailsActivity : BaseActivity(), MediaPreviewView.MediaPreviewCallback {

    /** Frame ratio of the video, which the export keeps. */
    var ratioType: RatioType? = null
        /**
         * Readable from outside, but assigned only in initView from the video picked there.
         */
        private set

    private lateinit var preview: MediaPreviewView
    /**
     * Created with the activity, so onPrepared and progress have a fragment to call once initView
     * has committed it.
     */
    private val trimFragment = VideoTrimDetailsTrimFragment()
    private var item: VideoMediaItem? = null
    private var clipper: MediaClipper? = null
    /**
     * Made on the first Save and reused by later ones.
     */
    private var exportPop: BaseExportPop? = null
    /**
     * Anchor for the export pop; export falls back to the preview when this is null.
     */
    private var rootView: View? = null

    override fun createContentView(): View {
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        preview = MediaPreviewView(this)
        preview.setOnClickListener { preview.togglePlay() }
        // Height 0 with weight 1 lets the preview take whatever space the trim container and the
        // button leave.
        root.addView(preview, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        val container = FrameLayout(this)
        // The fragment transaction in initView places the trim fragment by this id.
        container.id = R.id.fl_containner
        root.addView(container, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        val save = Button(this)
        save.setText(R.string.save)
        save.setOnClickListener { export() }
        root.addView(save, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        rootView = root
        return root
    }

    override fun checkMediaData(savedInstanceState: Bundle?) {
    }

    override fun initView(v: View, savedInstanceState: Bundle?) {
        super.initView(v, savedInstanceState)
        val path = intent.getStringExtra("path")
        // The "path" extra wins. Without it, the first video in the project's list is used, and
        // null if there is none.
        val source: MediaItem? = if (path != null) VideoMediaItem(path) else MediaDataRepository.getDataOperate().firstOrNull { it.isVideo }
        // A null source, or a clone that is not a VideoMediaItem, gives null and the screen closes
        // at once.
        val video = (source?.clone() as? VideoMediaItem)
        if (video == null) {
            finish()
            return
        }
        item = video
        ratioType = MediaDataRepository.calcPreviewRatio(video)
        val config = MediaConfig.Builder().setRatioType(ratioType).setPreviewMode(true).build()
        preview.setMediaPreviewCallback(this)
        preview.setDataSource(listOf(video), config)
        // commitNow attaches the fragment synchronously, so it is in place before it is handed the
        // preview on the next line.
        supportFragmentManager.beginTransaction().replace(R.id.fl_containner, trimFragment).commitNow()
        trimFragment.setPreviewView(preview)
    }

    override fun onPrepared() {
        // Sets the whole video as the starting range. For example, a totalTime of 12000 gives
        // initRange(0, 12000, 12000). toInt drops any fraction.
        trimFragment.initRange(0, preview.totalTime.toInt(), preview.totalTime.toInt())
    }

    override fun progress(position: Int) {
        // The fragment updates views, so the position is handed over on the UI thread.
        runOnUiThread { trimFragment.updateProgress(position) }
    }

    private fun export() {
        val video = item ?: return
        // Stops playback before reading the range and while the export runs.
        preview.pause()
        val start = trimFragment.getMinTrimRange()
        val end = trimFragment.getMaxTrimRange()
        // An empty or reversed range starts no export and shows no message.
        if (end <= start) {
            return
        }
        // The interval is set on a clone, so item itself never gets a cut interval and stays the
        // full video for a later Save.
        val cut = video.clone() as VideoMediaItem
        cut.videoCutInterval = DurationInterval(start, end)
        // Export keeps the preview's ratio and is fixed at 720p.
        val config = MediaConfig.Builder().setRatioType(ratioType).setResolution(ResolutionType._720p_).build()
        val output = PathUtil.getVideoTrimPath()
        // The cancel action stops and releases whichever clipper is in the field when it fires.
        val pop = exportPop ?: ThemeEditorConfig.createExportPop(this, null) { clipper?.cancel(); clipper?.release() }
        exportPop = pop
        pop.showPopup(rootView ?: preview)
        val mediaClipper = MediaClipper(config)
        // The only media passed is the cut video; the other three lists are empty and the last
        // argument is null.
        mediaClipper.setData(listOf(cut), emptyList(), emptyList(), emptyList(), null)
        mediaClipper.setListener(object : MediaClipper.MergeListener {
            override fun progress(progress: Int) {
                runOnUiThread { exportPop?.onChanged(progress) }
            }

            override fun onFail() {
                // Released before the UI work. The pop closes and a failure toast is shown.
                mediaClipper.release()
                runOnUiThread {
                    exportPop?.dismiss()
                    ToastUtils.show(this@VideoTrimDetailsActivity, getString(R.string.murge_fail))
                }
            }

            override fun onFinish() {
                mediaClipper.release()
                // Scans the new file so the media store lists it.
                MediaScannerConnection.scanFile(applicationContext, arrayOf(output), null, null)
                runOnUiThread {
                    exportPop?.dismiss()
                    // The duration passed is end - start; for example, a start of 2000 and an end
                    // of 7500 send 5500.
                    startActivity(
                        Intent(this@VideoTrimDetailsActivity, ExportSuccessActivity::class.java)
                            .putExtra("is_cut", true)
                            .putExtra("cut_path", output)
                            .putExtra("edit_clip_video_trim_duration", (end - start).toInt())
                    )
                    finish()
                }
            }
        })
        // Stored before start so that the pop's cancel action and onDestroy can reach it while it
        // runs.
        clipper = mediaClipper
        mediaClipper.start(this, output)
    }

    override fun onPause() {
        preview.pause()
        super.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any export still running before the preview is released.
        clipper?.cancel()
        preview.release()
    }
}
