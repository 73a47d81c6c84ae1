package com.prisario.videoeditor.view.sticker.pager;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.prisario.videoeditor.base.BaseActivity;

/**
 * Base of the text sticker pages. A page inflates its content into rootView (or view) in its
 * constructor; attachView adds that content to the pager container and release removes it again,
 * so the same page can be attached once more later.
 */
public abstract class AbstractPagerItem implements TextPagerItem {
    protected BaseActivity activity;
    protected View rootView;
    protected View view;

    public AbstractPagerItem(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * The page content: rootView when a page set it, otherwise view.
     */
    @Override
    public View getView() {
        return rootView != null ? rootView : view;
    }

    public View getContentView() {
        return getView();
    }

    @Override
    public void attach(ViewGroup parent) {
        attachView(parent);
    }

    @Override
    public void destroy() {
        release();
    }

    /**
     * Moves the content into parent, first removing it from any earlier parent.
     */
    public void attachView(ViewGroup parent) {
        View content = getView();
        if (content == null) {
            return;
        }
        ViewParent oldParent = content.getParent();
        if (oldParent == parent) {
            return;
        }
        if (oldParent instanceof ViewGroup) {
            ((ViewGroup) oldParent).removeView(content);
        }
        parent.addView(content);
    }

    public void attachTo(ViewGroup parent) {
        attachView(parent);
    }

    public void release() {
        View content = getView();
        if (content != null && content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
    }

    public void onDetach() {
        release();
    }

    /**
     * Re-reads the current text sticker. Pages override refresh or refreshState.
     */
    public void refresh() {
    }

    @Override
    public void refreshState() {
        refresh();
    }
}
