/*
 * Shows sticker groups as a RecyclerView row of icons and highlights the group whose position
 * StickerSelectionListener reports. The first two positions show built-in drawables, and later
 * ones load the group's background image from a local file once it is downloaded, or from the
 * server while a download to that file starts. The listener holds the selection: a click stores
 * the new position, and refreshSelection re-notifies all items with a payload so the payload bind
 * repaints only each background.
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

import res.Drawables;
import res.Ids;
import res.Layouts;

public class StickerGroupAdapter extends RecyclerView.Adapter<StickerGroupAdapter.StickerGroupHolder> {
    private AppCompatActivity activity;
    /**
     * Null until setGroups is called; getItemCount is then 0, so bindGroup never reads it.
     */
    private List<ResourceBean.GroupBean> groups;
    private StickerSelectionListener listener;

    public StickerGroupAdapter(AppCompatActivity activity, StickerSelectionListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Every item gets the "select" payload because both the previously and the newly selected rows
     * must change background; the payload avoids a full rebind that would reload icons.
     */
    public void refreshSelection() {
        notifyItemRangeChanged(0, getItemCount(), "select");
    }

    @Override
    public void onBindViewHolder(@NonNull StickerGroupHolder holder, int position) {
        holder.bindGroup(position);
    }

    @Override
    public void onBindViewHolder(@NonNull StickerGroupHolder holder, int position, @NonNull List<Object> payloads) {
        // Without payloads the superclass calls the two-argument bind, which runs the full
        // bindGroup.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            holder.updateSelection(position);
        }
    }

    @NonNull
    @Override
    public StickerGroupHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StickerGroupHolder(LayoutInflater.from(activity).inflate(Layouts.item_sticker_group, parent, false));
    }

    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }


    public void setGroups(List<ResourceBean.GroupBean> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    class StickerGroupHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ResourceBean.GroupBean group;
        private FrameLayout container;
        private ImageView icon;

        public StickerGroupHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(Ids.group_container);
            icon = itemView.findViewById(Ids.group_icon);
            itemView.setOnClickListener(this);
        }

        public void bindGroup(int position) {
            group = groups.get(position);
            // The first two groups show built-in icons; the rest use downloaded ones.
            if (position == 0) {
                ImageLoader.clear(activity, icon);
                icon.setImageResource(Drawables.sticker_group_first);
            } else if (position == 1) {
                ImageLoader.loadResource(activity, Drawables.sticker_group_second, icon);
            } else {
                // The file is named by the URL string's hash code, so a hashCode of 97 gives
                // downloadDir + "97"; the decorate group adapter builds the same path, so both
                // find the same downloaded file.
                String local = StickerPaths.downloadDir + group.getGroup_bg_url().hashCode();
                File file = new File(local);
                if (file.exists()) {
                    ImageLoader.loadFile(activity, local, icon);
                } else {
                    // While the file is missing, each bind shows the server image and starts
                    // another download to the local path.
                    ImageLoader.loadUrl(activity, StickerPaths.serverUrl + group.getGroup_bg_url(), icon);
                    StickerDownloader.download(StickerPaths.serverUrl + group.getGroup_bg_url(), local, true, null);
                }
            }
            updateSelection(position);
        }

        public void updateSelection(int position) {
            // 0xff373737 is opaque dark grey for the selected item; 0 leaves the others
            // transparent.
            container.setBackgroundColor(listener.getSelectedPosition() == position ? 0xff373737 : 0);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // No refresh happens when the tapped group is already selected.
            if (listener.getSelectedPosition() != position) {
                listener.setSelectedPosition(position);
                refreshSelection();
            }
        }
    }

    public interface StickerSelectionListener {
        int getSelectedPosition();

        void setSelectedPosition(int position);
    }
}
