package purchaseui;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import video.maker.photo.music.slideshow.R;

/**
 * Tells the user that a product cannot be bought now (its store details are not loaded).
 */
public final class PurchaseScreen {
    private PurchaseScreen() {
    }

    public static void show(@NonNull Activity activity, @NonNull String productId) {
        showUnavailable(activity, productId);
    }

    public static void showUnavailable(@NonNull Activity activity, @NonNull String productId) {
        Log.w("BillingManager", "No product details for " + productId);
        if (activity.isFinishing())
            return;
        Toast.makeText(activity, R.string.billing_product_unavailable, Toast.LENGTH_SHORT).show();
    }
}
