package com.prisario.videoeditor.activity

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.prisario.videoeditor.base.BaseActivity
import video.maker.photo.music.slideshow.R

/**
 * A plain screen: a back button, a title, a short message and a content area below them
 * (g1_simple_screen). The screens that still lack their full views are built on it.
 */
abstract class SimpleScreenActivity : BaseActivity() {

    override val layoutId: Int
        get() = R.layout.g1_simple_screen

    protected lateinit var contentFrame: FrameLayout
        private set

    /** These screens start a flow of their own: they need no project data to be loaded. */
    override fun checkMediaData(savedInstanceState: Bundle?) {}

    override fun initView(v: View, savedInstanceState: Bundle?) {
        super.initView(v, savedInstanceState)
        v.findViewById<View>(R.id.g1_back).setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        v.findViewById<TextView>(R.id.g1_title).text = screenTitle()
        v.findViewById<TextView>(R.id.g1_message).text = screenMessage()
        contentFrame = v.findViewById(R.id.g1_content)
    }

    protected abstract fun screenTitle(): CharSequence

    protected open fun screenMessage(): CharSequence = ""
}
