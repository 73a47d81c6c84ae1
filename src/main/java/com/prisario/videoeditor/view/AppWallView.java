/*
 * A clickable gift badge that opens the gift wall on tap. It shows GiftManager's gift count, hides
 * the count layout at zero, and plays a scale animation when its window becomes visible. While
 * attached to a window it is registered as a GiftManager listener, so count changes update the
 * badge.
 */
package com.prisario.videoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import appwall.GiftManager;
import appwalldata.GiftData;

import video.maker.photo.music.slideshow.R;

public class AppWallView extends RelativeLayout implements View.OnClickListener, GiftData.GiftListener {

	private View giftCountLayout;
	private TextView giftCountText;
	/**
	 * Starts at GONE, so the first report of a VISIBLE window counts as a change and triggers the
	 * animation.
	 */
	private int lastWindowVisibility = View.GONE;
	private final Animation scaleAnimation;

	public AppWallView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View.inflate(context, R.layout.layout_main_gift, this);
		giftCountLayout = findViewById(R.id.main_gift_count_layout);
		giftCountText = findViewById(R.id.main_gift_count);
		setOnClickListener(this);
		scaleAnimation = AnimationUtils.loadAnimation(context,R.anim.appwall_ainm_scale);
	}

	@Override
	protected void onAttachedToWindow() {
		if (!isInEditMode()) {
			// The badge is refreshed before the listener is registered, so it shows the current
			// count at once and later changes arrive through onDataChanged.
			onDataChanged();
			GiftManager.getInstance().addListener(this);
			super.onAttachedToWindow();
		}
	}

	@Override
	public void onClick(View v) {
		GiftManager.getInstance().openWall(getContext());
	}

	@Override
	public void onDataChanged() {
		if (!isInEditMode()) {
			// A count of 0 hides the whole count layout. A count of 5, for example, shows it with
			// the text "5".
			if (GiftManager.getInstance().getGiftCount() == 0) {
				giftCountLayout.setVisibility(GONE);
			} else {
				giftCountLayout.setVisibility(VISIBLE);
				giftCountText.setText(String.valueOf(GiftManager.getInstance().getGiftCount()));
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		GiftManager.getInstance().removeListener(this);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		if(lastWindowVisibility!=visibility){
			lastWindowVisibility = visibility;
			// Animates only when the window's visibility has really changed to VISIBLE, and only
			// if this view is itself visible.
			if(VISIBLE==visibility && getVisibility()==VISIBLE){
				startAnimation(scaleAnimation);
			}
		}
	}
}
