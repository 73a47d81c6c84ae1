package com.prisario.videoeditor.Event;

import com.prisario.videoeditor.entity.localRepository.StickerGalleryData;

/**
 * Asks the sticker editor to add a sticker: the image, GIF or .pag path, whether it is animated,
 * the drawable/raw resource id (0 or -1 when it comes from the path), and whether it was picked
 * from the photo gallery.
 */
public class StickerEvent {
    private final String path;
    private final boolean isGif;
    private final int drawableId;
    private final boolean isGallery;

    public StickerEvent(String path, boolean isGif, int drawableId, boolean isGallery) {
        this.path = path;
        this.isGif = isGif;
        this.drawableId = drawableId;
        this.isGallery = isGallery;
    }

    public StickerEvent(StickerGalleryData data) {
        this(data.getPath(), data.isGif(), data.getResourceId(), data.getIsGallery());
    }

    public String getPath() {
        return path;
    }

    public boolean isGif() {
        return isGif;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public boolean isGallery() {
        return isGallery;
    }
}
