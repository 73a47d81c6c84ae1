package common;

import xm.BuildFlags;

/**
 * Switches for extra diagnostic logging; on in debug builds.
 */
public final class DebugFlags {
    public static boolean DEBUG = BuildFlags.debug;

    private DebugFlags() {
    }
}
