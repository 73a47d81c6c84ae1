/*
 * Hosts a TransitionSeriesCategoryFragment with no arguments under a toolbar titled with the
 * transition string. checkMediaData is overridden with an empty body.
 */
package com.prisario.videoeditor.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.prisario.videoeditor.fragment.material.TransitionSeriesCategoryFragment;

import video.maker.photo.music.slideshow.R;

public final class TransitionsActivity extends SingleFragmentWithToolbarActivity {

    @Override
    public Fragment createFragment() {
        return new TransitionSeriesCategoryFragment();
    }

    @Override
    protected void checkMediaData(Bundle savedInstanceState) {

    }

    @Override
    public int getTitleRes() {
        return R.string.transition;
    }
}
