/*
 * Owns one Play Billing client and keeps it connected, retrying with a growing delay. connectAsync
 * builds the client on TaskExecutor and posts reconnectRunnable to MainThreadScheduler. That
 * runnable starts a connection, and the result arrives in stateListener, which either reports
 * onConnected to the BillingListener or schedules another attempt. connectionState and
 * retryDelayMs are shared by the runnable, the state listener and endConnection. Purchase updates
 * from the client go straight to the BillingListener.
 */
package billing;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

import executor.TaskExecutor;

import xm.BuildFlags;
import common.ContextProvider;
import xm.MainThreadScheduler;

public class BillingManager {

    public interface BillingListener {
        void onConnected();
        void onPurchasesUpdated(@NonNull BillingResult billingResult,
                                @Nullable List<Purchase> purchases);
    }

    private final BillingListener listener;
    private BillingClient billingClient;
    /**
     * Delay before the next connection attempt. scheduleReconnect doubles it after each use, up to
     * 900000 ms; a successful setup or endConnection puts it back to 1000.
     */
    private long retryDelayMs = 1000L;
    // 0 = disconnected, 1 = connecting, 2 = connected
    private int connectionState = 0;

    public BillingManager(@NonNull BillingListener listener) {
        this.listener = listener;
    }

    /**
     * Starts a connection only from the disconnected state, so a run left posted while an attempt
     * is under way, or after connecting, does nothing. State moves to 1 before the call so that a
     * second run cannot start another attempt.
     */
    private final Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {
            if (connectionState == 0
                    && billingClient != null) {
                connectionState = 1;
                billingClient.startConnection(stateListener);
            }
        }
    };

    private final BillingClientStateListener stateListener = new BillingClientStateListener() {
        @Override
        public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
            int responseCode = billingResult.getResponseCode();
            String debugMessage = billingResult.getDebugMessage();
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
        public void onBillingServiceDisconnected() {
            // Try to reconnect.
            connectionState = 0;
            scheduleReconnect();
        }
    };

    private final PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(@NonNull BillingResult billingResult,
                   @Nullable List<Purchase> purchases) {
            listener.onPurchasesUpdated(billingResult, purchases);
        }
    };

    private void startConnection() {
        // The client is rebuilt on each call, and the first connection attempt is not started here
        // but waits retryDelayMs on the main-thread scheduler.
        billingClient = BillingClient.newBuilder(ContextProvider.getInstance().getContext())
                .setListener(purchasesUpdatedListener)
                .enablePendingPurchases()
                .build();

        MainThreadScheduler.getInstance().postDelayed(reconnectRunnable, retryDelayMs);
    }

    private void scheduleReconnect() {
        // Cancelling first keeps at most one reconnect posted when failures and disconnects arrive
        // close together.
        MainThreadScheduler.getInstance().cancel(reconnectRunnable);
        // double reconnection time
        MainThreadScheduler.getInstance().postDelayed(reconnectRunnable, retryDelayMs);
        // The post above uses the delay before it is doubled, so successive failures wait 1000,
        // 2000, 4000 ms and so on; after 512000 the next doubling, 1024000, is cut to 900000,
        // which then stays until a reset.
        retryDelayMs = Math.min(retryDelayMs * 2, 900000L);
    }

    @NonNull
    public BillingClient getBillingClient() {
        // Throws until the executor has run startConnection after connectAsync, so callers must
        // connect first.
        if (billingClient == null)
            throw new NullPointerException("getBillingClient");
        return billingClient;
    }

    public void connectAsync() {
        TaskExecutor.getInstance().execute(this::startConnection);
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
        int responseCode = billingClient.isFeatureSupported(feature).getResponseCode();
        if (BuildFlags.debug)
            Log.e("BillingManager", "isFeatureSupported featureType:" + feature + " responseCode:" + responseCode);
        // Response code 0 is the library's OK result; any other code, like a missing client,
        // counts as unsupported.
        return responseCode == 0;
    }

    // Retries the connection right away when disconnected.
    public void endConnection() {
        // Acts only when disconnected and a client has been built: it drops any delayed retry,
        // runs one at once and restarts the back-off at 1000 ms. While connecting or connected it
        // does nothing.
        if (connectionState == 0 && billingClient != null) {
            // asynchronous call
            MainThreadScheduler.getInstance().cancel(reconnectRunnable);
            MainThreadScheduler.getInstance().post(reconnectRunnable);
            retryDelayMs = 1000L;
        }
    }
}
