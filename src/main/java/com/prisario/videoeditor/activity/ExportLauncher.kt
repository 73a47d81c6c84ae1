package com.prisario.videoeditor.activity

import android.app.Activity
import android.content.Intent
import android.media.MediaScannerConnection
import androidx.lifecycle.lifecycleScope
import com.prisario.mediasdk.module.entity.FrameType
import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.mediasdk.module.mediacodec.MediaClipper
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.ProjectVideo
import com.prisario.videoeditor.utils.DatabaseHelper
import com.prisario.videoeditor.utils.PathUtil
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import toast.ToastUtils
import video.maker.photo.music.slideshow.R
import java.io.File
import java.math.BigDecimal
import java.util.Date

/**
 * Runs the editor's export once the export dialog is confirmed: checks free space and that the
 * video clips still exist, shows the progress pop, writes the video with a [MediaClipper] built
 * from the chosen settings, and on success either returns the path to the caller (when the
 * editor was opened with a video) or opens [ExportSuccessActivity].
 */
object ExportLauncher {

    fun start(activity: EditorActivity) {
        activity.lifecycleScope.launch {
            val config = activity.murgeMediaConfig
            // The frame rate chosen in the export dialog is saved under this key.
            config.setFrameType(FrameType.getFameTypeByName(SharedPreferencesUtil.getString("sp_frame_type", "_25F")))
            val totalTime = activity.mediaPreview.totalTime
            val outputPath = withContext(Dispatchers.IO) {
                File(PathUtil.videoMakerDir).mkdirs()
                PathUtil.getVideoOutputPath()
            }
            // Estimated size from bitrate and length: bits per second * ms / 8000 = bytes.
            val needed = BigDecimal(config.bitRate).multiply(BigDecimal(totalTime)).divide(BigDecimal(8000)).toLong()
            val free = withContext(Dispatchers.IO) { File(PathUtil.videoMakerDir).usableSpace }
            if (needed > free) {
                abort(activity, activity.getString(R.string.memory_no_enough))
                return@launch
            }
            val missing = withContext(Dispatchers.IO) {
                activity.mediaList.any { it is VideoMediaItem && !File(it.path).exists() }
            }
            if (missing) {
                abort(activity, activity.getString(R.string.draft_murge_faile))
                return@launch
            }
            activity.pausePreview()
            activity.applyFrameType()
            activity.showExportPop()

            val repository = MediaDataRepository.getInstance()
            val clipper = MediaClipper(config)
            clipper.setData(
                activity.mediaList,
                repository.getAllDoodle(),
                repository.getAudioList(),
                repository.getRecordList(),
                repository.getWidgetMimaps()
            )
            activity.mediaClipper = clipper
            clipper.setListener(object : MediaClipper.MergeListener {
                override fun progress(progress: Int) {
                    activity.runOnUiThread { activity.exportPop?.onChanged(progress) }
                }

                override fun onFail() {
                    activity.runOnUiThread {
                        activity.mediaPreview.setMurging(false)
                        activity.setExporting(false)
                        activity.exportPop?.dismiss()
                        ToastUtils.show(activity, activity.getString(R.string.murge_fail))
                    }
                }

                override fun onAudioFail() {
                    activity.runOnUiThread {
                        ToastUtils.show(activity, activity.getString(R.string.audio_murge_fail))
                    }
                }

                override fun onFinish() {
                    clipper.release()
                    MediaScannerConnection.scanFile(activity.applicationContext, arrayOf(outputPath), null, null)
                    val addedVideo = activity.hasAddedVideo
                    if (!addedVideo) {
                        val video = ProjectVideo()
                        repository.getCurrentProject()?.let { video.duration = it.duration }
                        video.createTime = Date()
                        video.updateTime = Date()
                        video.path = outputPath
                        video.name = File(outputPath).nameWithoutExtension
                        DatabaseHelper.saveProjectVideo(video)
                    }
                    activity.runOnUiThread {
                        activity.mediaPreview.setMurging(false)
                        activity.setExporting(false)
                        activity.exportPop?.dismiss()
                        if (addedVideo) {
                            // Opened with a video to edit: the result goes back to the caller.
                            activity.setResult(Activity.RESULT_OK, Intent().putExtra(EditorActivity.EXTRA_PATH, outputPath))
                        } else {
                            activity.startActivity(
                                Intent(activity, ExportSuccessActivity::class.java).putExtra("murge_path", outputPath)
                            )
                        }
                        activity.finish()
                        MediaDataRepository.getInstance().onDestory()
                    }
                }
            })
            clipper.start(activity, outputPath)
        }
    }

    private fun abort(activity: EditorActivity, message: String) {
        activity.mediaPreview.setMurging(false)
        activity.setExporting(false)
        ToastUtils.show(activity, message)
    }
}
