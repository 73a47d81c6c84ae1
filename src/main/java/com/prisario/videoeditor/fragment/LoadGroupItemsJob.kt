/*
 * Sets a group's save folder, builds full server urls for its items and records which of them are
 * already downloaded.
 */
package com.prisario.videoeditor.fragment

import downloader.MusicDownloader
import server.ServerUrls
import wj.StickerUtil

internal fun MyStickerDialogFragment.StickerTypeAdapter.PhotoLibStickerHolder.prepareCachedPaths(cachedPaths: ArrayList<String>) {
    savePath = "${MusicDownloader.rootPath}/Sticker/${group!!.group_name}"
    group!!.dataList.forEach {
        cachedPaths.add(ServerUrls.baseUrl + it.url)
    }
    // Same list object as the caller's cachedPaths, not a copy.
    pendingUrls = cachedPaths
    cachedUrls = StickerUtil.listDownloadedUrls(
        group!!.dataList,
        group!!.group_name,
        1
    )
}
