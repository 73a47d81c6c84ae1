package com.prisario.videoeditor.view.guide.model;

import android.view.View;

import guideview.RelativeGuide;

/**
 * How a highlight reacts and what hint it shows: the click listener of the highlighted area and
 * the hint layout placed next to it.
 */
public class HighlightOptions {
    private final View.OnClickListener onClickListener;
    private final RelativeGuide relativeGuide;

    private HighlightOptions(Builder builder) {
        this.onClickListener = builder.onClickListener;
        this.relativeGuide = builder.relativeGuide;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public RelativeGuide getRelativeGuide() {
        return relativeGuide;
    }

    public static class Builder {
        private View.OnClickListener onClickListener;
        private RelativeGuide relativeGuide;

        public Builder setOnClickListener(View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
            return this;
        }

        public Builder setRelativeGuide(RelativeGuide relativeGuide) {
            this.relativeGuide = relativeGuide;
            return this;
        }

        public HighlightOptions build() {
            return new HighlightOptions(this);
        }
    }
}
