/*
 * Opens one of three photo editor screens for the given photos, chosen by the activity's photo
 * type, after dismissing the loading dialog. The launch is wrapped in a lambda so it can be passed
 * to ActionGate.proceed when multi-track is allowed, or else be called at once. Each branch builds
 * its params from the same list with new ads and go-home delegates.
 */
package com.prisario.videoeditor.activity

import com.prisario.photoeditor.entity.Photo
import com.prisario.photoeditor.manager.params.CollageParams
import com.prisario.photoeditor.manager.params.FreestyleParams
import com.prisario.photoeditor.manager.params.StitchParams
import com.prisario.videoeditor.model.ActionGate
import com.prisario.videoeditor.model.PhotoLibGoHomeDelegate
import com.prisario.videoeditor.model.PhotoLibShowAdsDelegate
import com.prisario.videoeditor.model.ThemeEditorConfig
import photolib.PhotoEditorLauncher

internal class PhotoEditorLaunchTask(
    private val activity: SelectClipActivity,
    private val list: ArrayList<Photo>,
) {
    suspend fun run() {
        activity.dismissLoadingDialog()
        // A photo type outside 1–3 matches no branch, so invoking the lambda does nothing.
        val action = {
            // 1: collage, 2: freestyle, 3: stitch
            when (activity.getPhotoType()) {
                // The three launchers get the same arguments; only the launcher and the params
                // type differ.
                1 -> PhotoEditorLauncher.openCollage(
                    activity,
                    0,
                    CollageParams()
                        .setPhotos(list)
                        .setShowAdsDelegate(PhotoLibShowAdsDelegate())
                        .setGoHomeDelegate(PhotoLibGoHomeDelegate()),
                )

                2 -> PhotoEditorLauncher.openFreestyle(
                    activity,
                    0,
                    FreestyleParams()
                        .setPhotos(list)
                        .setShowAdsDelegate(PhotoLibShowAdsDelegate())
                        .setGoHomeDelegate(PhotoLibGoHomeDelegate()),
                )

                3 -> PhotoEditorLauncher.openStitch(
                    activity,
                    0,
                    StitchParams()
                        .setPhotos(list)
                        .setShowAdsDelegate(PhotoLibShowAdsDelegate())
                        .setGoHomeDelegate(PhotoLibGoHomeDelegate()),
                )
            }
        }
        // Without multi-track the lambda runs immediately, on the caller's context.
        if (ThemeEditorConfig.isMultiTrackAllowed()) {
            ActionGate.proceed(activity, action)
        } else {
            action()
        }
    }
}
