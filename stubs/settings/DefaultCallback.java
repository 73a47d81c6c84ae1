// Stand-in for the ads/app SDK's default event callback (the SDK is not available here): the SDK
// stand-in calls onInitialized once its set-up is recorded; ads never load, so onAdLoaded never runs.
package settings;

public class DefaultCallback {
    private boolean initialized;

    public void onInitialized() {
        initialized = true;
    }

    public void onAdLoaded(String placement) {
    }

    public boolean isInitialized() {
        return initialized;
    }
}
