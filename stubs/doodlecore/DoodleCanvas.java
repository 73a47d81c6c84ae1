/*
 * STAND-IN for the doodle drawing library's canvas type (served by no registry): what the
 * library's callbacks hand back; only the member the doodle screen calls.
 */
package doodlecore;

public interface DoodleCanvas {
    /** Stroke width of the next strokes, in view pixels. */
    void setSize(float size);
}
