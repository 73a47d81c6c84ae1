/*
 * STAND-IN for the doodle drawing library's touch detector (served by no registry): hands the
 * doodle view's touches to its gesture listener.
 */
package doodletouch;

import android.content.Context;
import android.view.MotionEvent;

import doodleview.DoodleGestureListener;

public class GestureTouchDetector {
    private final DoodleGestureListener listener;

    public GestureTouchDetector(Context context, DoodleGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        return listener.onTouchEvent(event);
    }
}
