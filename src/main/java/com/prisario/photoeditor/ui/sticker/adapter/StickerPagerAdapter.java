/*
 * Builds ViewPager pages for the sticker groups, with the first two positions fixed. Positions 0
 * and 1 get FirstStickerPage and SecondStickerPage, which are not given a group, and every later
 * position gets a GroupStickerPage for its group. Each page is a PagerItem that is attached to the
 * container when created and destroyed when it leaves range.
 */
package com.prisario.photoeditor.ui.sticker.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;

import pager.PagerItem;

import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.view.sticker.StickerView;

import stickerpage.FirstStickerPage;
import stickerpage.GroupStickerPage;
import stickerpage.SecondStickerPage;

import java.util.List;

public class StickerPagerAdapter extends PagerAdapter {
    private AppCompatActivity activity;
    private StickerView stickerView;
    private List<ResourceBean.GroupBean> groups;

    public StickerPagerAdapter(AppCompatActivity activity, StickerView stickerView, List<ResourceBean.GroupBean> groups) {
        this.activity = activity;
        this.stickerView = stickerView;
        this.groups = groups;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((PagerItem) object).destroy();
    }

    @Override
    public int getCount() {
        // The count is the full group list size, so entries 0 and 1 count as pages even though
        // their data is not passed to them; with three groups the pages are First, Second, and a
        // GroupStickerPage for groups.get(2).
        return groups == null ? 0 : groups.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PagerItem itemAdapter;
        if (position == 0) {
            itemAdapter = new FirstStickerPage(activity, stickerView);
        } else if (position == 1) {
            itemAdapter = new SecondStickerPage(activity, stickerView);
        } else {
            itemAdapter = new GroupStickerPage(activity, stickerView, groups.get(position));
        }
        itemAdapter.attach(container);
        return itemAdapter;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == ((PagerItem) object).getView();
    }

}
