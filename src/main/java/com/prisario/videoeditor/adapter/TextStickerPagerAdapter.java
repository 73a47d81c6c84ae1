package com.prisario.videoeditor.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.prisario.videoeditor.view.sticker.pager.TextPagerItem;

import com.prisario.videoeditor.view.sticker.StickerView;

import java.util.List;

/**
 * Pages are supplied already built. Each instantiateItem attaches the same TextPagerItem again, even
 * after destroyItem has called destroy on it.
 */
public class TextStickerPagerAdapter extends PagerAdapter {
    private AppCompatActivity activity;
    private StickerView stickerView;
    private List<TextPagerItem> textStickers;

    public TextStickerPagerAdapter(AppCompatActivity activity, StickerView stickerView, List<TextPagerItem> textStickers) {
        this.activity = activity;
        this.stickerView = stickerView;
        this.textStickers = textStickers;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((TextPagerItem) object).destroy();
    }

    @Override
    public int getCount() {
        return textStickers == null ? 0 : textStickers.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // No new page is created here, so a TextPagerItem must allow attach to be called again after
        // destroy.
        TextPagerItem itemAdapter = textStickers.get(position);
        itemAdapter.attach(container);
        return itemAdapter;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == ((TextPagerItem) object).getView();
    }
}
