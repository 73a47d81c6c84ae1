package startup;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Remembers the screen the app-wide set-up ran in (the first BaseActivity of the process) and
 * whether that screen is the app's entry.
 */
public final class StartupHelper {

    private static final StartupHelper INSTANCE = new StartupHelper();

    private WeakReference<Activity> first = new WeakReference<>(null);
    private boolean entry;
    private boolean attached;

    private StartupHelper() {
    }

    public static StartupHelper getInstance() {
        return INSTANCE;
    }

    /** Records activity as the start-up screen; entry tells whether it is the app's entry screen. */
    public synchronized void attach(Activity activity, boolean entry) {
        if (attached) {
            return;
        }
        attached = true;
        first = new WeakReference<>(activity);
        this.entry = entry;
    }

    public synchronized boolean isAttached() {
        return attached;
    }

    public synchronized boolean isEntry() {
        return entry;
    }

    public synchronized Activity getStartupActivity() {
        return first.get();
    }
}
