/*
 * Builds a DrawableSticker from a StickerEvent and adds it to the sticker editor fragment, then
 * records the choice in the sticker gallery history. execute picks one of three sources: animated
 * frames (from a PAG file or a GIF), a drawable resource, or a bitmap loaded from a file path. The
 * sticker is scaled down, then ApplyStickerCoroutine runs on the main dispatcher.
 * SaveStickerGalleryCoroutine runs on the IO dispatcher only after that, so the history is written
 * after the sticker has been added. When a frame list is empty, or a resource path has drawableId
 * 0, the loading indicator is hidden and nothing is added or saved.
 */
package com.prisario.videoeditor.fragment

import android.graphics.Bitmap
import com.prisario.mediasdk.common.utils.BitmapLoader
import com.prisario.mediasdk.common.utils.StringUtils
import com.prisario.mediasdk.module.playControl.GifDecoder
import com.prisario.mediasdk.module.playControl.PagFrameLoader
import com.prisario.videoeditor.Event.StickerEvent
import com.prisario.videoeditor.entity.localRepository.StickerGalleryData
import com.prisario.videoeditor.utils.DatabaseHelper
import com.prisario.videoeditor.view.sticker.DrawableSticker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.libpag.PAGFile
import resource.ResourcePaths
import java.util.Date

class AddStickerGalleryCoroutine(
    private val event: StickerEvent,
    private val fragment: EditStickerFragment
) {
    suspend fun execute() {
        val drawableSticker: DrawableSticker
        if (event.isGif) {
            val frames: List<Bitmap?>?
            if (event.path.contains(".pag")) {
                val pagFile = PAGFile.Load(event.path)
                frames = PagFrameLoader.load(pagFile)
            } else {
                // A drawableId of 0 or -1 means the GIF is decoded from the file at event.path;
                // any other id is read as a raw resource.
                if (event.drawableId == 0 || event.drawableId == -1) {
                    val result = GifDecoder.decodeFile(fragment.requireContext(), event.path)
                    // The result is force-unwrapped, so a null result from decodeFile throws here
                    // instead of reaching the empty-frames check.
                    frames = result!!.frames()
                } else {
                    val result = GifDecoder.decodeRawResource(
                        fragment.requireContext(),
                        event.drawableId
                    )
                    frames = result.frames()
                }
            }
            // This early return also skips the gallery save, so a sticker with no frames is never
            // recorded.
            if (StringUtils.isEmpty(frames)) {
                fragment.baseActivity.hideLoading()
                return
            }
            drawableSticker = DrawableSticker(frames)
            drawableSticker.setGif(true)
        } else if (StringUtils.isResourcePath(event.path)) {
            // For a non-GIF resource path the drawable comes only from drawableId, so an id of 0
            // leaves nothing to draw.
            if (event.drawableId == 0) {
                fragment.baseActivity.hideLoading()
                return
            }
            drawableSticker = DrawableSticker(fragment.resources.getDrawable(event.drawableId), true)
        } else {
            val bitmap = BitmapLoader.loadBitmap(
                event.path,
                0,
                ResourcePaths.maxBitmapWidth,
                ResourcePaths.maxBitmapHeight
            )
            drawableSticker = DrawableSticker(bitmap)
        }
        // Every sticker starts at half its initial scale; for example, an initial scale of 0.8
        // becomes 0.4.
        drawableSticker.getMatrix().postScale(drawableSticker.getInitScale() * 0.5f, drawableSticker.getInitScale() * 0.5f)
        // PAG stickers get an extra enlargement
        if (event.path.contains(".pag")) {
            // Together with the halving above, a PAG sticker ends at 0.675 times its initial
            // scale.
            drawableSticker.getMatrix().postScale(1.35f, 1.35f)
        }
        withContext(Dispatchers.Main) {
            ApplyStickerCoroutine(drawableSticker, event, fragment).execute()
        }
        // Record the sticker in the gallery history off the main thread
        withContext(Dispatchers.IO) {
            SaveStickerGalleryCoroutine(event).execute()
        }
    }

    class ApplyStickerCoroutine(
        private val sticker: DrawableSticker,
        private val event: StickerEvent,
        private val fragment: EditStickerFragment
    ) {
        suspend fun execute() {
            // The drawable id and path are set on the sticker before it reaches the fragment.
            fragment.addSticker(sticker.apply {
                setDrawableId(event.drawableId)
                path = event.path
            })
            // The fragment's dialog reference is used when present; otherwise the dialog is looked
            // up by the "sticker" tag in the child fragment manager.
            if (fragment.getMStickerDialogFragment() != null) {
                fragment.getMStickerDialogFragment()!!.dismiss()
            } else {
                if (fragment.childFragmentManager.findFragmentByTag("sticker") != null) {
                    (fragment.childFragmentManager.findFragmentByTag("sticker")
                        ?.let { it as MyStickerDialogFragment })?.dismiss()
                }
            }
            // Loading is hidden only after the sticker has been added and any dialog dismissed.
            fragment.baseActivity.hideLoading()
        }
    }

    class SaveStickerGalleryCoroutine(
        private val event: StickerEvent
    ) {
        suspend fun execute() {
            DatabaseHelper.saveStickerGallery(
                StickerGalleryData(
                    event.path,
                    event.isGif,
                    event.drawableId,
                    event.isGallery,
                    Date()
                )
            )
        }
    }
}
