package com.prisario.videoeditor.fragment

import android.graphics.drawable.Drawable

import q0.c_2

import r0.b_2

/**
 * Glide target that sets the loaded drawable as the group icon's background.
 */
internal class BackgroundDrawableTarget(private val fragment: BottomTransitionFragment) :
    c_2<Drawable>() {

    override fun c(resource: Drawable, transition: b_2<in Drawable>?) {
        fragment.binding.transitionGroupIcon.background = resource
    }

    override fun j(drawable: Drawable?) {}

}
