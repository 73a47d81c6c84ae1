package billing;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.c_2;
import com.android.billingclient.api.e;
import com.android.billingclient.api.g_2;
import com.android.billingclient.api.o_2;

import java.util.List;

import sl.BackgroundExecutor;

import xm.BuildFlags;
import xm.ContextProvider;
import xm.MainThreadScheduler;

public class BillingManager {

    public interface BillingListener {
        void onConnected();
        void onPurchasesUpdated(@NonNull g_2 billingResult,
                                @Nullable List<Purchase> purchases);
    }

    private final BillingListener listener;
    private c_2 billingClient;
    private long retryDelayMs = 1000L;
    // 0 = disconnected, 1 = connecting, 2 = connected
    private int connectionState = 0;

    public BillingManager(@NonNull BillingListener listener) {
        this.listener = listener;
    }

    private final Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {
            if (connectionState == 0
                    && billingClient != null) {
                connectionState = 1;
                billingClient.j(stateListener);
            }
        }
    };

    private final e stateListener = new e() {
        @Override
        public void a(@NonNull g_2 billingResult) {
            int responseCode = billingResult.b();
            String debugMessage = billingResult.a();
            if (BuildFlags.debug)
                Log.i("BillingManager", "onBillingSetupFinished: " + responseCode + " " + debugMessage);

            if (responseCode == 0) {
                // Reset the cool down time.
                retryDelayMs = 1000L;
                connectionState = 2;
                listener.onConnected();
            } else {
                connectionState = 0;
                scheduleReconnect();
            }
        }

        @Override
        public void b() {
            // Try to reconnect.
            connectionState = 0;
            scheduleReconnect();
        }
    };

    private final o_2 purchasesUpdatedListener = new o_2() {
        @Override
        public void a(@NonNull g_2 billingResult,
                   @Nullable List<Purchase> purchases) {
            listener.onPurchasesUpdated(billingResult, purchases);
        }
    };

    private void startConnection() {
        billingClient = c_2.e(ContextProvider.getInstance().getContext())
                .c(purchasesUpdatedListener)
                .b(com.android.billingclient.api.k_2.c()
                        .c()
                        .b()
                        .a())
                .a();

        MainThreadScheduler.getInstance().postDelayed(reconnectRunnable, retryDelayMs);
    }

    private void scheduleReconnect() {
        MainThreadScheduler.getInstance().cancel(reconnectRunnable);
        // double reconnection time
        MainThreadScheduler.getInstance().postDelayed(reconnectRunnable, retryDelayMs);
        retryDelayMs = Math.min(retryDelayMs * 2, 900000L);
    }

    @NonNull
    public c_2 getBillingClient() {
        if (billingClient == null)
            throw new NullPointerException("getBillingClient");
        return billingClient;
    }

    public void connectAsync() {
        BackgroundExecutor.getInstance().execute(this::startConnection);
    }

    public boolean isReady() {
        return connectionState == 2;
    }

	/**
	 * Checks if the specified feature or capability is supported by the Play Store.
	 *
	 * @param feature    the feature type to check
	 * @return true if the feature is supported, false otherwise or when there is no client
	 */
    public boolean isFeatureSupported(String feature) {
        if (billingClient == null)
            return false;
        int responseCode = billingClient.c(feature).b();
        if (BuildFlags.debug)
            Log.e("BillingManager", "isFeatureSupported featureType:" + feature + " responseCode:" + responseCode);
        return responseCode == 0;
    }

    // Retries the connection right away when disconnected.
    public void endConnection() {
        if (connectionState == 0 && billingClient != null) {
            // asynchronous call
            MainThreadScheduler.getInstance().cancel(reconnectRunnable);
            MainThreadScheduler.getInstance().post(reconnectRunnable);
            retryDelayMs = 1000L;
        }
    }
}
