package com.prisario.videoeditor.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import video.maker.photo.music.slideshow.R;

/**
 * A dialog whose content comes from {@link #getLayoutRes()}, set up in {@link #_initView(View)},
 * on {@link #getBackgroundDrawable()} and {@link #getDialogWidth()} wide. A native ad area with
 * the id native_ads_container is shown only while ads are enabled and nothing was bought.
 */
public abstract class BaseDialog extends Dialog {
    protected final Activity mActivity;
    /** Whether this dialog may show its ad area; subclasses decide. */
    protected boolean adsEnabled;
    private boolean purchased;
    @Nullable
    private View contentView;

    public BaseDialog(Activity activity) {
        super(activity);
        this.mActivity = activity;
    }

    @LayoutRes
    protected abstract int getLayoutRes();

    protected abstract void _initView(View view);

    /** Rounded white by default. */
    @Nullable
    protected Drawable getBackgroundDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                mActivity.getResources().getDisplayMetrics()));
        return drawable;
    }

    /** 85% of the screen width by default. */
    protected int getDialogWidth() {
        return (int) (mActivity.getResources().getDisplayMetrics().widthPixels * 0.85f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentView = getLayoutInflater().inflate(getLayoutRes(), null);
        setContentView(contentView);
        _initView(contentView);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(getBackgroundDrawable());
            window.setLayout(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        applyAdVisibility();
    }

    /** Tells the dialog whether the product was bought; a buyer sees no ad area. */
    public void setPurchased(boolean purchased) {
        this.purchased = purchased;
        applyAdVisibility();
    }

    public boolean isPurchased() {
        return purchased;
    }

    private void applyAdVisibility() {
        if (contentView == null) {
            return;
        }
        View ads = contentView.findViewById(R.id.native_ads_container);
        if (ads != null) {
            ads.setVisibility(adsEnabled && !purchased ? View.VISIBLE : View.GONE);
        }
    }
}
