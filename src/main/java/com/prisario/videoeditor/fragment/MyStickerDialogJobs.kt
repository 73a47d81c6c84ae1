package com.prisario.videoeditor.fragment

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.prisario.photoeditor.entity.ResourceBean
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.StickerEvent
import com.prisario.videoeditor.adapter.StickerAdapter
import com.prisario.videoeditor.entity.StickerGifEntity
import com.prisario.videoeditor.entity.localRepository.StickerGalleryData
import com.prisario.videoeditor.model.StickerGifRepository
import com.prisario.videoeditor.utils.DatabaseHelper
import com.prisario.videoeditor.viewmodel.StickerViewModel
import common.NetworkUtil
import download.DownloadListener
import downloader.MusicDownloader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import server.ServerUrls
import theme.download.DownloadDataHelper
import toast.ToastUtils
import video.maker.photo.music.slideshow.R
import wj.StickerUtil
import java.io.File
import java.util.Date

// The loading and saving steps of the sticker picker (MyStickerDialogFragment) and its pages.

/** A sticker group as listed by the picker. */
class StickerBundle(val entity: StickerGifEntity)

/**
 * The sticker groups of the picker, emitted each time the sticker catalogue is (re)loaded: first
 * the groups downloaded as PAG sticker packs, then the groups bundled as app resources (null
 * when there are none).
 */
val StickerViewModel.specialStickers: Flow<Pair<List<StickerBundle>?, List<StickerBundle>?>>
    get() = DownloadDataHelper.getStickerFlow.map {
        val stickers = StickerGifRepository.getStickerGifs()
        val saved = stickers.filter { it.path != null }.map { StickerBundle(it) }
        val groups = stickers.filter { it.isLocal }.map { StickerBundle(it) }
        Pair(saved.ifEmpty { null }, groups.ifEmpty { null })
    }

/** What the page at a pager position shows (see StickerViewModel.getStickerDataFlow). */
fun StickerViewModel.stickerGroupFlow(position: Int): Flow<Any> = getStickerDataFlow(position)

// ---- saving ----

/** Records a sticker picked from the photo gallery. */
internal fun viewCreatedGallerySaveTask(data: StickerGalleryData) {
    DatabaseHelper.saveStickerGallery(data)
}

/** Records a downloaded (animated) sticker file in the history. */
internal fun stickerGallerySaveTask(path: String) {
    DatabaseHelper.saveStickerGallery(StickerGalleryData(path, true, 0, false, Date()))
}

/** Moves a history sticker to the front of the history (saving stamps it with the current time). */
internal fun historyStickerRemoveJob(data: StickerGalleryData) {
    DatabaseHelper.saveStickerGallery(data)
}

/** Records a bundled sticker in the history. */
internal fun localStickerSaveJob(data: StickerGalleryData) {
    DatabaseHelper.saveStickerGallery(data)
}

// ---- history page ----

internal suspend fun historyStickerBindJob(adapter: StickerAdapter, fragment: MyStickerDialogFragment) {
    val data = withContext(Dispatchers.IO) { DatabaseHelper.getStickerGalleries(false) }
    if (fragment.isAdded) adapter.setData(data)
}

// ---- gallery page ----

/** Reloads the gallery stickers each time the sheet is resumed. */
internal suspend fun galleryStickerBindJob(
    fragment: MyStickerDialogFragment,
    holder: MyStickerDialogFragment.StickerTypeAdapter.GalleryStickerHolder
) {
    fragment.viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        val data = withContext(Dispatchers.IO) { DatabaseHelper.getStickerGalleries(true) }
        holder.adapter.setStickers(data)
    }
}

/**
 * A gallery sticker was tapped: a file that is gone is dropped from the gallery (with a toast),
 * otherwise the sticker is added and moved to the front.
 */
internal suspend fun galleryStickerClickJob(fragment: MyStickerDialogFragment, data: StickerGalleryData) {
    val exists = withContext(Dispatchers.IO) { data.path != null && File(data.path).exists() }
    if (!exists) {
        ToastUtils.show(fragment.context, fragment.getString(R.string.file_not_exist))
        withContext(Dispatchers.IO) { DatabaseHelper.deleteStickerGallery(data) }
        return
    }
    fragment.lifecycleScope.launch(Dispatchers.IO) {
        DatabaseHelper.saveStickerGallery(data)
    }
    AppBus.getInstance().post(StickerEvent(data))
}

// ---- bundled stickers page ----

@Suppress("UNCHECKED_CAST")
internal suspend fun localStickerBindJob(position: Int, fragment: MyStickerDialogFragment, adapter: StickerAdapter) {
    fragment.viewModel.stickerGroupFlow(position).collectLatest {
        if (it is List<*>) adapter.setData(it.filterIsInstance<StickerGalleryData>())
    }
}

// ---- PAG sticker pack page ----

internal suspend fun pagStickerBindJob(
    position: Int,
    fragment: MyStickerDialogFragment,
    holder: MyStickerDialogFragment.StickerTypeAdapter.PagStickerHolder
) {
    fragment.viewModel.stickerGroupFlow(position).collectLatest { item ->
        if (item is StickerGifEntity) {
            holder.currentSticker = item
            holder.updateDataCore()
        }
    }
}

/** Downloads the pack of the page, with the progress in the host's download dialog and on the page. */
internal fun pagStickerDownloadJob(
    fragment: MyStickerDialogFragment,
    holder: MyStickerDialogFragment.StickerTypeAdapter.PagStickerHolder
) {
    val sticker = holder.currentSticker ?: return
    val activity = fragment.mActivity
    if (!NetworkUtil.isNetworkAvailable(activity)) {
        ToastUtils.show(activity, R.string.p_network_request_exception, 500)
        return
    }
    val dialog = activity.downloadAdDialog
    dialog?.setDownloadUrl(sticker.url)
    dialog?.show()
    MusicDownloader.download(sticker.url, object : DownloadListener {
        override fun onDownloadStart(url: String?) {
            dialog?.onDownloadStart(url)
            holder.progressListener.onDownloadStart(url)
        }

        override fun onDownloadProgress(url: String?, current: Long, total: Long) {
            dialog?.onDownloadProgress(url, current, total)
            holder.progressListener.onDownloadProgress(url, current, total)
        }

        override fun onDownloadEnd(url: String?, code: Int) {
            dialog?.onDownloadEnd(url, code)
            holder.progressListener.onDownloadEnd(url, code)
        }
    })
}

internal fun pagStickerDownloadEnd(holder: MyStickerDialogFragment.StickerTypeAdapter.PagStickerHolder) {
    holder.updateData()
}

/** Full paths of the stickers of the page's downloaded pack; empty when its folder is missing. */
internal fun collectStickerPathsJob(holder: MyStickerDialogFragment.StickerTypeAdapter.PagStickerHolder): List<String> {
    val localPath = holder.currentSticker?.localPath ?: return emptyList()
    return (File(localPath).list() ?: emptyArray()).map { localPath + File.separator + it }
}

/** Fetches the pack's preview animation when no usable copy of it is on disk. */
internal fun updateDataCoreJob(holder: MyStickerDialogFragment.StickerTypeAdapter.PagStickerHolder) {
    val icon = holder.currentSticker?.previewIcon ?: return
    val previewPath = MusicDownloader.getPreviewPath(icon)
    val file = File(previewPath)
    if (!file.exists() || file.length() < 2048L) {
        val url = if (icon.startsWith("http")) icon else ServerUrls.baseUrl + icon
        MusicDownloader.download(url, listOf(url), listOf(previewPath), 0L, null)
    }
}

// ---- online sticker group page ----

internal suspend fun photoLibBindJob(
    position: Int,
    fragment: MyStickerDialogFragment,
    holder: MyStickerDialogFragment.StickerTypeAdapter.PhotoLibStickerHolder
) {
    fragment.viewModel.stickerGroupFlow(position).collectLatest { item ->
        val group = item as? ResourceBean.GroupBean ?: return@collectLatest
        holder.group = group
        val urls = withContext(Dispatchers.IO) {
            holder.savePath = StickerUtil.groupDir(group.group_name, StickerUtil.TYPE_STICKER)
            holder.pendingUrls = group.dataList.mapNotNull { it.url }.map { ServerUrls.baseUrl + it }
            holder.cachedUrls = StickerUtil.listDownloadedUrls(group.dataList, group.group_name, StickerUtil.TYPE_STICKER)
            holder.pendingUrls
        }
        holder.checkStateSuspend(urls)
    }
}
