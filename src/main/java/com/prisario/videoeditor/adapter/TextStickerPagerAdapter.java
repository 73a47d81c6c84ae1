package com.prisario.videoeditor.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.prisario.videoeditor.base.BaseActivity;
import com.prisario.videoeditor.view.sticker.StickerView;
import com.prisario.videoeditor.view.sticker.pager.TextPagerItem;

import java.util.List;

/**
 * Pages of the text sticker panel. The pages are built beforehand; instantiateItem attaches a
 * page's view to the pager and destroyItem releases it, so a page can be attached again later.
 */
public class TextStickerPagerAdapter extends PagerAdapter {
    private final BaseActivity activity;
    private final StickerView stickerView;
    private final List<TextPagerItem> pagerItems;

    public TextStickerPagerAdapter(BaseActivity activity, StickerView stickerView, List<TextPagerItem> pagerItems) {
        this.activity = activity;
        this.stickerView = stickerView;
        this.pagerItems = pagerItems;
    }

    @Override
    public int getCount() {
        return pagerItems == null ? 0 : pagerItems.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        TextPagerItem item = pagerItems.get(position);
        item.attachView(container);
        return item;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        ((TextPagerItem) object).release();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == ((TextPagerItem) object).getView();
    }
}
