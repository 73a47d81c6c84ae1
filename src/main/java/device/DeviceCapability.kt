package device

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import com.facebook.drawee.backends.pipeline.Fresco
import common.ContextProvider

/**
 * What this device can do for the app's image work. Animated WebP covers go through Fresco, which
 * the app initialises only for some configurations: all the WebP checks below are true only once
 * Fresco has been initialised.
 */
object DeviceCapability {

    /** Devices that report low RAM, or whose heap limit is 128 MB or less. */
    @JvmStatic
    fun isLowMemoryDevice(): Boolean {
        val provider = ContextProvider.getInstance()
        if (provider.isInitialized) {
            val am = provider.context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            if (am != null && am.isLowRamDevice) return true
        }
        return Runtime.getRuntime().maxMemory() <= 128L * 1024 * 1024
    }

    /** Fresco can be used (it has been initialised). */
    @JvmStatic
    fun isSupported(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Fresco.hasBeenInitialized()

    @JvmStatic
    fun isFrescoSupported(): Boolean = isSupported()

    @JvmStatic
    fun isOSLevelAvailable(): Boolean = isSupported()

    /** Animated WebP decoding through Fresco. */
    @JvmStatic
    fun canHandleHardWebP(): Boolean = isSupported()
}
