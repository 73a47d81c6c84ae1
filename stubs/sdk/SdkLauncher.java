// Stand-in for the app SDK launcher (the SDK is not available here): records the configuration
// and reports back through its callback; nothing is downloaded and no ad is shown.
package sdk;

import android.content.Context;

import config.SdkConfig;

public final class SdkLauncher {
    private static volatile SdkConfig config;

    private SdkLauncher() {
    }

    public static void init(Context context, SdkConfig sdkConfig) {
        config = sdkConfig;
        if (sdkConfig != null && sdkConfig.getCallback() != null) {
            sdkConfig.getCallback().onLaunched();
        }
    }

    public static SdkConfig getConfig() {
        return config;
    }

    public static boolean isLaunched() {
        return config != null;
    }
}
