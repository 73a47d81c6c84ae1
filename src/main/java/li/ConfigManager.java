package li;

import org.json.JSONObject;

/**
 * Holds the app configuration handed over at start-up (AppConfigHolder.getConfig()) for the
 * libraries that read it.
 */
public final class ConfigManager {

    private static final ConfigManager INSTANCE = new ConfigManager();

    private volatile JSONObject config = new JSONObject();

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public void setConfig(JSONObject config) {
        this.config = config == null ? new JSONObject() : config;
    }

    public JSONObject getConfig() {
        return config;
    }

    /** A string value of the configuration ("" when absent). */
    public String getString(String key) {
        return config.optString(key, "");
    }
}
