/*
 * Builds two fixed lists of ColorEntity from the COLORS and GRADIENTS tables inside a lazily
 * created singleton, and getColors returns one of them by ColorType. The first getInstance call
 * builds the instance under a class lock, and later calls return it without locking. Callers share
 * the same wrapped lists, so the entries keep the order of the tables.
 */
package com.prisario.videoeditor.utils;

import android.content.Context;
import android.graphics.Color;

import com.prisario.videoeditor.entity.ColorEntity;
import com.prisario.videoeditor.entity.ColorType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The colour palettes of the text stickers: plain colours and two-colour gradients. The lists
 * are built once per process and are read-only.
 */
public final class ColorManager {
    /**
     * Volatile is needed for the double-checked locking in getInstance: a thread that sees a
     * non-null instance also sees both lists fully built.
     */
    private static volatile ColorManager instance;

    private static final int[] COLORS = {
            Color.TRANSPARENT, Color.WHITE, Color.BLACK, 0xFF9E9E9E, 0xFFF44336, 0xFFE91E63, 0xFF9C27B0,
            0xFF673AB7, 0xFF3F51B5, 0xFF2196F3, 0xFF03A9F4, 0xFF00BCD4, 0xFF009688, 0xFF4CAF50,
            0xFF8BC34A, 0xFFCDDC39, 0xFFFFEB3B, 0xFFFFC107, 0xFFFF9800, 0xFFFF5722, 0xFF795548
    };

    /**
     * Each row is one pair: the constructor reads pair[0] and pair[1] only, so any extra values in
     * a row are ignored.
     */
    private static final int[][] GRADIENTS = {
            {0xFFFF5F6D, 0xFFFFC371}, {0xFF2193B0, 0xFF6DD5ED}, {0xFFCC2B5E, 0xFF753A88},
            {0xFF00B09B, 0xFF96C93D}, {0xFFF7971E, 0xFFFFD200}, {0xFF8E2DE2, 0xFF4A00E0},
            {0xFFFC466B, 0xFF3F5EFB}, {0xFF11998E, 0xFF38EF7D}
    };

    private final List<ColorEntity> colors;
    private final List<ColorEntity> gradients;

    private ColorManager() {
        List<ColorEntity> plain = new ArrayList<>();
        for (int color : COLORS) {
            // Plain entries are built with a first argument of 0 and one colour; gradient entries
            // use 1 and two colours.
            plain.add(new ColorEntity(0, color));
        }
        colors = Collections.unmodifiableList(plain);
        List<ColorEntity> gradient = new ArrayList<>();
        for (int[] pair : GRADIENTS) {
            gradient.add(new ColorEntity(1, pair[0], pair[1]));
        }
        gradients = Collections.unmodifiableList(gradient);
    }

    public static ColorManager getInstance(Context context) {
        if (instance == null) {
            synchronized (ColorManager.class) {
                // The second check is needed because two threads can both pass the unlocked check
                // before either takes the lock.
                if (instance == null) {
                    instance = new ColorManager();
                }
            }
        }
        return instance;
    }

    /**
     * Plain colours for ColorType.COLOR, gradients for ColorType.GRADIENT_COLOR.
     */
    public List<ColorEntity> getColors(ColorType type) {
        // Any value other than GRADIENT_COLOR, null included, yields the plain list.
        return type == ColorType.GRADIENT_COLOR ? gradients : colors;
    }
}
