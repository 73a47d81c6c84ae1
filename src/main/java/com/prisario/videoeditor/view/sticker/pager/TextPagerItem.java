package com.prisario.videoeditor.view.sticker.pager;

import android.view.View;
import android.view.ViewGroup;

/**
 * One page of the text sticker editing panel. The pager adapter attaches the page's view when the
 * page is shown and releases it when the page is destroyed; refreshState re-reads the current text
 * sticker.
 */
public interface TextPagerItem {

    void attach(ViewGroup parent);

    void destroy();

    View getView();

    void refreshState();
}
