/*
 * Shows a list of share targets, each an EditItem drawn as an icon plus a title. A tap reports the
 * row's position to the OnShareClickListener. When withPadding is set, each row gets extra
 * horizontal padding at creation.
 */
package com.prisario.videoeditor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.videoeditor.entity.EditItem;

import java.util.List;

import video.maker.photo.music.slideshow.R;

public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.MyShareViewHolder>{

    private Context context;
    private List<EditItem> items;
    /**
     * Read only in onCreateViewHolder, so changing it would affect new holders only.
     */
    private boolean withPadding;

    private OnShareClickListener listener;

    public ShareAdapter(Context context, List<EditItem> items, boolean withPadding) {
        this.context = context;
        this.items = items;
        this.withPadding = withPadding;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyShareViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // With an empty or missing list, the holder is left as inflated.
        if (items == null || items.isEmpty()) {
            return;
        }
        EditItem item = this.items.get(position);
        // The drawable is set as the view's background, not its image source.
        holder.icon.setBackgroundResource(item.getDrawable());
        holder.nameText.setText(item.getTitle());

        // The position is captured at bind time, which is why the lint warning about positions in
        // listeners is suppressed on the parameter.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @NonNull
    @Override
    public MyShareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null root means the root's XML layout params are not applied; the
        // RecyclerView's LayoutManager supplies its own.
        View view = LayoutInflater.from(context).inflate(R.layout.item_share_layout, null, false);
        if (withPadding) {
            int padding = (int) context.getResources().getDimension(R.dimen.dp_14);
            // Left and right become dp_14 and the top is kept, while the bottom takes the top
            // padding's value.
            view.setPadding(padding, view.getPaddingTop(), padding, view.getPaddingTop());
        }
        return new MyShareViewHolder(view);
    }

    public void setListener(OnShareClickListener listener){
        this.listener = listener;
    }

    public interface OnShareClickListener{
        void onItemClick(int position);
    }

    public static class MyShareViewHolder extends RecyclerView.ViewHolder{
        private ImageView icon;
        private TextView nameText;

        public MyShareViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.share_icon);
            nameText = itemView.findViewById(R.id.share_name);
        }
    }
}
