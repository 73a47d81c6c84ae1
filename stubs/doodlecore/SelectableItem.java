/*
 * STAND-IN for the doodle drawing library's selectable item (served by no registry): the type of
 * a selected item in the selection callback. The stand-in's pens make no selectable items.
 */
package doodlecore;

public interface SelectableItem {
}
