package loadoption;

/**
 * How a config is loaded: version is the config version the app understands; a cached or
 * downloaded copy is used only when it was stored for the same version.
 */
public class LoadOption {
    private final int version;
    private final int timeoutMillis;

    public LoadOption(int version) {
        this(version, 5000);
    }

    public LoadOption(int version, int timeoutMillis) {
        this.version = version;
        this.timeoutMillis = timeoutMillis;
    }

    public int getVersion() {
        return version;
    }

    public int getTimeoutMillis() {
        return timeoutMillis;
    }
}
