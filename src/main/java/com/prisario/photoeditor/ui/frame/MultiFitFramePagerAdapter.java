/*
 * Supplies one page per frame type in frameBean. Each page is a MultiFitFramePage bound to the
 * MultiFitView, holding the frames FrameFilter returns for that type. The count drops to zero
 * while frameBean is null.
 */
package com.prisario.photoeditor.ui.frame;

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.base.BasePagerItemAdapter;
import com.prisario.photoeditor.entity.FrameBean;

import framepage.FrameFilter;
import framepage.MultiFitFramePage;

import multifit.MultiFitView;

import pager.PagerItem;

public class MultiFitFramePagerAdapter extends BasePagerItemAdapter {

    private MultiFitView multiFitView;
    private FrameBean frameBean;
    private MultiFitActivity activity;

    public MultiFitFramePagerAdapter(MultiFitActivity activity, MultiFitView multiFitView, FrameBean frameBean) {
        this.activity=activity;
        this.multiFitView = multiFitView;
        this.frameBean = frameBean;
    }

    @Override
    public int getCount() {
        return frameBean == null ? 0 : frameBean.getTypes().size();
    }

    @Override
    public PagerItem createItem(int position) {
        // The position indexes the type list directly, so position 0 shows frames of the first
        // type.
        return new MultiFitFramePage(activity, multiFitView, FrameFilter.getFrames(frameBean, frameBean.getTypes().get(position).getType()));
    }

}
