/*
 * Receives extracted video frames and passes each frame's index and bitmap, with the activity
 * captured at construction, to the static EditMultiMusicActivity.handleFrame.
 */
package com.prisario.videoeditor.activity.edit;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.playControl.FrameExtractListener;

public final class EditMultiMusicFrameListener implements FrameExtractListener {
    public final EditMultiMusicActivity activity;

    public EditMultiMusicFrameListener(EditMultiMusicActivity editMultiMusicActivity) {
        this.activity = editMultiMusicActivity;
    }

    @Override
    public final void onFrameExtracted(int index, Bitmap bitmap) {
        EditMultiMusicActivity.handleFrame(activity, index, bitmap);
    }
}
