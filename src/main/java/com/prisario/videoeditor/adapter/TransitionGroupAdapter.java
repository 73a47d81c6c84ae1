/*
 * Builds a RecyclerView list of transition series, filled from TransitionHolder's series at
 * construction and replaced through setData. Each SeriesHolder keeps the series it last bound, and
 * both its frame check and its click report read that field, so a tap passes that series, or null
 * for the leading row, to the listener. The adapter holds the selection as one series reference;
 * setSelectedSeries stores it and makes every row recheck its frame through a payload bind, which
 * leaves the icon and name alone.
 */
package com.prisario.videoeditor.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prisario.mediasdk.module.opengl.transition.TransitionSeries;
import com.prisario.videoeditor.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import theme.download.TransitionHolder;
import video.maker.photo.music.slideshow.R;

/**
 * The transition series row of the editor. With a leading item, adapter position 0 is the "more"
 * entry, reported to the listener as a null series, and series i sits at position i + 1. The
 * selected series gets a frame; the "check" and "state" payloads rebind only the frame.
 */
public class TransitionGroupAdapter extends RecyclerView.Adapter<TransitionGroupAdapter.SeriesHolder> {

    public interface OnItemClickListener {
        void onItemClick(TransitionSeries series);
    }

    private final BaseActivity activity;
    private final boolean includeLeadingItem;
    private final List<TransitionSeries> data = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private TransitionSeries selectedSeries;

    public TransitionGroupAdapter(BaseActivity activity, boolean includeLeadingItem) {
        this.activity = activity;
        this.includeLeadingItem = includeLeadingItem;
        // The adapter keeps its own copy of the list, so later changes to the holder's list do not
        // reach it.
        data.addAll(TransitionHolder.INSTANCE.getAllSeries());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Moves the frame to the series; null removes it.
     */
    public void setSelectedSeries(TransitionSeries series) {
        this.selectedSeries = series;
        // Covers every row, the leading one included; that row only hides its frame.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public TransitionSeries getSelectedSeries() {
        return selectedSeries;
    }

    @NonNull
    public List<TransitionSeries> getData() {
        // Returns the live list, so changing it without a notify call leaves the rows out of date.
        return data;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<TransitionSeries> series) {
        data.clear();
        // A null list clears the row down to the leading item, if there is one.
        if (series != null) {
            data.addAll(series);
        }
        notifyDataSetChanged();
    }

    private int offset() {
        return includeLeadingItem ? 1 : 0;
    }

    private TransitionSeries seriesAt(int position) {
        int index = position - offset();
        // Positions outside the data map to null, like the leading item: with the leading item,
        // position 0 gives index -1 and null, and position 3 gives data[2].
        return index >= 0 && index < data.size() ? data.get(index) : null;
    }

    @NonNull
    @Override
    public SeriesHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SeriesHolder(LayoutInflater.from(activity).inflate(R.layout.item_transition_series, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SeriesHolder holder, int position) {
        holder.bind(seriesAt(position));
    }

    @Override
    public void onBindViewHolder(@NonNull SeriesHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payload, super falls through to the full bind; any payload at all, whatever its
        // value, only rechecks the frame.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.updateSelection();
        }
    }

    @Override
    public int getItemCount() {
        // For example, 5 series with the leading item give 6 rows.
        return data.size() + offset();
    }

    public class SeriesHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final ImageView icon;
        private final TextView name;
        private final View selectFrame;
        private TransitionSeries series;

        SeriesHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            name = itemView.findViewById(R.id.tv_name);
            selectFrame = itemView.findViewById(R.id.v_select);
            itemView.setOnClickListener(this);
        }

        void bind(TransitionSeries series) {
            this.series = series;
            if (series == null) {
                icon.setImageResource(R.mipmap.pvm_transition_more_bg);
                name.setText(R.string.g5_transition_more);
            } else {
                // An icon id of 0 means there is no resource icon, so the icon is loaded from its
                // URL.
                if (series.getIconId() != 0) {
                    icon.setImageResource(series.getIconId());
                } else {
                    Glide.with(activity).load(series.getIconUrl()).into(icon);
                }
                name.setText(series.getDisplayName());
            }
            updateSelection();
        }

        void updateSelection() {
            // Compares references, so the selected series must be the same instance as the one in
            // the list; an equal copy gets no frame.
            boolean selected = series != null && series == selectedSeries;
            selectFrame.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(series);
            }
        }
    }
}
