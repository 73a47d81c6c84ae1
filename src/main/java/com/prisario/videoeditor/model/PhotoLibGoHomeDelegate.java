/*
 * Sends the user back to MainActivity: goHome schedules a task through FragmentScopes, tied to the
 * current activity and the default ThreadPools. That task releases bitmaps held by
 * MediaDataRepository and then starts MainActivity on the main thread. The delegate holds no
 * state, so parceling it moves no data.
 */
package com.prisario.videoeditor.model;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.lifecycle.LifecycleOwner;

import com.prisario.photoeditor.manager.IGoHomeDelegate;
import com.prisario.videoeditor.activity.MainActivity;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.utils.FragmentScopes;

import threads.ThreadPools;

public class PhotoLibGoHomeDelegate implements IGoHomeDelegate {
    public PhotoLibGoHomeDelegate() {
    }

    @Override
    public void goHome(Activity currentActivity, Runnable runnable) {
        final Activity activity = currentActivity;
        FragmentScopes scopes = FragmentScopes.INSTANCE;
        ThreadPools pools = ThreadPools.getDefault();
        // The activity must also implement LifecycleOwner; otherwise this cast throws
        // ClassCastException before anything is scheduled.
        scopes.runOnLifecycle((LifecycleOwner) activity, pools, new Runnable() {
            @Override
            public void run() {
                MediaDataRepository.getInstance().recyleBitmaps();
                MediaDataRepository.getInstance().onDestroyCurrentThread();
                // Both repository calls have returned before this post is made, so MainActivity
                // starts only after that cleanup.
                activity.runOnUiThread(()->{
                    startMainActivity(activity);
                });
            }

            private static void startMainActivity(Activity activity) {
                Intent intent = new Intent(activity, MainActivity.class);
                // If MainActivity is already in the task, the activities above it are finished and
                // the existing instance receives the intent through onNewIntent rather than being
                // recreated.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, matching the Parcel constructor that reads nothing; the two must stay
     * symmetric.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<PhotoLibGoHomeDelegate> CREATOR = new Parcelable.Creator<PhotoLibGoHomeDelegate>() {
        @Override
        public PhotoLibGoHomeDelegate createFromParcel(Parcel source) {
            return new PhotoLibGoHomeDelegate(source);
        }

        @Override
        public PhotoLibGoHomeDelegate[] newArray(int size) {
            return new PhotoLibGoHomeDelegate[size];
        }
    };

    protected PhotoLibGoHomeDelegate(Parcel in) {
    }
}
