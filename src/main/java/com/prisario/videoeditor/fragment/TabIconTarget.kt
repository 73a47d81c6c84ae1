/*
 * A Glide target that puts a loaded drawable, or the error drawable, on a tab as its icon.
 */
package com.prisario.videoeditor.fragment

import android.graphics.drawable.Drawable
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.tabs.TabLayout
import com.bumptech.glide.request.target.CustomTarget

class TabIconTarget(private val tab: TabLayout.Tab) : CustomTarget<Drawable>() {
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        // The load is asynchronous, so the icon is set only if the tab still belongs to a
        // TabLayout when the drawable arrives.
        if (tab.parent != null) {
            tab.setIcon(resource)
        }
    }

    override fun onLoadCleared(placeholder: Drawable?) {
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        if (tab.parent != null) {
            tab.setIcon(errorDrawable)
        }
    }
}
