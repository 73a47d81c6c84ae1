/*
 * Builds full paths for each entry in the current sticker's local folder.
 */
package com.prisario.videoeditor.fragment

import java.io.File

internal fun MyStickerDialogFragment.StickerTypeAdapter.PagStickerHolder.collectPaths(): ArrayList<String> {
    val list = ArrayList<String>()
    val localPath = currentSticker!!.localPath
    // A missing directory makes list() return null, which throws here.
    val files = File(localPath).list()!!
    for (name in files) {
        list.add(localPath + File.separator + name)
    }
    return list
}
