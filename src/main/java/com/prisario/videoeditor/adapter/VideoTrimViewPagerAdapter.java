/*
 * Hands a fixed list of fragments and a title array to a view pager. The pager calls getCount for
 * the number of pages, getItem for each page's fragment and getPageTitle for its tab label.
 */
package com.prisario.videoeditor.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the trim screen: one per fragment, titled from titles in the same order. Titles
 * beyond the fragments are not shown.
 */
public class VideoTrimViewPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    private final String[] titles;

    public VideoTrimViewPagerAdapter(FragmentManager fm, @Nullable List<Fragment> fragments, @Nullable String[] titles) {
        // With this behaviour only the page on screen reaches RESUMED, and the other pages stop at
        // STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments != null ? fragments : new ArrayList<>();
        this.titles = titles != null ? titles : new String[0];
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // A shorter titles array leaves the last pages without a label: with 3 fragments and 2
        // titles, page 2 gets null.
        return position < titles.length ? titles[position] : null;
    }
}
