/*
 * Casts the item to a group, fills cached paths on the IO dispatcher, then checks state with them.
 */
package com.prisario.videoeditor.fragment

import com.prisario.photoeditor.entity.ResourceBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun MyStickerDialogFragment.StickerTypeAdapter.PhotoLibStickerHolder.bindGroup(item: Any?) {
    // Null or non-GroupBean items throw ClassCastException here.
    this.group = item as ResourceBean.GroupBean
    var cachedPaths = ArrayList<String>()
    withContext(Dispatchers.IO) {
        this@bindGroup.prepareCachedPaths(cachedPaths)
    }
    this.checkStateSuspend(cachedPaths)
}
