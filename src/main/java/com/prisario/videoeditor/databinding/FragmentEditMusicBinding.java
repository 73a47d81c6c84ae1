/*
 * Gives typed access to the twenty-six views of the fragment_edit_music layout, rooted at a
 * LinearLayout. inflate builds the tree and passes its root to bind. bind looks up every view by
 * id in a fixed order and either returns a binding with every field set or throws, naming the
 * first missing id. bind hands each lookup to the constructor under its id-derived name. The
 * constructor stores many of them under different field names, so a field name does not always
 * reveal its id; for example, btn_end_time_add lands in endTimeAddButton.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.prisario.videoeditor.view.ToastDisableTabLayout;
import com.prisario.videoeditor.view.waveAudio.WaveAudioView;

import video.maker.photo.music.slideshow.R;

public final class FragmentEditMusicBinding implements ViewBinding {
  /**
   * Root of the inflated layout and the value of getRoot; bind casts the passed view to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from action_bar_margin_top; a Space draws nothing and only occupies room in the layout.
   */
  @NonNull
  public final Space actionBarMarginTop;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * Bound from btn_end_time_add through the parameter btnEndTimeAdd.
   */
  @NonNull
  public final AppCompatImageView endTimeAddButton;

  /**
   * Bound from btn_end_time_reduce through the parameter btnEndTimeReduce.
   */
  @NonNull
  public final AppCompatImageView endTimeReduceButton;

  @NonNull
  public final AppCompatImageView musicDeleteButton;

  @NonNull
  public final AppCompatImageView musicPlayButton;

  @NonNull
  public final AppCompatImageView musicSearchButton;

  @NonNull
  public final AppCompatImageView musicSearchCloseButton;

  @NonNull
  public final AppCompatImageView startTimeAddButton;

  @NonNull
  public final AppCompatImageView startTimeReduceButton;

  /**
   * Bound from et_search, an AppCompatEditText.
   */
  @NonNull
  public final AppCompatEditText searchEditText;

  /**
   * Bound from iv_sort_menu.
   */
  @NonNull
  public final AppCompatImageView sortMenuIcon;

  @NonNull
  public final LinearLayout layoutSearch;

  @NonNull
  public final LinearLayout layoutTitle;

  /**
   * Bound from ll_choose_music.
   */
  @NonNull
  public final LinearLayout chooseMusicLayout;

  /**
   * Bound from music_viewpager; the field capitalises Pager while the id and parameter do not.
   */
  @NonNull
  public final ViewPager2 musicViewPager;

  /**
   * Bound from the id save, which is a TextView rather than an image or button type.
   */
  @NonNull
  public final TextView saveText;

  @NonNull
  public final ToastDisableTabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView endTimeText;

  /**
   * Bound from tv_music_duration; the field name leaves out the word music.
   */
  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView musicNameText;

  @NonNull
  public final TextView playCurrentText;

  /**
   * Unlike the other TextView fields, keeps the name taken from its id tv_select_time.
   */
  @NonNull
  public final TextView tvSelectTime;

  @NonNull
  public final TextView startTimeText;

  /**
   * Bound from wave_audio, the only WaveAudioView in the layout.
   */
  @NonNull
  public final WaveAudioView waveAudio;

  /**
   * Parameter names mirror the layout ids, and their order matches the lookups in bind. Eight
   * AppCompatImageView parameters sit side by side, so a swapped argument would compile yet wire
   * the wrong button.
   */
  private FragmentEditMusicBinding(@NonNull LinearLayout rootView,
      @NonNull Space actionBarMarginTop, @NonNull AppBarLayout appBarLayout,
      @NonNull AppCompatImageView btnEndTimeAdd, @NonNull AppCompatImageView btnEndTimeReduce,
      @NonNull AppCompatImageView btnMusicDelete, @NonNull AppCompatImageView btnMusicPlay,
      @NonNull AppCompatImageView btnMusicSearch, @NonNull AppCompatImageView btnMusicSearchClose,
      @NonNull AppCompatImageView btnStartTimeAdd, @NonNull AppCompatImageView btnStartTimeReduce,
      @NonNull AppCompatEditText etSearch, @NonNull AppCompatImageView ivSortMenu,
      @NonNull LinearLayout layoutSearch, @NonNull LinearLayout layoutTitle,
      @NonNull LinearLayout llChooseMusic, @NonNull ViewPager2 musicViewpager,
      @NonNull TextView save, @NonNull ToastDisableTabLayout tabLayout, @NonNull Toolbar toolbar,
      @NonNull TextView tvEndTime, @NonNull TextView tvMusicDuration,
      @NonNull TextView tvMusicName, @NonNull TextView tvPlayCurrent,
      @NonNull TextView tvSelectTime, @NonNull TextView tvStartTime,
      @NonNull WaveAudioView waveAudio) {
    this.rootView = rootView;
    this.actionBarMarginTop = actionBarMarginTop;
    this.appBarLayout = appBarLayout;
    // From here each field takes a descriptive name while the argument keeps the id-derived one.
    // When tracing a field to the layout, follow the argument, for instance btnMusicDelete to
    // musicDeleteButton.
    this.endTimeAddButton = btnEndTimeAdd;
    this.endTimeReduceButton = btnEndTimeReduce;
    this.musicDeleteButton = btnMusicDelete;
    this.musicPlayButton = btnMusicPlay;
    this.musicSearchButton = btnMusicSearch;
    this.musicSearchCloseButton = btnMusicSearchClose;
    this.startTimeAddButton = btnStartTimeAdd;
    this.startTimeReduceButton = btnStartTimeReduce;
    this.searchEditText = etSearch;
    this.sortMenuIcon = ivSortMenu;
    this.layoutSearch = layoutSearch;
    this.layoutTitle = layoutTitle;
    this.chooseMusicLayout = llChooseMusic;
    this.musicViewPager = musicViewpager;
    this.saveText = save;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.endTimeText = tvEndTime;
    this.durationText = tvMusicDuration;
    this.musicNameText = tvMusicName;
    this.playCurrentText = tvPlayCurrent;
    // Field and argument share the id-derived name here, as do layoutSearch, layoutTitle,
    // tabLayout, toolbar and waveAudio.
    this.tvSelectTime = tvSelectTime;
    this.startTimeText = tvStartTime;
    this.waveAudio = waveAudio;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditMusicBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and no attach leave the root without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes the inflater return the layout root itself, which bind expects. When
    // attachToParent is true, parent must be non-null for the addView below.
    View root = inflater.inflate(R.layout.fragment_edit_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditMusicBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Each lookup runs only after the previous one succeeded. If both save and wave_audio were
    // missing, for example, the error would name save, because it is tried first.
    missingId: {
      id = R.id.action_bar_margin_top;
      Space actionBarMarginTop = ViewBindings.findChildViewById(rootView, id);
      if (actionBarMarginTop == null) {
        break missingId;
      }

      // This id and tabLayout and toolbar are camel case, unlike the snake-case ids around them,
      // so the R.id names must be typed exactly as they appear.
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btn_end_time_add;
      AppCompatImageView btnEndTimeAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnEndTimeAdd == null) {
        break missingId;
      }

      id = R.id.btn_end_time_reduce;
      AppCompatImageView btnEndTimeReduce = ViewBindings.findChildViewById(rootView, id);
      if (btnEndTimeReduce == null) {
        break missingId;
      }

      id = R.id.btn_music_delete;
      AppCompatImageView btnMusicDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnMusicDelete == null) {
        break missingId;
      }

      id = R.id.btn_music_play;
      AppCompatImageView btnMusicPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnMusicPlay == null) {
        break missingId;
      }

      id = R.id.btn_music_search;
      AppCompatImageView btnMusicSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnMusicSearch == null) {
        break missingId;
      }

      id = R.id.btn_music_search_close;
      AppCompatImageView btnMusicSearchClose = ViewBindings.findChildViewById(rootView, id);
      if (btnMusicSearchClose == null) {
        break missingId;
      }

      id = R.id.btn_start_time_add;
      AppCompatImageView btnStartTimeAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnStartTimeAdd == null) {
        break missingId;
      }

      id = R.id.btn_start_time_reduce;
      AppCompatImageView btnStartTimeReduce = ViewBindings.findChildViewById(rootView, id);
      if (btnStartTimeReduce == null) {
        break missingId;
      }

      id = R.id.et_search;
      AppCompatEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.iv_sort_menu;
      AppCompatImageView ivSortMenu = ViewBindings.findChildViewById(rootView, id);
      if (ivSortMenu == null) {
        break missingId;
      }

      id = R.id.layout_search;
      LinearLayout layoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = R.id.layout_title;
      LinearLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      id = R.id.ll_choose_music;
      LinearLayout llChooseMusic = ViewBindings.findChildViewById(rootView, id);
      if (llChooseMusic == null) {
        break missingId;
      }

      id = R.id.music_viewpager;
      ViewPager2 musicViewpager = ViewBindings.findChildViewById(rootView, id);
      if (musicViewpager == null) {
        break missingId;
      }

      id = R.id.save;
      TextView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      ToastDisableTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_end_time;
      TextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.tv_music_duration;
      TextView tvMusicDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicDuration == null) {
        break missingId;
      }

      id = R.id.tv_music_name;
      TextView tvMusicName = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicName == null) {
        break missingId;
      }

      id = R.id.tv_play_current;
      TextView tvPlayCurrent = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayCurrent == null) {
        break missingId;
      }

      id = R.id.tv_select_time;
      TextView tvSelectTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectTime == null) {
        break missingId;
      }

      id = R.id.tv_start_time;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      id = R.id.wave_audio;
      WaveAudioView waveAudio = ViewBindings.findChildViewById(rootView, id);
      if (waveAudio == null) {
        break missingId;
      }

      // Casting assumes the layout's top element is a LinearLayout; another root type throws
      // ClassCastException here instead of the missing-view message.
      return new FragmentEditMusicBinding((LinearLayout) rootView, actionBarMarginTop, appBarLayout,
          btnEndTimeAdd, btnEndTimeReduce, btnMusicDelete, btnMusicPlay, btnMusicSearch,
          btnMusicSearchClose, btnStartTimeAdd, btnStartTimeReduce, etSearch, ivSortMenu,
          layoutSearch, layoutTitle, llChooseMusic, musicViewpager, save, tabLayout, toolbar,
          tvEndTime, tvMusicDuration, tvMusicName, tvPlayCurrent, tvSelectTime, tvStartTime,
          waveAudio);
    }
    // Only reached via a break, so id still holds the id that failed. Its resource name goes into
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
