/*
 * Adapts the media SDK's ThumbnailCallback to EditStickerFragment. Each thumbnail that arrives
 * with its int index is forwarded, together with the held fragment, to the static updateThumbnail.
 */
package com.prisario.videoeditor.fragment;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.playControl.ThumbnailCallback;

public final class EditStickerFrameListener implements ThumbnailCallback {

    public final EditStickerFragment fragment;

    public EditStickerFrameListener(EditStickerFragment editStickerFragment) {
        this.fragment = editStickerFragment;
    }

    @Override
    public final void onThumbnail(int i, Bitmap bitmap) {
        EditStickerFragment.updateThumbnail(this.fragment, i, bitmap);
    }
}
