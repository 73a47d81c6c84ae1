package com.prisario.mediasdk.module.opengl.theme;

import com.prisario.mediasdk.module.entity.RatioType;
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles;
import com.prisario.mediasdk.module.opengl.transition.TransitionType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A slideshow theme as the renderer knows it: its name (the key of its resources, e.g. the
 * bundled cover "cover/cover_&lt;enumName&gt;.webp"), its theme type (the category page it is
 * listed on), the transitions it plays between clips, its particle effect, its opening and
 * closing credits and the ratio it is made for. Like an enum, there is one instance per name:
 * {@link #NONE} (no theme) and the themes of the theme catalogue, which are registered through
 * {@link #valueOf} as the catalogue is read, so instances can be compared by identity.
 */
public final class ThemeEnum implements Serializable {

    private static final Map<String, ThemeEnum> THEMES = Collections.synchronizedMap(new LinkedHashMap<>());

    /** No theme: the clips are played plainly. */
    public static final ThemeEnum NONE = valueOf("NONE");

    private final String enumName;
    private int type;
    /** Not serialized (transitions are looked up again through the registered theme). */
    private transient List<TransitionType> transitionTypes;
    private GlobalParticles particleType;
    private OpenCreditsType mOpenCreditsType;
    private RatioType ratioType;

    private ThemeEnum(String enumName) {
        this.enumName = enumName;
    }

    /** The theme with this name, registered on first use. */
    public static ThemeEnum valueOf(String enumName) {
        synchronized (THEMES) {
            ThemeEnum theme = THEMES.get(enumName);
            if (theme == null) {
                theme = new ThemeEnum(enumName);
                THEMES.put(enumName, theme);
            }
            return theme;
        }
    }

    /** The registered theme with this name, or null. */
    public static ThemeEnum find(String enumName) {
        return THEMES.get(enumName);
    }

    /** Every registered theme, NONE first, in registration order. */
    public static List<ThemeEnum> values() {
        synchronized (THEMES) {
            return new ArrayList<>(THEMES.values());
        }
    }

    public String getEnumName() {
        return enumName;
    }

    public String name() {
        return enumName;
    }

    /** The theme type (category page) this theme is listed on. */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** Transitions played between clips, in order; null or empty when the theme has none. */
    public List<TransitionType> getTransitionTypes() {
        return transitionTypes;
    }

    public void setTransitionTypes(Collection<TransitionType> transitionTypes) {
        this.transitionTypes = transitionTypes == null ? null : new ArrayList<>(transitionTypes);
    }

    /** The theme's particle effect, or null. */
    public GlobalParticles getParticleType() {
        return particleType;
    }

    public void setParticleType(GlobalParticles particleType) {
        this.particleType = particleType;
    }

    /** The theme's opening and closing credits, or null. */
    public OpenCreditsType getMOpenCreditsType() {
        return mOpenCreditsType;
    }

    public void setMOpenCreditsType(OpenCreditsType openCreditsType) {
        this.mOpenCreditsType = openCreditsType;
    }

    /** The ratio the theme is made for, or null for any. */
    public RatioType getRatioType() {
        return ratioType;
    }

    public void setRatioType(RatioType ratioType) {
        this.ratioType = ratioType;
    }

    /** One instance per name, also after deserialization. */
    private Object readResolve() {
        ThemeEnum registered = THEMES.get(enumName);
        if (registered != null) {
            return registered;
        }
        ThemeEnum theme = valueOf(enumName);
        theme.type = type;
        theme.transitionTypes = transitionTypes;
        theme.particleType = particleType;
        theme.mOpenCreditsType = mOpenCreditsType;
        theme.ratioType = ratioType;
        return theme;
    }

    @Override
    public String toString() {
        return enumName;
    }
}
