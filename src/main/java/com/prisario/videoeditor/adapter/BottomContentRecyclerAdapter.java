/*
 * The adapter keeps its own list. The constructor uses the given list as it is, while setData
 * takes a copy. MyViewHolder builds each cell in code. A tap on the picture reaches the holder's
 * onClick, which turns the clip into a MediaEntity and posts it over AppBus. A drag calls
 * onItemMove, which swaps neighbours both in items and in MediaDataRepository. The shown order and
 * the project order therefore stay in step only while both lists start in the same order. The move
 * tip is requested at most once per adapter.
 */
package com.prisario.videoeditor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.videoeditor.Event.AppBus;
import com.prisario.videoeditor.Event.PreviewEvent;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.entity.MediaEntity;
import com.prisario.videoeditor.view.recyclerview.ItemDragHelperCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import video.maker.photo.music.slideshow.R;

/**
 * Grid of the project's clips: each cell shows the clip's picture and a delete button. Tapping the
 * picture posts a {@link PreviewEvent}; the delete button goes to the {@link ItemClickListener};
 * a long press starts a drag that moves the clip in the list given to {@link #setData(List)}.
 */
public class BottomContentRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ItemDragHelperCallback.ItemMoveListener {

    public interface ItemClickListener {
        /** The delete button of the clip at position was tapped. */
        void onItemClick(View view, int position);

        /**
         * Called on each long press of a cell, whether or not a drag follows.
         */
        void onItemLongPress();
    }

    /** Asked to show the hint about moving clips, once a drag has moved one. */
    public interface MoveTipListener {
        void onShowMoveTip();
    }

    protected final Context context;
    private List<MediaItem> items;
    private ItemClickListener itemClickListener;
    private MoveTipListener moveTipListener;
    /**
     * Set on the first successful move and never reset here, so the tip is requested once per
     * adapter.
     */
    private boolean moveTipShown;

    public BottomContentRecyclerAdapter(Context context, List<MediaItem> data) {
        this.context = context;
        // Unlike setData, the given list is kept itself, so changes here show up in the caller's
        // list. Null becomes an empty list.
        this.items = data != null ? data : new ArrayList<>();
    }

    /** Shows a copy of list; a drag moves the clip in the project too. */
    public void setData(List<MediaItem> list) {
        // items is a fresh list here. removeItem changes only what is shown, while onItemMove also
        // swaps clips in MediaDataRepository.
        items = list != null ? new ArrayList<>(list) : new ArrayList<>();
        notifyDataSetChanged();
    }

    public List<MediaItem> getItems() {
        return items;
    }

    public void setOnItemActionListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setMoveTipListener(MoveTipListener listener) {
        this.moveTipListener = listener;
    }

    /** Removes the clip at position from the shown list. */
    public void removeItem(View view, int position) {
        // Positions outside the list are ignored. The repository is not touched here.
        if (position < 0 || position >= items.size()) return;
        items.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(parent.getContext(), this);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        // Holders are reused, so each bind turns dragging back on.
        viewHolder.setDraggable(true);
        MediaItem item = items.get(position);
        Glide.with(viewHolder.imageView).load(item.getFinalPath()).centerCrop().into(viewHolder.imageView);
        viewHolder.actionView.setOnClickListener(v -> {
            // The position is read when the tap happens, so a cell moved by a drag reports its
            // current index. A cell being removed (NO_POSITION) reports nothing.
            int pos = viewHolder.getBindingAdapterPosition();
            if (pos != RecyclerView.NO_POSITION && itemClickListener != null) {
                itemClickListener.onItemClick(v, pos);
            }
        });
        viewHolder.itemView.setOnLongClickListener(v -> {
            if (itemClickListener != null) itemClickListener.onItemLongPress();
            // Returns false, so the long click is not consumed by this listener.
            return false;
        });
    }

    @Override
    public boolean onItemMove(int from, int to) {
        // A move with any index outside the list is refused and nothing changes.
        if (from < 0 || to < 0 || from >= items.size() || to >= items.size()) return false;
        // The move is done as neighbour swaps, each one repeated in the repository at the same
        // indices. For example, from 1 to 3 swaps (1,2) and then (2,3): the clip at 1 ends at 3,
        // and the clips at 2 and 3 shift to 1 and 2.
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(items, i, i + 1);
                MediaDataRepository.INSTANCE.swapAdjoinOperate(i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(items, i, i - 1);
                MediaDataRepository.INSTANCE.swapAdjoinOperate(i, i - 1);
            }
        }
        // One notification covers the whole move, whatever the number of swaps.
        notifyItemMoved(from, to);
        // The tip is requested after the first move that succeeds, and only if a listener is set.
        if (!moveTipShown && moveTipListener != null) {
            moveTipShown = true;
            moveTipListener.onShowMoveTip();
        }
        return true;
    }

    /** The clip at position as a media entity, for the preview screen. */
    private MediaEntity toEntity(int position) {
        MediaItem item = items.get(position);
        MediaEntity entity = new MediaEntity();
        // The type is chosen from isVideo alone; any clip that is not a video is sent as an image.
        entity.type = item.isVideo() ? MediaEntity.TYPE_VIDEO : MediaEntity.TYPE_IMAGE;
        entity.path = item.getPath();
        entity.trimPath = item.getTrimPath();
        entity.originPath = item.getOriginPath();
        entity.title = item.getTitle();
        entity.duration = item.getDuration();
        entity.videoOriginDuration = item.getVideoOriginDuration();
        entity.width = item.getWidth();
        entity.height = item.getHeight();
        entity.rotation = item.getRotation();
        entity.equalId = item.getEqualId();
        entity.videoCutInterval = item.getVideoCutInterval();
        return entity;
    }

    /** One cell: the clip picture and, in its corner, the delete button. */
    public static class MyViewHolder extends RecyclerView.ViewHolder
            implements ItemDragHelperCallback.DraggableHolder, View.OnClickListener {
        private final BottomContentRecyclerAdapter adapter;
        final ImageView imageView;
        final ImageView actionView;
        private boolean draggable = true;

        MyViewHolder(Context context, BottomContentRecyclerAdapter adapter) {
            // The square frame makes each cell as tall as its column is wide.
            super(new SquareFrameLayout(context));
            this.adapter = adapter;
            FrameLayout root = (FrameLayout) itemView;
            // 2 dp expressed in pixels; at a density of 3.0 this gives a margin of 6 px on each
            // side.
            int margin = Math.round(2 * context.getResources().getDisplayMetrics().density);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(margin, margin, margin, margin);
            root.setLayoutParams(lp);
            imageView = new AppCompatImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            root.addView(imageView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            actionView = new AppCompatImageView(context);
            actionView.setImageResource(R.drawable.ic_ctl_delete);
            // A 24 dp button; at a density of 2.75 this rounds to 66 px.
            int size = Math.round(24 * context.getResources().getDisplayMetrics().density);
            FrameLayout.LayoutParams actionLp = new FrameLayout.LayoutParams(size, size);
            actionLp.gravity = android.view.Gravity.TOP | android.view.Gravity.END;
            root.addView(actionView, actionLp);
            // Only the picture calls onClick. The delete button gets its listener in
            // onBindViewHolder.
            imageView.setOnClickListener(this);
        }

        public ImageView getImageView() {
            return imageView;
        }

        public View getActionView() {
            return actionView;
        }

        public void setDraggable(boolean draggable) {
            this.draggable = draggable;
        }

        @Override
        public boolean isDraggable() {
            return draggable;
        }

        /** Posts a preview of this cell's clip. */
        @Override
        public void onClick(View v) {
            int position = getBindingAdapterPosition();
            // The size check also refuses a position that is no longer in the list, so toEntity
            // never reads past its end.
            if (position == RecyclerView.NO_POSITION || position >= adapter.items.size()) return;
            AppBus.getInstance().post(new PreviewEvent(adapter.toEntity(position), position));
        }
    }

    /** A frame as tall as it is wide. */
    static class SquareFrameLayout extends FrameLayout {
        SquareFrameLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The width spec is passed as the height spec, so the height is measured from the
            // width and the given height is ignored.
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
