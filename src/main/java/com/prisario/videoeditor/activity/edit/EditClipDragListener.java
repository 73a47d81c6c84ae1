/*
 * Answers the drag helper's canDrag question by asking EditClipActivity.canDragItem, using the
 * activity stored at construction, so the activity decides which positions may move.
 */
package com.prisario.videoeditor.activity.edit;

import com.prisario.videoeditor.view.recyclerview.ItemDragHelperCallback;

public final class EditClipDragListener implements ItemDragHelperCallback.DragListener {
    public final EditClipActivity activity;

    public EditClipDragListener(EditClipActivity editClipActivity) {
        this.activity = editClipActivity;
    }

    @Override
    public final boolean canDrag(int position) {
        return EditClipActivity.canDragItem(activity, position);
    }
}
