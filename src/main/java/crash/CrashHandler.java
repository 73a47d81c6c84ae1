package crash;

/**
 * Routes uncaught exceptions to the handler of the screen in front (set in onResume, cleared in
 * onPause). With a handler set, the exception goes to it (and the thread dies without killing the
 * app); without one, to the handler that was installed before.
 */
public final class CrashHandler {

    public interface Handler {
        void onCrash(Thread thread, Throwable throwable);
    }

    private static volatile Handler handler;
    private static Thread.UncaughtExceptionHandler previous;
    private static boolean installed;

    private CrashHandler() {
    }

    private static synchronized void install() {
        if (installed) {
            return;
        }
        installed = true;
        previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            Handler current = handler;
            if (current != null) {
                current.onCrash(thread, throwable);
            } else if (previous != null) {
                previous.uncaughtException(thread, throwable);
            }
        });
    }

    public static void setHandler(Handler newHandler) {
        install();
        handler = newHandler;
    }

    public static void clear() {
        handler = null;
    }

    public static Handler getHandler() {
        return handler;
    }
}
