/*
 * Shows filter sets as thumbnails with a name strip tinted in each set's colour and a frame
 * marking one selected position. Clicks are only reported to FilterSetListener; the adapter does
 * not move the selection itself, so the caller calls setSelectedPosition, which notifies every row
 * with a "check" payload that the payload overload handles by redrawing only the frame.
 */
package com.prisario.videoeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.videoeditor.entity.FilterEntity;

import java.util.List;

import video.maker.photo.music.slideshow.R;

public class FilterSetAdapter extends RecyclerView.Adapter<FilterSetAdapter.FilterSetHolder> {

    private Context context;
    /**
     * Final reference; getEntities returns this same list, and getItemCount needs it to be
     * non-null.
     */
    private final List<FilterEntity> entities;
    /**
     * Starts at 0, so the first set is framed until setSelectedPosition is called.
     */
    private int selectedPosition;
    private FilterSetListener listener;

    public FilterSetAdapter(Context context, List<FilterEntity> entities) {
        this.context = context;
        this.entities = entities;
    }

    public List<FilterEntity> getEntities() {
        return entities;
    }

    @Override
    public void onBindViewHolder(@NonNull FilterSetHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterSetHolder holder, int position,
                                 @NonNull List<Object> payloads) {
        // No payload means a full bind; any payload, such as the "check" from setSelectedPosition,
        // only updates the frame.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.updateSelection(position);
        }
    }

    @NonNull
    @Override
    public FilterSetHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new FilterSetHolder(
                LayoutInflater.from(context).inflate(R.layout.filter_set_item, parent, false));
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    public void setListener(FilterSetListener listener) {
        this.listener = listener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // The payload keeps each row's image and text untouched and only toggles the frame across
        // the whole range.
        notifyItemRangeChanged(0, getItemCount(), "check");
    }

    public interface FilterSetListener {
        void onFilterSetSelected(int position, FilterEntity entity);
    }

    class FilterSetHolder extends RecyclerView.ViewHolder {
        private ImageView thumb;
        private ImageView frame;
        private TextView nameText;

        public FilterSetHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener the click is dropped; the position read at click time
                    // indexes straight into entities.
                    if (listener != null) {
                        int position = getAdapterPosition();
                        listener.onFilterSetSelected(position, entities.get(position));
                    }
                }
            });
            thumb = itemView.findViewById(R.id.filter_set_thumb);
            nameText = itemView.findViewById(R.id.filter_set_name);
            frame = itemView.findViewById(R.id.frame);
        }

        public void bind(int position) {
            FilterEntity entity = entities.get(position);
            // The name id is used as a string resource and the colour tints the name strip behind
            // the text.
            thumb.setImageResource(entity.getDrawableId());
            nameText.setText(entity.getNameId());
            nameText.setBackgroundColor(entity.getColor());
            updateSelection(position);
        }

        public void updateSelection(int position) {
            ((FrameLayout) itemView).setForeground(null);
            if (position == selectedPosition) {
                frame.setVisibility(View.VISIBLE);
            } else frame.setVisibility(View.GONE);
        }
    }
}
