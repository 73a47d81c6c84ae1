/*
 * STAND-IN for the doodle drawing library's gesture listener (served by no registry): a finger
 * drawn over the doodle view makes one stroke with the view's current pen.
 */
package doodleview;

import android.view.MotionEvent;

import doodlecore.DoodleCanvas;
import doodlecore.SelectableItem;

public class DoodleGestureListener {

    /** Told when a pen makes or selects an item; the stand-in's pens only draw strokes. */
    public interface SelectionListener {
        void onCreateItem(DoodleCanvas item, float x, float y);

        void onSelectItem(DoodleCanvas item, SelectableItem touch, boolean longPress);
    }

    private final DoodleCanvasView view;
    private final SelectionListener selectionListener;

    public DoodleGestureListener(DoodleCanvasView view, SelectionListener selectionListener) {
        this.view = view;
        this.selectionListener = selectionListener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                view.beginStroke(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                view.extendStroke(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.extendStroke(event.getX(), event.getY());
                view.endStroke();
                return true;
            default:
                return false;
        }
    }
}
