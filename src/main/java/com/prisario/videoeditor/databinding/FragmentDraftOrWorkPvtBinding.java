/*
 * Binds fragment_draft_or_work_pvt, which uses the same five child ids as the FrameLayout draft
 * binding but has a NestedScrollView root and a NestScrollVerticalRecyclerView under recycler.
 * inflate takes a parent and an attach flag and always ends in bind. bind fetches the children in
 * order and throws a NullPointerException naming the first id not found, so an instance holds all
 * five.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.videoeditor.utils.threelayerscrollconflict.NestScrollVerticalRecyclerView;

import video.maker.photo.music.slideshow.R;

public final class FragmentDraftOrWorkPvtBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final ImageView noDataImage;

    /**
     * Declared as the nested-scroll subclass, so the view under R.id.recycler must be that type,
     * not a plain RecyclerView.
     */
    @NonNull
    public final NestScrollVerticalRecyclerView recycler;

    @NonNull
    public final TextView createNowText;

    @NonNull
    public final LinearLayout noDataLayout;

    @NonNull
    public final TextView noDataText;

    /**
     * Only bind calls this, with every view already checked for null.
     */
    private FragmentDraftOrWorkPvtBinding(@NonNull NestedScrollView rootView,
            @NonNull ImageView noDataImage, @NonNull NestScrollVerticalRecyclerView recycler,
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
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDraftOrWorkPvtBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach stays false so the inflated root is returned to bind; a true attachToParent then
        // adds it by hand, which requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_draft_or_work_pvt, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDraftOrWorkPvtBinding bind(@NonNull View rootView) {
        // Leaves the block at the first required view that is missing.
        int id;
        missingId: {
            id = R.id.img_no_data;
            ImageView imgNoData = ViewBindings.findChildViewById(rootView, id);
            if (imgNoData == null) {
                break missingId;
            }

            // findChildViewById is generic, so the type check happens on assignment: a tree whose
            // recycler is a plain RecyclerView, such as one from fragment_draft_or_work, throws
            // ClassCastException here rather than a missing-view error.
            id = R.id.recycler;
            NestScrollVerticalRecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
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

            // A root other than a NestedScrollView fails this cast, even when every child was
            // found.
            return new FragmentDraftOrWorkPvtBinding((NestedScrollView) rootView, imgNoData,
                    recycler, rlCreateNow, rlNoData, txtNoData);
        }
        // id is the one whose lookup returned null, for example txt_no_data when the other four
        // were found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
