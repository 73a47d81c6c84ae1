package com.prisario.videoeditor.view.recyclerview;

/**
 * A list row told when a drag picks it up and when it is let go.
 */
public interface ItemDragListener {
    void onItemSelected();

    void onItemClear(boolean callBack);
}
