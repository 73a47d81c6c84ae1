package com.prisario.videoeditor.view.sticker

import com.prisario.mediasdk.module.entity.DoodleItem

/**
 * Copies where a sticker sits in the sticker view into the overlay that renders it: its size,
 * scale, angle and flips, the view size it was placed in (baseW x baseH), and the top-left offset
 * of its rotated bounding box (tranX/tranY) in that view.
 */
object StickerDataBinder {

    @JvmStatic
    fun bind(sticker: Sticker, doodleItem: DoodleItem, stickerView: StickerView) {
        doodleItem.width = sticker.width
        doodleItem.height = sticker.height
        doodleItem.scale = sticker.currentScale
        doodleItem.angle = sticker.currentAngle
        doodleItem.flipState = sticker.flipState
        doodleItem.baseW = stickerView.width.toFloat()
        doodleItem.baseH = stickerView.height.toFloat()
        // The rotated bounding box, so the offset is that of its top-left corner.
        doodleItem.preTreament()
        val box = doodleItem.rotateWidthHeight
        val center = stickerView.getStickerPoint(sticker)
        doodleItem.tranX = center.x - box[0] / 2f
        doodleItem.tranY = center.y - box[1] / 2f
    }
}
