package com.prisario.photoeditor.ui.sticker.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;

import pager.PagerItem;

import com.prisario.photoeditor.view.sticker.StickerView;

import java.util.List;

/**
 * Pages are supplied already built. Each instantiateItem attaches the same PagerItem again, even
 * after destroyItem has called destroy on it.
 */
public class TextStickerPagerAdapter extends PagerAdapter {
    private AppCompatActivity activity;
    private StickerView stickerView;
    private List<PagerItem> textStickers;

    public TextStickerPagerAdapter(AppCompatActivity activity, StickerView stickerView, List<PagerItem> textStickers) {
        this.activity = activity;
        this.stickerView = stickerView;
        this.textStickers = textStickers;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((PagerItem) object).destroy();
    }

    @Override
    public int getCount() {
        return textStickers == null ? 0 : textStickers.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // No new page is created here, so a PagerItem must allow attach to be called again after
        // destroy.
        PagerItem itemAdapter = textStickers.get(position);
        itemAdapter.attach(container);
        return itemAdapter;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == ((PagerItem) object).getView();
    }
}
