/*
 * Binds the single required TextSizePickerView of fragment_fontsize_layout, whose root is a
 * FrameLayout. Both inflate overloads build the tree and pass its root to bind. bind looks up
 * text_size_picker and either returns the binding or throws a NullPointerException naming that id.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prisario.videoeditor.view.seekbar.TextSizePickerView;

import video.maker.photo.music.slideshow.R;

/**
 * Views of R.layout.fragment_fontsize_layout: the text size slider (textSizePicker).
 */
public final class FragmentFontsizeLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextSizePickerView textSizePicker;

  private FragmentFontsizeLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull TextSizePickerView textSizePicker) {
    this.rootView = rootView;
    this.textSizePicker = textSizePicker;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFontsizeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout parameters while inflating. The root is added to parent afterwards
   * when attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static FragmentFontsizeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_fontsize_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFontsizeLayoutBinding bind(@NonNull View rootView) {
    // With one required view there is no labelled block; the missing case throws inline. The cast
    // below needs the root to be a FrameLayout.
    int id = R.id.text_size_picker;
    TextSizePickerView textSizePicker = ViewBindings.findChildViewById(rootView, id);
    if (textSizePicker == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new FragmentFontsizeLayoutBinding((FrameLayout) rootView, textSizePicker);
  }
}
