/*
 * The adapter works on the caller's list itself, so drag swaps and selection flags show up there
 * directly. The ItemTouchHelper is made once and is attached and detached together with the
 * RecyclerView. Selection changes redraw cells with the "check" payload, which refreshes only the
 * selection frame. During a drag, onMove performs neighbour swaps, reports each one to
 * onItemSwapped, and reports onDragStarted as a cell is picked up. In this code, onDataChanged is
 * called only when a listener is set.
 */
package com.prisario.videoeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prisario.mediasdk.module.entity.MediaItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import video.maker.photo.music.slideshow.R;

/**
 * The clip grid of a clip editing screen. It works on the caller's list itself: a tap selects the
 * clip (MediaItem.isSelected) and reports it, a long press starts dragging and every step of a
 * drag swaps two neighbouring clips in the list and reports the swap.
 */
public class ChildEditorMediaAdapter extends RecyclerView.Adapter<ChildEditorMediaAdapter.MediaHolder> {

    public interface OnItemListener {
        void onDataChanged(boolean hasData);

        void onItemSwapped(int from, int to);

        void onItemClick(View view, int position);

        void onDragStarted();
    }

    private final Context context;
    private final List<MediaItem> data;
    private OnItemListener itemListener;
    private final ItemTouchHelper touchHelper;

    public ChildEditorMediaAdapter(Context context, List<MediaItem> data) {
        this.context = context;
        this.data = data != null ? data : new ArrayList<>();
        // Made once; its callback reads data and itemListener when it runs, so a listener set
        // later is still used.
        this.touchHelper = new ItemTouchHelper(new DragCallback());
    }

    public void setItemListener(OnItemListener itemListener) {
        this.itemListener = itemListener;
        if (itemListener != null) {
            // Reports once whether the list has clips at the time the listener is set. Later swaps
            // and selections do not call it here.
            itemListener.onDataChanged(!data.isEmpty());
        }
    }

    @NonNull
    public List<MediaItem> getData() {
        return data;
    }

    public void clearSelection() {
        for (MediaItem item : data) {
            item.setSelected(false);
        }
        // The "check" payload sends the bind to updateSelection only, so thumbnails are not
        // reloaded.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public void setSelectedPosition(int position) {
        // An out-of-range position leaves the current selection as it is.
        if (position < 0 || position >= data.size()) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            // Afterwards exactly the clip at position is selected.
            data.get(i).setSelected(i == position);
        }
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Drag works only while the adapter is attached; detaching passes null to unhook the
        // helper.
        touchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        touchHelper.attachToRecyclerView(null);
    }

    @NonNull
    @Override
    public MediaHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MediaHolder(LayoutInflater.from(context).inflate(R.layout.item_media_select, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MediaHolder holder, int position) {
        holder.bind(data.get(position));
    }

    @Override
    public void onBindViewHolder(@NonNull MediaHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            // With no payload, super falls back to the full bind, which reloads the thumbnail and
            // duration.
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.updateSelection(data.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MediaHolder extends RecyclerView.ViewHolder {
        private final ImageView thumb;
        private final TextView duration;
        private final View selectFrame;

        MediaHolder(@NonNull View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.iv_thumb);
            duration = itemView.findViewById(R.id.tv_duration);
            selectFrame = itemView.findViewById(R.id.v_select);
            itemView.setOnClickListener(v -> {
                int position = getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The selection is updated before the listener runs, so the listener sees the new
                // flags.
                setSelectedPosition(position);
                if (itemListener != null) {
                    itemListener.onItemClick(v, position);
                }
            });
        }

        void bind(MediaItem item) {
            Glide.with(context).load(item.getFinalPath()).centerCrop().into(thumb);
            // The duration is divided by 1000 and shown with one decimal; for example, 12340 shows
            // as "12.3s". Locale.ENGLISH keeps a point as the decimal separator.
            duration.setText(String.format(Locale.ENGLISH, "%.1fs", item.getDuration() / 1000f));
            updateSelection(item);
        }

        void updateSelection(MediaItem item) {
            // INVISIBLE rather than GONE keeps the frame's space in the layout.
            selectFrame.setVisibility(item.isSelected() ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private class DragCallback extends ItemTouchHelper.Callback {
        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            // Dragging is allowed in all four directions; swipe flags are 0, so cells cannot be
            // swiped away.
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            return makeMovementFlags(dragFlags, 0);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder from,
                              @NonNull RecyclerView.ViewHolder to) {
            int fromPosition = from.getBindingAdapterPosition();
            int toPosition = to.getBindingAdapterPosition();
            // A holder without a position (NO_POSITION, -1) refuses the move.
            if (fromPosition < 0 || toPosition < 0) {
                return false;
            }
            // One neighbouring swap per step, so the listener can mirror each swap.
            int step = fromPosition < toPosition ? 1 : -1;
            // For example, from 4 to 1 uses step -1 and swaps (4,3), (3,2) and (2,1), making three
            // reports.
            for (int i = fromPosition; i != toPosition; i += step) {
                Collections.swap(data, i, i + step);
                if (itemListener != null) {
                    itemListener.onItemSwapped(i, i + step);
                }
            }
            // One notification covers the whole move.
            notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            // Fires each time a cell enters the drag state, before any swap.
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && itemListener != null) {
                itemListener.onDragStarted();
            }
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // A long press on any cell starts the drag.
            return true;
        }
    }
}
