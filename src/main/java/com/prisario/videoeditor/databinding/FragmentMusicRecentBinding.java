/*
 * Binds six required child views of fragment_music_recent into one-letter public fields under a
 * LinearLayout root. inflate builds the tree and passes its root to bind. bind checks each id in a
 * fixed order and returns a binding only if all are present, otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prisario.videoeditor.utils.threelayerscrollconflict.NestScrollVerticalRecyclerView;

import video.maker.photo.music.slideshow.R;

/**
 * Views of R.layout.fragment_music_recent: the original-sound switch (d) with its icon (c) and label (f), the recent music list (e), and its empty view (b) with the empty text (g).
 */
public final class FragmentMusicRecentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from R.id.empty_view as a LinearLayout.
   */
  @NonNull
  public final LinearLayout b;

  /**
   * Bound from R.id.iv_video_audio. FragmentLibraryMusicBinding binds the same id to d, and the
   * ll_close_orginal_audio id bound to d here is e there, so the letters do not line up between
   * the two bindings.
   */
  @NonNull
  public final AppCompatImageView c;

  @NonNull
  public final LinearLayout d;

  @NonNull
  public final NestScrollVerticalRecyclerView e;

  /**
   * Bound from R.id.tv_video_audio; g below comes from R.id.empty_message.
   */
  @NonNull
  public final TextView f;

  @NonNull
  public final TextView g;

  private FragmentMusicRecentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout b,
      @NonNull AppCompatImageView c,
      @NonNull LinearLayout d,
      @NonNull NestScrollVerticalRecyclerView e,
      @NonNull TextView f,
      @NonNull TextView g) {
    this.rootView = rootView;
    this.b = b;
    this.c = c;
    this.d = d;
    this.e = e;
    this.f = f;
    this.g = g;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMusicRecentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent provides only layout parameters during inflation. When attachToParent is true the
   * root is added to it afterwards, so parent must be non-null.
   */
  @NonNull
  public static FragmentMusicRecentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_music_recent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMusicRecentBinding bind(@NonNull View rootView) {
    int id;
    // Trace: if the first four ids are found but tv_video_audio is not, break leaves with id equal
    // to R.id.tv_video_audio. empty_message is skipped, and the message names tv_video_audio.
    missingId: {
      id = R.id.empty_view;
      LinearLayout b = ViewBindings.findChildViewById(rootView, id);
      if (b == null) {
        break missingId;
      }

      id = R.id.iv_video_audio;
      AppCompatImageView c = ViewBindings.findChildViewById(rootView, id);
      if (c == null) {
        break missingId;
      }

      id = R.id.ll_close_orginal_audio;
      LinearLayout d = ViewBindings.findChildViewById(rootView, id);
      if (d == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      NestScrollVerticalRecyclerView e = ViewBindings.findChildViewById(rootView, id);
      if (e == null) {
        break missingId;
      }

      id = R.id.tv_video_audio;
      TextView f = ViewBindings.findChildViewById(rootView, id);
      if (f == null) {
        break missingId;
      }

      id = R.id.empty_message;
      TextView g = ViewBindings.findChildViewById(rootView, id);
      if (g == null) {
        break missingId;
      }

      // Arguments follow field order b through g; the cast requires a LinearLayout root.
      return new FragmentMusicRecentBinding((LinearLayout) rootView, b, c, d, e, f, g);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
