/*
 * Gives typed access to the nineteen views of the fragment_edit_filter layout, rooted at a
 * FrameLayout. inflate builds the tree, using the parent only to create layout params, and hands
 * the root to bind. bind looks up every view by id and throws if any is absent, so any binding
 * that exists has all fields set. Seven extra fields hold the same references as seven of the
 * id-named fields, so callers can reach one view under either name.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.mediasdk.view.MediaPreviewView;
import com.prisario.videoeditor.view.ToastDisableTabLayout;
import com.prisario.videoeditor.view.seekbar.MyAudioSeekBar;

import video.maker.photo.music.slideshow.R;

public final class FragmentEditFilterBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; it is the FrameLayout that bind received.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView btSave;

  @NonNull
  public final RecyclerView clipRecycler;

  @NonNull
  public final RelativeLayout contentTitle;

  @NonNull
  public final Toolbar customToolbarLayout;

  /**
   * Bound from drag_view; the constructor stores it under this name only.
   */
  @NonNull
  public final LinearLayout dragView;

  @NonNull
  public final MediaPreviewView filterMediaPreview;

  @NonNull
  public final FrameLayout flContainner;

  @NonNull
  public final AppCompatImageView imageDirect;

  @NonNull
  public final AppCompatImageView ivFilterNone;

  @NonNull
  public final LinearLayout llStrenthBar;

  @NonNull
  public final AppCompatImageView play;

  @NonNull
  public final LinearLayout rlTop;

  @NonNull
  public final RelativeLayout rlVideo;

  /**
   * Bound from sb_filter; seekBar refers to the same MyAudioSeekBar instance.
   */
  @NonNull
  public final MyAudioSeekBar sbFilter;

  @NonNull
  public final AppCompatImageView setting;

  @NonNull
  public final CoordinatorLayout slideuppannel;

  @NonNull
  public final ToastDisableTabLayout tablayout;

  @NonNull
  public final TextView textNum;

  @NonNull
  public final TextView tvFilterProgress;

  /** Other names of views above, as the filter screen reads them. */
  @NonNull
  public final MediaPreviewView previewView;

  /**
   * Same object as sbFilter, set from the same constructor argument.
   */
  @NonNull
  public final MyAudioSeekBar seekBar;

  /**
   * Same TextView as tvFilterProgress.
   */
  @NonNull
  public final TextView progressText;

  /**
   * Same LinearLayout as llStrenthBar.
   */
  @NonNull
  public final LinearLayout progressLayout;

  /**
   * Same Toolbar as customToolbarLayout.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * Differs from tablayout only in letter case, yet holds the very same ToastDisableTabLayout, so
   * both spellings compile and reach one view.
   */
  @NonNull
  public final ToastDisableTabLayout tabLayout;

  /**
   * Same TextView as textNum.
   */
  @NonNull
  public final TextView clipCountText;

  /**
   * Parameters follow the same order as the lookups in bind. Several of them share a type, so
   * swapping two arguments would still compile but bind the wrong view. The alias fields have no
   * parameters of their own.
   */
  private FragmentEditFilterBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView btSave, @NonNull RecyclerView clipRecycler,
      @NonNull RelativeLayout contentTitle, @NonNull Toolbar customToolbarLayout,
      @NonNull LinearLayout dragView, @NonNull MediaPreviewView filterMediaPreview,
      @NonNull FrameLayout flContainner, @NonNull AppCompatImageView imageDirect,
      @NonNull AppCompatImageView ivFilterNone, @NonNull LinearLayout llStrenthBar,
      @NonNull AppCompatImageView play, @NonNull LinearLayout rlTop, @NonNull RelativeLayout rlVideo,
      @NonNull MyAudioSeekBar sbFilter, @NonNull AppCompatImageView setting,
      @NonNull CoordinatorLayout slideuppannel, @NonNull ToastDisableTabLayout tablayout,
      @NonNull TextView textNum, @NonNull TextView tvFilterProgress) {
    this.rootView = rootView;
    this.btSave = btSave;
    this.clipRecycler = clipRecycler;
    this.contentTitle = contentTitle;
    this.customToolbarLayout = customToolbarLayout;
    this.dragView = dragView;
    this.filterMediaPreview = filterMediaPreview;
    this.flContainner = flContainner;
    this.imageDirect = imageDirect;
    this.ivFilterNone = ivFilterNone;
    this.llStrenthBar = llStrenthBar;
    this.play = play;
    this.rlTop = rlTop;
    this.rlVideo = rlVideo;
    this.sbFilter = sbFilter;
    this.setting = setting;
    this.slideuppannel = slideuppannel;
    this.tablayout = tablayout;
    this.textNum = textNum;
    this.tvFilterProgress = tvFilterProgress;
    // Each alias is assigned from the argument its original received. A listener or text set
    // through either name therefore shows on the same widget.
    this.previewView = filterMediaPreview;
    this.seekBar = sbFilter;
    this.progressText = tvFilterProgress;
    this.progressLayout = llStrenthBar;
    this.toolbar = customToolbarLayout;
    this.tabLayout = tablayout;
    this.clipCountText = textNum;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach, so the root's layout params come only from the layout
    // file.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root for bind. Attaching, when requested,
    // happens on the next line, and requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_edit_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind also serves trees inflated elsewhere; this path adds nothing beyond creating the tree.
    return bind(root);
  }

  @NonNull
  public static FragmentEditFilterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Lookups run top to bottom and stop at the first null. With both bt_save and play absent, for
    // example, the message names bt_save, because it is tried first.
    missingId: {
      id = R.id.bt_save;
      AppCompatImageView btSave = ViewBindings.findChildViewById(rootView, id);
      if (btSave == null) {
        break missingId;
      }

      id = R.id.clip_recycler;
      RecyclerView clipRecycler = ViewBindings.findChildViewById(rootView, id);
      if (clipRecycler == null) {
        break missingId;
      }

      id = R.id.content_title;
      RelativeLayout contentTitle = ViewBindings.findChildViewById(rootView, id);
      if (contentTitle == null) {
        break missingId;
      }

      id = R.id.custom_toolbar_layout;
      Toolbar customToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (customToolbarLayout == null) {
        break missingId;
      }

      id = R.id.drag_view;
      LinearLayout dragView = ViewBindings.findChildViewById(rootView, id);
      if (dragView == null) {
        break missingId;
      }

      id = R.id.filter_media_preview;
      MediaPreviewView filterMediaPreview = ViewBindings.findChildViewById(rootView, id);
      if (filterMediaPreview == null) {
        break missingId;
      }

      id = R.id.fl_containner;
      FrameLayout flContainner = ViewBindings.findChildViewById(rootView, id);
      if (flContainner == null) {
        break missingId;
      }

      id = R.id.image_direct;
      AppCompatImageView imageDirect = ViewBindings.findChildViewById(rootView, id);
      if (imageDirect == null) {
        break missingId;
      }

      id = R.id.iv_filter_none;
      AppCompatImageView ivFilterNone = ViewBindings.findChildViewById(rootView, id);
      if (ivFilterNone == null) {
        break missingId;
      }

      id = R.id.ll_strenth_bar;
      LinearLayout llStrenthBar = ViewBindings.findChildViewById(rootView, id);
      if (llStrenthBar == null) {
        break missingId;
      }

      id = R.id.play;
      AppCompatImageView play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.rl_top;
      LinearLayout rlTop = ViewBindings.findChildViewById(rootView, id);
      if (rlTop == null) {
        break missingId;
      }

      id = R.id.rl_video;
      RelativeLayout rlVideo = ViewBindings.findChildViewById(rootView, id);
      if (rlVideo == null) {
        break missingId;
      }

      id = R.id.sb_filter;
      MyAudioSeekBar sbFilter = ViewBindings.findChildViewById(rootView, id);
      if (sbFilter == null) {
        break missingId;
      }

      id = R.id.setting;
      AppCompatImageView setting = ViewBindings.findChildViewById(rootView, id);
      if (setting == null) {
        break missingId;
      }

      id = R.id.slideuppannel;
      CoordinatorLayout slideuppannel = ViewBindings.findChildViewById(rootView, id);
      if (slideuppannel == null) {
        break missingId;
      }

      id = R.id.tablayout;
      ToastDisableTabLayout tablayout = ViewBindings.findChildViewById(rootView, id);
      if (tablayout == null) {
        break missingId;
      }

      id = R.id.text_num;
      TextView textNum = ViewBindings.findChildViewById(rootView, id);
      if (textNum == null) {
        break missingId;
      }

      id = R.id.tv_filter_progress;
      TextView tvFilterProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvFilterProgress == null) {
        break missingId;
      }

      // Casting the root to FrameLayout assumes the layout's top element is one; any other type
      // fails with ClassCastException rather than the missing-view message.
      return new FragmentEditFilterBinding((FrameLayout) rootView, btSave, clipRecycler,
          contentTitle, customToolbarLayout, dragView, filterMediaPreview, flContainner, imageDirect,
          ivFilterNone, llStrenthBar, play, rlTop, rlVideo, sbFilter, setting, slideuppannel,
          tablayout, textNum, tvFilterProgress);
    }
    // Only reached by a break, so id holds the id that was not found. getResourceName maps it to
    // its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
