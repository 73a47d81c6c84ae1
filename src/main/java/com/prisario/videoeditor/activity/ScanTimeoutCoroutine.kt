/*
 * Finishes a video scan: it resolves the URI's video entity on the IO dispatcher and shows a
 * loading view only when that is slow. It then adds the entity or switches buckets, selects the
 * bucket and displays it at half the screen size before clearing pendingVideoScan.
 */
package com.prisario.videoeditor.activity

import android.net.Uri
import com.prisario.videoeditor.model.MediaBucketManager
import com.prisario.videoeditor.utils.MediaDurationUtils
import com.prisario.videoeditor.utils.ScreenUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeoutOrNull

suspend fun SelectClipActivity.ScanTimeoutCoroutine(uri: Uri) {
    coroutineScope {
        // This starts before the timed wait, so loading goes on after the timeout;
        // withTimeoutOrNull cancels only the inner await, not this deferred.
        var result = async(Dispatchers.IO) { MediaDurationUtils.getVideoEntity(this@ScanTimeoutCoroutine, uri) }

        // Only show the loading view if loading takes longer than a second
        var item = withTimeoutOrNull(1000) { result.await() }
        if (item == null) {
            showLoading("")
            item = result.await()
        }
        hideLoading()
        // Add the item directly when it belongs to the shown bucket or load type 10, otherwise switch buckets
        if (getCurrentBucketId() == item.bucketId || getViewModel().getLoadType() == 10) {
            getViewModel().addMedia(item)
            getMediaFragment()?.refresh()
        } else {
            // This passes false, whereas the photo scan path passes true.
            MediaBucketManager.getInstance().notifyBucketChanged(item.bucketId, false)
        }
        getViewModel().setSelectData(getViewModel().getSelectData())
        bucketAdapter?.selectBucket(item.bucketId)
        val widthAndHeight = intArrayOf(
            ScreenUtil.getScreenWidth(this@ScanTimeoutCoroutine) / 2,
            ScreenUtil.getScreenHeight(this@ScanTimeoutCoroutine) / 2
        )
        // Unlike the photo scan path, no onPlay call comes before this.
        showEntity(item, widthAndHeight)
        pendingVideoScan = null
    }
}
