package com.prisario.videoeditor.entity;

/**
 * An entry of an icon menu (share targets, doodle tools): its title, icon drawable and state.
 */
public class EditItem {
    private String title;
    private int drawable;
    private boolean selected;
    private boolean enable = true;

    public EditItem(String title, int drawable) {
        this.title = title;
        this.drawable = drawable;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
