package com.prisario.videoeditor.utils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object CoroutineHelper {

    // Runs loadAction on the IO dispatcher and hands its result to callBack on the main thread
    fun <T> javaLoadCallBack(lifecycle: Lifecycle, loadAction: () -> T, callBack: (result: T) -> Unit) {
        // Runs in the lifecycle's coroutine scope, so the load and its callback are cancelled once
        // the lifecycle is destroyed.
        lifecycle.coroutineScope.launch(Dispatchers.IO) {
            val result = loadAction()
            withContext(Dispatchers.Main) {
                callBack(result)
            }
        }
    }
}
