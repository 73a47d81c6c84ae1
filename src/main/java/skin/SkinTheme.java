package skin;

/** The look the screens are drawn in: light or dark. */
public final class SkinTheme {
    private final boolean light;

    public SkinTheme(boolean light) {
        this.light = light;
    }

    public boolean isLight() {
        return light;
    }
}
