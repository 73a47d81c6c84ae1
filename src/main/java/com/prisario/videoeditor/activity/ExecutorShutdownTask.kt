/*
 * Shuts down the shared thread pool and waits for it to terminate; only on success does it release
 * the pool, log, and run ReloadTask on the main dispatcher, which dismisses the loading dialog.
 */
package com.prisario.videoeditor.activity

import com.prisario.videoeditor.utils.LogUtils
import com.prisario.videoeditor.utils.logTag
import core.ThreadPoolManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ExecutorShutdownTask(
    private val scope: CoroutineScope,
    private val activity: SelectClipActivity,
) {
    suspend fun run() {
        ThreadPoolManager.getInstance().shutdown()
        // If this returns false, the pool is neither released nor logged, and the dialog is not
        // dismissed here.
        if (ThreadPoolManager.getInstance().awaitTermination(60)) {
            ThreadPoolManager.getInstance().release()
            LogUtils.log(scope.logTag(), "awaitTermination--release")
            withContext(Dispatchers.Main) {
                ReloadTask(activity).run()
            }
        }
    }
}
