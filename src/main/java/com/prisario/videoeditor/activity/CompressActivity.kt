/*
 * Compresses one video: the screen previews it, lets the user choose an output resolution and a
 * quality level in two dialogs, shows estimated sizes, and runs the export behind a progress
 * popup. onPreCreate first loads a video that another app shared or opened into
 * MediaDataRepository, and it finishes the screen unless the first item is a VideoMediaItem.
 * initData then gets a CompressViewModel, hands its initial data to the preview, builds the
 * dialogs and observes the view model's LiveData. Dialog choices go to view model setters, and the
 * observers write labels and dialog rows back into the views. A successful export clears the
 * repository and opens ExportSuccessActivity, while a failure only shows a toast and dismisses the
 * popup.
 */
package com.prisario.videoeditor.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.prisario.mediasdk.common.utils.CollectionUtils
import com.prisario.mediasdk.common.utils.MediaSdkUtils
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.RateQualityType
import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.mediasdk.module.mediacodec.VideoPlayer
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.mediasdk.view.MediaPreviewView
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.ActivityCompressBinding
import com.prisario.videoeditor.databinding.SelectQualityDialogBinding
import com.prisario.videoeditor.databinding.SelectResoultionDialogBinding
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.model.ActionGate
import com.prisario.videoeditor.model.ThemeEditorConfig
import com.prisario.videoeditor.model.VideoPlayerListener
import com.prisario.videoeditor.popupwindow.BaseExportPop
import com.prisario.videoeditor.utils.DensityUtils
import com.prisario.videoeditor.utils.TabLayoutHelper
import com.prisario.videoeditor.view.seekbar.MySeekbar
import com.prisario.videoeditor.viewmodel.CompressViewModel
import video.maker.photo.music.slideshow.R
import toast.ToastUtils
import kotlinx.coroutines.runBlocking

class CompressActivity : ViewBindingActivity<ActivityCompressBinding>(), MediaPreviewView.MediaPreviewCallback,
    View.OnClickListener {
    private var exportPop: BaseExportPop? = null
    lateinit var viewModel: CompressViewModel
    lateinit var resoultionDialogBinding: SelectResoultionDialogBinding
    lateinit var qualityDialogBinding: SelectQualityDialogBinding
    lateinit var resolutionDialog: AlertDialog
    lateinit var qualityDialog: AlertDialog
    /**
     * Maps each resolution radio id to its RateQualityType. The resolution listener reads this map
     * with !!, so a radio in ratioGroup whose id is missing here would crash when it is checked.
     */
    private val radioIdToRateQuality = mapOf(
        R.id.radio_2160 to RateQualityType._2160p_,
        R.id.radio_1440 to RateQualityType._1440p_,
        R.id.radio_1080 to RateQualityType._1080p_,
        R.id.radio_720 to RateQualityType._720p_,
        R.id.radio_640 to RateQualityType._640p_,
        R.id.radio_540 to RateQualityType._540p_,
        R.id.radio_480 to RateQualityType._480p_,
        R.id.radio_360 to RateQualityType._360p_,
        R.id.radio_240 to RateQualityType._240p_
    )

    override fun createBinding(): ActivityCompressBinding {
        return ActivityCompressBinding.inflate(layoutInflater)
    }

    override fun handleIntent(intent: Intent?) {
        super.handleIntent(intent)
        // An empty repository finishes the screen, but there is no return, so the base handling
        // continues after finish().
        if (CollectionUtils.isEmpty(MediaDataRepository.dataOperate)) {
            finish()
        }
    }

    override fun onPreCreate(bundle: Bundle?): Boolean {
        // A video shared or opened from another app becomes the project before the check below.
        when (intent?.action) {
            Intent.ACTION_VIEW, Intent.ACTION_SEND -> {
                runBlocking {
                    MediaDataRepository.openByEtraMedia(this@CompressActivity, intent)
                }
                // A shared item that resolves to nothing is reported, as a picked one is.
                if (MediaDataRepository.dataOperate.isEmpty()) ToastUtils.show(this, getString(R.string.file_not_exist))
            }
        }
        if (CollectionUtils.isEmpty(MediaDataRepository.dataOperate) || MediaDataRepository.dataOperate[0] !is VideoMediaItem) {
            finish()
            return true
        }
        return super.onPreCreate(bundle)
    }

    override fun onPrepared() {
        MediaSdkUtils.log()
    }

    override fun checkMediaData(bundle: Bundle?) {
    }

    override fun initData(bundle: Bundle?) {
        MediaSdkUtils.log()
        viewModel = ViewModelProvider(this)[CompressViewModel::class.java]
        viewModel.loadData()
        // Slot 0 must hold the media item list and slot 1 the MediaConfig, or the casts throw.
        // When initialData is null, the preview gets no data, callback or seek listener.
        viewModel.initialData?.let { data ->
            MediaSdkUtils.log()
            binding.mediaPreview.setMediaData(data[0] as MutableList<MediaItem>, emptyList(), data[1] as MediaConfig)
            if ((data[0] as List<*>).isNotEmpty()) {
                MediaSdkUtils.log()
            } else {
                MediaSdkUtils.log()
            }
            binding.mediaPreview.setMediaPreviewCallback(this)
            setupProgressListener()
        }
        // Seek bar length is tempDuration when it is nonzero, otherwise duration, and 0 with no
        // current item. For example, duration 30000 with tempDuration 0 gives 30000.
        binding.progressSeekBar.setTime((if (viewModel.currentItem == null) 0L else if (viewModel.currentItem!!.tempDuration == 0L) viewModel.currentItem!!.duration else viewModel.currentItem!!.tempDuration))
        resoultionDialogBinding = SelectResoultionDialogBinding.inflate(layoutInflater)
        qualityDialogBinding = SelectQualityDialogBinding.inflate(layoutInflater)
        // Checking a resolution stores it, recomputes the estimate for the current index, updates
        // the label and closes the dialog.
        resoultionDialogBinding.ratioGroup.setOnCheckedChangeListener { group, checkedId ->
            val rateQuality = radioIdToRateQuality[checkedId]!!
            viewModel.setRateQuality(rateQuality)
            viewModel.updateEstimate(viewModel.currentIndex)
            binding.resolutionValue.text = rateQuality.getName()
            resolutionDialog.dismiss()
        }
        resoultionDialogBinding.ratioGroup.setOnClickListener {
            Toast.makeText(this, R.string.compress_over_size, Toast.LENGTH_SHORT).show()
        }
        qualityDialogBinding.qualityGroup.setOnCheckedChangeListener { group, checkedId ->

            val index = group.indexOfChild(group.findViewById(checkedId))
            viewModel.setQualityIndex(index)
            viewModel.updateEstimate(index)
            val target = when (index) {
                0 -> resources.getString(R.string.compress_high_quality)
                1 -> resources.getString(R.string.compress_medium_quality)
                2 -> resources.getString(R.string.compress_low_quality)
                else -> resources.getString(0)
            }
            TabLayoutHelper.fitText(
                binding.targetQualityValue,
                target,
                0,
                DensityUtils.dp2px(this, 60f)
            )
            qualityDialog.dismiss()
        }
        // Both listeners above use these lateinit dialogs, so the dialogs must be created here
        // before any user can check a radio.
        resolutionDialog = AlertDialog.Builder(this, R.style.WhiteTextDarkDialog)
            .setView(resoultionDialogBinding.root)
            .create()
        qualityDialog = AlertDialog.Builder(this, R.style.WhiteTextDarkDialog)
            .setView(qualityDialogBinding.root)
            .create()
        qualityDialog.window!!.setBackgroundDrawable(
            AppCompatResources.getDrawable(
                this,
                R.drawable.round_background
            )
        )
        resolutionDialog.window!!.setBackgroundDrawable(
            AppCompatResources.getDrawable(
                this,
                R.drawable.round_background
            )
        )
        // The two listeners are already attached, so checking buttons here can fire them. The
        // resolution radio at floorType.ordinal gets checked, and quality is reset to its first
        // option.
        viewModel.rateQualityData.observe(this, Observer {
            MediaSdkUtils.log()
            binding.rateQualityValue.text = it.getName()
            val count = resoultionDialogBinding.ratioGroup.getChildAt(it.floorType.ordinal)
            (count as RadioButton).isChecked = true
            val qualityCount = qualityDialogBinding.qualityGroup.getChildAt(0)
            (qualityCount as RadioButton).isChecked = true
        })
        viewModel.estimatedSizeData.observe(this, Observer {
                MediaSdkUtils.log()
                binding.estimatedSizeValue.text = it
        })
        // The list is split by position. Entries 0 to 8 follow ratioGroup's child order, and an
        // empty entry disables that resolution and blanks its size. Entries from 9 on fill quality
        // size rows at index minus 9, so entry 11 goes to row 2. The headline label picks the
        // entry at the current rateQuality's ordinal.
        viewModel.sizeLabelsData.observe(this, Observer {
            binding.estimatedSizeLabel.text = "≈" + it[viewModel.rateQuality!!.ordinal]
            for (index in it.indices) {
                val textRes = it[index]
                if (index < 9) {
                    val container1 = resoultionDialogBinding.ratioGroup
                    val container2 = resoultionDialogBinding.sizeGroup
                    if (textRes.isEmpty()) {
                        (container1.getChildAt(index) as RadioButton).isEnabled = false
                        (container2.getChildAt(index) as TextView).text = ""
                    } else {
                        (container1.getChildAt(index) as RadioButton).isEnabled = true
                        (container2.getChildAt(index) as TextView).text = textRes
                    }
                } else {
                    val qualityIndex = index - 9
                    val container1 = qualityDialogBinding.sizeGroup
                    (container1.getChildAt(qualityIndex) as TextView).text = textRes
                }
            }
        })
        // On success the popup closes, the repository is torn down, and the output path is passed
        // under "murge_path" to the success screen before this screen finishes.
        viewModel.mergeSuccessData.observe(this, Observer {
            exportPop!!.dismiss()
            MediaDataRepository.onDestory()
            val i = Intent(this, ExportSuccessActivity::class.java)
            i.putExtra("murge_path", it)
            startActivity(i)
            finish()
        })
        viewModel.mergeFailedData.observe(this, Observer {
            ToastUtils.showToast(this, getString(R.string.compress_merge_fail), Toast.LENGTH_SHORT)
            exportPop!!.dismiss()
        })
        binding.titleBar.setup(this, resources.getString(R.string.compress_video), R.drawable.vector_back)
        // The play overlay and the preview both route taps to onClick.
        arrayOf(binding.previewPlay, binding.mediaPreview).forEach {
            it.setOnClickListener(this)
        }
        binding.resolutionButton.setOnClickListener {
            resolutionDialog.show()
            // Width is set after show(), at 0.8181 of the window's width. A 1080 px decor view
            // gives 883 px.
            resolutionDialog.window?.setLayout(
                (window.decorView.width * 0.8181).toInt(),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        binding.qualityButton.setOnClickListener {
            qualityDialog.show()
            qualityDialog.window?.setLayout(
                (window.decorView.width * 0.8181).toInt(),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        TabLayoutHelper.fitText(
            binding.targetQualityValue,
            resources.getString(R.string.hight_quality),
            0,
            DensityUtils.dp2px(this, 60f)
        )

        binding.compressButton.setOnClickListener {
            ActionGate.execute(this) {

                // The button stays unclickable until the popup's cancel callback sets it clickable
                // again.
                binding.compressButton.isClickable = false
                binding.previewPlay.visibility = View.VISIBLE
                binding.mediaPreview.pause()
                VideoPlayer.getInstance().attach(this)
                viewModel.prepareCompress()
                // Cancelling marks the view model cancelled, stops compression, drops the
                // VideoPlayer callback and re-enables the button.
                exportPop = ThemeEditorConfig.createExportPop(this, null, {
                    viewModel.setCancelled(true)
                    viewModel.stopCompress()
                    VideoPlayer.setCallback(null)
                    binding.compressButton.isClickable = true
                })
                // The popup observes export progress for this activity's lifecycle. Each compress
                // tap creates a new popup and adds it as another observer.
                viewModel.exportProgress.observe(this, exportPop!!)
                exportPop!!.showPopup(binding.rlContainer)
            }
        }
        // The shared VideoPlayer instance is tied to this activity's lifecycle and gets a listener
        // built on this activity, which onDestroy clears.
        VideoPlayer.getInstance()
            .bindLifecycle(this.lifecycle, this.application)
        VideoPlayer.getInstance().setListener(
            VideoPlayerListener(this)
        )
    }

    override fun onBackPressed() {
        // While the export popup is showing, back opens its "stop export?" confirmation and does not
        // leave the screen.
        if (exportPop != null && exportPop!!.isShowing) {
            exportPop!!.show()
            return
        }
        // When the media came from another app, the flag and data are cleared and MainActivity is
        // brought up with CLEAR_TOP instead of returning to the previous screen.
        if (MediaDataRepository.openEtra) {
            MediaDataRepository.openEtra = false
            MediaDataRepository.clearData()
            var i = Intent(this, MainActivity::class.java)
            i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(i)
            finish()
            return
        }
        // A normal back tears down the repository data before default back handling.
        MediaDataRepository.onDestory()
        super.onBackPressed()
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Tapping the preview only pauses it, and only while it is playing. Playback is
            // started from the overlay.
            R.id.media_preview -> {
                if (binding.mediaPreview.isPlaying()) {
                    binding.mediaPreview.pause()
                    binding.previewPlay.visibility = View.VISIBLE
                }
            }

            R.id.preview_play -> {
                binding.mediaPreview.play()
                binding.previewPlay.visibility = View.INVISIBLE
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The binding may never have been created, so release is guarded.
        if (isBindingInitialized()) binding.mediaPreview.release()
        VideoPlayer.getInstance().setListener(
            null
        )
    }

    override fun onFinish() {
        // Posted to the preview's thread, so it runs when the preview next processes its queue:
        // the preview is rewound, left paused, and the play overlay is shown again.
        binding.mediaPreview.post {
            binding.previewPlay.visibility = View.VISIBLE
            binding.mediaPreview.reset()
            binding.mediaPreview.pause()
        }
    }

    override fun onPause() {
        super.onPause()
        if (binding.mediaPreview.isPlaying()) {
            binding.mediaPreview.pause()
            binding.previewPlay.visibility = View.VISIBLE
        }
    }

    override fun progress(progress: Int) {
        // Progress is applied to the seek bar on the UI thread, so it can be reported from any
        // thread.
        runOnUiThread { binding.progressSeekBar.setProgress(progress) }
    }

    override fun start() {
    }

    override fun stop() {
    }

    private fun setupProgressListener() {
        binding.progressSeekBar.setOnProgressListener(object : MySeekbar.OnProgressListener {
            // Records whether playback was running when the drag began, so it can resume
            // afterwards.
            private var wasPlaying = false
            override fun onTrackingStart() {
                wasPlaying = binding.mediaPreview.isPlaying()
            }
            override fun onTrackingStop(progress: Long) {
                binding.mediaPreview.seekTo(progress.toInt())
                // Playback resumes only if it was playing before and the drag did not end exactly
                // at the total time.
                if (wasPlaying && progress != binding.mediaPreview.totalTime) {
                    binding.mediaPreview.resume()
                    binding.previewPlay.visibility = View.INVISIBLE
                }
            }
            override fun onProgressChanged(progress: Long) {
                // While the thumb moves, the preview shows the frame at that position without
                // playing.
                binding.mediaPreview.previewFrame(progress.toInt())
            }
        })
    }


}
