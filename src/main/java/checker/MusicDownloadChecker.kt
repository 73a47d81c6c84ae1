package checker

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Gate of the music screen's Local tab: the device's music may only be read once the app holds
 * the permission to read audio files. create() must run while the fragment is being set up (it
 * registers the permission request); launch() asks for the permission when the tab is opened.
 */
class MusicDownloadChecker private constructor(private val fragment: Fragment) {

    private var onDenied: (() -> Unit)? = null
    private var onGranted: (() -> Unit)? = null
    private var scope: CoroutineScope? = null

    private val launcher: ActivityResultLauncher<String> =
        fragment.registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            val callback = if (granted) onGranted else onDenied
            onDenied = null
            onGranted = null
            if (callback != null) {
                val s = scope
                if (s != null) s.launch { callback() } else callback()
            }
        }

    /** True when there is nothing to check: the permission is already held. */
    fun isUnavailable(): Boolean = isGranted()

    /**
     * Runs [onGranted] when the permission is held or the user grants it, [onDenied] when the user
     * refuses it; both in [scope].
     */
    fun launch(scope: CoroutineScope, onDenied: () -> Unit, onGranted: () -> Unit) {
        this.scope = scope
        if (isGranted()) {
            scope.launch { onGranted() }
            return
        }
        this.onDenied = onDenied
        this.onGranted = onGranted
        launcher.launch(permission())
    }

    private fun isGranted(): Boolean =
        ContextCompat.checkSelfPermission(fragment.requireContext(), permission()) ==
            PackageManager.PERMISSION_GRANTED

    companion object {
        @JvmStatic
        fun create(fragment: Fragment): MusicDownloadChecker = MusicDownloadChecker(fragment)

        /** The permission that covers the device's audio files on this Android version. */
        @JvmStatic
        fun permission(): String =
            if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_AUDIO
            else Manifest.permission.READ_EXTERNAL_STORAGE
    }
}
