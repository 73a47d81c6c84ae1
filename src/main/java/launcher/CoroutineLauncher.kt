package launcher

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * Starts background start-up work for a screen, and routes one-off launches through a
 * LaunchHelper.
 */
class CoroutineLauncher private constructor(val owner: Any?) {

    /** Runs the tasks one after another on the IO dispatcher inside scope. */
    fun start(scope: CoroutineScope, vararg tasks: () -> Unit): Job =
        scope.launch {
            withContext(Dispatchers.IO) {
                for (task in tasks) {
                    task()
                }
            }
        }

    companion object {
        @JvmStatic
        fun of(owner: Any?): CoroutineLauncher = CoroutineLauncher(owner)

        /** helper.launch(scope, block): ignored while helper has a launch pending. */
        @JvmStatic
        fun launch(helper: LaunchHelper, scope: CoroutineScope, block: suspend () -> Unit): Job? =
            helper.launch(scope, block)

        @JvmStatic
        fun execute(
            helper: LaunchHelper,
            scope: CoroutineScope,
            context: CoroutineContext?,
            block: () -> Unit
        ): Job? = helper.launch(scope, context, block)
    }
}
