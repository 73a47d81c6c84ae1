/*
 * View binding for an item layout whose root is a FrameLayout; getRoot hands back that stored root
 * view.
 */
package com.prisario.videoeditor.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ItemRatioBinding implements ViewBinding {
    @NonNull
    private FrameLayout rootView;

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

}
