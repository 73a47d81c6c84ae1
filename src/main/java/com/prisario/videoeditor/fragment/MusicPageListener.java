package com.prisario.videoeditor.fragment;

import com.google.android.material.appbar.AppBarLayout;

/**
 * The callbacks of one page of the music screen (EditMusicFragment.EditMusicListener). The pages
 * name the search and app-bar callbacks differently (search, setSearchKeyword,
 * onSearchTextChanged; attachAppBarLayout, onAppBarLayout, onAppBarOffsetChanged): each page
 * overrides the names it uses, and the MusicInterface calls that EditMusicFragment makes reach all
 * of them.
 */
public interface MusicPageListener extends EditMusicFragment.MusicInterface {

    default void search(String matchText) {
    }

    default void setSearchKeyword(String keyword) {
    }

    default void attachAppBarLayout(AppBarLayout appBarLayout) {
    }

    default void onAppBarLayout(AppBarLayout appBarLayout) {
    }

    @Override
    default void onSearchTextChanged(String text) {
        search(text);
        setSearchKeyword(text);
    }

    @Override
    default void onAppBarOffsetChanged(AppBarLayout appBarLayout) {
        attachAppBarLayout(appBarLayout);
        onAppBarLayout(appBarLayout);
    }
}
