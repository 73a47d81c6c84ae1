package com.prisario.mediasdk.module.opengl;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.entity.RatioType;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import resource.ResourceLoader;
import resource.ResourcePaths;

/**
 * An inner border: a frame image drawn over the clips, one picture per supported ratio. The
 * border list comes from the inner border config; all known borders are kept by id in
 * {@link #borders}. A border with a download size is fetched from dirName on the server and
 * kept under {@link #getLocalDir()}; the default border (id 0) draws nothing.
 */
public class InnerBorder {
    /** Known borders by id, filled from the inner border config. */
    public static final Map<Integer, InnerBorder> borders = new ConcurrentHashMap<>();

    private static final InnerBorder DEFAULT = new InnerBorder(0, "none", "", "", 0L, false,
            Collections.singletonList(RatioType.NONE));

    /** Folder of the border folders on the download server. */
    public static final String SERVER_DIR = "innerborder";

    private static ResourceLoader resourceLoader;

    static {
        borders.put(DEFAULT.getId(), DEFAULT);
    }

    private final int id;
    private final String name;
    private final String dirName;
    private final String iconName;
    private final long size;
    private final boolean vip;
    private final List<RatioType> ratioTypes;
    /** The catalogue category the border is listed under. */
    private String category = "";

    public InnerBorder(int id, String name, String dirName, String iconName, long size, boolean vip, List<RatioType> ratioTypes) {
        this.id = id;
        this.name = name;
        this.dirName = dirName;
        this.iconName = iconName;
        this.size = size;
        this.vip = vip;
        this.ratioTypes = ratioTypes == null ? new ArrayList<>() : new ArrayList<>(ratioTypes);
    }

    /** The border that draws nothing. */
    public static InnerBorder getDefault() {
        return DEFAULT;
    }

    /** Known borders by id. */
    public static Map<Integer, InnerBorder> getIdMap() {
        return borders;
    }

    /** Replaces the known borders (the default border always stays). */
    public static void setBorders(List<InnerBorder> list) {
        borders.clear();
        borders.put(DEFAULT.getId(), DEFAULT);
        if (list != null) {
            for (InnerBorder border : list) {
                borders.put(border.getId(), border);
            }
        }
    }

    public static void setResourceLoader(ResourceLoader loader) {
        resourceLoader = loader;
    }

    public static ResourceLoader getResourceLoader() {
        return resourceLoader;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** Folder of the border on the server. */
    public String getDirName() {
        return dirName;
    }

    /** File name of the icon inside the border's folder. */
    public String getIconName() {
        return iconName;
    }

    /** Download size in bytes; 0 for a bundled border. */
    public long getSize() {
        return size;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category == null ? "" : category;
    }

    public boolean isVip() {
        return vip;
    }

    /** The ratios the border has a picture for. */
    public List<RatioType> getRatioTypes() {
        return ratioTypes;
    }

    /** Where the border folders are kept on the device. */
    public static String getDownloadDir() {
        return ResourcePaths.resourceDir + File.separator + "innerborder";
    }

    /** Where the border's files are kept on the device. */
    public String getLocalDir() {
        return getDownloadDir() + File.separator + dirName;
    }

    /**
     * The picture for a ratio under base (a server url or a local folder holding the border
     * folders); NONE names the icon.
     */
    public String getPath(RatioType ratioType, String base) {
        if (base == null) {
            return null;
        }
        String file = ratioType == null || ratioType == RatioType.NONE ? iconName : ratioType.name() + ".png";
        return base + "/" + dirName + "/" + file;
    }

    /** The downloaded picture for a ratio (NONE: the icon), or null when it is not on the device. */
    public String getLocalPath(RatioType ratioType) {
        String file = ratioType == null || ratioType == RatioType.NONE ? iconName : ratioType.name() + ".png";
        File local = new File(getLocalDir(), file);
        return local.exists() ? local.getAbsolutePath() : null;
    }

    /** Whether every picture of the border is on the device. */
    public boolean isDownloaded() {
        if (size == 0L) {
            return true;
        }
        for (RatioType ratioType : ratioTypes) {
            if (getLocalPath(ratioType) == null) {
                return false;
            }
        }
        return true;
    }

    /** The picture for a ratio, through the resource loader; null when it can't be loaded. */
    public Bitmap loadBitmap(RatioType ratioType) {
        String path = getLocalPath(ratioType);
        if (path == null || resourceLoader == null) {
            return null;
        }
        return resourceLoader.loadBitmap(path);
    }

    @Override
    public String toString() {
        return "InnerBorder{" + id + ", " + name + '}';
    }
}
