package constants;

/**
 * Fixed values of the media items the app creates itself.
 */
public final class MediaConstants {

    /** Default on-screen time of a still image in the slideshow, in milliseconds. */
    public static final long IMAGE_DURATION = 3000L;

    private MediaConstants() {
    }
}
