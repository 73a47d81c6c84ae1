/*
 * Handles a newly scanned media URI: it queries the entity on the IO dispatcher, shows a loading
 * dialog only when the query takes more than a second, then switches the bucket selection or adds
 * the entity and refreshes the list. It then reloads the current bucket and hands the entity to
 * showEntity on the UI thread.
 */
package com.prisario.videoeditor.activity.videotrim

import android.net.Uri
import android.util.Log

import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.model.MediaBucketManager
import com.prisario.videoeditor.model.viewmodel.LoadMediaViewModel
import com.prisario.videoeditor.utils.MediaDurationUtils
import com.prisario.videoeditor.utils.ScreenUtil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withTimeoutOrNull

/** 媒体扫描完成后查询对应的媒体信息，刷新列表并定位显示该媒体. */
internal class ScanCompletedCoroutine(
    private val uri: Uri,
    private val activity: VideoTrimActivity,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        Log.d("TAKE_VIDEO", "vido===$uri")
        val infoDeferred = scope.async(Dispatchers.IO) {
            MediaDurationUtils.queryMediaEntity(activity, uri)
        }
        // 1 秒内未取得结果时显示加载框并继续等待
        val info = withTimeoutOrNull(1000) { infoDeferred.await() }
            ?: run {
                activity.showLoading("")
                infoDeferred.await()
            }
        // Runs on both paths, whether or not the dialog was shown.
        activity.dismissLoading()
        if (info != null) {
            Log.d("TAKE_VIDEO", "vido===$uri, info====$info")
        }
        if (info != null) {
            // A different bucket changes the selection instead of adding the entity, and media
            // type 10 always takes the add-and-refresh path.
            if (activity.setId != info.bucketId && (activity.viewModel as LoadMediaViewModel).mediaType != 10) {
                MediaBucketManager.getInstance().select(info.bucketId, false)
            } else {
                (activity.viewModel as LoadMediaViewModel).addEntity(info)
                activity.getVideoFragment()!!.refresh()
            }

            (activity.viewModel as LoadMediaViewModel).reloadBucket((activity.viewModel as LoadMediaViewModel).getCurrentBucket())
            activity.getFolderPopup()?.onBucketChanged(info.bucketId)
            activity.runOnUiThread { activity.showEntityAtCenter(info) }
            // Cleared only after a successful lookup, so a null result leaves the pending URI set.
            VideoTrimActivity.setPendingUri(activity, null)
        }
    }
}

/**
 * Passes the screen centre, for example 540,1170 on a 1080x2340 screen.
 */
private fun VideoTrimActivity.showEntityAtCenter(info: MediaEntity) {
    VideoTrimActivity.showEntity(
        this,
        info,
        intArrayOf(ScreenUtil.getScreenWidth(this) / 2, ScreenUtil.getScreenHeight(this) / 2)
    )
}
