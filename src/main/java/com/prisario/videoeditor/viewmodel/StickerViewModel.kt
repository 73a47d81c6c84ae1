/*
 * Turns each emission of the download helper's sticker flow into tab data: on the IO dispatcher it
 * builds a list of display entries paired with an int array of type codes and shares the latest
 * pair with replay of one. Per-sticker content flows are built lazily and cached by position.
 * Local groups become resource-backed gallery items, while other groups pass through unchanged.
 * Group backgrounds resolve to a hashed cache file, or start a download and fall back to the
 * remote URL.
 */
package com.prisario.videoeditor.viewmodel

import android.app.Application
import android.content.Context
import android.content.res.Resources
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.prisario.photoeditor.entity.ResourceBean
import com.prisario.videoeditor.entity.localRepository.StickerGalleryData
import com.prisario.videoeditor.model.StickerGifRepository
import java.io.File
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import downloader.MusicDownloader
import resource.ResourcePaths
import server.ServerUrls
import theme.download.DownloadDataHelper as Instance
import video.maker.photo.music.slideshow.R

/**
 * 贴纸ViewModel
 * - 贴纸列表在 IO 线程解析资源 ID，并通过 SharedFlow 在 viewModelScope 中共享
 */
class StickerViewModel(application: Application) : AndroidViewModel(application) {

    private val loadingState = MutableLiveData<Boolean>()
    private val entries: MutableList<Any> = mutableListOf()
    /**
     * Lazily resolved once and reused by both the list mapping and getResources.
     */
    private val resources = lazy { application.resources }

    /**
     * 预解析贴纸列表 + 资源 ID，在 IO 线程执行
     * - 使用 shareIn 在 viewModelScope 作用域预热
     * - 类型码：0 历史，1 图库，2 PAG 图标路径，3 mipmap 资源 ID，4 组背景图
     */
    private val specialStickers = Instance.getStickerFlow
        .map {
            // Shadows the class field so that each emission builds a fresh list. The two fixed
            // icons take slots 0 and 1, so sticker i sits at index i+2. With 3 stickers the code
            // array has 5 slots.
            val entries = ArrayList<Any>()
            val stickers = StickerGifRepository.getStickerGifs()
            val identifiers = IntArray(stickers.size + 2)
            
            entries.add(R.drawable.icon_sticker_history)
            identifiers[0] = 0
            entries.add(R.drawable.vector_sticker_gallery)
            identifiers[1] = 1
            
            for (item in stickers) {
                when {
                    item.path != null -> {
                        // The code is written at entries.size before the add, so each code index
                        // matches its entry index.
                        identifiers[entries.size] = 2
                        entries.add(ResourcePaths.basePath + "/pag_sticker/" + item.group_name + "_icon")
                    }
                    item.isLocal -> {
                        identifiers[entries.size] = 3 // MIPMAP
                        // getIdentifier returns 0 when no mipmap has that name, and that 0 is
                        // stored as is.
                        entries.add(resources.value.getIdentifier(item.group_name, "mipmap", application.packageName))
                    }
                    else -> {
                        identifiers[entries.size] = 4 // DOWNLOADED
                        entries.add(getGroupBackground(item))
                    }
                }
            }
            entries to identifiers
        }
        .flowOn(Dispatchers.IO)
        .shareIn(viewModelScope, SharingStarted.Eagerly, replay = 1)

    /**
     * 按贴纸 ID 缓存的贴纸流
     */
    private val stickerFlowCache = mutableMapOf<Int, Flow<Any>>()

    /**
     * 获取贴纸数据流（带缓存）
     * 同一个 sticker ID 只构建一次 Flow，后续直接复用
     */
    fun getStickerDataFlow(stickerId: Int): Flow<Any> {
        // The same id returns the same flow object, so its eager sharing starts only once for the
        // lifetime of viewModelScope.
        return stickerFlowCache.getOrPut(stickerId) {
            Instance.getStickerFlow.map {
                // The offset of 2 mirrors the two fixed icons in specialStickers, so the ids here
                // are positions in that list.
                val sticker = StickerGifRepository.getStickerGifs()[stickerId - 2]
                if (sticker.isLocal) {
                    val identifier = resources.value
                        .getIdentifier(sticker.displayName, "array", getApplication<Application>().packageName)
                    // previewIcon is used as the resource type for resolving each name in the
                    // string array.
                    getLocalStickerData(
                        getApplication<Application>(),
                        resources.value.getStringArray(identifier),
                        sticker.previewIcon
                    )
                } else {
                    sticker
                }
            }.shareIn(viewModelScope, SharingStarted.Eagerly, replay = 1)
        }
    }

    /**
     * 获取预解析的贴纸列表 Flow（IO 线程已完成 ID 解析）
     */
    fun getSpecialStickers(): SharedFlow<Pair<ArrayList<Any>, IntArray>> {
        // Eagerly started with replay of one, so a late collector gets the last built pair at
        // once.
        return specialStickers
    }

    /**
     * 获取 Resources（懒加载）
     */
    fun getResources(): Resources = resources.value

    /**
     * 返回组背景图的本地缓存路径；未缓存时开始下载并返回远程地址
     */
    private fun getGroupBackground(group: ResourceBean.GroupBean): String {
        val imageUrl = group.group_bg_url
        // The file name is the hash code of the relative URL, so the same background always maps
        // to the same cache file.
        val cachePath = ServerUrls.cacheDir + imageUrl.hashCode()
        val url = ServerUrls.baseUrl + imageUrl
        if (File(cachePath).exists()) return cachePath
        MusicDownloader.download(url, cachePath, true, null)
        // On the first emission this returns the remote URL. Later emissions return the cache path
        // once the file exists.
        return url
    }

    /**
     * 构建本地贴纸数据列表
     * @param kind 资源类型，为 "raw" 时标记为 raw 资源
     */
    private fun getLocalStickerData(
        context: Context,
        stickerIds: Array<String>,
        kind: String
    ): List<StickerGalleryData> {
        val isRaw = "raw" == kind
        return stickerIds.mapIndexed { index, stickerId ->
            val res = context.resources.getIdentifier(stickerId, kind, context.packageName)
            // Each item gets the raw flag shared by the whole call, its resolved id, and the
            // current time.
            StickerGalleryData(
                "", isRaw, res, false, Date()
            )
        }
    }

    /**
     * Only defers to super, and the shared flows end when viewModelScope is cancelled.
     */
    override fun onCleared() {
        super.onCleared()
    }
}
