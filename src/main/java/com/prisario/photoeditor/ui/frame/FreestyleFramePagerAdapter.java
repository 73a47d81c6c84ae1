/*
 * Supplies one page per frame type in frameBean. Each page is a FreestyleFramePage tied to the
 * FreeStyleView it edits, holding the frames FrameFilter selects for that type. With a null
 * frameBean the count is zero.
 */
package com.prisario.photoeditor.ui.frame;

import pager.PagerItem;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.base.BasePagerItemAdapter;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;

import framepage.FrameFilter;
import framepage.FreestyleFramePage;

public class FreestyleFramePagerAdapter extends BasePagerItemAdapter {
    private FreestyleActivity activity;
    private FreeStyleView freeStyleView;
    private FrameBean frameBean;

    public FreestyleFramePagerAdapter(FreestyleActivity activity, FreeStyleView resizeView, FrameBean frameBean) {
        this.activity = activity;
        this.freeStyleView = resizeView;
        this.frameBean = frameBean;
    }

    @Override
    public int getCount() {
        return frameBean == null ? 0 : frameBean.getTypes().size();
    }


    @Override
    public PagerItem createItem(int position) {
        // The position indexes the type list, so page order follows the order of types in
        // frameBean.
        return new FreestyleFramePage(activity, freeStyleView, FrameFilter.getFrames(frameBean, frameBean.getTypes().get(position).getType()));
    }
}
