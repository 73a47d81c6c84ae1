/*
 * Shows a confirmation dialog with a single OK button whose press dismisses the dialog and
 * finishes the host activity. The dialog's width ratio and rounded background are supplied to the
 * base dialog class through overrides.
 */
package com.prisario.videoeditor.dialog;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.ColorUtils;

import com.prisario.base.activity.BDialog;
import com.prisario.videoeditor.base.BaseActivity;

import video.maker.photo.music.slideshow.R;

import ui.SelectorUtils;
import ui.ShapeUtils;

public class DialogFeedbackCompleted extends BDialog<BaseActivity> {
    @Override
    protected float getWidthRatio() {
        return 0.7f;
    }

    @Override
    protected Drawable getBackgroundDrawable() {
        return getResources().getDrawable(R.drawable.round_background_12, null);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_feedback_completed, null);
        View dialog_button_ok = rootView.findViewById(R.id.dialog_button_ok);
        dialog_button_ok.setOnClickListener(v -> onOkClicked());
        // The accent color drives both selector drawables: full color with a translucent white
        // ripple, and the same color at alpha 128 of 255, about half opacity.
        int primaryColor = activity.getColor(R.color.colorAccent);
        dialog_button_ok.setBackground(SelectorUtils.createDrawableSelector(
                ShapeUtils.createRippleRoundDrawable(primaryColor, 0x33FFFFFF, 1000.0F),
                ShapeUtils.createRoundDrawable(1000.0F, ColorUtils.setAlphaComponent(primaryColor, 128))));
        ((TextView) dialog_button_ok).setTextColor(SelectorUtils.createColorSelector(0xFFFFFFFF, 0x80FFFFFF));
        return rootView;
    }

    private void onOkClicked() {
        // Closes the dialog and then ends the host activity, so OK also leaves the screen that
        // opened the dialog.
        dismiss();
        activity.finish();
    }

    public static DialogFeedbackCompleted newInstance() {
        return new DialogFeedbackCompleted();
    }
}
