package com.prisario.videoeditor.activity;

import com.prisario.videoeditor.view.recyclerview.DragCallbackUtil;
import com.prisario.videoeditor.view.recyclerview.ItemDragHelperCallback;

public final class SelectClipDragCallback implements ItemDragHelperCallback.DragCallback {
    @Override
    public void onDragStart() {
        DragCallbackUtil.dispatchDragStart(this);
    }

    @Override
    public final boolean canDrag(int viewType) {
        return SelectClipActivity.canDrag(viewType);
    }
}
