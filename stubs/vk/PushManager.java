// STAND-IN for the push service (no push SDK or server here): init records the configuration; no
// message is ever received.
package vk;

public final class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private volatile PushConfig config;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void init(PushConfig config) {
        this.config = config;
    }

    public PushConfig getConfig() {
        return config;
    }

    public boolean isInitialized() {
        return config != null;
    }
}
