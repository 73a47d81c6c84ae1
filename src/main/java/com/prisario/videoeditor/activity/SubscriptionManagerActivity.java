/*
 * Shows the manage-subscription screen: three collapsible title and description pairs, plus two
 * entries that both open RemoveAdsActivity. A title's selected state drives its description, which
 * toggleDescribe shows only while the title is not selected. Each title click flips that flag and
 * then re-syncs its pair. onResume chooses which of the two entries is visible from
 * BillingHelper.isSubscribed each time the screen returns to the foreground.
 */
package com.prisario.videoeditor.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.util.BillingHelper;
import com.prisario.videoeditor.view.CustomToolbarLayout;

import video.maker.photo.music.slideshow.R;

import com.prisario.videoeditor.utils.DensityUtils;
import ui.DrawableHelper;
import ui.ViewHelper;

public class SubscriptionManagerActivity extends BaseActivity implements View.OnClickListener {

    private TextView title1, title2, title3;
    private TextView describe1, describe2, describe3;
    private View subscribeButton, vipView;

    @Override
    protected void checkMediaData(Bundle savedInstanceState) {
    }

    @Override
    public boolean isLightStatusBar() {
        return true;
    }

    @Override
    protected void onInitView(View view, @Nullable Bundle savedInstanceState) {
        CustomToolbarLayout toolbarLayout = view.findViewById(R.id.custom_toolbar_layout);
        toolbarLayout.setup(this, R.string.manage_subscription);

        subscribeButton = view.findViewById(R.id.subscribe);
        // The subscribe button's ripple background is built in code from the accent color, a
        // second color value and 4dp converted to pixels.
        Drawable drawable = DrawableHelper.createRippleDrawable(
                ResourcesCompat.getColor(getResources(), R.color.colorAccent, null),
                0x26ffffff, DensityUtils.dp2px(this, 4));
        ViewHelper.setBackground(subscribeButton, drawable);
        subscribeButton.setOnClickListener(this);

        vipView = view.findViewById(R.id.vip);
        vipView.setOnClickListener(this);

        title1 = view.findViewById(R.id.title_1);
        title2 = view.findViewById(R.id.title_2);
        title3 = view.findViewById(R.id.title_3);
        describe1 = view.findViewById(R.id.describe_1);
        describe2 = view.findViewById(R.id.describe_2);
        describe3 = view.findViewById(R.id.describe_3);
        // The second description is HTML, and LinkMovementMethod makes its links clickable.
        describe2.setText(Html.fromHtml(getResources().getString(R.string.manage_subscription_describe_2)));
        describe2.setMovementMethod(LinkMovementMethod.getInstance());
        // The third description is formatted with the support mail address.
        describe3.setText(getString(R.string.manage_subscription_describe_3, "support@mail.example"));

        // Starting with the first title selected hides its description, while the second and third
        // descriptions stay shown.
        title1.setSelected(true);
        toggleDescribe(title1, describe1);
        toggleDescribe(title2, describe2);
        toggleDescribe(title3, describe3);

        title1.setOnClickListener(this);
        title2.setOnClickListener(this);
        title3.setOnClickListener(this);
    }

    private void toggleDescribe(TextView title, TextView describe) {
        ViewHelper.setShown(describe, !title.isSelected());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_subscription_manager;
    }

    @Override
    public void onClick(View v) {
        if (v == title1) {
            title1.setSelected(!title1.isSelected());
            toggleDescribe(title1, describe1);
        } else if (v == title2) {
            title2.setSelected(!title2.isSelected());
            toggleDescribe(title2, describe2);
        } else if (v == title3) {
            title3.setSelected(!title3.isSelected());
            toggleDescribe(title3, describe3);
        } else if (v == subscribeButton || v == vipView) {
            RemoveAdsActivity.start(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When subscribed, the vip entry is hidden and the subscribe button shown; otherwise the
        // reverse. This is rechecked on every resume.
        if (BillingHelper.isSubscribed()) {
            vipView.setVisibility(View.GONE);
            subscribeButton.setVisibility(View.VISIBLE);
        } else {
            vipView.setVisibility(View.VISIBLE);
            subscribeButton.setVisibility(View.GONE);
        }
    }
}
