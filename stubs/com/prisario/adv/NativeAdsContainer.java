/*
 * STAND-IN for the product's ads module (com.prisario.adv, a wrapper over the Google Mobile Ads
 * SDK, not part of this repository). Ads never load here: the container stays empty,
 * isAdLoaded() is false, and a listener is told there is no native ad view.
 */
package com.prisario.adv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.nativead.NativeAdView;

public class NativeAdsContainer extends FrameLayout {

    /** Told when the shown native ad view changes; null means no ad. */
    public interface OnNativeViewChangedListener {
        void onNativeViewChanged(@Nullable NativeAdView nativeView);
    }

    private String groupName;
    private int inflateLayoutId;
    private boolean autoControl;

    public NativeAdsContainer(Context context) {
        this(context, null);
    }

    public NativeAdsContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setInflateLayoutId(int layoutId) {
        this.inflateLayoutId = layoutId;
    }

    public void setAutoControl(boolean autoControl) {
        this.autoControl = autoControl;
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void setOnNativeViewChangedListener(@Nullable OnNativeViewChangedListener listener) {
        if (listener != null) {
            listener.onNativeViewChanged(null);
        }
    }
}
