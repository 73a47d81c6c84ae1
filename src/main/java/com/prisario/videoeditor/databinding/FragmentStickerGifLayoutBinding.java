/*
 * Binds fragment_sticker_gif_layout under a FrameLayout root, exposing a PAGImageView, a
 * NestScrollVerticalRecyclerView, a LinearLayout and a ButtonProgressView through six public
 * fields. bind performs four lookups, and the constructor stores the recycler view and the
 * progress button in two fields each. Both names in each pair therefore refer to one object, and a
 * change made through either is seen through the other. A missing id ends in a
 * NullPointerException naming it.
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
 * Views of R.layout.fragment_sticker_gif_layout: the grid of the downloaded stickers of a pack (recyclerView and gifRecyclerView are the same grid) and, while it is empty, the pack's animated preview with its download button (downloadView and downloadButton are the same button).
 */
public final class FragmentStickerGifLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final PAGImageView previewView;

  @NonNull
  public final NestScrollVerticalRecyclerView recyclerView;

  /**
   * Has no lookup of its own; bind passes the same object it stores in recyclerView.
   */
  @NonNull
  public final NestScrollVerticalRecyclerView gifRecyclerView;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final ButtonProgressView downloadView;

  /**
   * Has no lookup of its own; bind passes the same object it stores in downloadView.
   */
  @NonNull
  public final ButtonProgressView downloadButton;

  private FragmentStickerGifLayoutBinding(@NonNull FrameLayout rootView, @NonNull PAGImageView previewView, @NonNull NestScrollVerticalRecyclerView recyclerView, @NonNull NestScrollVerticalRecyclerView gifRecyclerView, @NonNull LinearLayout emptyView, @NonNull ButtonProgressView downloadView, @NonNull ButtonProgressView downloadButton) {
    this.rootView = rootView;
    this.previewView = previewView;
    this.recyclerView = recyclerView;
    this.gifRecyclerView = gifRecyclerView;
    this.emptyView = emptyView;
    this.downloadView = downloadView;
    this.downloadButton = downloadButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStickerGifLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so parent only supplies layout parameters. When attachToParent is
   * true the root is added to parent afterwards, so parent must be non-null then.
   */
  @NonNull
  public static FragmentStickerGifLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_sticker_gif_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Four lookups fill six fields. If preview_view and recycler_view are found but empty_view is
   * not, the message names empty_view and download_button is never looked up.
   */
  @NonNull
  public static FragmentStickerGifLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    missingId: {
      id = R.id.preview_view;
      PAGImageView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      NestScrollVerticalRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.empty_view;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      // The id is download_button although the local is named downloadView; this single lookup
      // supplies both downloadView and downloadButton.
      id = R.id.download_button;
      ButtonProgressView downloadView = ViewBindings.findChildViewById(rootView, id);
      if (downloadView == null) {
        break missingId;
      }

      // recyclerView and downloadView are each passed twice, filling the paired fields. The cast
      // requires the layout root to be a FrameLayout.
      return new FragmentStickerGifLayoutBinding((FrameLayout) rootView, previewView, recyclerView, recyclerView, emptyView, downloadView, downloadView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
