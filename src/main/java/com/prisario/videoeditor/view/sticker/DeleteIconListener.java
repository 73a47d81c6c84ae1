/*
 * Deletes the view's current sticker only when the finger lifts. Down and move are ignored, so
 * nothing happens until release.
 */
package com.prisario.videoeditor.view.sticker;

import android.view.MotionEvent;

public class DeleteIconListener implements StickerTouchListener {

    @Override
    public void onTouchDown(StickerView stickerView, MotionEvent motionEvent) {
    }

    @Override
    public void onTouchMove(StickerView stickerView, MotionEvent motionEvent) {
    }

    @Override
    public void onTouchUp(StickerView stickerView, MotionEvent motionEvent) {
        stickerView.removeCurrentSticker();
    }

}
