/*
 * Binds the nine required child views of fragment_edit_sticker, whose root is a LinearLayout, into
 * public final fields that the private constructor sets once. The inflate overloads create the
 * tree from the layout and pass its root to bind. bind checks each id in a fixed order, from
 * add_btn to toolbar, and returns a binding only when every view was found. Otherwise it throws a
 * NullPointerException naming the first missing id, so callers never see a null field.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prisario.mediasdk.view.MediaPreviewView;
import com.prisario.videoeditor.view.recyclerview.MyPlayPreviewView;
import com.prisario.videoeditor.view.sticker.StickerView;

import video.maker.photo.music.slideshow.R;

/**
 * Views of R.layout.fragment_edit_sticker: the toolbar with the confirm button, the preview (stickerMediaPreview) under the sticker layer (stickerView) with its play button, and the sticker timeline (playPreviewView) with its add and time buttons.
 */
public final class FragmentEditStickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView addBtn;

  @NonNull
  public final AppCompatImageView confirmBtn;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final MyPlayPreviewView playPreviewView;

  @NonNull
  public final AppCompatImageView previewPlay;

  @NonNull
  public final MediaPreviewView stickerMediaPreview;

  /**
   * Bound from R.id.sticker_time_line as an AppCompatImageView. It is a separate view from
   * playPreviewView.
   */
  @NonNull
  public final AppCompatImageView stickerTimeLine;

  @NonNull
  public final StickerView stickerView;

  /**
   * Typed as androidx.appcompat.widget.Toolbar, while the same R.id.toolbar is bound as
   * CustomToolbarLayout in EditClipVideoTrimLayoutBinding. Each layout must use the class its
   * binding expects.
   */
  @NonNull
  public final Toolbar toolbar;

  private FragmentEditStickerBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView addBtn,
      @NonNull AppCompatImageView confirmBtn,
      @NonNull FrameLayout contentLayout,
      @NonNull MyPlayPreviewView playPreviewView,
      @NonNull AppCompatImageView previewPlay,
      @NonNull MediaPreviewView stickerMediaPreview,
      @NonNull AppCompatImageView stickerTimeLine,
      @NonNull StickerView stickerView,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.addBtn = addBtn;
    this.confirmBtn = confirmBtn;
    this.contentLayout = contentLayout;
    this.playPreviewView = playPreviewView;
    this.previewPlay = previewPlay;
    this.stickerMediaPreview = stickerMediaPreview;
    this.stickerTimeLine = stickerTimeLine;
    this.stickerView = stickerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * One-argument form with no parent and no attaching. The returned root has no parent layout
   * parameters until the caller adds it to a container.
   */
  @NonNull
  public static FragmentEditStickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout parameters during inflation. When attachToParent is true the
   * root is added to it afterwards, so parent must then be non-null.
   */
  @NonNull
  public static FragmentEditStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_edit_sticker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditStickerBinding bind(@NonNull View rootView) {
    int id;
    // Trace: if add_btn, confirm_btn and content_layout are found but play_preview_view is not,
    // break leaves with id equal to R.id.play_preview_view. The remaining five lookups are
    // skipped, and the message names play_preview_view.
    missingId: {
      id = R.id.add_btn;
      AppCompatImageView addBtn = ViewBindings.findChildViewById(rootView, id);
      if (addBtn == null) {
        break missingId;
      }

      id = R.id.confirm_btn;
      AppCompatImageView confirmBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmBtn == null) {
        break missingId;
      }

      id = R.id.content_layout;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.play_preview_view;
      MyPlayPreviewView playPreviewView = ViewBindings.findChildViewById(rootView, id);
      if (playPreviewView == null) {
        break missingId;
      }

      id = R.id.preview_play;
      AppCompatImageView previewPlay = ViewBindings.findChildViewById(rootView, id);
      if (previewPlay == null) {
        break missingId;
      }

      id = R.id.sticker_media_preview;
      MediaPreviewView stickerMediaPreview = ViewBindings.findChildViewById(rootView, id);
      if (stickerMediaPreview == null) {
        break missingId;
      }

      id = R.id.sticker_time_line;
      AppCompatImageView stickerTimeLine = ViewBindings.findChildViewById(rootView, id);
      if (stickerTimeLine == null) {
        break missingId;
      }

      id = R.id.sticker_view;
      StickerView stickerView = ViewBindings.findChildViewById(rootView, id);
      if (stickerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Assigning to Toolbar casts the generic lookup result. A view of another class under this
      // id therefore fails with a ClassCastException rather than the missing-view exception.
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the cast requires the layout root to be a
      // LinearLayout.
      return new FragmentEditStickerBinding((LinearLayout) rootView, addBtn, confirmBtn, contentLayout, playPreviewView, previewPlay, stickerMediaPreview, stickerTimeLine, stickerView, toolbar);
    }
    // The resource name of the id left by break goes into the message, so the failure names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
