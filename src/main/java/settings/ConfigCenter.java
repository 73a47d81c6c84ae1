package settings;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Remembers the event keys the app reports under (applied once at start-up from
 * BuildFlags.eventKey).
 */
public final class ConfigCenter {

    private static final ConfigCenter INSTANCE = new ConfigCenter();

    private final Set<String> keys = new LinkedHashSet<>();

    private ConfigCenter() {
    }

    public static ConfigCenter getInstance() {
        return INSTANCE;
    }

    public synchronized void apply(String eventKey) {
        if (eventKey != null && !eventKey.isEmpty()) {
            keys.add(eventKey);
        }
    }

    public synchronized boolean isApplied(String eventKey) {
        return keys.contains(eventKey);
    }
}
