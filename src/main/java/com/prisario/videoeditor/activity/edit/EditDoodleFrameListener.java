/*
 * Receives extracted video frames and passes each frame's index and bitmap, with the activity
 * captured at construction, to the static EditDoodleActivity.handleFrame.
 */
package com.prisario.videoeditor.activity.edit;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.playControl.FrameExtractListener;

public final class EditDoodleFrameListener implements FrameExtractListener {
    public final EditDoodleActivity activity;

    public EditDoodleFrameListener(EditDoodleActivity editDoodleActivity) {
        this.activity = editDoodleActivity;
    }

    @Override
    public final void onFrameExtracted(int index, Bitmap bitmap) {

        EditDoodleActivity.handleFrame(activity, index, bitmap);
    }
}
