/*
 * Binds three required child views of fragment_music under a FrameLayout root: a TextView, a
 * LinearLayout and a NestScrollVerticalRecyclerView. inflate creates the tree and passes its root
 * to bind. bind returns a binding only when all three ids are found and otherwise throws a
 * NullPointerException naming the first missing one.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prisario.videoeditor.utils.threelayerscrollconflict.NestScrollVerticalRecyclerView;

import video.maker.photo.music.slideshow.R;

/**
 * Views of R.layout.fragment_music: one music list with its empty view and empty text.
 */
public final class FragmentMusicBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Bound from R.id.empty_message; the field name differs from the id.
   */
  @NonNull
  public final TextView emptyText;

  @NonNull
  public final LinearLayout emptyView;

  /**
   * Bound from R.id.recyclerview, the same id FragmentLibraryMusicBinding binds to h.
   */
  @NonNull
  public final NestScrollVerticalRecyclerView recyclerView;

  private FragmentMusicBinding(@NonNull FrameLayout rootView,
      @NonNull TextView emptyText,
      @NonNull LinearLayout emptyView,
      @NonNull NestScrollVerticalRecyclerView recyclerView) {
    this.rootView = rootView;
    this.emptyText = emptyText;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so parent only supplies layout parameters. Adds the root to parent
   * when attachToParent is true, so parent must be non-null then.
   */
  @NonNull
  public static FragmentMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMusicBinding bind(@NonNull View rootView) {
    int id;
    // Order is empty_message, empty_view, recyclerview. If only recyclerview is missing, break
    // leaves with id equal to R.id.recyclerview and the message names it.
    missingId: {
      id = R.id.empty_message;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.empty_view;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      NestScrollVerticalRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the cast requires a FrameLayout root.
      return new FragmentMusicBinding((FrameLayout) rootView, emptyText, emptyView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
