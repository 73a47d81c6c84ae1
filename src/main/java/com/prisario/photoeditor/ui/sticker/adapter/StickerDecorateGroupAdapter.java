/*
 * Shows sticker groups as a RecyclerView row of icons, with the background of each item marking
 * the group picked through DecorateSelectionListener. The selected position lives in the listener,
 * not in the adapter: a click writes it there, then refreshSelection re-notifies every item with a
 * payload, so the payload bind only repaints backgrounds. A full bind loads the group icon from a
 * local file named after the hash of its background URL, or from the server while starting a
 * download to that file.
 */
package com.prisario.photoeditor.ui.sticker.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.entity.ResourceBean;

import download.StickerDownloader;
import download.StickerPaths;

import java.io.File;
import java.util.List;

import image.ImageLoader;

import res.Ids;
import res.Layouts;

public class StickerDecorateGroupAdapter extends RecyclerView.Adapter<StickerDecorateGroupAdapter.DecorateGroupHolder> {
    private AppCompatActivity activity;
    /**
     * Null until setGroups is called; getItemCount then reports 0, so no holder is bound.
     */
    private List<ResourceBean.GroupBean> groups;
    private DecorateSelectionListener listener;

    public StickerDecorateGroupAdapter(AppCompatActivity activity, DecorateSelectionListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * The "select" payload makes RecyclerView call the payload bind with a non-empty list, so
     * icons are not reloaded; every item is included because both the old and the new selected
     * rows need repainting.
     */
    public void refreshSelection() {
        notifyItemRangeChanged(0, getItemCount(), "select");
    }

    @Override
    public void onBindViewHolder(@NonNull DecorateGroupHolder holder, int position) {
        holder.bindGroup(position);
    }

    @Override
    public void onBindViewHolder(@NonNull DecorateGroupHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty list means a full rebind, which the superclass routes to the two-argument
        // onBindViewHolder and so to bindGroup.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.updateSelection(position);
        }
    }

    @NonNull
    @Override
    public DecorateGroupHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DecorateGroupHolder(LayoutInflater.from(activity).inflate(Layouts.item_sticker_group, parent, false));
    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }


    public void setGroups(List<ResourceBean.GroupBean> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    class DecorateGroupHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ResourceBean.GroupBean group;
        private FrameLayout container;
        private ImageView icon;

        public DecorateGroupHolder(@NonNull View itemView) {
            super(itemView);

            container = itemView.findViewById(Ids.group_container);
            icon = itemView.findViewById(Ids.group_icon);
            itemView.setOnClickListener(this);
        }

        public void bindGroup(int position) {
            group = groups.get(position);
            // The file name is the decimal hash code of the relative URL string, so a URL whose
            // hashCode is 97 maps to downloadDir + "97"; the number may be negative.
            String local = StickerPaths.downloadDir + group.getGroup_bg_url().hashCode();
            File file = new File(local);
            if (file.exists()) {
                ImageLoader.loadFile(activity, local, icon);
            } else {
                // While the file is missing, each bind loads from the server and starts a download
                // to that path; once the file exists, later binds take the file branch.
                ImageLoader.loadUrl(activity, StickerPaths.serverUrl + group.getGroup_bg_url(), icon);
                StickerDownloader.download(StickerPaths.serverUrl + group.getGroup_bg_url(), local, true, null);
            }
            updateSelection(position);
        }

        public void updateSelection(int position) {
            // Opaque dark grey marks the selected item; 0 is fully transparent.
            container.setBackgroundColor(listener.getSelectedPosition() == position ? 0xff373737 : 0);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Tapping the item that is already selected does nothing, which avoids a needless
            // refresh.
            if (listener.getSelectedPosition() != position) {
                listener.setSelectedPosition(position);
                refreshSelection();
            }
        }

    }

    public interface DecorateSelectionListener {
        int getSelectedPosition();

        void setSelectedPosition(int position);
    }
}
