/*
 * Gives typed access to single_fragment, whose root is the only view the binding needs and also
 * serves as the fragment container. inflate inflates the layout and calls bind; bind checks for
 * null, casts the root and builds the binding.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import video.maker.photo.music.slideshow.R;

/**
 * Views of single_fragment: the container the one fragment is added to (it is the root).
 */
public final class SingleFragmentBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout fragmentContainer;

    private SingleFragmentBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout fragmentContainer) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SingleFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SingleFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.single_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SingleFragmentBinding bind(@NonNull View rootView) {
        // bind does no id lookup here, so this explicit check is the only guard against a null
        // root.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        FrameLayout fragmentContainer = (FrameLayout) rootView;
        // The same FrameLayout fills both fields, so getRoot() and fragmentContainer are one
        // object. A root of any other type fails the cast above with a ClassCastException.
        return new SingleFragmentBinding(fragmentContainer, fragmentContainer);
    }
}
