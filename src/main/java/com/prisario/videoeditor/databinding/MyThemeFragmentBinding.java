/*
 * Binds the my_theme_fragment layout, whose root is a SwipeRefreshLayout with three required
 * descendants: a FrameLayout, a NestScrollVerticalRecyclerView and a TextView. The root is exposed
 * twice, through getRoot and through swipeRefreshLayout. bind checks the three children in order
 * before building the binding.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prisario.videoeditor.utils.threelayerscrollconflict.NestScrollVerticalRecyclerView;

import video.maker.photo.music.slideshow.R;

/**
 * Views of R.layout.my_theme_fragment: the downloaded themes' list, its content layout and the
 * view shown while the list is empty.
 */
public final class MyThemeFragmentBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  /**
   * Same object as rootView; it is not looked up by id, so the root needs no id for bind to
   * succeed.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final NestScrollVerticalRecyclerView recyclerView;

  @NonNull
  public final TextView emptyView;

  private MyThemeFragmentBinding(@NonNull SwipeRefreshLayout rootView, @NonNull FrameLayout contentLayout,
      @NonNull NestScrollVerticalRecyclerView recyclerView, @NonNull TextView emptyView) {
    this.rootView = rootView;
    // Assigned from the root rather than from a separate argument, which keeps both fields
    // pointing at one instance.
    this.swipeRefreshLayout = rootView;
    this.contentLayout = contentLayout;
    this.recyclerView = recyclerView;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyThemeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyThemeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; attaching happens below and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.my_theme_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyThemeFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.content_layout;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // A view with id recyclerView that is not a NestScrollVerticalRecyclerView, such as a plain
      // RecyclerView, fails with ClassCastException at this assignment.
      NestScrollVerticalRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a SwipeRefreshLayout.
      return new MyThemeFragmentBinding((SwipeRefreshLayout) rootView, contentLayout, recyclerView, emptyView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
