/*
 * Binds two required child views of fragment_gallery_sticker_layout, a
 * NestScrollVerticalRecyclerView and a TextView, under a FrameLayout root. inflate creates the
 * tree and hands its root to bind. bind returns a binding only when both ids are found and
 * otherwise throws a NullPointerException naming the missing one.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prisario.videoeditor.utils.threelayerscrollconflict.NestScrollVerticalRecyclerView;

import video.maker.photo.music.slideshow.R;

/**
 * Views of R.layout.fragment_gallery_sticker_layout: the gallery sticker grid and the clickable empty view (opens the photo picker).
 */
public final class FragmentGalleryStickerLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NestScrollVerticalRecyclerView recyclerView;

  @NonNull
  public final TextView emptyView;

  private FragmentGalleryStickerLayoutBinding(@NonNull FrameLayout rootView, @NonNull NestScrollVerticalRecyclerView recyclerView, @NonNull TextView emptyView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGalleryStickerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false so parent only supplies layout parameters. The root is added
   * to parent afterwards when attachToParent is true, so parent must then be non-null.
   */
  @NonNull
  public static FragmentGalleryStickerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_gallery_sticker_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up recycler_view before empty_view. If both are missing, only recycler_view is named,
   * because the first break skips the second lookup.
   */
  @NonNull
  public static FragmentGalleryStickerLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.recycler_view;
      NestScrollVerticalRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      // Reached only when both views exist; the cast requires the layout root to be a FrameLayout.
      return new FragmentGalleryStickerLayoutBinding((FrameLayout) rootView, recyclerView, emptyView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
