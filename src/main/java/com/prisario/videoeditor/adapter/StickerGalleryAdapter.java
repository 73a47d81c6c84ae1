/*
 * Shows the user's saved gallery stickers, with an "add" tile at position 0 once setStickers has
 * filled the list. Tapping a row reports its current position and data. The delete icon removes
 * the sticker from the database and from the list. Both click handlers read the position at click
 * time, so they stay correct after removals. addSticker appends to the end of the list.
 */
package com.prisario.videoeditor.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prisario.mediasdk.common.utils.StringUtils;
import com.prisario.videoeditor.entity.localRepository.StickerGalleryData;
import com.prisario.videoeditor.utils.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

import video.maker.photo.music.slideshow.R;

public class StickerGalleryAdapter extends RecyclerView.Adapter<StickerGalleryAdapter.MyViewHolder> {

    private Context context;
    private List<StickerGalleryData> stickers;
    private OnGalleryStickerClickListener listener;

    public StickerGalleryAdapter(Context context) {
        this.context = context;
    }

    /**
     * Creates the list on first use. Position 0 is drawn as the add tile whatever it holds, so a
     * list started here shows its first added sticker as that tile.
     */
    public void addSticker(StickerGalleryData sticker) {
        if (stickers == null) {
            stickers = new ArrayList<>();
        }
        stickers.add(sticker);
        notifyDataSetChanged();
    }

    /**
     * When StringUtils.isEmpty reports the input as empty, the list is left empty with no
     * placeholder, and the view is still notified.
     */
    public void setStickers(List<StickerGalleryData> stickers) {
        // A fresh list is built on each call and the input's items are copied into it, so the
        // caller's list is never the one being edited.
        this.stickers = new ArrayList<>();
        if(!StringUtils.isEmpty(stickers)){
            // The first entry is the "add" placeholder
            this.stickers.add(new StickerGalleryData());
            this.stickers.addAll(stickers);
        }
        notifyDataSetChanged();
    }

    public void setListener(OnGalleryStickerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (stickers == null) {
            return 0;
        }
        return stickers.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        // override(80, 80) decodes at 80×80 pixels. For position 0, the second load into the same
        // view replaces this request with the add drawable.
        Glide.with(context)
                .load(stickers.get(position).getPath())
                .override(80, 80)
                .into(holder.selectImage);

        if(position == 0){
            Glide.with(context)
                    .load(R.drawable.vector_gallery_add)
                    .override(80, 80)
                    .into(holder.selectImage);
            // INVISIBLE hides the delete icon on the add tile while keeping its layout space.
            holder.deleteImage.setVisibility(View.INVISIBLE);
        } else {
            holder.deleteImage.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sticker_gallery, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    /**
     * Non-static so that the click handlers can reach stickers, listener and notifyDataSetChanged
     * on the adapter.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView selectImage;
        ImageView deleteImage;
        /**
         * Shadows ViewHolder.itemView, but it is assigned the same view.
         */
        View itemView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            selectImage = itemView.findViewById(R.id.image_select);
            deleteImage = itemView.findViewById(R.id.delete_img);
            deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(StringUtils.isEmpty(stickers)){
                        return;
                    }

                    // The position is read at click time and is NO_POSITION while an update is
                    // still pending layout.
                    int position = getBindingAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The database row is deleted before the list entry is removed, and the full
                    // refresh then rebinds every row.
                    DatabaseHelper.deleteStickerGallery(stickers.get(position));
                    stickers.remove(position);
                    notifyDataSetChanged();
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        if(StringUtils.isEmpty(stickers)){
                            return;
                        }
                        int clickIndex = getBindingAdapterPosition();
                        if (clickIndex == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // Positions include the add tile, so index 1 is the first real sticker and
                        // index 0 passes the placeholder data.
                        listener.onStickerSelected(clickIndex, stickers.get(clickIndex));
                    }
                }
            });
        }
    }

    public interface OnGalleryStickerClickListener {
        void onStickerSelected(int position, StickerGalleryData galleryData);
    }
}
