/*
 * Binds the theme search screen: a CoordinatorLayout root with sixteen required descendants held
 * in single-letter final fields. bind looks them up one by one, in a fixed order, inside a labeled
 * block. Each step stores the id first, so a missing view breaks out with id naming it, and the
 * method throws after turning that id into a resource name. Only when all sixteen are found does
 * it cast the root and call the private constructor. inflate is a wrapper that inflates the layout
 * detached, adds it to the parent if asked, and binds it.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.prisario.adv.NativeAdsContainer;

import video.maker.photo.music.slideshow.R;

/**
 * Views of R.layout.layout_theme_search: the search field (g) with back (d) and clear (e), the
 * history (h: header c with delete f, tags t, line v), the catalogue's tags (j: title s, tags o),
 * the "not found" text (k), the ad card (m, container l) and the results (q).
 */
public final class LayoutThemeSearchBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the bound view, cast to CoordinatorLayout only after every lookup
   * has passed.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout b;

  @NonNull
  public final LinearLayout c;

  @NonNull
  public final ImageView d;

  @NonNull
  public final ImageView e;

  @NonNull
  public final ImageView f;

  @NonNull
  public final EditText g;

  @NonNull
  public final LinearLayout h;

  @NonNull
  public final LinearLayout j;

  @NonNull
  public final TextView k;

  @NonNull
  public final NativeAdsContainer l;

  @NonNull
  public final FrameLayout m;

  @NonNull
  public final FlexboxLayout o;

  @NonNull
  public final RecyclerView q;

  @NonNull
  public final TextView s;

  @NonNull
  public final FlexboxLayout t;

  /**
   * Typed as a plain View, so any widget with the id theme_search_history_line satisfies the
   * lookup.
   */
  @NonNull
  public final View v;

  /**
   * Private, so every field is guaranteed non-null: bind reaches this call only after sixteen
   * successful lookups.
   */
  private LayoutThemeSearchBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout b, @NonNull LinearLayout c, @NonNull ImageView d, @NonNull ImageView e, @NonNull ImageView f, @NonNull EditText g, @NonNull LinearLayout h, @NonNull LinearLayout j, @NonNull TextView k, @NonNull NativeAdsContainer l, @NonNull FrameLayout m, @NonNull FlexboxLayout o, @NonNull RecyclerView q, @NonNull TextView s, @NonNull FlexboxLayout t, @NonNull View v) {
    this.rootView = rootView;
    this.b = b;
    this.c = c;
    this.d = d;
    this.e = e;
    this.f = f;
    this.g = g;
    this.h = h;
    this.j = j;
    this.k = k;
    this.l = l;
    this.m = m;
    this.o = o;
    this.q = q;
    this.s = s;
    this.t = t;
    this.v = v;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutThemeSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the result is detached and its layout_ attributes are not
    // resolved against one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutThemeSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with false so that bind gets the CoordinatorLayout root itself rather than the
    // parent. When attachToParent is true, parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.layout_theme_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutThemeSearchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // The lookup order matters only for the error. With several views absent, the message names
    // the earliest one in this sequence; for example, if both iv_clear and et_search are missing,
    // it reports iv_clear.
    missingId: {
      id = R.id.theme_search_app_bar;
      AppBarLayout b = ViewBindings.findChildViewById(rootView, id);
      if (b == null) {
        break missingId;
      }

      id = R.id.theme_search_history_title;
      LinearLayout c = ViewBindings.findChildViewById(rootView, id);
      if (c == null) {
        break missingId;
      }

      id = R.id.theme_search_back;
      ImageView d = ViewBindings.findChildViewById(rootView, id);
      if (d == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView e = ViewBindings.findChildViewById(rootView, id);
      if (e == null) {
        break missingId;
      }

      id = R.id.theme_search_history_delete;
      ImageView f = ViewBindings.findChildViewById(rootView, id);
      if (f == null) {
        break missingId;
      }

      id = R.id.et_search;
      EditText g = ViewBindings.findChildViewById(rootView, id);
      if (g == null) {
        break missingId;
      }

      id = R.id.theme_search_history;
      LinearLayout h = ViewBindings.findChildViewById(rootView, id);
      if (h == null) {
        break missingId;
      }

      id = R.id.theme_search_tags;
      LinearLayout j = ViewBindings.findChildViewById(rootView, id);
      if (j == null) {
        break missingId;
      }

      id = R.id.theme_search_not_found;
      TextView k = ViewBindings.findChildViewById(rootView, id);
      if (k == null) {
        break missingId;
      }

      // native_ads_container is searched before theme_search_ad_card. Both are searched from
      // rootView, so how they nest in the layout does not change whether either is found.
      id = R.id.native_ads_container;
      NativeAdsContainer l = ViewBindings.findChildViewById(rootView, id);
      if (l == null) {
        break missingId;
      }

      id = R.id.theme_search_ad_card;
      FrameLayout m = ViewBindings.findChildViewById(rootView, id);
      if (m == null) {
        break missingId;
      }

      id = R.id.theme_search_tag_list;
      FlexboxLayout o = ViewBindings.findChildViewById(rootView, id);
      if (o == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView q = ViewBindings.findChildViewById(rootView, id);
      if (q == null) {
        break missingId;
      }

      id = R.id.theme_search_tags_title;
      TextView s = ViewBindings.findChildViewById(rootView, id);
      if (s == null) {
        break missingId;
      }

      id = R.id.theme_search_history_tags;
      FlexboxLayout t = ViewBindings.findChildViewById(rootView, id);
      if (t == null) {
        break missingId;
      }

      id = R.id.theme_search_history_line;
      View v = ViewBindings.findChildViewById(rootView, id);
      if (v == null) {
        break missingId;
      }

      // The arguments follow the constructor's letter order. The root cast throws
      // ClassCastException if the layout root is not a CoordinatorLayout.
      return new LayoutThemeSearchBinding((CoordinatorLayout) rootView, b, c, d, e, f, g, h, j, k, l, m, o, q, s, t, v);
    }
    // getResourceName turns the id left by the break into a readable resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
