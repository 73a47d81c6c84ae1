package locale

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import com.prisario.videoeditor.utils.AppLocales
import java.util.Locale
import java.util.WeakHashMap

/**
 * Applies the app's locale (AppLocales: a user choice or the system locale) to the application and
 * to each activity, and recreates a resumed activity whose locale no longer matches.
 */
object LocaleUtils {

    private var locales: AppLocales? = null
    private val systemLocale: Locale = Locale.getDefault()
    private val applied = WeakHashMap<Activity, Locale>()

    @JvmStatic
    fun init(appLocales: AppLocales) {
        locales = appLocales
    }

    /** The locale the app shows now. */
    @JvmStatic
    fun getLocale(): Locale {
        val chosen = try {
            locales?.selectedLocale()
        } catch (e: Exception) {
            null
        }
        return chosen ?: systemLocale
    }

    @Suppress("DEPRECATION")
    private fun apply(context: Context, locale: Locale) {
        val resources = context.resources
        val configuration = Configuration(resources.configuration)
        if (configuration.locales.get(0) == locale) return
        configuration.setLocale(locale)
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    @JvmStatic
    fun onCreate(activity: Activity, savedInstanceState: Bundle?) {
        val locale = getLocale()
        apply(activity.applicationContext, locale)
        apply(activity, locale)
        synchronized(applied) { applied[activity] = locale }
    }

    /** A resumed activity created under another locale is recreated. */
    @JvmStatic
    fun onResume(activity: Activity) {
        val locale = getLocale()
        val shown = synchronized(applied) { applied[activity] }
        if (shown != null && shown != locale) {
            synchronized(applied) { applied[activity] = locale }
            activity.recreate()
        }
    }

    @JvmStatic
    fun onDestroy(activity: Activity) {
        synchronized(applied) { applied.remove(activity) }
    }

    /** A system configuration change resets the locale; it is put back here. */
    @JvmStatic
    fun onConfigurationChanged(context: Context, newConfig: Configuration) {
        apply(context, getLocale())
    }

    /** Applies a changed choice now and recreates activity. */
    @JvmStatic
    fun updateLocale(activity: Activity) {
        val locale = getLocale()
        Locale.setDefault(locale)
        apply(activity.applicationContext, locale)
        synchronized(applied) { applied[activity] = locale }
        activity.recreate()
    }
}
