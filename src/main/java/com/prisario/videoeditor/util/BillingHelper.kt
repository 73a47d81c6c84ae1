package com.prisario.videoeditor.util

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import billing.BillingConfig
import billing.BillingRegistry
import billing.Product
import billing.UpdateListener

/**
 * The app's view of its purchases. Every flag is read from the product records of
 * [BillingRegistry] at the time of the call, so a purchase recorded there is seen at once.
 *
 * Products: the monthly subscription and the lifetime VIP. Owning either one makes the user VIP.
 */
object BillingHelper {

    const val SUBS_MONTH = "videomakergrid_subs_month"
    const val LIFETIME_VIP = "videomakergrid_lifetime_vip"

    /** Default value of the SDK's flags. */
    const val DEFAULT = 0

    /** Ids of all products the app sells. */
    @JvmField
    val PRODUCT_IDS: List<String> = listOf(SUBS_MONTH, LIFETIME_VIP)

    private val products: List<Product> = listOf(
        Product.create("subs", SUBS_MONTH),
        Product.create("inapp", LIFETIME_VIP),
    )

    /** True when the user owns any of the products (is VIP). */
    @JvmStatic
    val isPurchased: Boolean
        get() = PRODUCT_IDS.any { BillingRegistry.getInstance().getProductState(it).isOwned() }

    @JvmStatic
    val purchased: Boolean get() = isPurchased

    /** True when the user has VIP, from the subscription or the lifetime product. */
    @JvmStatic
    val isSubscribed: Boolean get() = isPurchased

    /** True while nothing is bought: the Pro entry is shown. */
    @JvmStatic
    val showPro: Boolean get() = !isPurchased

    @JvmStatic
    val isNotPurchased: Boolean get() = !isPurchased

    /** True while VIP content must be bought before use. */
    @JvmStatic
    val needPurchase: Boolean get() = !isPurchased

    /** True while premium content is locked (nothing bought). */
    @JvmStatic
    val isPremium: Boolean get() = !isPurchased

    /** True while nothing is bought, so ads and VIP locks apply. */
    @JvmStatic
    val adsEnabled: Boolean get() = !isPurchased

    /** True while nothing is bought: the billing banner is shown. */
    @JvmStatic
    val isPreBilling: Boolean get() = !isPurchased

    /** True while VIP items must be bought first. */
    @JvmStatic
    val d: Boolean get() = !isPurchased

    /** Records the products and connects to the store, once. */
    @JvmStatic
    fun ensureReady() {
        BillingRegistry.getInstance().start(BillingConfig(null), products)
    }

    /** Asks the store again for the purchases of the products. */
    @JvmStatic
    fun queryPurchases(activity: Activity) {
        BillingRegistry.getInstance().refreshPurchases()
    }

    /** Registers listener until owner is destroyed. */
    @JvmStatic
    fun addListener(owner: LifecycleOwner, listener: UpdateListener) {
        val observable = BillingRegistry.getInstance().getObservable()
        observable.register(listener)
        owner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    observable.unregister(listener)
                    source.lifecycle.removeObserver(this)
                }
            }
        })
    }
}
