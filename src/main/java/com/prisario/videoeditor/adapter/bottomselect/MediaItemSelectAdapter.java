/*
 * Keeps its own copy of the clip list and one selected index. Each holder compares its position
 * with that index when it draws its frame. select moves the index and notifies the old and new
 * rows with a payload, so only updateSelection runs on them. updateData pulls the index back into
 * range when the list shrinks, and release clears the rows and the listener.
 */
package com.prisario.videoeditor.adapter.bottomselect;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.videoeditor.activity.EditorActivity;
import com.prisario.videoeditor.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import video.maker.photo.music.slideshow.R;

/**
 * The clip row of the editor's edit page: a thumbnail and the duration of each clip, with a frame
 * on the selected clip. A tap selects the clip and moves the editor preview to it; a long press is
 * reported to the listener. The "check" payload redraws only the selection frame.
 */
public class MediaItemSelectAdapter extends RecyclerView.Adapter<MediaItemSelectAdapter.MediaItemHolder> {

    public interface OnItemListener {
        void onItemLongClick(MediaItem item);

        void onItemSelected(MediaItem item);
    }

    private final BaseActivity activity;
    private final List<MediaItem> data = new ArrayList<>();
    private OnItemListener itemListener;
    private int selectPosition;

    public MediaItemSelectAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    /**
     * Returns the same index as getSelectPosition.
     */
    public int getCurrentPosition() {
        return selectPosition;
    }

    /**
     * Sets the index without a range check or a redraw, so callers notify the affected rows
     * themselves.
     */
    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    public OnItemListener getItemListener() {
        return itemListener;
    }

    public void setItemListener(OnItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Returns the adapter's own list rather than a copy, so changing it skips the notifications.
     */
    @NonNull
    public List<MediaItem> getData() {
        return data;
    }

    /**
     * Replaces the rows and redraws them all.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<MediaItem> items) {
        updateData(items);
        notifyDataSetChanged();
    }

    /**
     * Replaces the rows without notifying, for callers that send their own notifications.
     */
    public void updateData(List<MediaItem> items) {
        // The items are copied in, so later changes to the caller's list do not reach the rows.
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        // Pulls the selection back onto the last row. With index 4 and 3 new items it becomes 2,
        // and with an empty list it becomes 0.
        if (selectPosition >= data.size()) {
            selectPosition = Math.max(0, data.size() - 1);
        }
    }

    /**
     * Drops the rows and the listener when the page goes away.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void release() {
        itemListener = null;
        data.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MediaItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_media_select, parent, false);
        return new MediaItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MediaItemHolder holder, int position) {
        holder.bind(data.get(position));
    }

    @Override
    public void onBindViewHolder(@NonNull MediaItemHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list does a full bind. Any payload, and select sends only "check",
        // redraws just the frame.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.updateSelection();
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    private void select(int position) {
        // Drops taps whose position is -1 (no binding position) or past the end.
        if (position < 0 || position >= data.size()) {
            return;
        }
        int old = selectPosition;
        selectPosition = position;
        // When the tapped clip is already selected, both notifications hit the same row, and the
        // preview still seeks and the listener still fires.
        notifyItemChanged(old, "check");
        notifyItemChanged(position, "check");
        // The preview only moves when the host is the editor.
        if (activity instanceof EditorActivity) {
            ((EditorActivity) activity).getPreviewView().seekToClip(position);
        }
        if (itemListener != null) {
            itemListener.onItemSelected(data.get(position));
        }
    }

    public class MediaItemHolder extends RecyclerView.ViewHolder {
        private final ImageView thumb;
        private final TextView duration;
        private final View selectFrame;

        public MediaItemHolder(@NonNull View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.iv_thumb);
            duration = itemView.findViewById(R.id.tv_duration);
            selectFrame = itemView.findViewById(R.id.v_select);
            // The position is read at tap time, so it follows rows that have moved since binding.
            itemView.setOnClickListener(v -> select(getBindingAdapterPosition()));
            itemView.setOnLongClickListener(v -> {
                int position = getBindingAdapterPosition();
                // Returning false when there is no listener or no valid position leaves the long
                // press unconsumed.
                if (itemListener != null && position >= 0 && position < data.size()) {
                    itemListener.onItemLongClick(data.get(position));
                    return true;
                }
                return false;
            });
        }

        void bind(MediaItem item) {
            Glide.with(activity).load(item.getFinalPath()).centerCrop().into(thumb);
            // The duration is in milliseconds and is shown in seconds with one decimal, so 1500
            // becomes "1.5s". Locale.ENGLISH keeps the decimal point a dot.
            duration.setText(String.format(Locale.ENGLISH, "%.1fs", item.getDuration() / 1000f));
            updateSelection();
        }

        void updateSelection() {
            // INVISIBLE rather than GONE keeps the frame's space, so selecting a clip doesn't
            // change the row's size.
            selectFrame.setVisibility(getBindingAdapterPosition() == selectPosition ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
