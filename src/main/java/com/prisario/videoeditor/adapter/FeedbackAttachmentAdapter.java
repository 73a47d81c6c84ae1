/*
 * Displays chosen attachment images plus a trailing add slot in a RecyclerView. setUris copies the
 * supplied list into the adapter's own list and appends the EMPTY_URI marker while there are fewer
 * than five entries; each holder then shows either a Glide-loaded thumbnail with a remove button
 * or, for the marker, only the add button. Clicks on either button go to the one
 * OnItemClickListener with the holder's Uri, the clicked view and the position, so the caller
 * tells add from remove by the view it receives.
 */
package com.prisario.videoeditor.adapter;

import android.content.res.ColorStateList;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import skin.SkinManager;
import skin.SkinTheme;

import listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import video.maker.photo.music.slideshow.R;

import common.ContextProvider;
import com.prisario.videoeditor.utils.DensityUtils;
import common.DrawableUtils;

public class FeedbackAttachmentAdapter extends RecyclerView.Adapter<FeedbackAttachmentAdapter.FeedbackAttachmentHolder> {

    /**
     * Marker for the add slot; bind compares by reference, so only this exact instance is treated
     * as the add slot.
     */
    public static final Uri EMPTY_URI = Uri.EMPTY;
    private final LayoutInflater inflater;
    private final OnItemClickListener<Uri> listener;
    /**
     * Backing list reused on every setUris call; uris stays null until the first call, so
     * getItemCount is 0 before then.
     */
    private final List<Uri> items = new ArrayList<>();
    private List<Uri> uris;


    public FeedbackAttachmentAdapter(LayoutInflater inflater, OnItemClickListener<Uri> listener) {
        this.inflater = inflater;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull FeedbackAttachmentHolder holder, int position) {
        holder.bind(uris.get(position));
    }

    @NonNull
    @Override
    public FeedbackAttachmentHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                       int viewType) {
        return new FeedbackAttachmentHolder(inflater.inflate(R.layout.activity_feedback_attachment_item, parent, false));
    }

    public void setUris(List<Uri> newUris) {
        items.clear();
        if (newUris != null) {
            items.addAll(newUris);
        }
        // Adds the add slot only below five entries: 3 uris give 4 items with the add slot last,
        // while 5 or more give no add slot.
        if (items.size() < 5) {
            items.add(EMPTY_URI);
        }
        this.uris = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return uris == null ? 0 : uris.size();
    }

    public class FeedbackAttachmentHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final View removeButton;
        private final ImageView image;
        private final AppCompatImageView addButton;
        private Uri uri;


        public FeedbackAttachmentHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.item_image);
            removeButton = itemView.findViewById(R.id.item_remove);
            addButton = itemView.findViewById(R.id.item_add);
            // The row itself takes no clicks; only the remove and add buttons report to the
            // listener.
            itemView.setOnClickListener(null);
            removeButton.setOnClickListener(this);
            addButton.setOnClickListener(this);
            // 6dp converted to pixels for the corner radius of the add button's background.
            int radius = DensityUtils.dp2px(itemView.getContext(), 6.0F);
            SkinTheme theme = SkinManager.getInstance().getCurrentTheme();
            // Background and tint colours are picked by whether the current skin theme is light,
            // read once when the holder is created.
            addButton.setBackground(DrawableUtils.createSelectorDrawable(
                    theme.isLight() ? 134217728 : 234881023,
                    theme.isLight() ? 637534208 : 872415231, radius));
            ImageViewCompat.setImageTintList(addButton, ColorStateList.valueOf(
                    theme.isLight() ? 637534208 : -1711276033
            ));
        }

        /**
         * Stores the Uri so onClick can report it; both branches set all three visibilities
         * because a holder can be reused between the add slot and an image.
         */
        public void bind(Uri uri) {
            this.uri = uri;
            if (uri == EMPTY_URI) {
                image.setVisibility(View.GONE);
                removeButton.setVisibility(View.GONE);
                addButton.setVisibility(View.VISIBLE);
            } else {
                // Glide loads through the context from ContextProvider rather than the row view's
                // context.
                com.bumptech.glide.Glide.with(ContextProvider.getInstance().getContext()).load(uri).into(image);
                image.setVisibility(View.VISIBLE);
                removeButton.setVisibility(View.VISIBLE);
                addButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // Passes the bound Uri, the clicked button and the current adapter position to the
            // shared listener.
            listener.onItemClick(uri, v, getAdapterPosition());
        }
    }
}
