package com.prisario.videoeditor.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Starts a block on the main thread or a background one, in a lifecycle's or a given scope. */
object CoroutineUtils {

    enum class ThreadMode { MAIN, BACKGROUND }

    fun launchWithLifecycle(owner: LifecycleOwner, mode: ThreadMode, block: suspend CoroutineScope.() -> Unit): Job =
        launchInScope(owner.lifecycleScope, mode, block)

    fun launchInScope(scope: CoroutineScope, mode: ThreadMode, block: suspend CoroutineScope.() -> Unit): Job =
        scope.launch(if (mode == ThreadMode.BACKGROUND) Dispatchers.IO else Dispatchers.Main, block = block)
}
