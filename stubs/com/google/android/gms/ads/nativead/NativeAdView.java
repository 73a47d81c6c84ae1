/*
 * STAND-IN for com.google.android.gms.ads.nativead.NativeAdView of the Google Mobile Ads SDK
 * (play-services-ads does not resolve here). A plain FrameLayout; no ad is ever bound to it.
 */
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class NativeAdView extends FrameLayout {
    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
