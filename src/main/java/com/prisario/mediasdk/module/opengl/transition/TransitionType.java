package com.prisario.mediasdk.module.opengl.transition;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A transition effect between two clips. Built-in types need no download; the others are
 * downloaded from requestPath (downSize bytes) before use. All known types are registered by name
 * in the transition map (filled from the transition config).
 */
public class TransitionType {
    private static final Map<String, TransitionType> transitionMap = new LinkedHashMap<>();

    public static final TransitionType NONE = register(new TransitionType("none", null, 0, 0));
    public static final TransitionType FADE = register(new TransitionType("fade", null, 0, 1000));

    private String name;
    private String requestPath;
    private int downSize;
    private long duration;

    public TransitionType() {
    }

    public TransitionType(String name, String requestPath, int downSize, long duration) {
        this.name = name;
        this.requestPath = requestPath;
        this.downSize = downSize;
        this.duration = duration;
    }

    /**
     * Adds a type to the map under its name, replacing a type of the same name.
     */
    public static synchronized TransitionType register(TransitionType type) {
        transitionMap.put(type.getName(), type);
        return type;
    }

    /**
     * Known types by name, in registration order.
     */
    public static synchronized Map<String, TransitionType> getTransitionMap() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(transitionMap));
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRequestPath() {
        return requestPath;
    }

    public void setRequestPath(String requestPath) {
        this.requestPath = requestPath;
    }

    public int getDownSize() {
        return downSize;
    }

    public void setDownSize(int downSize) {
        this.downSize = downSize;
    }

    /**
     * Length of the transition in milliseconds.
     */
    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Whether the effect has to be downloaded before use.
     */
    public boolean isDownTransi() {
        return requestPath != null && !requestPath.isEmpty();
    }

    @Override
    public String toString() {
        return "TransitionType{" + name + '}';
    }
}
