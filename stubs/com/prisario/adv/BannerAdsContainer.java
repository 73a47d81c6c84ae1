/*
 * STAND-IN for the product's ads module (com.prisario.adv, a wrapper over the Google Mobile Ads
 * SDK, not part of this repository). Ads never load here: the banner container stays empty.
 */
package com.prisario.adv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

public class BannerAdsContainer extends FrameLayout {
    private String groupName;
    private boolean autoControl;

    public BannerAdsContainer(Context context) {
        this(context, null);
    }

    public BannerAdsContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setAutoControl(boolean autoControl) {
        this.autoControl = autoControl;
    }

    public boolean isAdLoaded() {
        return false;
    }
}
