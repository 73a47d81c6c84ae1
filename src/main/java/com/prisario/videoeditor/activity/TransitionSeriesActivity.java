/*
 * Hosts a TransitionSeriesCategoryFragment under a toolbar titled with the transition string and
 * passes along the launching intent's single flag. It also supplies a lazily created
 * DownloadADDialog to the base class.
 */
package com.prisario.videoeditor.activity;

import android.os.Bundle;
import android.view.View;

import com.prisario.videoeditor.fragment.material.TransitionSeriesCategoryFragment;
import com.prisario.videoeditor.view.dialog.DownloadADDialog;

import kotlin.Lazy;
import kotlin.LazyKt;

import video.maker.photo.music.slideshow.R;

public final class TransitionSeriesActivity extends SingleFragmentWithToolbarActivity {

    private final Lazy<DownloadADDialog> downloadDialog;

    public TransitionSeriesActivity() {
        // Built on first access with this activity and a null second argument, then reused
        // afterwards.
        downloadDialog = LazyKt.lazy(() -> new DownloadADDialog(this, null));
    }

    public final DownloadADDialog getDownloadDialog() {
        return (DownloadADDialog) downloadDialog.getValue();
    }

    @Override
    public int getTitleRes() {
        return R.string.transition;
    }

    @Override
    public DownloadADDialog getDownloadAdDialog() {
        return getDownloadDialog();
    }


    @Override
    protected void onInitView(View view, Bundle savedInstanceState) {
        // Enables fullscreen before the base class builds its view.
        onFullscreenChanged(true);
        super.onInitView(view, savedInstanceState);
    }

    @Override
    public TransitionSeriesCategoryFragment createFragment() {
        TransitionSeriesCategoryFragment transitionSeriesCategoryFragment = new TransitionSeriesCategoryFragment();
        Bundle bundle = new Bundle();
        // Copies the single extra into the fragment arguments; an intent without it passes false.
        bundle.putBoolean("single", getIntent().getBooleanExtra("single", false));
        transitionSeriesCategoryFragment.setArguments(bundle);
        return transitionSeriesCategoryFragment;
    }
}
