/*
 * Shows the remove-ads purchase screen with a monthly subscription option and a lifetime option.
 * onInitView binds the views, feeds the billing registry's cached states for both products through
 * onProductUpdate, requests a refresh and registers that same listener, which stays registered
 * until onDestroy. Each product update recomputes whether either product is owned and switches to
 * the member layout if so. It also fills in prices, moving each flipper from its placeholder child
 * to its price child once a price is known. Clicks select one option, open policy pages or start a
 * purchase for the selected product.
 */
package com.prisario.videoeditor.activity;

import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.prisario.privacy.PrivacyPolicyActivity;
import com.prisario.videoeditor.base.BaseActivity;
import com.lb.library.AndroidUtil;

import billing.BillingRegistry;
import billing.ProductState;
import billing.UpdateListener;

import policy.PrivacyPolicyConfig;

import video.maker.photo.music.slideshow.R;

public class RemoveAdsActivity extends BaseActivity implements View.OnClickListener {
    private TextView monthPriceText, permanentlyPriceText, discountLifeTimeText, vipTitle1, monthlyPurchaseTips;
    private ImageView bgImage;
    private ViewFlipper subscribeFlipper, permanentFlipper;
    private View permanentlyLayout;
    private TextView vipUpgradeIcon;
    private View subscribeLayout;
    /**
     * firstUpdate lets only the first priced lifetime update preselect the lifetime option, and
     * onInitView resets it.
     */
    private boolean firstUpdate = true;
    /**
     * lifetimeVip is never cleared by later updates once true, while monthlyVip follows every
     * monthly update.
     */
    private boolean lifetimeVip = false;
    private boolean monthlyVip = false;

    /**
     * Same effect as start: both open this activity through AndroidUtil.
     */
    public static void launch(BaseActivity activity) {
        RemoveAdsActivity.start(activity);
    }
    @Override
    protected void checkMediaData(Bundle savedInstanceState) {

    }
    /**
     * Marks each direct child of the base activity's content view to fit system windows, then
     * returns false.
     */
    @Override
    protected boolean fitsSystemWindows() {
        if (contentView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) contentView;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                viewGroup.getChildAt(i).setFitsSystemWindows(true);
            }
        }
        return false;
    }

    @Override
    public boolean isLightStatusBar() {
        return true;
    }
    @Override
    protected void onInitView(View view, @Nullable Bundle savedInstanceState) {
        LinearLayout contentContainer = view.findViewById(R.id.content_container);
        // Turns the system bar insets into top and bottom margins on the container. For example, a
        // 24px status bar and a 48px navigation bar give margins of 24 and 48. The cast requires
        // the container's layout params to be FrameLayout params.
        ViewCompat.setOnApplyWindowInsetsListener(contentContainer, new OnApplyWindowInsetsListener() {
            @NonNull
            @Override
            public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
                Insets mInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentContainer.getLayoutParams();
                params.topMargin = mInsets.top;
                params.bottomMargin = mInsets.bottom;
                v.setLayoutParams(params);
                return insets;
            }
        });
        // Resets the purchase state so a fresh view starts with no owned products and the lifetime
        // preselection still pending.
        firstUpdate = true;
        lifetimeVip = false;
        monthlyVip = false;
        bgImage = view.findViewById(R.id.bg_image);
        vipTitle1 = view.findViewById(R.id.vip_title1);
        monthlyPurchaseTips = view.findViewById(R.id.monthly_purchase_tips);
        monthPriceText = view.findViewById(R.id.month_price_text);
        permanentlyPriceText = view.findViewById(R.id.permanently_price_text);
        discountLifeTimeText = view.findViewById(R.id.discount_life_time_text);
        // The strikethrough marks this text as the crossed-out reference price that
        // onProductUpdate fills in.
        discountLifeTimeText.setPaintFlags(discountLifeTimeText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 添加中划线
        subscribeLayout = findViewById(R.id.subscribe_layout);
        subscribeLayout.setOnClickListener(this);
        vipUpgradeIcon = findViewById(R.id.vip_upgrade_icon);
        permanentlyLayout = findViewById(R.id.permanently_layout);
        permanentlyLayout.setOnClickListener(this);
        findViewById(R.id.close_activity_button).setOnClickListener(this);
        findViewById(R.id.purchase_continue).setOnClickListener(this);
        TextView term_of_us_text = view.findViewById(R.id.term_of_us_text);
        term_of_us_text.getPaint().setFlags(term_of_us_text.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG); // 下划线
        term_of_us_text.setOnClickListener(this);
        TextView privacy_policy_text = view.findViewById(R.id.privacy_policy_text);
        privacy_policy_text.getPaint().setFlags(term_of_us_text.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG); // 下划线
        privacy_policy_text.setOnClickListener(this);
        subscribeFlipper = view.findViewById(R.id.subscribe_view_flipper);
        permanentFlipper = view.findViewById(R.id.permanent_view_flipper);
        // Child 1 is the placeholder shown until onProductUpdate receives a non-empty price and
        // switches to child 0.
        subscribeFlipper.setDisplayedChild(1);
        permanentFlipper.setDisplayedChild(1);
        // Show the already known product states before the refresh arrives
        billingListener.onUpdate(3, BillingRegistry.getInstance().getProductState("videomakergrid_lifetime_vip"));
        // Feeding cached states through the listener reuses the same logic that later handles live
        // updates.
        billingListener.onUpdate(3, BillingRegistry.getInstance().getProductState("videomakergrid_subs_month"));
        BillingRegistry.getInstance().refresh();
        // The same listener instance is unregistered in onDestroy.
        BillingRegistry.getInstance().getObservable().register(billingListener);
        // Applies the combined ownership once more after both cached states have been processed.
        updateVipState(monthlyVip || lifetimeVip);
    }

    /**
     * Posting defers the gradient until the view has been laid out, so getWidth returns the
     * measured width rather than 0.
     */
    private void applyGradientLater(TextView textView) {
        textView.post(() -> applyGradient(textView));
    }


    /**
     * Owners get the member layout in place of the purchase layout, with a gradient title. The
     * non-owner path only sets the background.
     */
    private void updateVipState(boolean isVip) {
        if (isVip) {
            bgImage.setImageResource(R.drawable.shape_billing_content_bg1);
            findViewById(R.id.purchase_layout).setVisibility(View.GONE);
            findViewById(R.id.vip_member_layout).setVisibility(View.VISIBLE);
            applyGradientLater(findViewById(R.id.vip_title2));
        } else {
            bgImage.setImageResource(R.drawable.shape_billing_content_bg1);
        }
    }

    /**
     * The horizontal gradient runs between two fixed colors from x=0 to the view's current width
     * and is clamped beyond both ends, so a 300px-wide view spreads it over 300px.
     */
    private static void applyGradient(TextView textView) {
        Paint paint = textView.getPaint();
        int width = textView.getWidth();
        Shader shader = new LinearGradient(0, 0, width, 0,
                new int[]{0xFFFC8F2F, 0xFFFD5731}, new float[]{0, 1},
                Shader.TileMode.CLAMP);
        paint.setShader(shader);
        textView.invalidate(); // 刷新视图
    }

    /**
     * Held in a field so the same instance is registered and later unregistered.
     */
    private final UpdateListener billingListener = this::onProductUpdate;

    /**
     * Handles one product's state in three steps: update ownership, refresh the VIP layout, then
     * show that product's price. A product with neither known ID only triggers the layout refresh.
     */
    private void onProductUpdate(int reason, ProductState item) {
        if ("videomakergrid_subs_month".equals(item.getProductId())) {
            monthlyVip = item.isOwned();
        } else if ("videomakergrid_lifetime_vip".equals(item.getProductId())) {
            // Lifetime ownership is sticky: once true in this view, later states cannot clear it.
            if (!lifetimeVip) {
                lifetimeVip = item.isOwned();
            }
        }
        updateVipState(monthlyVip || lifetimeVip);
        if ("videomakergrid_subs_month".equals(item.getProductId())) {
            // 连续包月
            if (!TextUtils.isEmpty(item.getPrice())) {
                subscribeFlipper.setDisplayedChild(0);
            }
            monthPriceText.setText(item.getPrice());
        } else if ("videomakergrid_lifetime_vip".equals(item.getProductId())) {
            // 终身VIP
            if (!TextUtils.isEmpty(item.getPrice())) {
                permanentFlipper.setDisplayedChild(0);
                // Only the first priced lifetime update preselects the lifetime option, so later
                // updates do not override the user's choice.
                if (firstUpdate) {
                    firstUpdate = false;
                    permanentlyLayout.setSelected(true);
                    vipUpgradeIcon.setVisibility(View.VISIBLE);
                    subscribeLayout.setSelected(false);
                    monthlyPurchaseTips.setVisibility(View.INVISIBLE);
                }
            }
            permanentlyPriceText.setText(item.getPrice());
            //展示两倍价格
            float v = ((float) item.getPriceMicros()) / 1000L / 1000L;
            float lifetimeTwicePrice = 2F * v;
            // If building the text throws any exception, the reference price is hidden instead of
            // showing partial text.
            try {
                discountLifeTimeText.setVisibility(View.VISIBLE);
                // A null currency symbol leaves just the number.
                String currencyCode = item.getCurrencySymbol() == null ? "" : item.getCurrencySymbol();
                String price = currencyCode + String.format("%.2f", lifetimeTwicePrice);
                discountLifeTimeText.setText(price);
            } catch (Exception e) {
                discountLifeTimeText.setVisibility(View.GONE);
            }
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_remove_ads;
    }

    /**
     * Opens this screen from any BaseActivity.
     */
    public static void start(BaseActivity activity) {
        AndroidUtil.start(activity, RemoveAdsActivity.class);
    }
    @Override
    public void onClick(View v) {
        // Selecting monthly deselects lifetime, hides the upgrade icon and shows the monthly tips.
        // The lifetime branch does the reverse, so the two layouts act as a single choice.
        if (v.getId() == R.id.subscribe_layout) {
            subscribeLayout.setSelected(true);
            permanentlyLayout.setSelected(false);
            vipUpgradeIcon.setVisibility(View.GONE);
            monthlyPurchaseTips.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.permanently_layout) {
            permanentlyLayout.setSelected(true);
            vipUpgradeIcon.setVisibility(View.VISIBLE);
            subscribeLayout.setSelected(false);
            monthlyPurchaseTips.setVisibility(View.INVISIBLE);
        } else if (v.getId() == R.id.close_activity_button) {
            onBackPressed();
        } else if (v.getId() == R.id.privacy_policy_text) {
            // Opens the privacy policy page with bundled and online variants, each also in
            // Chinese, on a white screen with dark mode off.
            PrivacyPolicyConfig config = new PrivacyPolicyConfig()
                    .setTitle(getString(R.string.privacy_policy_title))
                    .setChineseUrl("https://policy.example/app/AppPrivacy_cn.html")
                    .setUrl("https://policy.example/app/AppPrivacy.html")
                    .setAssetPath("AppPrivacy.html")
                    .setChineseAssetPath("AppPrivacy_cn.html")
                    .setBackground(new ColorDrawable(0xffffffff))
                    .setTitleColor(0xff000000)
                    .setStatusBarColor(0xffffffff)
                    .setDarkMode(false);
            PrivacyPolicyActivity.open(this, config);
        } else if (v.getId() == R.id.term_of_us_text) {
            // Same page setup, applied to the terms of use.
            PrivacyPolicyConfig config = new PrivacyPolicyConfig()
                    .setAssetPath("Terms.html")
                    .setChineseAssetPath("Terms_cn.html")
                    .setUrl("https://policy.example/app/Terms.html")
                    .setChineseUrl("https://policy.example/app/Terms_cn.html")
                    .setTitle(getString(R.string.terms_of_us))
                    .setBackground(new ColorDrawable(0xffffffff))
                    .setTitleColor(0xff000000)
                    .setStatusBarColor(0xffffffff)
                    .setDarkMode(false);
            PrivacyPolicyActivity.open(this, config);
        } else if (v.getId() == R.id.purchase_continue) {
            // The purchase follows whichever option is selected. A monthly purchase is skipped
            // when lifetime is already owned, and nothing happens if neither option is selected.
            if (subscribeLayout.isSelected()) {
                if (lifetimeVip) {
                    return;
                }
                BillingRegistry.getInstance().purchase(this, "videomakergrid_subs_month");
            } else if (permanentlyLayout.isSelected()) {
                BillingRegistry.getInstance().purchase(this, "videomakergrid_lifetime_vip");
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the billing registry from calling into this activity's views after
        // destruction.
        BillingRegistry.getInstance().getObservable().unregister(billingListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title gradient is reapplied on every resume, after layout.
        applyGradientLater(vipTitle1);
    }
}
