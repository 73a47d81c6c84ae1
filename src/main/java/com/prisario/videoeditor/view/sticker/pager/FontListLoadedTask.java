package com.prisario.videoeditor.view.sticker.pager;

/**
 * Runs on the UI thread after the font list of a font page was reloaded: the grid is rebound to
 * the new list, then the optional follow-up action runs.
 */
public class FontListLoadedTask implements Runnable {
    private final TextFontPagerItem pagerItem;
    private final Runnable followUp;

    public FontListLoadedTask(TextFontPagerItem pagerItem, Runnable followUp) {
        this.pagerItem = pagerItem;
        this.followUp = followUp;
    }

    @Override
    public void run() {
        if (pagerItem.fontAdapter != null) {
            pagerItem.fontAdapter.notifyDataSetChanged();
        }
        if (followUp != null) {
            followUp.run();
        }
    }
}
