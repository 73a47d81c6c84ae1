// Stand-in for the ads/app SDK initializer (the SDK is not available here): init records the
// context and options and reports back through the options' callback. No ad is ever loaded and no
// network is used.
package initializer;

import android.content.Context;

import initconfig.InitOptions;

public final class SdkInitializer {
    private static final SdkInitializer INSTANCE = new SdkInitializer();

    private volatile Context context;
    private volatile InitOptions options;

    private SdkInitializer() {
    }

    public static SdkInitializer getInstance() {
        return INSTANCE;
    }

    /** App start-up: records the options and tells their callback the SDK is ready. */
    public static void init(Context context, InitOptions options) {
        INSTANCE.init(context);
        INSTANCE.options = options;
        if (options != null && options.getCallback() != null) {
            options.getCallback().onInitialized();
        }
    }

    /** Records the application context. */
    public void init(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public boolean isInitialized() {
        return context != null;
    }

    public InitOptions getOptions() {
        return options;
    }

    /** Ads never load in this build. */
    public boolean isAdAvailable(String placement) {
        return false;
    }
}
