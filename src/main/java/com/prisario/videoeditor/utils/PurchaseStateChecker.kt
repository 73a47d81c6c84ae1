package com.prisario.videoeditor.utils

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import pro.ProStatus

/** Tells a page whether the Pro purchase is recorded (the app's own product records). */
class PurchaseStateChecker(private val activity: Activity) {

    fun interface Listener {
        fun onStateChanged(purchased: Boolean)
    }

    fun check(listener: Listener, owner: LifecycleOwner) {
        listener.onStateChanged(ProStatus.isPro(activity))
    }
}
