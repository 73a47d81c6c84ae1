/*
 * A clickable LinearLayout that opens the gift wall on tap. It shows GiftManager's gift count in a
 * child text view that is found after inflation, and hides that view when the count is not
 * positive. It listens to GiftManager only while attached to a window.
 */
package com.prisario.videoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import appwall.GiftManager;
import appwalldata.GiftData;

import video.maker.photo.music.slideshow.R;

public class AppWallViewMore extends LinearLayout implements View.OnClickListener, GiftData.GiftListener {

	private TextView giftCountText;
	private int visibility = GONE;
	private final Animation scaleAnimation;

	public AppWallViewMore(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleAnimation = AnimationUtils.loadAnimation(context,R.anim.appwall_ainm_scale);
		setOnClickListener(this);
	}

	@Override
	protected void onAttachedToWindow() {
		// The count is refreshed before the listener is registered, so the view is current at
		// once.
		onDataChanged();
		GiftManager.getInstance().addListener(this);
		super.onAttachedToWindow();
	}

	@Override
	public void onClick(View v) {
		GiftManager.getInstance().openWall(getContext());
	}

	@Override
	public void onDataChanged() {
		// giftCountText is only set in onFinishInflate, so a layout without that child leaves the
		// count untouched.
		if (giftCountText != null) {
			int count = GiftManager.getInstance().getGiftCount();
			// A zero or negative count hides the text. A count of 3, for example, shows "3".
			if (count > 0) {
				giftCountText.setText(String.valueOf(count));
				giftCountText.setVisibility(VISIBLE);
			} else {
				giftCountText.setVisibility(GONE);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		GiftManager.getInstance().removeListener(this);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		giftCountText = findViewById(R.id.main_gift_count);
	}
}
