package com.prisario.videoeditor.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * Seek bar under the editor preview. While the project has no transitions the bar is shown
 * dimmed.
 */
public class EditPreviewViewSeekBar extends AppCompatSeekBar {
    private boolean transitionEnabled = true;
    private java.util.List<? extends com.prisario.mediasdk.module.entity.AudioMediaItem> audioList;

    public EditPreviewViewSeekBar(Context context) {
        super(context);
    }

    public EditPreviewViewSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditPreviewViewSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTransitionEnabled(boolean enabled) {
        transitionEnabled = enabled;
        setAlpha(enabled ? 1f : 0.6f);
    }

    /** The tracks under the bar (the editor's layout holds no such bar). */
    public void setAudioList(java.util.List<? extends com.prisario.mediasdk.module.entity.AudioMediaItem> audioList) {
        this.audioList = audioList;
    }

    public boolean isTransitionEnabled() {
        return transitionEnabled;
    }
}
