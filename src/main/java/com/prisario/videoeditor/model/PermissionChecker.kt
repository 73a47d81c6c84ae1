package com.prisario.videoeditor.model

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Gate for work that reads the user's media (opening a draft reads its clips).
 */
object PermissionChecker {

    const val REQUEST_CODE = 0x5051

    /** The permissions that give read access to photos and videos on this Android version. */
    @JvmStatic
    val mediaPermissions: Array<String>
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        } else {
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        }

    /**
     * Runs action at once when every media permission is granted. Otherwise asks the user for the
     * missing ones and does not run action. A null activity does nothing.
     */
    fun check(activity: Activity?, action: Runnable) {
        if (activity == null) return
        val missing = mediaPermissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            action.run()
        } else {
            ActivityCompat.requestPermissions(activity, missing.toTypedArray(), REQUEST_CODE)
        }
    }
}
