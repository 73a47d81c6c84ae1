/*
 * Binds downloadable media items in an expandable list grouped by date, and keeps a download
 * progress view on each child row in step with downloader callbacks. onBindChildViewHolder stores
 * the item's path as the holder's task key and sets an initial state, which comes from
 * MusicDownloader when the path is an http path. The holder is a DownloadListener and changes its
 * view only for callbacks whose key equals its task key, so a recycled row shows only its current
 * task. On a successful finish it also rewrites the matching entities in dataMap to a local path,
 * so later binds take the non-http branch.
 */
package com.prisario.videoeditor.fragment

import android.animation.ObjectAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.prisario.videoeditor.adapter.MediaAdapterProxy
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.model.download.DownloadProgressView
import listener.DownloadListener
import downloader.MusicDownloader
import resource.ResourcePaths
import video.maker.photo.music.slideshow.R

class DownloadableAdapterProxy(
    context: Context,
    dates: List<String>,
    hashMap: Map<String, List<MediaEntity>>,
    nativeData: List<MediaEntity>
) :
    MediaAdapterProxy(context, dates, hashMap, nativeData) {

    override fun onBindChildViewHolder(holder: MyViewHolder, groupPosition: Int, childPosition: Int) {
        super.onBindChildViewHolder(holder, groupPosition, childPosition)
        val date = dates!![groupPosition]
        // The child is dataMap[dates[groupPosition]][childPosition]; a missing group or a null
        // entry throws here.
        val mediaEntity = dataMap[date]!![childPosition]!!
        (holder as DownloadableHolder).taskKey = mediaEntity.path
        // Paths that do not start with http are treated as already local and get state 3.
        if (!mediaEntity.path.startsWith("http")) {
            holder.progressView.state = 3
        } else {
            // The local path drops the first remotePrefix.length characters of the entity path,
            // while the remote path is the whole entity path.
            val localPath: String =
                ResourcePaths.localPrefix + mediaEntity.path.substring(ResourcePaths.remotePrefix.length)
            val remotePath: String = mediaEntity.path
            holder.progressView.state =
                MusicDownloader.downloadState(remotePath, localPath)
        }
    }

    override fun onCreateChildViewHolder(group: ViewGroup?, viewType: Int): MyViewHolder {
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.item_material_media_layout, group, false)
        return DownloadableHolder(view)
    }

    inner class DownloadableHolder(itemView: View) :
        MyViewHolder(itemView), DownloadListener {
        val progressView: DownloadProgressView

        var taskKey : String = ""
        init {
            progressView = itemView.findViewById(R.id.progress)
        }

        /**
         * Animates from the current progress to downloaded/totalSize, so 250 of 1000 bytes gives
         * 0.25; the float division gives infinity or NaN when totalSize is zero.
         */
        override fun onProgress(key: String?, downloaded: Long, totalSize: Long) {
            if (taskKey == key) {
                progressView.state = 2
                ObjectAnimator.ofFloat(
                    progressView,
                    "progress",
                    progressView.progress,
                    downloaded.toFloat() / totalSize
                ).start()
            }

        }

        override fun onStart(key: String?) {
            if (taskKey == key) {
                progressView.state = 2
                progressView.progress = 0f
            }

        }

        override fun onCancel() {
            TODO()
        }

        /**
         * The state change applies only to the matching row, but the dataMap rewrite below runs
         * for any successful key, whichever holder receives it.
         */
        override fun onFinish(key: String?, code: Int) {
            if (taskKey == key) {
                if (code == 0) {
                    progressView.state = 3
                } else {
                    progressView.state = 0
                }
            }
            if (code == 0) {
                // Drops cachePath.length plus 15 characters from the key. The second '/'-separated
                // segment of the rest is the dataMap key, and each entity whose path equals the
                // key gets localPrefix plus that rest.
                val path: String = key!!.substring(
                    ResourcePaths.cachePath.length + 15
                )
                val fileName = path.split('/')[1]
                val list = dataMap[fileName]
                for (entity in list!!) {
                    if (entity!!.path == key) {
                        entity.path = ResourcePaths.localPrefix + path
                    }
                }
            }
        }
    }
}
