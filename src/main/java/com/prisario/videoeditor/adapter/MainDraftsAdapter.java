/*
 * Lists saved Project drafts in a RecyclerView with three row kinds: an empty-state cover, a
 * spinning loading row and draft tiles. getItemViewType picks the kind from the showNoData and
 * showLoadData flags and the list size, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder dispatches on the holder class. A draft row at the last position is drawn as an
 * add-draft tile instead of a cover, and the loading row's ObjectAnimator is kept on its holder so
 * it can be cancelled on rebind or recycle.
 */
package com.prisario.videoeditor.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prisario.videoeditor.entity.Project;
import com.prisario.videoeditor.utils.LogUtils;
import com.prisario.videoeditor.utils.TimeFormatUtils;
import com.prisario.videoeditor.view.ImageView.RoundAngleImageView;
import com.prisario.videoeditor.view.loading.CustomLoadingView;

import java.util.List;

import video.maker.photo.music.slideshow.R;

public class MainDraftsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The item count comes straight from this list, so the empty and loading rows take up index 0
     * of it and the add tile its last index.
     */
    private List<Project> projects;

    private boolean showNoData;
    private boolean showLoadData;
    /**
     * Not initialised, so it holds the int default 0, distinct from the 1 and 2 below.
     */
    private static int EMPTY_VIEW_TYPE;
    private static int PROJECT_VIEW_TYPE = 1;
    private static int LOAD_VIEW_TYPE = 2;
    private static final Project placeholderProject = new Project();

    public MainDraftsAdapter(Context context, List<Project> projects) {
        this.context = context;
        this.projects = projects;
    }

    @Override
    public int getItemCount() {
        return projects.size();
    }

    @Override
    public int getItemViewType(int position) {
        LogUtils.debug("getItemViewType","getItemViewType=="+position
                +", mProjects.size=="+projects.size()
                +", showLoadData=="+showLoadData);
        // The empty cover appears only with showNoData set and exactly one entry, at position 0.
        // With more than one entry and showLoadData set, position 0 becomes the loading row
        // instead. Every other position is a draft tile; for example size 3 with showLoadData
        // gives loading at 0, a draft at 1 and the add tile at 2.
        if(showNoData && projects.size() == 1){
            if (position == 0){
                return EMPTY_VIEW_TYPE;
            }
        }else if(projects.size() > 1 && showLoadData){
            if (position == 0){
                LogUtils.debug("getItemViewType","getItemViewType");
                return LOAD_VIEW_TYPE;
            }
        }
        return PROJECT_VIEW_TYPE;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof EmptyViewHolder){
            EmptyViewHolder viewHolder = (EmptyViewHolder) holder;
            viewHolder.coverImage.setImageResource(R.mipmap.main_drafts_fengmian);
            viewHolder.coverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // no listener is ever attached, so the click is only consumed
                }
            });
        }else if(holder instanceof DraftViewHolder){
            // A null entry binds nothing, leaving whatever the reused holder last showed.
            Project project = projects.get(position);
            if(project == null){
                return;
            }
            DraftViewHolder draftViewHolder = (DraftViewHolder) holder;
            // The last position shows the add icon and clears any duration text a reused holder
            // still carries.
            if (position == projects.size() - 1){
                draftViewHolder.snapshot.setImageResource(R.drawable.vector_add_drafts);
                draftViewHolder.durationText.setText("");
            } else{
                LogUtils.debug("onBindViewHolder", "getCoverPath=="+project.getCoverPath());
                // Both Glide caches are skipped, so every bind reads the cover file at that path
                // again; the image is decoded at most 800 by 800 and center-cropped.
                Glide.with(context)
                        .load(project.getCoverPath())
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .override(800, 800)
                        .centerCrop()
                        .into(((DraftViewHolder) holder).snapshot);
                // Duration is formatted with the "mm:ss" pattern.
                draftViewHolder.durationText.setText(TimeFormatUtils.format(project.getDuration(),"mm:ss"));
            }
            draftViewHolder.snapshot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // no listener is ever attached, so the click is only consumed
                }
            });
        }else if(holder instanceof LoadViewHolder){
            LoadViewHolder loadViewHolder = (LoadViewHolder) holder;
            LogUtils.debug("LoadDataHolder", "LoadDataHolder");
            loadViewHolder.loadImage.setImageResource(R.mipmap.draft_load);

            // A rebind cancels the earlier spinner before starting a new one, so one holder never
            // runs two animators.
            if (loadViewHolder.rotateAnimator != null) {
                loadViewHolder.rotateAnimator.cancel();
            }
            // One full turn per second, repeated 1000 times after the first run, which gives about
            // 1001 seconds of spinning.
            ObjectAnimator oa = ObjectAnimator.ofFloat(loadViewHolder.loadingView,"Rotation",0f,360f);
            oa.setRepeatCount(1000);
            oa.setDuration(1000);
            oa.start();
            loadViewHolder.rotateAnimator = oa;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        if(viewType == EMPTY_VIEW_TYPE){
            view = LayoutInflater.from(context).inflate(R.layout.main_no_data_layout, parent, false);
            holder = new EmptyViewHolder(view);
        }else if(viewType == PROJECT_VIEW_TYPE){
            view = LayoutInflater.from(context).inflate(R.layout.item_main_work_and_drafts_layout, parent, false);
            holder = new DraftViewHolder(view);
        }else if(viewType == LOAD_VIEW_TYPE){
            view = LayoutInflater.from(context).inflate(R.layout.item_main_draft_load_layout, parent, false);
            holder = new LoadViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Recycling cancels the spinner and drops the reference so a reused holder does not keep
        // animating.
        if (holder instanceof LoadViewHolder && ((LoadViewHolder) holder).rotateAnimator != null) {
            ((LoadViewHolder) holder).rotateAnimator.cancel();
            ((LoadViewHolder) holder).rotateAnimator = null;
        }
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder{
        private ImageView coverImage;

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.no_data_img);
        }
    }

    static class DraftViewHolder extends RecyclerView.ViewHolder {
        private RoundAngleImageView snapshot;
        private TextView durationText;

        public DraftViewHolder(@NonNull View itemView) {
            super(itemView);
            snapshot = itemView.findViewById(R.id.img_main_snopshot);
            durationText = itemView.findViewById(R.id.main_txt_duration);
        }
    }

    static class LoadViewHolder extends RecyclerView.ViewHolder{
        RoundAngleImageView loadImage;
        CustomLoadingView loadingView;
        ObjectAnimator rotateAnimator;

        public LoadViewHolder(@NonNull View itemView) {
            super(itemView);
            loadImage = itemView.findViewById(R.id.img_load);
            loadingView = itemView.findViewById(R.id.loading);
        }
    }

    public interface EmptyListener{
    }
}
