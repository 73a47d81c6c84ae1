/*
 * Hosts a TextFragment under a toolbar titled with the text string, and supplies a
 * DownloadADDialog to the base class through getDownloadAdDialog.
 */
package com.prisario.videoeditor.activity;

import android.os.Bundle;
import android.view.View;

import com.prisario.videoeditor.fragment.TextFragment;
import com.prisario.videoeditor.view.dialog.DownloadADDialog;

import kotlin.Lazy;
import kotlin.LazyKt;

import video.maker.photo.music.slideshow.R;

public final class TextFontActivity extends SingleFragmentWithToolbarActivity {
    private final Lazy<DownloadADDialog> downloadDialog;

    public TextFontActivity() {
        // The dialog is created on first access only, then reused by every later call.
        downloadDialog = LazyKt.lazy(() -> new DownloadADDialog(this, null));
    }

    public final DownloadADDialog getDownloadDialog() {
        return (DownloadADDialog) downloadDialog.getValue();
    }

    @Override
    public int getTitleRes() {
        return R.string.text;
    }

    @Override
    public DownloadADDialog getDownloadAdDialog() {
        return getDownloadDialog();
    }

    @Override
    public TextFragment createFragment() {
        return new TextFragment();
    }


    @Override
    protected void onInitView(View view, Bundle savedInstanceState) {
        // Fullscreen mode is switched on before the base class builds its view.
        onFullscreenChanged(true);
        super.onInitView(view, savedInstanceState);
    }
}
