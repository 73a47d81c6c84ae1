/*
 * Binds seven required child views of fragment_library_music into one-letter public fields under a
 * LinearLayout root. inflate creates the tree and passes its root to bind. bind maps each id to a
 * field in a fixed order and either returns a binding or throws a NullPointerException naming the
 * first id it could not find.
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
import com.prisario.videoeditor.view.LetterIndexBar;

import video.maker.photo.music.slideshow.R;

/**
 * Views of R.layout.fragment_library_music: the original-sound switch (e, with its icon d), the open-folder button (g), the device music list (h) with its empty view (b), and the letter index bar (i) with the letter overlay (m).
 */
public final class FragmentLibraryMusicBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from R.id.empty_view, so that id must be a LinearLayout in this layout.
   */
  @NonNull
  public final LinearLayout b;

  @NonNull
  public final AppCompatImageView d;

  @NonNull
  public final LinearLayout e;

  @NonNull
  public final LinearLayout g;

  /**
   * Bound from R.id.recyclerview, not the recycler_view id used by the sticker layouts.
   */
  @NonNull
  public final NestScrollVerticalRecyclerView h;

  /**
   * Bound from R.id.letter_index_bar; m below is the TextView bound from R.id.tv_letter.
   */
  @NonNull
  public final LetterIndexBar i;

  @NonNull
  public final TextView m;

  private FragmentLibraryMusicBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout b,
      @NonNull AppCompatImageView d,
      @NonNull LinearLayout e,
      @NonNull LinearLayout g,
      @NonNull NestScrollVerticalRecyclerView h,
      @NonNull LetterIndexBar i,
      @NonNull TextView m) {
    this.rootView = rootView;
    this.b = b;
    this.d = d;
    this.e = e;
    this.g = g;
    this.h = h;
    this.i = i;
    this.m = m;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLibraryMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies only layout parameters while inflating. The root is added to parent afterwards
   * when attachToParent is true, so parent must be non-null then.
   */
  @NonNull
  public static FragmentLibraryMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_library_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLibraryMusicBinding bind(@NonNull View rootView) {
    int id;
    // Trace: if empty_view and iv_video_audio are found but ll_close_orginal_audio is not, id
    // stays R.id.ll_close_orginal_audio. The message names it, and ll_open_folder onward are never
    // looked up.
    missingId: {
      id = R.id.empty_view;
      LinearLayout b = ViewBindings.findChildViewById(rootView, id);
      if (b == null) {
        break missingId;
      }

      id = R.id.iv_video_audio;
      AppCompatImageView d = ViewBindings.findChildViewById(rootView, id);
      if (d == null) {
        break missingId;
      }

      id = R.id.ll_close_orginal_audio;
      LinearLayout e = ViewBindings.findChildViewById(rootView, id);
      if (e == null) {
        break missingId;
      }

      id = R.id.ll_open_folder;
      LinearLayout g = ViewBindings.findChildViewById(rootView, id);
      if (g == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      NestScrollVerticalRecyclerView h = ViewBindings.findChildViewById(rootView, id);
      if (h == null) {
        break missingId;
      }

      id = R.id.letter_index_bar;
      LetterIndexBar i = ViewBindings.findChildViewById(rootView, id);
      if (i == null) {
        break missingId;
      }

      id = R.id.tv_letter;
      TextView m = ViewBindings.findChildViewById(rootView, id);
      if (m == null) {
        break missingId;
      }

      // Arguments follow the field order b, d, e, g, h, i, m. The cast needs the layout root to be
      // a LinearLayout.
      return new FragmentLibraryMusicBinding((LinearLayout) rootView, b, d, e, g, h, i, m);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
