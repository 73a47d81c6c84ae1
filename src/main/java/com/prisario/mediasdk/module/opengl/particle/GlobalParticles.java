package com.prisario.mediasdk.module.opengl.particle;

import java.io.File;
import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import resource.ResourcePaths;

/**
 * A particle effect drawn over the whole slideshow. The effects are listed in the particle
 * catalogue (particle_data.json, read with Gson into these objects); bundled effects are drawn
 * from app resources, online ones ({@link #isOnline()}) are downloaded from downPath to savePath
 * first. {@link #NONE} means no particle effect. Every effect known to the app is kept by name in
 * {@link #particleMap()}; the catalogue loader registers them with {@link #register}.
 */
public class GlobalParticles implements Serializable {

    /** No particle effect. */
    public static final GlobalParticles NONE = new GlobalParticles("none", 0);

    private static final Map<String, GlobalParticles> PARTICLES =
            Collections.synchronizedMap(new LinkedHashMap<>());

    static {
        PARTICLES.put(NONE.name, NONE);
    }

    private String name;
    private int index;
    private boolean isOnline;
    private boolean vip;
    private String downPath;
    private String savePath;
    private String previewPath;
    private String onlineIconPath;
    private int size;
    private String transitionClass;

    public GlobalParticles() {
    }

    public GlobalParticles(String name, int index) {
        this.name = name;
        this.index = index;
    }

    /** Every registered particle effect by name, NONE included, in catalogue order. */
    public static Map<String, GlobalParticles> particleMap() {
        return PARTICLES;
    }

    /** Registers the effects of the catalogue (category to its effects), replacing same-named ones. */
    public static void register(Map<String, ? extends List<? extends GlobalParticles>> categories) {
        for (List<? extends GlobalParticles> list : categories.values()) {
            register(list);
        }
    }

    public static void register(Collection<? extends GlobalParticles> particles) {
        for (GlobalParticles particle : particles) {
            if (particle != null && particle.name != null) {
                PARTICLES.put(particle.name, particle);
            }
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /** True for effects that must be downloaded before use. */
    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    /** True for effects reserved to premium users. */
    public boolean getVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    /** Url of the effect's file on the resource server (online effects). */
    public String getDownPath() {
        return downPath;
    }

    public void setDownPath(String downPath) {
        this.downPath = downPath;
    }

    /** Local file the online effect is downloaded to: by default its file name under the particle folder. */
    public String getSavePath() {
        if (savePath == null && downPath != null) {
            return ResourcePaths.resourceDir + File.separator + "particle" + File.separator + new File(downPath).getName();
        }
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getPreviewPath() {
        return previewPath;
    }

    public void setPreviewPath(String previewPath) {
        this.previewPath = previewPath;
    }

    public String getOnlineIconPath() {
        return onlineIconPath;
    }

    public void setOnlineIconPath(String onlineIconPath) {
        this.onlineIconPath = onlineIconPath;
    }

    /** Download size in bytes. */
    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /** The class of the effect's PAG overlay (a {@link PAGNoBgParticle}), or null when it has none. */
    public Class<?> getTransitionClass() throws ClassNotFoundException {
        return transitionClass == null ? null : Class.forName(transitionClass);
    }

    public void setTransitionClass(String transitionClass) {
        this.transitionClass = transitionClass;
    }

    /** A new drawer of this effect for the renderer. */
    public ParticleDrawerManager creator() {
        return new ParticleDrawerManager(this);
    }

    /** Keeps NONE a single instance after deserialization. */
    private Object readResolve() {
        return "none".equals(name) && index == 0 ? NONE : this;
    }

    @Override
    public String toString() {
        return "GlobalParticles{" + name + "}";
    }
}
