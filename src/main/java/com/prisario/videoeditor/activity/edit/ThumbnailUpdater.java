/*
 * Carries one extracted thumbnail and its second to the UI thread, where run places it on the
 * doodle timeline.
 */
package com.prisario.videoeditor.activity.edit;

import android.graphics.Bitmap;

import com.prisario.videoeditor.databinding.ActivityDoodleLayoutBinding;
import com.prisario.videoeditor.utils.LogUtils;

class ThumbnailUpdater implements Runnable {
    final EditDoodleActivity activity;
    final int second;
    final Bitmap thumbnail;
    ThumbnailUpdater(EditDoodleActivity activity, int second, Bitmap thumbnail) {
        this.activity = activity;
        this.second = second;
        this.thumbnail = thumbnail;
    }

    @Override
    public void run() {
        activity.binding.playPreview.setFrameBitmap(second, thumbnail);
        // Total time is set again on each frame, as applyCoverFrame also does.
        activity.binding.playPreview.setTotalTime(activity.binding.mediaPreview.getTotalTime());
        LogUtils.debug("initThumbs", "second==" + second + ", totlatime==" + activity.binding.mediaPreview.getTotalTime());
    }
}
