/*
 * Default touch handling for a StickerView: a press hands the event to transformCurrentSticker,
 * moves are ignored, and a release tells the view's operation listener, if one is set, that
 * touching the current sticker finished.
 */
package com.prisario.videoeditor.view.sticker;

import android.view.MotionEvent;

public class DefaultStickerTouchListener implements StickerTouchListener {

    public DefaultStickerTouchListener() {
    }

    @Override
    public void onTouchDown(StickerView stickerView, MotionEvent event) {
        stickerView.transformCurrentSticker(event);
    }

    @Override
    public void onTouchMove(StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onTouchUp(StickerView stickerView, MotionEvent event) {
        if (stickerView.getOnStickerOperationListener() != null) {
            stickerView.getOnStickerOperationListener().onStickerTouchFinished(stickerView.getCurrentSticker());
        }
    }
}
