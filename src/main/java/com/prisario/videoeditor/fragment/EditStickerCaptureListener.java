/*
 * Adapts the media SDK's ThumbnailCallback to EditStickerFragment. Each thumbnail that arrives
 * with its int index is forwarded, together with the held fragment, to the static
 * updateThumbnail2.
 */
package com.prisario.videoeditor.fragment;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.playControl.ThumbnailCallback;

public final class EditStickerCaptureListener implements ThumbnailCallback {

    public final EditStickerFragment fragment;

    public EditStickerCaptureListener(EditStickerFragment editStickerFragment) {
        this.fragment = editStickerFragment;
    }

    @Override
    public final void onThumbnail(int i, Bitmap bitmap) {
        EditStickerFragment.updateThumbnail2(this.fragment, i, bitmap);
    }
}
