package update;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import common.ContextProvider;

/**
 * App updates. New versions come from the store, which checkUpdate opens for the user; no update
 * service answers here, so the known result stays "no update". The user can turn update reminders
 * off.
 */
public final class UpdateChecker {
    private static final UpdateChecker INSTANCE = new UpdateChecker();
    private static final String PREFS = "update_checker";
    private static final String KEY_REMIND = "remind_enabled";

    private final MutableLiveData<UpdateResult> result =
            new MutableLiveData<>(new UpdateResult(false));

    private UpdateChecker() {
    }

    @NonNull
    public static UpdateChecker getInstance() {
        return INSTANCE;
    }

    /** True when the last known result offers a newer version. */
    public boolean isUpdateAvailable() {
        UpdateResult current = result.getValue();
        return current != null && current.isAvailable();
    }

    /** Delivers the current result now and every later one while owner is at least started. */
    public void observeUpdate(@NonNull LifecycleOwner owner, @NonNull Observer<UpdateResult> observer) {
        result.observe(owner, observer);
    }

    /** Opens this app's page in the store, where the user gets the newest version. */
    public void checkUpdate(@NonNull Activity activity) {
        String packageName = activity.getPackageName();
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        try {
            activity.startActivity(market);
        } catch (ActivityNotFoundException e) {
            Intent web = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            try {
                activity.startActivity(web);
            } catch (ActivityNotFoundException ignored) {
                // No store and no browser: nothing can be opened.
            }
        }
    }

    public void setRemindEnabled(boolean enabled) {
        prefs().edit().putBoolean(KEY_REMIND, enabled).apply();
    }

    private SharedPreferences prefs() {
        return ContextProvider.getInstance().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
