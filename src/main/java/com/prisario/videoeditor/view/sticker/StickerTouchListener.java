/*
 * Three callbacks receive each phase of a touch gesture together with the StickerView it occurred
 * on.
 */
package com.prisario.videoeditor.view.sticker;

import android.view.MotionEvent;

public interface StickerTouchListener {

    void onTouchDown(StickerView stickerView, MotionEvent motionEvent);

    void onTouchMove(StickerView stickerView, MotionEvent motionEvent);

    void onTouchUp(StickerView stickerView, MotionEvent motionEvent);
}
