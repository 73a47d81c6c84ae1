package com.prisario.videoeditor.entity;

/**
 * An editor menu entry: the names of its string (title) and drawable (drawableId) resources. The
 * user's order of entries is saved as a list of these.
 */
public class MenuItem {
    private String title;
    private String drawableId;

    public MenuItem() {
    }

    public MenuItem(String title, String drawableId) {
        this.title = title;
        this.drawableId = drawableId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(String drawableId) {
        this.drawableId = drawableId;
    }
}
