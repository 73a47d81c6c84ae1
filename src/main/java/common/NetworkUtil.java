/*
 * Answers whether the device is online. isNetworkAvailable checks the active network's
 * capabilities and falls back to the older NetworkInfo check of isConnected when none are
 * reported.
 */
package common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

/**
 * Network state checks through ConnectivityManager.
 */
public final class NetworkUtil {

    private NetworkUtil() {
    }

    /**
     * True when the active network reports internet capability.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // NET_CAPABILITY_INTERNET says the network claims internet access, not that the access was
        // validated.
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        if (capabilities != null) {
            return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        }
        // When no capabilities are reported, the legacy NetworkInfo state decides.
        return isConnected(context);
    }

    /**
     * True when the active network is connected.
     */
    @SuppressWarnings("deprecation")
    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network, which counts as offline.
        return info != null && info.isConnected();
    }
}
