/*
 * A text button whose label follows a numeric state: 0 asks to download, 1 shows downloading, and
 * every other value shows the use-theme label.
 */
package com.prisario.videoeditor.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import video.maker.photo.music.slideshow.R

/** A theme page's download button: 0 download, 1 downloading, 2 downloaded (use the theme). */
class ThemeDownloadView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    var state = 0
        set(value) {
            field = value
            setText(
                when (value) {
                    0 -> R.string.i11_download
                    1 -> R.string.downloading
                    else -> R.string.g3_use_theme
                }
            )
        }

    /**
     * Assigning through the setter puts the download label on at construction; the property
     * initializer alone does not run the setter.
     */
    init {
        state = 0
    }
}
