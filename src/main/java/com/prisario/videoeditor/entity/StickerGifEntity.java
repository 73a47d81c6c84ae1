package com.prisario.videoeditor.entity;

import com.prisario.photoeditor.entity.ResourceBean;

import downloader.MusicDownloader;

import java.io.Serializable;

/**
 * A sticker group of the sticker catalogue (sticker.json): key and displayName (a string resource
 * name or a plain name), the zip url and preview icon on the server, the folder its download is
 * unpacked to on the device (localPath), how many stickers it holds, and whether it is bundled (isLocal) or hidden
 * from the shop.
 */
public class StickerGifEntity extends ResourceBean.GroupBean implements Serializable {
    private String key;
    private String displayName;
    private String url;
    private String path;
    private String previewIcon;
    private int count;
    private boolean isLocal;
    private boolean isShopHide;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getLocalPath() {
        return MusicDownloader.getUnzipDir(url);
    }

    public String getPreviewIcon() {
        return previewIcon;
    }

    public void setPreviewIcon(String previewIcon) {
        this.previewIcon = previewIcon;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public boolean isShopHide() {
        return isShopHide;
    }

    public void setShopHide(boolean shopHide) {
        isShopHide = shopHide;
    }
}
