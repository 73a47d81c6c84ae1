package com.prisario.videoeditor.view.recyclerview;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag-to-reorder for clip lists. A long press starts the drag of an item the {@link DragListener}
 * allows; moves are passed to the adapter when it implements {@link ItemMoveListener}. Holders
 * implementing {@link DraggableHolder} can opt out of dragging and of being dropped over.
 */
public class ItemDragHelperCallback extends ItemTouchHelper.Callback {

    /** Decides per adapter position whether an item may be dragged. */
    public interface DragListener {
        boolean canDrag(int position);
    }

    /** A screen's drag rules: which view types may be dragged, and what happens when a drag starts. */
    public interface DragCallback {
        void onDragStart();

        boolean canDrag(int viewType);
    }

    /** Implemented by adapters that move their data when an item is dragged. */
    public interface ItemMoveListener {
        /** Moves the item at from to to; returns true when it moved. */
        boolean onItemMove(int from, int to);
    }

    /** Implemented by view holders that may refuse dragging. */
    public interface DraggableHolder {
        boolean isDraggable();
    }

    private final DragListener dragListener;
    private DragCallback dragCallback;
    private boolean dragEnabled;

    public ItemDragHelperCallback(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    /** Drags what the screen's callback allows by view type, and tells it when a drag starts. */
    public ItemDragHelperCallback(DragCallback dragCallback) {
        this((DragListener) null);
        this.dragCallback = dragCallback;
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return dragEnabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    private boolean draggable(RecyclerView.ViewHolder holder) {
        if (holder instanceof DraggableHolder && !((DraggableHolder) holder).isDraggable()) {
            return false;
        }
        int position = holder.getBindingAdapterPosition();
        return position != RecyclerView.NO_POSITION && (dragListener == null || dragListener.canDrag(position))
                && (dragCallback == null || dragCallback.canDrag(holder.getItemViewType()));
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && dragCallback != null) {
            dragCallback.onDragStart();
        }
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        if (!draggable(viewHolder)) {
            return makeMovementFlags(0, 0);
        }
        int dragFlags;
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else if (recyclerView.getLayoutManager() instanceof LinearLayoutManager
                && ((LinearLayoutManager) recyclerView.getLayoutManager()).getOrientation() == RecyclerView.HORIZONTAL) {
            dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean canDropOver(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder current,
                               @NonNull RecyclerView.ViewHolder target) {
        return draggable(target);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (!(adapter instanceof ItemMoveListener)) {
            return false;
        }
        int from = viewHolder.getBindingAdapterPosition();
        int to = target.getBindingAdapterPosition();
        if (from == RecyclerView.NO_POSITION || to == RecyclerView.NO_POSITION) {
            return false;
        }
        return ((ItemMoveListener) adapter).onItemMove(from, to);
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
