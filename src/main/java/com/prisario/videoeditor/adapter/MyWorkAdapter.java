/*
 * Shows the user's saved project videos as rows with a name, an edit date, a duration and a
 * thumbnail frame, and supports a multi-select mode. A long press enters select mode, but only
 * when the context is a DraftAndWorkActivity. While in that mode, taps on the row, the share
 * button or the more button toggle that row's selection. Each toggle repaints the row through the
 * "select" payload and posts a SelectAllEvent on AppBus. Outside select mode, the same taps go to
 * the OnWorkActionListener. The adapter keeps the list reference it is given, so getVideos,
 * removeItem and the select flags all act on the caller's list.
 */
package com.prisario.videoeditor.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prisario.mediasdk.common.utils.StringUtils;
import com.prisario.videoeditor.Event.AppBus;
import com.prisario.videoeditor.Event.SelectAllEvent;
import com.prisario.videoeditor.activity.DraftAndWorkActivity;
import com.prisario.videoeditor.entity.ProjectVideo;
import com.prisario.videoeditor.utils.ClickUtils;
import com.prisario.videoeditor.utils.DatabaseHelper;
import com.prisario.videoeditor.utils.LogUtils;
import com.prisario.videoeditor.utils.TimeFormatUtils;

import java.util.List;

import video.maker.photo.music.slideshow.R;

public class MyWorkAdapter extends RecyclerView.Adapter<MyWorkAdapter.MyWorkViewHolder> {

    private Context context;
    private List<ProjectVideo> videos;
    private OnWorkActionListener listener;
    /**
     * Set to true by a long press and set back to false only by clearSelection(true); setVideos
     * and selectAll leave it unchanged.
     */
    private boolean selectMode;

    public MyWorkAdapter(Context context, List<ProjectVideo> videos) {
        this.context = context;
        this.videos = videos;
    }

    public List<ProjectVideo> getVideos() {
        return videos;
    }

    /**
     * Recomputes the whole selection state on each call. For example, with 3 videos of which 2 are
     * selected, it posts SelectAllEvent(false, 2). An empty list posts selectAll = true with a
     * count of 0, because the loop never clears the flag.
     */
    public void notifySelectionChanged() {
        int selectCount = countSelected();
        boolean selectAll = true;
        for (ProjectVideo video : videos) {
            if (!video.isSelect()) {
                selectAll = false;
                break;
            }
        }
        AppBus.getInstance().post(new SelectAllEvent(selectAll, selectCount));
    }

    /**
     * Passing false clears every mark but keeps select mode on, so later taps still toggle. The
     * "select" payload repaints only the backgrounds and does not reload the thumbnails.
     */
    public void clearSelection(boolean exitSelectMode) {
        if (videos == null) return;
        for (ProjectVideo video : videos) {
            video.setSelect(false);
        }
        notifyItemRangeChanged(0, videos.size(), "select");
        if (exitSelectMode) {
            selectMode = false;
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull MyWorkViewHolder holder, int position) {
        ProjectVideo video = videos.get(position);
        if (video == null) return;
        // Skips the bind once the activity is destroyed, because Glide.with refuses to start a
        // load for a destroyed activity.
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        MyWorkViewHolder viewHolder = holder;
        LogUtils.log("path----", "path===" + video.getPath());

        viewHolder.nameText.setText(video.getName());
        // Both sizes are set in sp on every bind, which overrides whatever the layout declares.
        viewHolder.dateText.setTextSize(12);
        viewHolder.durationText.setTextSize(12);

        // frame(800000L) asks Glide's video decoder for the frame at 800000 microseconds, which is
        // 0.8 s into the clip, and uses it as the thumbnail.
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).frame(800000L);
        options.centerCrop();

        com.bumptech.glide.RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                .applyDefaultRequestOptions(options).load(video.getPath()).skipMemoryCache(false);
        requestBuilder.into(viewHolder.previewImage);

        // Clearing the text in the else branch stops a recycled row from keeping the previous
        // item's date.
        if (!StringUtils.isNull(video.getUpdateTime())) {
            viewHolder.dateText.setText(TimeFormatUtils.formatDate(video.getUpdateTime().getTime(), "MM/dd/yyyy HH:mm"));
        } else {
            viewHolder.dateText.setText("");
        }

        long duration = video.getDuration();
        // 3600000 ms is one hour. A duration of 3600000 or more uses the long format, and 3599999
        // still uses the "mm:ss.S" pattern.
        String durationText = duration >= 3600000 ? TimeFormatUtils.formatLongDuration(duration) : TimeFormatUtils.formatDuration(duration, "mm:ss.S");
        viewHolder.durationText.setText(durationText);

        // Both branches set a colour so that a recycled holder never keeps another item's
        // highlight.
        if (video.isSelect()) {
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.text_color_alpha1a));
        } else {
            holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }

        // The video and position are captured at bind time. removeItem and updateVideo use
        // notifyDataSetChanged, which rebinds every row and so refreshes these captures.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectMode) {
                    toggleItemSelection(video, position);
                } else if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });

        ((MyWorkViewHolder)holder).shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectMode){
                    toggleItemSelection(video, position);
                    return;
                }
                if (listener != null) {
                    listener.onShare(video.getPath());
                }
            }
        });

        ((MyWorkViewHolder)holder).moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops the tap when ClickUtils.isFastClick reports it, before any selection
                // toggle or listener call happens.
                if (ClickUtils.isFastClick()) {
                    return;
                }

                if(selectMode){
                    toggleItemSelection(video, position);
                    return;
                }
                // Holds the button's x and y position on screen, filled in by getLocationOnScreen.
                int[] location = new int[2];
                ((MyWorkViewHolder)holder).moreButton.getLocationOnScreen(location);
                if (listener != null) {
                    listener.onMoreClick(position, location);
                }
            }
        });

        // The context is fixed for the adapter's lifetime, so either every row gets this
        // long-press handler or none does.
        if (context instanceof DraftAndWorkActivity) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning false leaves the long press unconsumed while already in select
                    // mode.
                    if (selectMode) {
                        return false;
                    }
                    // The flag is set before onSelectStart runs. The pressed item is then marked
                    // and fully rebound, and no SelectAllEvent is posted here.
                    selectMode = true;
                    if (listener != null) {
                        listener.onSelectStart(position);
                    }
                    video.setSelect(true);
                    notifyItemChanged(position);
                    return true;
                }
            });
        }

    }

    @Override
    public void onBindViewHolder(@NonNull MyWorkViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads != null && !payloads.isEmpty()) {
            if (payloads.contains("select")) {
                ProjectVideo video = videos.get(position);
                if (video.isSelect()) {
                    holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.text_color_alpha1a));
                } else {
                    holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                }
                return;
            }
        }
        super.onBindViewHolder(holder, position, payloads);
    }

    @NonNull
    @Override
    public MyWorkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_work_layout, parent, false);
        MyWorkViewHolder workViewHolder = new MyWorkViewHolder(view);
        // Outside DraftAndWorkActivity, the share icon is tinted with the accent colour once, when
        // the holder is created.
        if(!(context instanceof DraftAndWorkActivity)){
            workViewHolder.shareButton.setImageTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.colorAccent)));
        }
        return workViewHolder;
    }

    /**
     * Removes the item from the shared list itself, then rebinds every row so that the captured
     * positions shift with it.
     */
    public void removeItem(int position){
        videos.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Marks every item and repaints the backgrounds, but posts no SelectAllEvent and does not turn
     * on select mode.
     */
    public void selectAll(){
        if (videos == null){
            return;
        }

        for (ProjectVideo video : videos) {
            video.setSelect(true);
        }
        notifyItemRangeChanged(0, videos.size(), "select");
    }

    public void setListener(OnWorkActionListener listener) {
        this.listener = listener;
    }

    /**
     * Swaps the list reference without notifying the view, so the caller must trigger a refresh.
     */
    public void setVideos(List<ProjectVideo> videos) {
        this.videos = videos;
    }

    /**
     * The coverPath is stored in the path field, which is what the thumbnail load and onShare
     * read. The change is written through DatabaseHelper before the full refresh.
     */
    public void updateVideo(int position, String rename, String coverPath) {

        ProjectVideo video = this.videos.get(position);
        video.setName(rename);
        video.setPath(coverPath);

        DatabaseHelper.updateProjectVideo(video);
        this.notifyDataSetChanged();
    }

    public interface OnWorkActionListener{
        void onItemClick(int position);
        void onShare(String videoPath);
        void onMoreClick(int position, int[] location);
        void onSelectStart(int position);
    }

    private int countSelected() {
        int count = 0;
        for (ProjectVideo video : videos) {
            if (video.isSelect()) count++;
        }
        return count;
    }

    /**
     * Repaints only this row, then recounts the selection and posts the new state.
     */
    private void toggleItemSelection(ProjectVideo video, int position) {
        video.setSelect(!video.isSelect());

        notifyItemChanged(position, "select");
        notifySelectionChanged();
    }

    static class MyWorkViewHolder extends RecyclerView.ViewHolder{
        private TextView nameText;
        private TextView dateText;
        private ImageView previewImage;
        private TextView durationText;
        private AppCompatImageView shareButton;
        private AppCompatImageView moreButton;

        public MyWorkViewHolder(@NonNull View itemView) {
            super(itemView);
            previewImage = itemView.findViewById(R.id.work_preview);
            nameText = itemView.findViewById(R.id.text_name);
            dateText = itemView.findViewById(R.id.text_date);
            durationText = itemView.findViewById(R.id.text_duration);
            shareButton = itemView.findViewById(R.id.share);
            moreButton = itemView.findViewById(R.id.more);
        }
    }
}
