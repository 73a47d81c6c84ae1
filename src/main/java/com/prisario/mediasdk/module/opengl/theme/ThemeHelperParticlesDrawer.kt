/*
 * Inherits all behaviour from CDTwoDrawer except the particle texture, which it decodes from a
 * drawable resource through the shared context holder, with a new decode on every loadBitmap call.
 */
package com.prisario.mediasdk.module.opengl.theme

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.prisario.mediasdk.module.opengl.theme.themecontent.celebration.celebration2.CDTwoDrawer
import appcontext.ContextHolder
import resources.Drawables

/**
 * particle drawer
 */
internal class ThemeHelperParticlesDrawer : CDTwoDrawer() {

    override fun loadBitmap(): Bitmap {
        return BitmapFactory.decodeResource(
            ContextHolder.getInstance().getResources(), Drawables.celebrationParticle
        )
    }

}
