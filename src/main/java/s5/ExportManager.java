package s5;

import android.content.Context;

/**
 * Export settings shared by the export screens: the application context the exporter writes with
 * and whether exports are limited (watermark and resolution cap for users without Pro).
 */
public final class ExportManager {

    private static final ExportManager INSTANCE = new ExportManager();

    private volatile Context context;
    private volatile boolean exportLimited;

    private ExportManager() {
    }

    public static ExportManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context == null ? null : context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }

    public void setExportLimited(boolean limited) {
        this.exportLimited = limited;
    }

    public boolean isExportLimited() {
        return exportLimited;
    }
}
