package drag;

/**
 * A list row that can be dragged to a new place. playClickAnimation runs when the drag starts,
 * saveSortOrder when it ends.
 */
public interface SortableItem {

    void saveSortOrder();

    void playClickAnimation();
}
