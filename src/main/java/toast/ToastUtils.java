/*
 * Every show and alias overload funnels into show(Context, CharSequence, int). It picks the
 * context, maps the duration, and runs showNow on the main thread, directly or through the MAIN
 * handler. The static current toast is shared across all calls and touched only by showNow.
 */
package toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Shows short messages. Calls from any thread are posted to the main thread; a null context or an
 * empty text shows nothing. A duration is either Toast.LENGTH_SHORT / LENGTH_LONG or a time in
 * milliseconds (3500 ms and more gives the long toast).
 */
public final class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Read and written only inside showNow, so only on the main thread; it keeps the last toast so
     * the next one can cancel it.
     */
    private static Toast current;

    private ToastUtils() {
    }

    public static void show(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId) {
        show(context, resId, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId, int duration) {
        if (context == null) {
            return;
        }
        // The resource id is resolved on the calling thread, before any hand-off to the main
        // thread.
        show(context, context.getString(resId), duration);
    }

    public static void show(Context context, CharSequence text, int duration) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // The application context is preferred, so a posted task holds it rather than the caller's
        // context; if it is null, the given context is used.
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        final int length = toLength(duration);
        // On the main thread the toast shows at once. From any other thread it is queued on the
        // main looper and shows later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showNow(app, text, length);
        } else {
            MAIN.post(() -> showNow(app, text, length));
        }
    }

    private static int toLength(int duration) {
        if (duration == Toast.LENGTH_SHORT || duration == Toast.LENGTH_LONG) {
            return duration;
        }
        // Duration mapping: LENGTH_SHORT and LENGTH_LONG pass through unchanged. Any other value
        // counts as milliseconds: 2000 gives the short toast, while 3500 and 5000 give the long
        // one. Negative values give the short one.
        return duration >= 3500 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
    }

    private static void showNow(Context context, CharSequence text, int length) {
        // A newer message replaces the one still showing.
        if (current != null) {
            current.cancel();
        }
        current = Toast.makeText(context, text, length);
        current.show();
    }

    /**
     * These aliases only delegate to show and add no behaviour of their own.
     */
    public static void showToast(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        show(context, text, duration);
    }

    public static void showToast(Context context, int resId) {
        show(context, resId);
    }

    public static void showToast(Context context, int resId, int duration) {
        show(context, resId, duration);
    }

    public static void showToastRes(Context context, int resId) {
        show(context, resId);
    }

    public static void showMessage(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showText(Context context, CharSequence text) {
        show(context, text);
    }

    public static void showTextRes(Context context, int resId) {
        show(context, resId);
    }

    public static void showRes(Context context, int resId) {
        show(context, resId);
    }
}
