package com.prisario.mediasdk.module.opengl.particle

import android.graphics.Bitmap
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kp.b1_2
import java.util.ArrayList

/**
 * Decodes the given drawable resources concurrently and stores the bitmaps in [resultTarget]
 */
suspend fun loadBitmapsCoroutine(ids: IntArray, resultTarget: Ref.ObjectRef<ArrayList<Bitmap>>) {
    val deferredList = ids.map { id ->
        //执行异步任务
        CoroutineScope(b1_2.b()).async {
            decodeBitmapCoroutine(id)
        }
    }
    // awaitAll keeps the order of ids, so element i is decoded from ids[i]; any failed decode is
    // rethrown here.
    resultTarget.element = ArrayList(deferredList.awaitAll())
}
