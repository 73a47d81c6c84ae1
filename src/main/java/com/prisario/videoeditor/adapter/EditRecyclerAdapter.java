/*
 * Renders a list of MenuItem entries as icon-and-text rows whose drawable and title are stored as
 * resource names rather than ids. Binding turns each name into an id at runtime with getIdentifier
 * against the app's own package, using the Context kept when a holder was inflated, so a bind
 * always follows at least one onCreateViewHolder.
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

import com.prisario.videoeditor.entity.MenuItem;

import java.util.List;

import video.maker.photo.music.slideshow.R;

public class EditRecyclerAdapter extends RecyclerView.Adapter<EditRecyclerAdapter.EditViewHolder> {
    private Context context;
    /**
     * Null gives an empty list; otherwise each entry's drawable and title strings must be names of
     * resources packaged with the app.
     */
    private List<MenuItem> items;

    @NonNull
    @Override
    public EditViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        EditViewHolder holder;
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_fragment_edit_layout, parent, false);
        holder = new EditViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull EditViewHolder holder, int position) {
        // getIdentifier searches the "drawable" type in this package and returns 0 when no
        // resource has that name, so the name must match a packaged drawable exactly.
        int drawableId = context.getResources().getIdentifier(items.get(position).getDrawableId(), "drawable",
                context.getPackageName());
        holder.icon.setImageResource(drawableId);
        // Same lookup in the "string" type; setText with an id needs the name to resolve to an
        // existing string resource.
        int textId = context.getResources().getIdentifier(items.get(position).getTitle(), "string",
                context.getPackageName());
        holder.text.setText(textId);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // no listener is ever attached, so the click is only consumed
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class EditViewHolder extends RecyclerView.ViewHolder{
        AppCompatImageView icon;
        TextView text;

        public EditViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.edit_img);
            text = itemView.findViewById(R.id.edit_text);
        }
    }

    public interface EditListener{
    }
}
