/*
 * Supplies one page per frame type in frameBean. Each page is a FramePage built from the activity,
 * the FrameFragment and the frames FrameFilter selects for that type. A null frameBean yields zero
 * pages.
 */
package com.prisario.photoeditor.ui.frame;

import androidx.appcompat.app.AppCompatActivity;

import pager.PagerItem;

import com.prisario.photoeditor.base.BasePagerItemAdapter;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.fragment.FrameFragment;

import framepage.FrameFilter;
import framepage.FramePage;

public class FramePagerAdapter extends BasePagerItemAdapter {
    private FrameBean frameBean;
    private FrameFragment fragment;
    private AppCompatActivity activity;

    public FramePagerAdapter(AppCompatActivity activity, FrameFragment fragment, FrameBean frameBean) {
        this.activity = activity;
        this.fragment = fragment;
        this.frameBean = frameBean;
    }

    @Override
    public int getCount() {
        return frameBean == null ? 0 : frameBean.getTypes().size();
    }

    @Override
    public PagerItem createItem(int position) {
        // The position indexes the type list directly. For example, position 2 builds a page for
        // the third type's frames.
        return new FramePage(activity, fragment, FrameFilter.getFrames(frameBean, frameBean.getTypes().get(position).getType()));
    }
}
