package startup;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;

import java.lang.ref.WeakReference;

/**
 * Start-up bookkeeping of the home screen: the first fresh attach (no saved state) of a process is
 * the app's cold start; a later attach, or one with saved state, is a return to the home screen.
 */
public final class StartupManager {

    private static final StartupManager INSTANCE = new StartupManager();

    private WeakReference<Activity> host = new WeakReference<>(null);
    private boolean coldStarted;
    private long coldStartTime;
    private int attachCount;

    private StartupManager() {
    }

    public static StartupManager getInstance() {
        return INSTANCE;
    }

    public synchronized void attach(Activity activity, Bundle savedInstanceState) {
        host = new WeakReference<>(activity);
        attachCount++;
        if (!coldStarted && savedInstanceState == null) {
            coldStarted = true;
            coldStartTime = SystemClock.uptimeMillis();
        }
    }

    /** The activity attached last, while it is alive. */
    public synchronized Activity getHost() {
        return host.get();
    }

    public synchronized boolean isColdStarted() {
        return coldStarted;
    }

    public synchronized long getColdStartTime() {
        return coldStartTime;
    }

    public synchronized int getAttachCount() {
        return attachCount;
    }
}
