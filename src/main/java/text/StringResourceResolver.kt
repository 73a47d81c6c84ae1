package text

import android.content.Context

/**
 * Looks a name up as a string resource of the app: a group or template name that has a
 * translation in strings.xml gives that text, any other name is returned unchanged.
 */
object StringResourceResolver {
    @JvmStatic
    fun resolve(context: Context?, name: String?): String? {
        if (context == null || name.isNullOrEmpty()) return name
        val id = context.resources.getIdentifier(name, "string", context.packageName)
        return if (id != 0) context.getString(id) else name
    }
}
