package com.prisario.mediasdk.module.opengl.transition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A set of transitions applied together to all clips: the clips take the series' types in turn.
 * NONE removes the transitions, DEFAULT is the plain fade, INNER_BORDER is used while an inner
 * border is shown. A negative id marks a built-in series that needs no download; the other
 * series get their types, names and icons from the transition config.
 */
public enum TransitionSeries {
    NONE(-1, TransitionType.NONE),
    DEFAULT(-2, TransitionType.FADE),
    INNER_BORDER(-3, TransitionType.NONE),
    BASIC(1),
    SLIDE(2),
    ZOOM(3),
    ROTATE(4),
    BLUR(5),
    GLITCH(6),
    SHAPE(7),
    LIGHT(8);

    private static Map<TransitionSeries, String> iconUrls;
    private static Map<TransitionSeries, String> iconPaths;

    private final int id;
    private final List<TransitionType> transitionTypes = new ArrayList<>();
    private int iconId;
    private String iconUrl;
    private String displayName;

    TransitionSeries(int id, TransitionType... types) {
        this.id = id;
        Collections.addAll(transitionTypes, types);
    }

    public int getId() {
        return id;
    }

    /**
     * Drawable of the series icon, 0 when the icon is loaded from iconUrl.
     */
    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * Name shown to the user, or the enum name before the config gives one.
     */
    public String getDisplayName() {
        return displayName != null ? displayName : name();
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public synchronized List<TransitionType> getTransitionTypes() {
        return new ArrayList<>(transitionTypes);
    }

    /**
     * Replaces the types of a config series; the built-in series keep theirs.
     */
    public synchronized void setTransitionTypes(List<TransitionType> types) {
        if (id < 0) {
            return;
        }
        transitionTypes.clear();
        if (types != null) {
            transitionTypes.addAll(types);
        }
    }

    /**
     * The type used for the clip at a position.
     */
    public synchronized TransitionType getTransitionType(int position) {
        if (transitionTypes.isEmpty()) {
            return TransitionType.NONE;
        }
        return transitionTypes.get(Math.abs(position) % transitionTypes.size());
    }

    /**
     * By enum name, ignoring case; null when there is none.
     */
    public static TransitionSeries findByName(String name) {
        if (name == null) {
            return null;
        }
        for (TransitionSeries series : values()) {
            if (series.name().equalsIgnoreCase(name)) {
                return series;
            }
        }
        return null;
    }

    /**
     * Online icons by series, or null before the config is loaded.
     */
    public static synchronized Map<TransitionSeries, String> getIconUrls() {
        return iconUrls;
    }

    /**
     * Downloaded icon files by series, or null before the config is loaded.
     */
    public static synchronized Map<TransitionSeries, String> getIconPaths() {
        return iconPaths;
    }

    public static synchronized void setIcons(Map<TransitionSeries, String> urls, Map<TransitionSeries, String> paths) {
        iconUrls = urls == null ? null : new HashMap<>(urls);
        iconPaths = paths == null ? null : new HashMap<>(paths);
    }
}
