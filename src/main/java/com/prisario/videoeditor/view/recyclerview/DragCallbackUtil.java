package com.prisario.videoeditor.view.recyclerview;

import androidx.annotation.Nullable;

/**
 * Passes the start of a drag in a clip list on to whoever listens (e.g. the screen that hides its
 * hints while an item is dragged).
 */
public final class DragCallbackUtil {

    /** Told when a drag starts; set by the screen showing the list. */
    @Nullable
    public static Runnable onDragStartListener;

    private DragCallbackUtil() {
    }

    /** A drag of callback's list started. */
    public static void dispatchDragStart(ItemDragHelperCallback.DragCallback callback) {
        Runnable listener = onDragStartListener;
        if (listener != null) {
            listener.run();
        }
    }
}
