/*
 * STAND-IN for the doodle drawing library's view callbacks (served by no registry).
 */
package doodleview;

import android.graphics.Bitmap;

import doodlecore.DoodleCanvas;

public interface DoodleViewListener {
    /** The view has its size and can be drawn on. */
    void onReady(DoodleCanvas canvas);

    /** save() drew the strokes into newBitmap. */
    void onSaved(DoodleCanvas canvas, Bitmap newBitmap, Runnable callback);

    /** A stroke was added, undone or cleared. */
    void onItemCountChanged();

    /** The count of undone strokes that redo can bring back changed. */
    void onResumeCountChanged();
}
