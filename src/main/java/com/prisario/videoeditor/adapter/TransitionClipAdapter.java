/*
 * Lists the project's media clips as thumbnails with a type icon and a duration label, each
 * followed, except the last, by a transition icon for the step to the next clip. Tapping a
 * transition icon marks only that clip as selected, rebinds the list and reports the position to
 * the click listener; setSelectedIndex and resetSelection set the same flags from outside. The
 * view holder also takes drag callbacks, reordering the clip list in place by adjacent swaps and
 * leaving the refresh to onItemClear.
 */
package com.prisario.videoeditor.adapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prisario.mediasdk.common.utils.LogUtil;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.opengl.transition.TransitionFilter;
import com.prisario.mediasdk.module.opengl.transition.TransitionType;
import com.prisario.videoeditor.utils.DensityUtils;
import com.prisario.videoeditor.utils.TimeFormatUtils;
import com.prisario.videoeditor.view.recyclerview.ItemDragListener;
import com.prisario.videoeditor.view.recyclerview.ItemTouchListener;

import java.util.Collections;
import java.util.List;

import constants.MediaConstants;
import video.maker.photo.music.slideshow.R;

public class TransitionClipAdapter extends RecyclerView.Adapter<TransitionClipAdapter.ClipViewHolder> {
    private Context context;
    /**
     * Held by reference, so selection flags, image durations filled in during binding and drag
     * reorders all change the caller's list.
     */
    private List<MediaItem> clips;
    private OnItemClickListener clickListener;

    public TransitionClipAdapter(Context context, List<MediaItem> clips) {
        this.context = context;
        this.clips = clips;
    }

    /**
     * Valid positions run from 0 to getItemCount() - 1; a null list gives a count of 0, so every
     * position is rejected.
     */
    private boolean isPositionInRange(int position) {
        return position < getItemCount() && position > -1;
    }

    private void clearSelection() {
        for (MediaItem clip : clips) {
            clip.setSelected(false);
        }
    }

    public void resetSelection() {
        for (int i = 0; i < clips.size(); i++) {
            clips.get(i).setSelected(false);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull ClipViewHolder holder, int position) {
        if (null == clips)
            return;
        MediaItem data = clips.get(position);
        if (null == data)
            return;
        // Glide refuses to start a load for a destroyed activity, so binding stops early once the
        // hosting activity is gone.
        if (context instanceof Activity && ((Activity) context).isDestroyed())
            return;

        // The last clip has nothing after it, so its transition slot is hidden but still takes up
        // space (INVISIBLE, not GONE).
        if (position == clips.size() - 1) {
            holder.tranIcon.setVisibility(View.INVISIBLE);
        } else {
            holder.tranIcon.setVisibility(View.VISIBLE);
        }

        // An image with no duration yet gets the default image duration, written back into the
        // clip itself.
        if (data.isImage()) {
            if (data.getDuration() == 0)
                data.setDuration(MediaConstants.IMAGE_DURATION);
            holder.typeImage.setBackgroundResource(R.drawable.vector_image);
        } else if (data.isVideo()) {
            holder.typeImage.setBackgroundResource(R.drawable.vector_video);
        }
        // A non-zero final duration wins over the plain duration; for example, final 2500 with
        // duration 4000 displays 2500 ms, while final 0 falls back to 4000.
        long duration;
        if (data.getFinalDuration() != 0) {
            duration = data.getFinalDuration();
        } else {
            duration = data.getDuration();
        }
        // Durations under 100 ms are shown as 100 ms. From one hour (3,600,000 ms) up the format
        // with hours is used, since mm:ss cannot show them; for example 5,400,000 ms shows as 1 h
        // 30 min.
        if (duration < 100) {
            holder.durationText.setText(TimeFormatUtils.formatTime(100, "mm:ss.S"));
        } else if (duration >= 3600000) {
            holder.durationText.setText(TimeFormatUtils.formatHms(duration));
        } else {
            holder.durationText.setText(TimeFormatUtils.formatTime(duration, "mm:ss.S"));
        }

        // Thumbnail is decoded at a 70 dp square; DiskCacheStrategy.ALL keeps both the source and
        // the resized image on disk.
        Glide.with(context)
                            .load(clips.get(position).getPath())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .override(DensityUtils.dp2px(context, 70f),
                                    DensityUtils.dp2px(context, 70f))
                            .into(holder.selectImage);

        // A selected clip always shows the selected icon; otherwise the icon tells whether the
        // next clip carries a real transition.
        if (data.isSelected()) {
            holder.tranIcon.setImageResource(R.drawable.ic_tran_select);
        } else {
            if (position != clips.size() -1) {
                // The transition between clip i and clip i + 1 is stored on clip i + 1, so slot 0
                // reads clip 1's filter; a null filter or type NONE counts as no transition.
                TransitionFilter transitionFilter = clips.get(position + 1).getTransitionFilter();
                if (transitionFilter != null && transitionFilter.getTransitionType() != TransitionType.NONE) {
                    holder.tranIcon.setImageResource(R.drawable.ic_tran_unselect_exist);
                } else {
                    holder.tranIcon.setImageResource(R.drawable.ic_tran_unselect);
                }
            } else {
                holder.tranIcon.setImageResource(R.drawable.ic_tran_unselect);
            }
        }

        // Clears every flag before setting this one, so exactly one clip is selected after a tap,
        // then rebinds all rows so the previously selected icon resets.
        holder.tranIcon.setOnClickListener(v -> {
            clearSelection();
            clips.get(position).setSelected(true);
            notifyDataSetChanged();
            if (null != clickListener) {
                clickListener.onItemClick(v, position);
            }
        });
    }

    @NonNull
    @Override
    public ClipViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_transition, parent,
                false);
        return new ClipViewHolder(rootView);
    }

    @Override
    public int getItemCount() {
        return clips == null ? 0 : clips.size();
    }

    /**
     * Takes a 1-based index and selects the clip before it: 3 selects clip 2, while 1 and 0 both
     * select clip 0. Other clips keep their flags, and an index above the clip count changes
     * nothing.
     */
    public void setSelectedIndex(int index) {
        index -= 1;
        if (index == -1)
            index = 0;
        LogUtil.debug("TransitionClipAdapter", "setIsSelect: " + index);
        if ( index >= clips.size()) return;
        clips.get(index).setSelected(true);
        notifyDataSetChanged();
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnItemClickListener {

        /**
         * 短按事件
         */
        void onItemClick(View view, int position);
    }


    /**
     * Holds the row's views and receives drag callbacks through ItemTouchListener and
     * ItemDragListener.
     */
    class ClipViewHolder extends RecyclerView.ViewHolder implements ItemTouchListener, ItemDragListener {
        AppCompatImageView selectImage;
        AppCompatImageView tranIcon;
        AppCompatImageView typeImage;
        TextView durationText;

        public ClipViewHolder(@NonNull View itemView) {
            super(itemView);
            selectImage = itemView.findViewById(R.id.image_select);
            tranIcon = itemView.findViewById(R.id.image_tran_icon);
            typeImage = itemView.findViewById(R.id.image_type);
            durationText = itemView.findViewById(R.id.text_duration);
        }

        @Override
        public void onItemMove(int fromPosition, int toPosition) {
            // A move whose target is position 0 is ignored, so dragging never places a clip into
            // the first slot.
            if (toPosition == 0) return;
            if (isAdapterPositionValid(TransitionClipAdapter.this, fromPosition)
                && isAdapterPositionValid(TransitionClipAdapter.this, toPosition)) {
                // Adjacent swaps carry the clip to its target while shifting the clips between by
                // one: moving 1 to 3 swaps (1,2) then (2,3), so the clips at 2 and 3 end at 1 and
                // 2. The adapter is not notified here.
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(getClips(TransitionClipAdapter.this), i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(getClips(TransitionClipAdapter.this), i, i - 1);
                    }
                }
            }
        }

        /**
         * Restores full opacity after the drag; when callBack is false the whole list is rebound,
         * so icons and the last-item rule follow the new order.
         */
        @Override
        public void onItemClear(boolean callBack) {
            itemView.setAlpha(1f);
            if (!callBack) {
                notifyDataSetChanged();
            }
        }

        /**
         * Blinks the row from opaque to clear and back over 500 ms, then leaves it at half opacity
         * until onItemClear restores it.
         */
        @Override
        public void onItemSelected() {
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator animator = ObjectAnimator.ofFloat(itemView, "alpha", 1f, 0f, 1f);
            animatorSet.setDuration(500L);
            animatorSet.setInterpolator(new DecelerateInterpolator());
            animatorSet.play(animator);
            animatorSet.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    itemView.setAlpha(0.5f);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationStart(Animator animation) {

                }
            });
            animatorSet.start();
        }
    }

    /**
     * Static accessors let the inner holder reach the outer adapter's list and range check; the
     * list is returned as a raw List.
     */
    static List getClips(TransitionClipAdapter adapter) {
        return adapter.clips;
    }

    static boolean isAdapterPositionValid(TransitionClipAdapter adapter, int position) {
        return adapter.isPositionInRange(position);
    }
}
