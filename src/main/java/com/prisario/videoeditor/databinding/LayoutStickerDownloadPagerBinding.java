/*
 * Binds the sticker download pager layout: one RecyclerView and one ButtonProgressView, with the
 * button exposed under two field names. bind finds sticker_list and then download_btn inside a
 * labeled block. It builds the binding when both exist and otherwise throws with the resource name
 * of the first missing id. inflate is a thin wrapper that inflates the layout and calls bind.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.prisario.photoeditor.model.download.ButtonProgressView;

import video.maker.photo.music.slideshow.R;

/**
 * Views of R.layout.layout_sticker_download_pager: the preview grid of an online sticker group and its download button (downloadView and downloadProgress are the same button).
 */
public final class LayoutStickerDownloadPagerBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the bound view, cast to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ButtonProgressView downloadView;

  @NonNull
  public final ButtonProgressView downloadProgress;

  /**
   * Private; only bind calls it, and it passes the same object for both button parameters.
   */
  private LayoutStickerDownloadPagerBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView recyclerView, @NonNull ButtonProgressView downloadView, @NonNull ButtonProgressView downloadProgress) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.downloadView = downloadView;
    this.downloadProgress = downloadProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStickerDownloadPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the result is detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStickerDownloadPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false so the returned view is the layout root that bind expects; parent must
    // not be null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_sticker_download_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStickerDownloadPagerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // If sticker_list is absent, the break leaves id at R.id.sticker_list and download_btn is
    // never looked up.
    missingId: {
      id = R.id.sticker_list;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.download_btn;
      ButtonProgressView downloadView = ViewBindings.findChildViewById(rootView, id);
      if (downloadView == null) {
        break missingId;
      }

      // The single download_btn lookup is passed twice, which is how downloadView and
      // downloadProgress come to be one object; no separate view is searched for downloadProgress.
      return new LayoutStickerDownloadPagerBinding((FrameLayout) rootView, recyclerView, downloadView, downloadView);
    }
    // Resolves the missing numeric id to its resource name so that the exception says which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
