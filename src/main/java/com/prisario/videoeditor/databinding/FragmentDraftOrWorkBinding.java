/*
 * Binds fragment_draft_or_work, whose root is a FrameLayout holding a RecyclerView, an image, two
 * text views and a LinearLayout. Only the three-argument inflate exists, so callers always state a
 * parent and whether to attach. It ends in bind, which demands all five children and throws a
 * NullPointerException naming the first absent id. The field names differ from the ids, so bind
 * holds the mapping between them.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import video.maker.photo.music.slideshow.R;

public final class FragmentDraftOrWorkBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView noDataImage;

    @NonNull
    public final RecyclerView recycler;

    @NonNull
    public final TextView createNowText;

    @NonNull
    public final LinearLayout noDataLayout;

    @NonNull
    public final TextView noDataText;

    /**
     * The argument order matches bind's lookup order; only bind calls this, after the null checks.
     */
    private FragmentDraftOrWorkBinding(@NonNull FrameLayout rootView,
            @NonNull ImageView noDataImage, @NonNull RecyclerView recycler,
            @NonNull TextView createNowText, @NonNull LinearLayout noDataLayout,
            @NonNull TextView noDataText) {
        this.rootView = rootView;
        this.noDataImage = noDataImage;
        this.recycler = recycler;
        this.createNowText = createNowText;
        this.noDataLayout = noDataLayout;
        this.noDataText = noDataText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDraftOrWorkBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attach false so bind receives the layout root; a given parent only shapes
        // the root's layout params unless attachToParent asks for addView.
        View root = inflater.inflate(R.layout.fragment_draft_or_work, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDraftOrWorkBinding bind(@NonNull View rootView) {
        // Leaves the block at the first required view that is missing.
        int id;
        missingId: {
            // img_no_data fills noDataImage, rl_create_now fills the TextView createNowText,
            // rl_no_data fills noDataLayout and txt_no_data fills noDataText.
            id = R.id.img_no_data;
            ImageView imgNoData = ViewBindings.findChildViewById(rootView, id);
            if (imgNoData == null) {
                break missingId;
            }

            id = R.id.recycler;
            RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
            if (recycler == null) {
                break missingId;
            }

            id = R.id.rl_create_now;
            TextView rlCreateNow = ViewBindings.findChildViewById(rootView, id);
            if (rlCreateNow == null) {
                break missingId;
            }

            id = R.id.rl_no_data;
            LinearLayout rlNoData = ViewBindings.findChildViewById(rootView, id);
            if (rlNoData == null) {
                break missingId;
            }

            id = R.id.txt_no_data;
            TextView txtNoData = ViewBindings.findChildViewById(rootView, id);
            if (txtNoData == null) {
                break missingId;
            }

            // The cast requires a FrameLayout root and runs only once all five children were
            // found.
            return new FragmentDraftOrWorkBinding((FrameLayout) rootView, imgNoData, recycler,
                    rlCreateNow, rlNoData, txtNoData);
        }
        // For example, with img_no_data and recycler found but rl_create_now absent, id is
        // rl_create_now and the exception names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
