package pro

import android.content.Context
import com.prisario.videoeditor.util.BillingHelper

/**
 * Whether the user has the paid version (a subscription or the lifetime purchase), as recorded
 * by the billing helper.
 */
object ProStatus {
    @JvmStatic
    fun isPro(context: Context?): Boolean = BillingHelper.isPurchased
}
