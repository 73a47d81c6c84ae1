package com.prisario.mediasdk.module.opengl.particle

import android.graphics.BitmapFactory
import appcontext.ContextHolder

/**
 * Decode a bitmap from a drawable resource and return it
 */
fun decodeBitmapCoroutine(resId: Int) =
    BitmapFactory.decodeResource(ContextHolder.getInstance().getResources(), resId)
