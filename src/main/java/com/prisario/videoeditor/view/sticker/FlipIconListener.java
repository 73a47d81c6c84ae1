/*
 * Flips the view's current sticker on touch up. Touch down and move are ignored, so one tap gives
 * one flip.
 */
package com.prisario.videoeditor.view.sticker;

import android.view.MotionEvent;

public class FlipIconListener implements StickerTouchListener {

    @Override
    public void onTouchDown(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onTouchMove(StickerView stickerView, MotionEvent event) {
    }

    @Override
    public void onTouchUp(StickerView stickerView, MotionEvent event) {
        stickerView.flipCurrentSticker();
    }

}
