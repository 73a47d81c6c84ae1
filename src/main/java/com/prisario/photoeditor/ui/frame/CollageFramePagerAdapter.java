/*
 * Supplies one page per frame type listed in frameBean. Each page is a CollageFramePage given the
 * activity, the CollageFrameView it acts on, and the frames FrameFilter selects for that type. The
 * count is zero when frameBean is null.
 */
package com.prisario.photoeditor.ui.frame;

import pager.PagerItem;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.base.BasePagerItemAdapter;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.view.collage.CollageFrameView;

import framepage.CollageFramePage;
import framepage.FrameFilter;

public class CollageFramePagerAdapter extends BasePagerItemAdapter {
    private CollageActivity activity;
    private FrameBean frameBean;
    private CollageFrameView frameView;

    public CollageFramePagerAdapter(CollageActivity activity, CollageFrameView frameView, FrameBean frameBean) {
        this.activity = activity;
        this.frameView = frameView;
        this.frameBean = frameBean;
    }

    @Override
    public int getCount() {
        return frameBean == null ? 0 : frameBean.getTypes().size();
    }


    @Override
    public PagerItem createItem(int position) {
        // The position indexes the type list directly, so position 0 shows the frames of the first
        // listed type.
        return new CollageFramePage(activity, frameView, FrameFilter.getFrames(frameBean, frameBean.getTypes().get(position).getType()));
    }
}
