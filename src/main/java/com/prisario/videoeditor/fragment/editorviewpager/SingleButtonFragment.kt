package com.prisario.videoeditor.fragment.editorviewpager

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.fragment.app.DialogFragment
import com.prisario.videoeditor.base.BaseFragment
import video.maker.photo.music.slideshow.R

/**
 * The page of the editor's bottom dialog for a title that has no page of its own: one button
 * (of the given type; the callers use 1) that closes the dialog.
 */
class SingleButtonFragment(val type: Int = 1) : BaseFragment() {

    override fun createContentView(inflater: LayoutInflater): View {
        val button = Button(inflater.context)
        button.setText(R.string.ok)
        button.setOnClickListener { (parentFragment as? DialogFragment)?.dismissAllowingStateLoss() }
        return button
    }
}
