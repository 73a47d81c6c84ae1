package com.prisario.videoeditor.entity

import com.prisario.mediasdk.common.utils.MediaSdkUtils
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import gif.GifItem

internal suspend fun CoroutineScope.loadGifSources(
    sources: Array<Array<String>>,
    deferredMap: ConcurrentHashMap<String, Deferred<List<GifItem>?>>,
    map: ConcurrentHashMap<String, List<GifItem>?>
) {
    for (item in sources) {
        for (url in item) {
            // A url already in deferredMap, from an earlier call or a duplicate in sources, is not
            // loaded again; its existing Deferred is reused.
            if (!deferredMap.containsKey(url)) {
                deferredMap[url] = async {
                    MediaDataRepository.loadGif(url).also {
                        if (!it.isNullOrEmpty()) {
                            MediaSdkUtils.shared.notifyLoaded()
                        } else {
                            MediaSdkUtils.shared.notifyLoaded()
                        }
                    }
                }
            }
        }
    }

    // Awaits every entry in deferredMap, not only this call's sources, so map also gets earlier
    // results; null loads are not stored, so their keys read back as null.
    deferredMap.forEach { (key, value) ->
        value.await()?.let { map[key] = it }
    }


}
