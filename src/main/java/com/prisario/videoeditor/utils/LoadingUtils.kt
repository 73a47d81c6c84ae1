package com.prisario.videoeditor.utils

import android.app.Activity
import com.prisario.videoeditor.base.BaseActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

/**
 * Runs a step behind the activity's loading dialog: the dialog is shown and the screen state held
 * (ScreenUtil.lockState) before block runs, and the dialog is dismissed afterwards even when block
 * throws. The caller restores the screen state when it is done with the result.
 */
object LoadingUtils {

    suspend fun <T> withLoading(activity: Activity, block: suspend () -> T): T {
        withContext(Dispatchers.Main) {
            (activity as? BaseActivity)?.showLoadingDialog("")
            ScreenUtil.lockState(activity)
        }
        try {
            return block()
        } finally {
            withContext(NonCancellable + Dispatchers.Main) {
                (activity as? BaseActivity)?.dismissLoadingDialog()
            }
        }
    }
}
