/*
 * Receives extracted thumbnail frames and passes each frame's index and bitmap, with the activity
 * captured at construction, to the static EditMultiMusicActivity.handleThumb.
 */
package com.prisario.videoeditor.activity.edit;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.playControl.FrameExtractListener;

public final class EditMultiMusicThumbListener implements FrameExtractListener {
    public final EditMultiMusicActivity activity;

    public EditMultiMusicThumbListener(EditMultiMusicActivity editMultiMusicActivity) {
        this.activity = editMultiMusicActivity;
    }

    @Override
    public final void onFrameExtracted(int index, Bitmap bitmap) {
        EditMultiMusicActivity.handleThumb(activity, index, bitmap);
    }
}
