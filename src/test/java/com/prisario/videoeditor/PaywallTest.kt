/*
 * Checks the Pro paywall (RemoveAdsActivity), the settings banner and the subscription screen
 * against BillingRegistry, which is fed directly instead of through a billing service.
 * recordStoreDetails seeds the two products' prices. deliverPurchase pushes a purchase through
 * onPurchasesUpdated, the listener call a real purchase arrives by. forgetPurchases resets every
 * product after each test. The tests then check that BillingHelper's flags and each screen's views
 * follow that one record, before and after a purchase.
 */
package com.prisario.videoeditor

import android.content.Intent
import android.view.View
import android.widget.TextView
import billing.BillingRegistry
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.prisario.privacy.PrivacyPolicyActivity
import com.prisario.videoeditor.activity.RemoveAdsActivity
import com.prisario.videoeditor.activity.SettingsActivity
import com.prisario.videoeditor.activity.SubscriptionManagerActivity
import com.prisario.videoeditor.util.BillingHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import video.maker.photo.music.slideshow.R

/** J3: the Pro paywall and the subscription screen over the recorded billing state. */
@RunWith(RobolectricTestRunner::class)
class PaywallTest {

    /** The store's details of the two products, recorded as the store would report them. */
    private fun recordStoreDetails() {
        // Prices in micros are millionths of the currency unit: 4990000 gives 4.99, matching the
        // price string. The monthly product is a subscription with a one-month ISO 8601 period,
        // and the lifetime one is an in-app product.
        BillingRegistry.getInstance().repository.updateSkuDetails(listOf(
            SkuDetails("""{"productId":"${BillingHelper.SUBS_MONTH}","type":"subs","price":"$4.99",
                "price_amount_micros":4990000,"price_currency_code":"USD","title":"Monthly","description":"VIP",
                "subscriptionPeriod":"P1M"}"""),
            SkuDetails("""{"productId":"${BillingHelper.LIFETIME_VIP}","type":"inapp","price":"$29.99",
                "price_amount_micros":29990000,"price_currency_code":"USD","title":"Lifetime","description":"VIP"}"""),
        ))
    }

    /** A purchase delivered to the billing listener as the store delivers one (only a test does this here). */
    private fun deliverPurchase(productId: String) {
        // Built from purchase JSON, as the billing library parses it; only productId varies, so
        // the same order id and token serve every test.
        val purchase = Purchase("""{"orderId":"test-order","packageName":"video.maker.photo.music.slideshow",
            "productId":"$productId","purchaseTime":1,"purchaseState":0,"purchaseToken":"test-token",
            "acknowledged":true}""", "")
        // An OK response code with a one-item list follows the path a successful purchase takes
        // through the listener.
        BillingRegistry.getInstance().onPurchasesUpdated(
            BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(), listOf(purchase))
    }

    /**
     * Runs after every test, failing ones included, so a purchase delivered in one test cannot
     * make the next one start as VIP.
     */
    @After
    fun forgetPurchases() {
        // Robolectric keeps the registry between tests: back to "not purchased".
        BillingHelper.PRODUCT_IDS.forEach { BillingRegistry.getInstance().repository.setPurchaseState(it, 1, null) }
    }

    private fun openPaywallFromHome(): Pair<com.prisario.videoeditor.activity.MainActivity, RemoveAdsActivity> {
        val home = HomeRobot.openHome()
        // After the launch has started the billing client, as the store's answer would come.
        recordStoreDetails()
        // iv_vip is the home screen's way into the paywall; the click only queues an intent, which
        // is read back from the shadow.
        home.findViewById<View>(R.id.iv_vip).performClick()
        HomeRobot.idle()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(RemoveAdsActivity::class.java.name, intent.component?.className)
        // Built with the captured intent so that any extras the home screen set reach the paywall.
        val paywall = Robolectric.buildActivity(RemoveAdsActivity::class.java, intent).setup().visible().get()
        HomeRobot.idle()
        return home to paywall
    }

    @Test
    fun thePaywallOffersBothPlansAndLinksItsTerms() {
        val (_, paywall) = openPaywallFromHome()
        // v and text are local shorthands for looking up views on this paywall.
        fun v(id: Int) = paywall.findViewById<View>(id)
        fun text(id: Int) = paywall.findViewById<TextView>(id).text.toString()

        assertEquals(View.VISIBLE, v(R.id.purchase_layout).visibility)
        assertEquals(View.GONE, v(R.id.vip_member_layout).visibility)
        assertEquals("$4.99", text(R.id.month_price_text))
        assertEquals("$29.99", text(R.id.permanently_price_text))
        // String.format uses the default locale, so the expected decimal separator follows the
        // locale the test runs under.
        assertEquals("USD" + String.format("%.2f", 59.98f), text(R.id.discount_life_time_text))
        // The lifetime plan is preselected once its price is known.
        assertTrue(v(R.id.permanently_layout).isSelected)
        assertFalse(v(R.id.subscribe_layout).isSelected)

        // Choosing the monthly plan moves the selection off the lifetime plan, shows the monthly
        // tips and hides the upgrade icon.
        v(R.id.subscribe_layout).performClick()
        assertTrue(v(R.id.subscribe_layout).isSelected)
        assertFalse(v(R.id.permanently_layout).isSelected)
        assertEquals(View.VISIBLE, v(R.id.monthly_purchase_tips).visibility)
        assertEquals(View.GONE, v(R.id.vip_upgrade_icon).visibility)

        // Continue goes to the store; none answers here, so nothing is bought.
        v(R.id.purchase_continue).performClick()
        HomeRobot.idle()
        // With no purchase delivered to BillingRegistry, isPurchased stays false and the purchase
        // layout stays up.
        assertFalse(BillingHelper.isPurchased)
        assertEquals(View.VISIBLE, v(R.id.purchase_layout).visibility)

        // Both legal links open PrivacyPolicyActivity, and only the asset extra tells them apart.
        // The loop therefore checks the extra and that the named asset exists and holds text.
        fun opened(id: Int): Intent {
            v(id).performClick()
            val intent = shadowOf(paywall).nextStartedActivity
            assertEquals(PrivacyPolicyActivity::class.java.name, intent.component?.className)
            return intent
        }
        for ((id, asset) in listOf(R.id.privacy_policy_text to "AppPrivacy.html", R.id.term_of_us_text to "Terms.html")) {
            val intent = opened(id)
            assertEquals(asset, intent.getStringExtra("asset"))
            assertTrue(paywall.assets.open(asset).bufferedReader().readText().isNotBlank())
        }

        v(R.id.close_activity_button).performClick()
        // Close is expected to call finish(); isFinishing shows that without the controller moving
        // the activity to destroyed.
        assertTrue(paywall.isFinishing)
    }

    @Test
    fun aLifetimePurchaseTurnsThePaywallIntoTheVipViewAndHidesTheProStrip() {
        val (home, paywall) = openPaywallFromHome()
        // Before the purchase, the Pro strip is shown and every pre-purchase flag holds, so the
        // changes checked below come from the delivered purchase.
        assertEquals(View.VISIBLE, home.binding.proEntry.root.visibility)
        assertTrue(BillingHelper.showPro && BillingHelper.isPreBilling && BillingHelper.needPurchase && BillingHelper.adsEnabled)

        deliverPurchase(BillingHelper.LIFETIME_VIP)
        HomeRobot.idle()
        // Every flag answers from the same record.
        assertTrue(BillingHelper.isPurchased && BillingHelper.purchased && BillingHelper.isSubscribed)
        assertFalse(BillingHelper.showPro || BillingHelper.isNotPurchased || BillingHelper.needPurchase ||
            BillingHelper.isPremium || BillingHelper.adsEnabled || BillingHelper.isPreBilling || BillingHelper.d)

        assertEquals(View.GONE, paywall.findViewById<View>(R.id.purchase_layout).visibility)
        assertEquals(View.VISIBLE, paywall.findViewById<View>(R.id.vip_member_layout).visibility)
        assertEquals(View.GONE, home.binding.proEntry.root.visibility)

        // A paywall opened later starts as the VIP view; the settings hide the billing banner.
        val later = Robolectric.buildActivity(RemoveAdsActivity::class.java).setup().visible().get()
        assertEquals(View.GONE, later.findViewById<View>(R.id.purchase_layout).visibility)
        assertEquals(View.VISIBLE, later.findViewById<View>(R.id.vip_member_layout).visibility)
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().visible().get()
        HomeRobot.idle()
        // The settings read the same record, so billing_banner is hidden.
        assertEquals(View.GONE, settings.findViewById<View>(R.id.billing_banner).visibility)
    }

    @Test
    fun theMonthlyPlanIsNotOfferedOverAnOwnedLifetime() {
        // No home screen is opened here: details and purchase are recorded first, so the paywall
        // starts out already owning the lifetime product.
        recordStoreDetails()
        deliverPurchase(BillingHelper.LIFETIME_VIP)
        val paywall = Robolectric.buildActivity(RemoveAdsActivity::class.java).setup().visible().get()
        HomeRobot.idle()
        assertEquals(View.GONE, paywall.findViewById<View>(R.id.purchase_layout).visibility)
        // Even when the monthly plan is chosen, continuing buys nothing over the lifetime one.
        paywall.findViewById<View>(R.id.subscribe_layout).performClick()
        paywall.findViewById<View>(R.id.purchase_continue).performClick()
        HomeRobot.idle()
        // Ownership is read per product: the monthly plan stays unowned while the lifetime one
        // stays owned.
        assertFalse(BillingRegistry.getInstance().getProductState(BillingHelper.SUBS_MONTH).isOwned)
        assertTrue(BillingRegistry.getInstance().getProductState(BillingHelper.LIFETIME_VIP).isOwned)
    }

    @Test
    fun theSubscriptionScreenShowsTheStatusAndLinksToThePaywall() {
        // Opened before any purchase; forgetPurchases has reset the registry after earlier tests.
        val screen = Robolectric.buildActivity(SubscriptionManagerActivity::class.java).setup().visible().get()
        // Not VIP: the VIP entry is offered.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.vip).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.subscribe).visibility)
        screen.findViewById<View>(R.id.vip).performClick()
        assertEquals(RemoveAdsActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)

        // A monthly subscription alone is enough for the subscribed layout. The check is made on a
        // newly built screen so that the layout reflects the state present when it was created.
        deliverPurchase(BillingHelper.SUBS_MONTH)
        val vip = Robolectric.buildActivity(SubscriptionManagerActivity::class.java).setup().visible().get()
        assertEquals(View.GONE, vip.findViewById<View>(R.id.vip).visibility)
        assertEquals(View.VISIBLE, vip.findViewById<View>(R.id.subscribe).visibility)
        // Both states lead to the same paywall.
        vip.findViewById<View>(R.id.subscribe).performClick()
        assertEquals(RemoveAdsActivity::class.java.name, shadowOf(vip).nextStartedActivity.component?.className)
    }
}
