/*
 * STAND-IN for the ads SDK's interstitial gate (config.AdGate, part of the ads SDK, not of this
 * repository). Ads never load here: prepare() records the request, show() shows nothing and
 * records when it was asked, and isIntervalElapsed tells whether that many seconds have passed
 * since the last show.
 */
package config;

import android.os.SystemClock;

public final class AdGate {

    private static final AdGate INSTANCE = new AdGate();

    private long lastShow = -1L;
    private int prepared;

    private AdGate() {
    }

    public static AdGate get() {
        return INSTANCE;
    }

    public void prepare() {
        prepared++;
    }

    public boolean isIntervalElapsed(long seconds) {
        return lastShow < 0 || SystemClock.elapsedRealtime() - lastShow >= seconds * 1000L;
    }

    public void show() {
        lastShow = SystemClock.elapsedRealtime();
    }
}
