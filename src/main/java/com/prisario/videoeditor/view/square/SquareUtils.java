package com.prisario.videoeditor.view.square;

import androidx.annotation.NonNull;

/**
 * Builds the size rule of a {@link SquareFrameLayout}.
 */
public final class SquareUtils {
    /** The measured width decides the size. */
    public static final int BY_WIDTH = 0;
    /** The measured height decides the size. */
    public static final int BY_HEIGHT = 1;

    private SquareUtils() {
    }

    /**
     * A size rule: the side named by base keeps its measured size and the other side becomes
     * that size times ratio.
     */
    public static final class Square {
        public final int base;
        public final float ratio;

        Square(int base, float ratio) {
            this.base = base;
            this.ratio = ratio;
        }
    }

    /**
     * @param base  {@link #BY_WIDTH} (height = width * ratio) or {@link #BY_HEIGHT}
     *              (width = height * ratio)
     * @param ratio other side / base side
     */
    @NonNull
    public static Square create(int base, float ratio) {
        return new Square(base, ratio);
    }

    /** Same as {@link #create}. */
    @NonNull
    public static Square of(int base, float ratio) {
        return create(base, ratio);
    }

    /** Same as {@link #create}. */
    @NonNull
    public static Square createSquare(int base, float ratio) {
        return create(base, ratio);
    }
}
