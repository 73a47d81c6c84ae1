package clipbar

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

/**
 * The bar the media pickers show while the app may read only the photos and videos the user
 * selected (Android 14 partial access). Tapping it asks for media access again, so the user can
 * choose more items or allow all; afterwards the listener learns whether the bar is still needed.
 *
 * Must be created before the activity is started, as it registers a permission request.
 */
class ClipBarController(private val activity: ComponentActivity) {

    private var listener: ((Boolean) -> Unit)? = null

    private val permissionLauncher: ActivityResultLauncher<Array<String>> =
        activity.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            listener?.invoke(isShown)
        }

    /** True while only selected media may be read. */
    val isShown: Boolean
        get() {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) return false
            val selectedOnly = granted(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
            val full = granted(Manifest.permission.READ_MEDIA_IMAGES) || granted(Manifest.permission.READ_MEDIA_VIDEO)
            return selectedOnly && !full
        }

    /** Asks for media access again. */
    val clickListener = View.OnClickListener {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            permissionLauncher.launch(
                arrayOf(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO,
                    Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
                )
            )
        }
    }

    /** Called with [isShown] after each access request. */
    fun setListener(listener: (Boolean) -> Unit) {
        this.listener = listener
    }

    private fun granted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED
}
