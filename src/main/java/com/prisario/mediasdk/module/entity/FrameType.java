package com.prisario.mediasdk.module.entity;

/**
 * Export frame rate. The ordinal is the index shown in the frame seek bar.
 */
public enum FrameType {
    _24F(24),
    _25F(25),
    _30F(30),
    _50(50),
    _60(60);

    private final int frame;

    FrameType(int frame) {
        this.frame = frame;
    }

    public int getFrame() {
        return frame;
    }

    /**
     * By seek bar position; out of range positions give the default 25 fps.
     */
    public static FrameType getFameType(int position) {
        FrameType[] values = values();
        if (position < 0 || position >= values.length) {
            return _25F;
        }
        return values[position];
    }

    /**
     * By enum name as stored in the preferences ("_25F"); unknown names give 25 fps.
     */
    public static FrameType getFameTypeByName(String name) {
        for (FrameType type : values()) {
            if (type.name().equals(name)) {
                return type;
            }
        }
        return _25F;
    }
}
