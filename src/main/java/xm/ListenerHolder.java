package xm;

import androidx.annotation.NonNull;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A list of listeners that can be notified together. Registering a listener twice keeps one entry.
 */
public class ListenerHolder<T> {

    /** One call made on each registered listener. */
    public interface Notifier<T> {
        void accept(T listener);
    }

    private final CopyOnWriteArrayList<T> listeners = new CopyOnWriteArrayList<>();

    public void register(@NonNull T listener) {
        listeners.addIfAbsent(listener);
    }

    public void unregister(@NonNull T listener) {
        listeners.remove(listener);
    }

    /** Calls notifier once for each listener registered at the time of the call. */
    public void notifyListeners(@NonNull Notifier<T> notifier) {
        for (T listener : listeners) {
            notifier.accept(listener);
        }
    }
}
