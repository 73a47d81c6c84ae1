/*
 * Gives typed access to the views of the fragment_duration layout, whose root is a RadioGroupPlus
 * holding eight CustomRadioButton children. Either inflate overload builds the tree and passes its
 * root to bind. bind looks up each button by id and returns a binding whose fields are all
 * non-null, or throws. A caller that already holds the inflated tree can call bind directly.
 */
package com.prisario.videoeditor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prisario.videoeditor.view.CustomRadioButton;
import com.prisario.videoeditor.view.RadioGroupPlus;

import video.maker.photo.music.slideshow.R;

public final class FragmentDurationBinding implements ViewBinding {
  /**
   * The inflated root returned by getRoot; radioGroup refers to this same object.
   */
  @NonNull
  private final RadioGroupPlus rootView;

  @NonNull
  public final CustomRadioButton radio2;

  @NonNull
  public final CustomRadioButton radio3;

  @NonNull
  public final CustomRadioButton radio4;

  @NonNull
  public final CustomRadioButton radio5;

  @NonNull
  public final CustomRadioButton radio6;

  @NonNull
  public final CustomRadioButton radio7;

  @NonNull
  public final CustomRadioButton radio8;

  @NonNull
  public final CustomRadioButton radio9;

  /**
   * Same object as rootView: bind casts the root itself rather than searching its children.
   */
  @NonNull
  public final RadioGroupPlus radioGroup;

  private FragmentDurationBinding(@NonNull RadioGroupPlus rootView,
      @NonNull CustomRadioButton radio2, @NonNull CustomRadioButton radio3,
      @NonNull CustomRadioButton radio4, @NonNull CustomRadioButton radio5,
      @NonNull CustomRadioButton radio6, @NonNull CustomRadioButton radio7,
      @NonNull CustomRadioButton radio8, @NonNull CustomRadioButton radio9,
      @NonNull RadioGroupPlus radioGroup) {
    this.rootView = rootView;
    this.radio2 = radio2;
    this.radio3 = radio3;
    this.radio4 = radio4;
    this.radio5 = radio5;
    this.radio6 = radio6;
    this.radio7 = radio7;
    this.radio8 = radio8;
    this.radio9 = radio9;
    this.radioGroup = radioGroup;
  }

  @Override
  @NonNull
  public RadioGroupPlus getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDurationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params for the root, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view afterwards makes the inflater return the layout root
    // rather than the parent, which bind needs. parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_duration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDurationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is not found.
    int id;
    // Each lookup runs only if the previous one found its view. When several buttons are absent,
    // the exception names the first in this order, radio_2 before radio_3 and so on.
    missingId: {
      id = R.id.radio_2;
      CustomRadioButton radio2 = ViewBindings.findChildViewById(rootView, id);
      if (radio2 == null) {
        break missingId;
      }

      id = R.id.radio_3;
      CustomRadioButton radio3 = ViewBindings.findChildViewById(rootView, id);
      if (radio3 == null) {
        break missingId;
      }

      id = R.id.radio_4;
      CustomRadioButton radio4 = ViewBindings.findChildViewById(rootView, id);
      if (radio4 == null) {
        break missingId;
      }

      id = R.id.radio_5;
      CustomRadioButton radio5 = ViewBindings.findChildViewById(rootView, id);
      if (radio5 == null) {
        break missingId;
      }

      id = R.id.radio_6;
      CustomRadioButton radio6 = ViewBindings.findChildViewById(rootView, id);
      if (radio6 == null) {
        break missingId;
      }

      id = R.id.radio_7;
      CustomRadioButton radio7 = ViewBindings.findChildViewById(rootView, id);
      if (radio7 == null) {
        break missingId;
      }

      id = R.id.radio_8;
      CustomRadioButton radio8 = ViewBindings.findChildViewById(rootView, id);
      if (radio8 == null) {
        break missingId;
      }

      id = R.id.radio_9;
      CustomRadioButton radio9 = ViewBindings.findChildViewById(rootView, id);
      if (radio9 == null) {
        break missingId;
      }

      // The root must itself be a RadioGroupPlus; any other root type fails here with a
      // ClassCastException instead of the missing-view message.
      RadioGroupPlus radioGroup = (RadioGroupPlus) rootView;

      return new FragmentDurationBinding((RadioGroupPlus) rootView, radio2, radio3, radio4, radio5,
          radio6, radio7, radio8, radio9, radioGroup);
    }
    // Reached only through a break, where id still holds the id whose lookup failed;
    // getResourceName turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
