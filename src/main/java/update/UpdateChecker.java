package update;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.pm.PackageInfoCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import common.ContextProvider;
import executor.TaskExecutor;
import resource.ResourcePaths;
import toast.ToastUtils;
import video.maker.photo.music.slideshow.R;

/**
 * App updates. checkUpdate asks the update server (ResourcePaths.serverBaseUrl, the local stand-in
 * server in this build) for the newest version code: when it is newer than the installed one the
 * result becomes "update available" and the store page is opened for the user; otherwise the user is
 * told the app is up to date (or that the check failed). The user can turn update reminders off.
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

    /** Where the newest version is described: {"versionCode": n, "versionName": "..."}. */
    @NonNull
    public static String versionUrl() {
        return ResourcePaths.serverBaseUrl + "/download/update/version.json";
    }

    /** Asks the update server off the main thread; the answer is handled on the main thread. */
    public void checkUpdate(@NonNull Activity activity) {
        Handler main = new Handler(Looper.getMainLooper());
        TaskExecutor.getInstance().execute(() -> {
            long newest = fetchNewestVersionCode();
            main.post(() -> onChecked(activity, newest));
        });
    }

    /** The server's newest version code, or -1 when it cannot be asked. */
    private static long fetchNewestVersionCode() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(versionUrl()).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return -1;
            }
            StringBuilder body = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                    connection.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    body.append(line);
                }
            }
            return new JSONObject(body.toString()).getLong("versionCode");
        } catch (IOException | JSONException e) {
            Log.w("UpdateChecker", "update check failed", e);
            return -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void onChecked(Activity activity, long newest) {
        if (newest < 0) {
            result.setValue(new UpdateResult(false));
            ToastUtils.show(activity, R.string.i5_update_check_failed);
            return;
        }
        boolean available = newest > installedVersionCode(activity);
        result.setValue(new UpdateResult(available));
        if (available) {
            openStore(activity);
        } else {
            ToastUtils.show(activity, R.string.i5_update_latest);
        }
    }

    private static long installedVersionCode(Context context) {
        try {
            return PackageInfoCompat.getLongVersionCode(
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** Opens this app's page in the store, where the user gets the newest version. */
    private static void openStore(@NonNull Activity activity) {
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
