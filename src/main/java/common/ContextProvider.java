/*
 * Holds one process-wide Application reference behind a singleton; init stores it, and
 * getApplication or getContext hand it out, failing fast when init has not run.
 */
package common;

import android.app.Application;
import android.content.Context;

/**
 * Holds the Application, set once by MyApplication.onCreate through init. Reading it before init
 * throws IllegalStateException.
 */
public final class ContextProvider {

    private static final ContextProvider INSTANCE = new ContextProvider();

    /**
     * Volatile, so a reference stored by init on one thread is seen by readers on any other
     * thread.
     */
    private volatile Application application;

    private ContextProvider() {
    }

    public static ContextProvider getInstance() {
        return INSTANCE;
    }

    public static ContextProvider get() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    public boolean isInitialized() {
        return application != null;
    }

    public Application getApplication() {
        // Read once into a local so the null check and the return see the same value.
        Application app = application;
        if (app == null) {
            throw new IllegalStateException("ContextProvider.init has not run");
        }
        return app;
    }

    public Context getContext() {
        return getApplication();
    }
}
