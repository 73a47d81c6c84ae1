/*
 * Finishes a photo scan: it loads the scanned URI's media entry on the IO dispatcher and gives it
 * the default clip duration. It then either adds the entry to the shown list or asks the bucket
 * manager to switch to its bucket. After that it selects that bucket, resumes playback and shows
 * the entry at half the screen size, and finally clears pendingPhotoScan.
 */
package com.prisario.videoeditor.activity

import android.net.Uri
import com.prisario.videoeditor.model.MediaBucketManager
import com.prisario.videoeditor.utils.ScreenUtil
import config.ClipConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SelectClipActivity.ScanResultCoroutine(uri: Uri) {
    var item = withContext(Dispatchers.IO) { MediaItemLoader(this@ScanResultCoroutine, uri).run() }

    item.duration = ClipConfig.defaultDuration
    // Add the item directly when it belongs to the shown bucket or load type 10, otherwise switch buckets
    if (getCurrentBucketId() == item.bucketId || getViewModel().getLoadType() == 10) {
        getViewModel().addMedia(item)
        getMediaFragment()?.refresh()
    } else {
        MediaBucketManager.getInstance().notifyBucketChanged(item.bucketId, true)
    }
    getViewModel().setSelectData(getViewModel().getSelectData())
    bucketAdapter?.selectBucket(item.bucketId)
    // Half of each screen dimension, so a 1080x1920 screen gives 540x960.
    var widthAndHeight = intArrayOf(
        ScreenUtil.getScreenWidth(this@ScanResultCoroutine) / 2,
        ScreenUtil.getScreenHeight(this@ScanResultCoroutine) / 2
    )
    getMediaFragment()?.onPlay()
    showEntity(item, widthAndHeight)
    pendingPhotoScan = null
}
