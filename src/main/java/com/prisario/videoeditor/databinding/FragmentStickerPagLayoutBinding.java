/*
 * Wraps the inflated sticker-pack layout and hands out its four child views as typed final fields,
 * all checked once when binding. Callers either use inflate, which inflates the layout and then
 * calls bind, or call bind directly on a view inflated elsewhere. Both paths end in the private
 * constructor, so every instance holds four non-null views from a single hierarchy.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prisario.photoeditor.model.download.ButtonProgressView;
import com.prisario.videoeditor.utils.threelayerscrollconflict.NestScrollVerticalRecyclerView;
import org.libpag.PAGImageView;

import video.maker.photo.music.slideshow.R;

/**
 * Views of R.layout.fragment_sticker_pag_layout: the download button (b), the empty view shown
 * while nothing is downloaded (c), the sticker grid (d) and the pack's animated preview (e).
 */
public final class FragmentStickerPagLayoutBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view that was passed to bind, cast to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ButtonProgressView b;

  @NonNull
  public final LinearLayout c;

  @NonNull
  public final NestScrollVerticalRecyclerView d;

  @NonNull
  public final PAGImageView e;

  /**
   * Private, so bind is the only way to get an instance, and it runs only after every lookup has
   * succeeded.
   */
  private FragmentStickerPagLayoutBinding(@NonNull FrameLayout rootView, @NonNull ButtonProgressView b,
      @NonNull LinearLayout c, @NonNull NestScrollVerticalRecyclerView d, @NonNull PAGImageView e) {
    this.rootView = rootView;
    this.b = b;
    this.c = c;
    this.d = d;
    this.e = e;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStickerPagLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes have no parent to resolve against,
    // and the result stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStickerPagLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and adds the view by hand afterwards, so bind gets
    // the layout's own root rather than the parent. parent must be non-null when attachToParent is
    // true, or addView throws.
    View root = inflater.inflate(R.layout.fragment_sticker_pag_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStickerPagLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.download_button;
      ButtonProgressView b = ViewBindings.findChildViewById(rootView, id);
      if (b == null) {
        break missingId;
      }

      id = R.id.empty_view;
      LinearLayout c = ViewBindings.findChildViewById(rootView, id);
      if (c == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      NestScrollVerticalRecyclerView d = ViewBindings.findChildViewById(rootView, id);
      if (d == null) {
        break missingId;
      }

      id = R.id.preview_view;
      PAGImageView e = ViewBindings.findChildViewById(rootView, id);
      if (e == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the cast throws ClassCastException if the root
      // is not a FrameLayout.
      return new FragmentStickerPagLayoutBinding((FrameLayout) rootView, b, c, d, e);
    }
    // Example: if recycler_view is absent, id still holds R.id.recycler_view, preview_view is
    // never searched, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
