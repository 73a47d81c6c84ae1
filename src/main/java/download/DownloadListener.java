package download;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Receives the events of one download, keyed by its url or group tag.
 *
 * <p>The downloader reports each event through the three main methods: {@link #onDownloadStart},
 * {@link #onDownloadProgress} and {@link #onDownloadEnd} (code 0 = success, any other code = failure, e.g. 1 = failed,
 * 2 = no network). The code names the same events in several forms (onStart, onProgress, onFinish, onComplete,
 * onSuccess/onFailure, onError, onStatusChanged, ...); every form is a default method here:
 * <ul>
 * <li>a main method that a listener does not override passes the event on to every other form of it;</li>
 * <li>another form that a listener does not override passes the event to the main method, unless it is being called
 * by that pass itself.</li>
 * </ul>
 * So a listener gets each event in the form(s) it implements, and calling any form on a listener (e.g. a dialog that
 * implements the main methods) reaches it.
 */
public interface DownloadListener {

    // ---- main methods, called by the downloader ----

    default void onDownloadStart(String url) {
        if (Dispatch.begin(this)) {
            try {
                onStart(url);
            } finally {
                Dispatch.end(this);
            }
        }
    }

    default void onDownloadProgress(String url, long current, long total) {
        if (Dispatch.begin(this)) {
            try {
                onProgress(url, current, total);
            } finally {
                Dispatch.end(this);
            }
        }
    }

    default void onDownloadEnd(String url, int code) {
        if (Dispatch.begin(this)) {
            try {
                onFinish(url, code);
                onDownloadFinish(url, code);
                onDownloadResult(url, code);
                onComplete(url, code);
                onStatusChanged(url, code);
                if (code == 0) {
                    onComplete(url);
                    onSuccess(url);
                    onFinish(url);
                } else {
                    onFailure(url, code);
                    onError(url, code);
                }
            } finally {
                Dispatch.end(this);
            }
        }
    }

    /** The download state changed without an event of its own (e.g. a task was removed): re-read it. */
    default void onDownloadRefresh() {
    }

    /** The download was cancelled. */
    default void onCancel() {
    }

    // ---- other forms of the start event ----

    default void onStart(String url) {
        if (!Dispatch.inside(this)) onDownloadStart(url);
    }

    // ---- other forms of the progress event ----

    default void onProgress(String url, long current, long total) {
        if (!Dispatch.inside(this)) onDownloadProgress(url, current, total);
    }

    // ---- other forms of the end event, with the code ----

    default void onFinish(String url, int code) {
        if (!Dispatch.inside(this)) onDownloadEnd(url, code);
    }

    default void onDownloadFinish(String url, int code) {
        if (!Dispatch.inside(this)) onDownloadEnd(url, code);
    }

    default void onDownloadResult(String url, int code) {
        if (!Dispatch.inside(this)) onDownloadEnd(url, code);
    }

    default void onComplete(String url, int code) {
        if (!Dispatch.inside(this)) onDownloadEnd(url, code);
    }

    default void onStatusChanged(String url, int code) {
        if (!Dispatch.inside(this)) onDownloadEnd(url, code);
    }

    /** Failure only (code != 0). */
    default void onFailure(String url, int code) {
        if (!Dispatch.inside(this)) onDownloadEnd(url, code);
    }

    /** Failure only (code != 0). */
    default void onError(String url, int code) {
        if (!Dispatch.inside(this)) onDownloadEnd(url, code);
    }

    // ---- other forms of the end event, success only ----

    default void onComplete(String url) {
        if (!Dispatch.inside(this)) onDownloadEnd(url, 0);
    }

    default void onSuccess(String url) {
        if (!Dispatch.inside(this)) onDownloadEnd(url, 0);
    }

    default void onFinish(String url) {
        if (!Dispatch.inside(this)) onDownloadEnd(url, 0);
    }

    /** Marks, per thread, the listeners whose main method is passing an event on to the other forms. */
    final class Dispatch {
        private static final ThreadLocal<Map<DownloadListener, Boolean>> ACTIVE =
                ThreadLocal.withInitial(IdentityHashMap::new);

        private Dispatch() {
        }

        static boolean begin(DownloadListener listener) {
            return ACTIVE.get().put(listener, Boolean.TRUE) == null;
        }

        static void end(DownloadListener listener) {
            ACTIVE.get().remove(listener);
        }

        static boolean inside(DownloadListener listener) {
            return ACTIVE.get().containsKey(listener);
        }
    }
}
