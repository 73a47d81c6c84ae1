// Stand-in for the app SDK's launch callback (the SDK is not available here): SdkLauncher calls
// onLaunched once the configuration is recorded.
package callback;

public class SdkCallback {
    private boolean launched;

    public void onLaunched() {
        launched = true;
    }

    public boolean isLaunched() {
        return launched;
    }
}
