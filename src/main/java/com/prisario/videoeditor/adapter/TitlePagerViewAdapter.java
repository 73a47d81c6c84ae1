/*
 * Pager adapter that pages through a fixed list of fragments, titled from an optional parallel
 * array. Sticker pages release their images or reset their state before the base class destroys
 * them, and no paging state is kept for restoration.
 */
package com.prisario.videoeditor.adapter;

import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.prisario.videoeditor.fragment.AddStickerFragment;
import com.prisario.videoeditor.fragment.StickerGifFragment;

import java.util.List;

public class TitlePagerViewAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;

    private String[] titles;

    public TitlePagerViewAdapter(FragmentManager fm, List<Fragment> fragments,
                                 String[] titles) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    /**
     * Looks the page up in the same list that getItem serves, so the cleanup reaches the fragment
     * being removed.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        Fragment fragment = fragments.get(position);
        if (fragment instanceof AddStickerFragment) {
            ((AddStickerFragment) fragment).clearFrescoImages();
        } else if (fragment instanceof StickerGifFragment) {
            ((StickerGifFragment) fragment).resetState();
        }
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Positions past the end of the list fall back to the first fragment instead of throwing.
     */
    @Override
    public Fragment getItem(int position) {
        if (position < fragments.size()) {
            return fragments.get(position);
        } else {
            return fragments.get(0);
        }

    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (null != titles && position < titles.length) {
            return titles[position];
        }
        return null;
    }

    /**
     * Returning null means the pager stores no fragment states, so pages are rebuilt from the list
     * rather than restored.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }
}
