package com.prisario.videoeditor.activity

import android.view.View
import billing.ProductState
import billing.UpdateListener
import com.prisario.videoeditor.util.BillingHelper

/** Toggles the Pro strip's visibility whenever a billing product changes state. */
internal class BillingProductListener(
    private val activity: MainActivity,
) : UpdateListener {
    /**
     * Ignores code and productInfo; it reads BillingHelper.showPro on every update.
     */
    override fun onUpdate(code: Int, productInfo: ProductState) {
        activity.binding.proEntry.root.visibility =
            if (BillingHelper.showPro) View.VISIBLE else View.GONE
    }
}
