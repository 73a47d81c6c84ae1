/*
 * Opens a private preferences file by name on first use, through the context held by
 * ContextProvider, and reads and writes booleans in it.
 */
package ln;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import common.ContextProvider;

/**
 * A named SharedPreferences file of the app. The file is opened on first use.
 */
public class PreferenceStore {
    private final String name;
    private SharedPreferences preferences;

    public PreferenceStore(@NonNull String name) {
        this.name = name;
    }

    /**
     * Synchronized so that concurrent first calls open the file only once and all share one
     * instance. ContextProvider must already hold a context at the first read or write.
     */
    private synchronized SharedPreferences prefs() {
        if (preferences == null) {
            Context context = ContextProvider.getInstance().getContext();
            preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
        return preferences;
    }

    public boolean getBoolean(@NonNull String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void putBoolean(@NonNull String key, boolean value) {
        // apply() writes to disk asynchronously, but getBoolean sees the new value at once.
        prefs().edit().putBoolean(key, value).apply();
    }
}
