package com.prisario.videoeditor.view.sticker.pager;

import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.view.sticker.BaseTextStickerView;
import com.prisario.videoeditor.view.sticker.StickerView;

/**
 * Colour page of the editor's text panel. It keeps the panel it belongs to.
 */
public class TextColorPager extends TextColorPagerItem {
    protected final BaseTextStickerView stickerListener;

    public TextColorPager(BaseActivity activity, BaseTextStickerView stickerListener, StickerView stickerView) {
        super(activity, stickerView);
        this.stickerListener = stickerListener;
    }
}
