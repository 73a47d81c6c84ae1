/*
 * Recycler adapter showing itemCount rows, each inflated from item_video_preview_layout with the
 * same vector_back_black drawable in its preview image.
 */
package com.prisario.videoeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import video.maker.photo.music.slideshow.R;

@Deprecated
public class VideoPreviewAdapter extends RecyclerView.Adapter<VideoPreviewAdapter.PreviewViewHolder> {
    private Context context;
    private int itemCount;

    /**
     * The position is not used: every row binds the same drawable.
     */
    @Override
    public void onBindViewHolder(@NonNull PreviewViewHolder holder, int position) {
        holder.previewImage.setImageResource(R.drawable.vector_back_black);
    }

    @NonNull
    @Override
    public PreviewViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_video_preview_layout, parent
                , false);
        return new PreviewViewHolder(rootView);
    }

    /**
     * The row count comes from the itemCount field alone; no data list backs the rows.
     */
    @Override
    public int getItemCount() {
        return itemCount;
    }

    static class PreviewViewHolder extends RecyclerView.ViewHolder {
        ImageView previewImage;

        public PreviewViewHolder(@NonNull View itemView) {
            super(itemView);
            previewImage = itemView.findViewById(R.id.image_preview);
        }
    }
}
