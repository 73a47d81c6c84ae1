/*
 * Returns a CommonDialog.Builder preset with a shared look: opaque dark gray title and message
 * text, a rounded background drawable, one click selector for all three buttons and a button text
 * size from resources. It is marked not cancelable.
 */
package com.prisario.videoeditor.utils;

import android.app.Activity;

import dialog.CommonDialog;
import video.maker.photo.music.slideshow.R;

public class DialogStyleUtils {
    public static CommonDialog.Builder createDialogBuilder(Activity activity) {
        CommonDialog.Builder builder = CommonDialog.Builder.create(activity);
        builder.titleColor = 0xff333333;
        builder.messageColor = 0xff333333;
        builder.background = activity.getDrawable(R.drawable.dialog_fillet_bg);

        builder.positiveButtonBackground = activity.getResources().getDrawable(R.drawable.square_click_bg_selector);
        builder.negativeButtonBackground = activity.getResources().getDrawable(R.drawable.square_click_bg_selector);
        builder.neutralButtonBackground = activity.getResources().getDrawable(R.drawable.square_click_bg_selector);
        builder.buttonTextSize = activity.getResources().getDimension(R.dimen.sp_12);
        builder.cancelable = false;
        return builder;
    }
}
