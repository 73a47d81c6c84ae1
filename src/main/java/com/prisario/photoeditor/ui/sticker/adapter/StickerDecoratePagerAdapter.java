/*
 * Supplies ViewPager pages, one DecorateGroupPage per sticker group, each built with the shared
 * activity, fragment and StickerView. Pages are PagerItem objects: instantiateItem attaches a new
 * one to the container and returns it as the page key, isViewFromObject matches a view against
 * that item's view, and destroyItem tells it to destroy.
 */
package com.prisario.photoeditor.ui.sticker.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;

import pager.PagerItem;

import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.fragment.DecorateFragment;
import com.prisario.photoeditor.view.sticker.StickerView;

import stickerpage.DecorateGroupPage;

import java.util.List;

public class StickerDecoratePagerAdapter extends PagerAdapter {
    private AppCompatActivity activity;
    private DecorateFragment fragment;
    private StickerView stickerView;
    /**
     * Set only in the constructor; a null list gives zero pages.
     */
    private List<ResourceBean.GroupBean> groups;

    public StickerDecoratePagerAdapter(AppCompatActivity activity, DecorateFragment fragment, StickerView stickerView, List<ResourceBean.GroupBean> groups) {
        this.activity = activity;
        this.fragment = fragment;
        this.stickerView=stickerView;
        this.groups = groups;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((PagerItem) object).destroy();
    }

    @Override
    public int getCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new page is built on every call, so a page that was destroyed and comes back into
        // range is created afresh from its group.
        PagerItem itemAdapter = new DecorateGroupPage(activity, fragment, stickerView, groups.get(position));
        itemAdapter.attach(container);
        return itemAdapter;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == ((PagerItem) object).getView();
    }

}
