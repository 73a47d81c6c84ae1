/*
 * Glide target that sets a loaded drawable as the background of the fragment's transition group
 * icon; a cleared load leaves the current background in place.
 */
package com.prisario.videoeditor.fragment

import android.graphics.drawable.Drawable

import com.bumptech.glide.request.target.CustomTarget

import com.bumptech.glide.request.transition.Transition

internal class BackgroundDrawableTarget(private val fragment: BottomTransitionFragment) :
    CustomTarget<Drawable>() {

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        fragment.binding.transitionGroupIcon.background = resource
    }

    override fun onLoadCleared(drawable: Drawable?) {}

}
