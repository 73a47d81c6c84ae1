/*
 * Shows a list of EditItem entries as icon-and-label tiles in a RecyclerView, one tile per item.
 * onCreateViewHolder inflates the tile and keeps the parent's Context, which onBindViewHolder
 * later uses to look up text colours, so binding depends on a holder having been created first.
 * Each bind copies the item's drawable and title, then applies its selected and enabled flags to
 * both views.
 */
package com.prisario.videoeditor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.videoeditor.entity.EditItem;

import java.util.ArrayList;

import video.maker.photo.music.slideshow.R;

public class DoodleMaterialAdapter extends RecyclerView.Adapter<DoodleMaterialAdapter.MyClipEditIconHolder> {
    /**
     * May be null; getItemCount then reports 0 and onBindViewHolder returns without touching the
     * views.
     */
    private ArrayList<EditItem> items;
    private Context context;

    @NonNull
    @Override
    public MyClipEditIconHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_clip_edit_option_layout, parent, false);
        return new MyClipEditIconHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyClipEditIconHolder holder, int position) {
        // Guards against a missing or empty list so get(position) is never reached without data.
        if(items == null || items.isEmpty()){
            return;
        }
        EditItem editItem = items.get(position);
        if(editItem == null){
            return;
        }
        // Each branch below sets the selected and enabled flags explicitly, because a recycled
        // holder keeps whatever state the previous item left on its views.
        holder.icon.setBackgroundResource(editItem.getDrawable());
        holder.text.setText(editItem.getTitle());
        // Selected tiles get the indicator colour on their label, all others white.
        if(editItem.isSelected()){
            holder.icon.setSelected(true);
            holder.text.setTextColor(context.getResources().getColor(R.color.tabIndicate_color));
        }else{
            holder.icon.setSelected(false);
            holder.text.setTextColor(context.getResources().getColor(R.color.white));
        }
        // Enabled state goes to both icon and label so both views reflect it, not just the tile's
        // icon.
        if(editItem.isEnable()){
            holder.icon.setEnabled(true);
            holder.text.setEnabled(true);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // no listener is ever attached, so the click is only consumed
                }
            });
        }else{
            holder.icon.setEnabled(false);
            holder.text.setEnabled(false);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public static class MyClipEditIconHolder extends RecyclerView.ViewHolder {
        AppCompatImageView icon;
        TextView text;
        public MyClipEditIconHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.clip_edit_option_icon);
            text = itemView.findViewById(R.id.clip_edit_text);
        }
    }

    public interface DoodleListener{
    }
}
