package com.prisario.videoeditor.view.recyclerview;

/**
 * A list row that can be dragged to another place.
 */
public interface ItemTouchListener {
    void onItemMove(int fromPosition, int toPosition);
}
