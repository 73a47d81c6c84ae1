/*
 * Exports the edited project from an EditorActivity to a new video file. save runs in order: it
 * compares free space with an estimated output size, checks that every source video file still
 * exists, pauses the preview and stops background tasks, picks an unused output path, then
 * configures a MediaClipper and starts it. The result comes back through the OnMergeListener
 * callbacks, which update the export popup on the UI thread. Each early exit, failure or finish
 * path clears activity.exportDone; the audio-failure callback only shows a toast.
 */
package com.prisario.videoeditor.activity

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.prisario.mediasdk.common.utils.FileUtils
import com.prisario.mediasdk.common.utils.MediaSdkUtils
import com.prisario.mediasdk.module.entity.ResolutionType
import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.mediasdk.module.mediacodec.MediaClipper
import com.prisario.mediasdk.module.mediacodec.MediaCodecManager
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.ProjectVideo
import com.prisario.videoeditor.model.ActionGate
import com.prisario.videoeditor.utils.ClickUtils
import com.prisario.videoeditor.utils.DatabaseHelper
import com.prisario.videoeditor.utils.DialogHelper
import com.prisario.videoeditor.utils.PathUtil
import java.math.BigDecimal
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import resource.ResourcePaths
import com.prisario.mediasdk.module.mediacodec.TaskManager
import video.maker.photo.music.slideshow.R
import toast.ToastUtils

object EditorPresenter {

    /**
     * Runs in lifecycleScope, so the coroutine is cancelled when the activity is destroyed, and
     * code between the withContext blocks runs on the main thread.
     */
    fun save(activity: EditorActivity) {
        activity.lifecycleScope.launch {
            // These are vars so the IO block below can fill them in for the check on the main
            // thread.
            var free = 0L
            var needMemory = 0L
            withContext(Dispatchers.IO) {
                // bitRate times total time divided by 8000, truncated by toLong: 4,000,000 ×
                // 60,000 / 8000 = 30,000,000. Dividing by 8000 always gives a terminating decimal,
                // so BigDecimal.divide needs no rounding mode.
                free = ClickUtils.getAvailableSpace()
                // Estimated output size from the bit rate and the total duration
                needMemory = BigDecimal(activity.murgeMediaConfig.bitRate).multiply(
                    BigDecimal(activity.binding.mediaPreview.getTotalTime())
                ).divide(BigDecimal(8000)).toLong()
            }
            if (needMemory > free) {
                val normalDialog = DialogHelper.createCommonDialog(activity)
                normalDialog.setMessage(activity.getString(R.string.memory_no_enough))
                normalDialog.setButton(DialogInterface.BUTTON_POSITIVE, "ok") { dialog, which ->
                    dialog.dismiss()
                }
                normalDialog.show()
                // Cleared before returning, as on every early exit below, so a later save can
                // start again.
                activity.exportDone = false
                return@launch
            }
            var videoInvalid = false
            withContext(Dispatchers.IO) {
                // Only VideoMediaItem entries are checked; other item types are skipped, and the
                // first missing file ends the loop.
                for (element in activity.mediaList) {
                    if (element is VideoMediaItem && !FileUtils.exists(element.getPath())) {
                        ToastUtils.show(activity, activity.getString(R.string.draft_murge_faile))
                        videoInvalid = true
                        break
                    }
                }
            }
            if (videoInvalid) {
                activity.exportDone = false
                return@launch
            }
            activity.updatePlayIcon()
            activity.binding.root.findViewById<Group>(R.id.ll_playedit)?.visibility = View.VISIBLE
            activity.showExportPop()
            // After a 100 ms delay this pauses the preview, reads the media list, applies the
            // frame type, stops TaskManager and resets ResourcePaths, then hands the list back for
            // setData.
            val list = withContext(Dispatchers.IO) {
                delay(100L)
                activity.pausePreview()
                val dataOperate = MediaDataRepository.dataOperate
                activity.applyFrameType()
                TaskManager.getInstance().stop()
                // The queue is cleared only when waitFor returns true; otherwise it is left as is.
                if (TaskManager.getInstance().waitFor(10L)) {
                    TaskManager.getInstance().clear()
                }
                ResourcePaths.reset()
                return@withContext dataOperate
            }
            // If the preview is not prepared once paused, the export popup is dismissed and the
            // export is abandoned.
            if (!activity.binding.mediaPreview.isPrepared()) {
                activity.exportPop?.dismiss()
                activity.exportDone = false
                return@launch
            }
            withContext(Dispatchers.Default) {
                var videoPath: String
                // The generator depends on hasAddedVideo, and each loop asks for new paths until
                // one names no existing file.
                if (activity.hasAddedVideo()) {
                    videoPath = PathUtil.newVideoPath()
                    while (FileUtils.exists(videoPath)) {
                        videoPath = PathUtil.newVideoPath()
                    }
                } else {
                    videoPath = PathUtil.newDatedVideoPath()
                    while (FileUtils.exists(videoPath)) {
                        videoPath = PathUtil.newDatedVideoPath()
                    }
                }
                val saveDir = PathUtil.videoMakerDir
                FileUtils.makeDirs(saveDir)
                activity.mediaClipper = MediaClipper(activity.murgeMediaConfig)
                val audioList = MediaDataRepository.getAudioList()
                // The audio list is copied into a mutable list, or passed as null when there is
                // none.
                activity.mediaClipper!!.setData(
                    list,
                    MediaDataRepository.getAllDoodle(),
                    if (audioList != null) audioList.toMutableList() else null,
                    MediaDataRepository.getRecordList().toMutableList(),
                    MediaDataRepository.getWidgetMimaps()
                )
                // Takes the text between the save directory and the first '.'. With saveDir "/v/"
                // and videoPath "/v/abc.mp4" this gives "abc", which later becomes the project
                // name. It expects videoPath to start with saveDir.
                val substring = videoPath.substring(saveDir.length, videoPath.indexOf("."))
                // The callbacks below read this fixed val rather than the var videoPath.
                val outputPath = videoPath
                // The listener is set before startClip, so no callback can be missed.
                activity.mediaClipper!!.setListener(object : MediaClipper.OnMergeListener {

                    override fun progress(progress: Int) {
                        // Progress may arrive off the main thread, so the popup is updated through
                        // runOnUiThread.
                        activity.runOnUiThread {
                            activity.exportPop?.onChanged(progress)
                        }
                    }

                    override fun onEncoderError() {
                        activity.runOnUiThread {
                            // The popup, flag and resolution are changed only in the callback
                            // given to cancelMurge. Any resolution other than 720p, including
                            // 480p, is switched to 720p.
                            activity.cancelMurge {
                                activity.exportPop?.dismiss()
                                activity.exportDone = false
                                ToastUtils.show(activity, activity.getString(R.string.toast_change_setting_reoperation_retry))
                                // Switch between 720p and 480p so the user can retry the export
                                val highType = ResolutionType._720p_
                                if (activity.murgeMediaConfig.resolutionType == highType) {
                                    val lowType = ResolutionType._480p_
                                    activity.getPreviewView().setResolutionType(lowType)
                                    activity.exportRatioPopup.resolution = lowType
                                    activity.exportRatioPopup.binding.rsbResolution.check(R.id.radio_480)
                                } else {
                                    activity.getPreviewView().setResolutionType(highType)
                                    activity.exportRatioPopup.resolution = highType
                                    activity.exportRatioPopup.binding.rsbResolution.check(R.id.radio_720)
                                }
                            }
                        }
                    }

                    override fun onMergeFailed() {
                        activity.runOnUiThread {
                            activity.binding.mediaPreview.setMurging(false)
                            MediaCodecManager.getInstance().resumePreview()
                            activity.exportPop?.dismiss()
                            // Releases the clipper and clears the reference so the next save
                            // builds a new one.
                            activity.mediaClipper?.release()
                            activity.mediaClipper = null
                            activity.exportDone = false
                            ToastUtils.show(activity, activity.getString(R.string.murge_fail))
                        }
                    }

                    override fun onFinish() {
                        // Up to runOnUiThread, this callback runs on whatever thread the clipper
                        // calls it from. The preview is resumed only if the activity is still at
                        // least RESUMED.
                        MediaCodecManager.getInstance().onExportComplete(outputPath)
                        if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                            MediaCodecManager.getInstance().resumePreview()
                        }
                        activity.releaseEditor()
                        activity.mediaClipper?.release()
                        MediaDataRepository.clearDraft()
                        MediaSdkUtils.clearCache()
                        activity.runOnUiThread {
                            activity.onExportFinished()
                            MediaSdkUtils.clearCache()
                            activity.exportPop?.dismiss()
                            activity.binding.mediaPreview.setMurging(false)
                            activity.exportDone = false
                            // With an added video, the path goes back to the caller with result
                            // code -1, Activity.RESULT_OK, and the activity finishes. Only this
                            // branch calls ActionGate.setExporting(false).
                            if (activity.hasAddedVideo()) {
                                val intent = Intent()
                                intent.putExtra(EditorActivity.resultPathKey, outputPath)
                                activity.setResult(-1, intent)
                                MediaDataRepository.onDestory()
                                ActionGate.setExporting(false)
                                activity.finish()
                                return@runOnUiThread
                            }
                            // Otherwise the finished file is opened in ExportSuccessActivity.
                            val intent = Intent(activity, ExportSuccessActivity::class.java)
                            intent.putExtra("murge_path", outputPath)
                            activity.startActivity(intent)
                            activity.finish()
                            MediaDataRepository.onDestory()
                        }
                        // Runs outside the posted UI block, so the database record may be written
                        // before that block executes. It is saved only for projects without an
                        // added video.
                        if (!activity.hasAddedVideo()) {
                            ProjectVideo().apply {
                                this.duration = activity.binding.mediaPreview.getTotalTime()
                                this.createTime = Date()
                                this.updateTime = Date()
                                this.path = outputPath
                                this.name = substring
                                DatabaseHelper.saveProjectVideo(this)
                            }
                        }
                    }

                    // Only shows a toast. The popup stays open and exportDone is not changed here.
                    override fun onAudioMergeFailed() {
                        activity.runOnUiThread {
                            ToastUtils.show(activity, activity.getString(R.string.audio_murge_fail))
                        }
                    }
                })
                // Starts the export on Dispatchers.Default. From here on, progress and the result
                // arrive only through the listener above.
                activity.mediaClipper!!.startClip(activity, outputPath)
            }
        }
    }
}
