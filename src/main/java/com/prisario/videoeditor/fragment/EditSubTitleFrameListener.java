/*
 * Adapts the media SDK's ThumbnailCallback to EditSubTitleFragment. Each thumbnail that arrives
 * with its int index is forwarded, together with the held fragment, to the static updateThumbnail.
 */
package com.prisario.videoeditor.fragment;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.playControl.ThumbnailCallback;

public final class EditSubTitleFrameListener implements ThumbnailCallback {

    public final EditSubTitleFragment fragment;

    public EditSubTitleFrameListener(EditSubTitleFragment editSubTitleFragment) {
        this.fragment = editSubTitleFragment;
    }

    @Override
    public final void onThumbnail(int i, Bitmap bitmap) {
        EditSubTitleFragment.updateThumbnail(this.fragment, i, bitmap);
    }
}
