package launcher

import com.prisario.videoeditor.utils.LogUtils
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Runs one screen launch at a time for its owner (an activity or fragment): while a launch block
 * is still running (isPending), further launches are ignored, so a double tap opens a screen once.
 * Blocks run in the scope the caller passes (normally its lifecycleScope, so they end with it).
 */
class LaunchHelper private constructor(val owner: Any?) {

    @Volatile
    private var job: Job? = null

    /** True while a launch block is still running. */
    fun isPending(): Boolean = job?.isActive == true

    /** Runs block in scope unless a launch is pending; context (may be null) is added to the scope's. */
    fun launch(scope: CoroutineScope, context: CoroutineContext? = null, block: () -> Unit): Job? =
        launchInternal(scope, context ?: EmptyCoroutineContext) { block() }

    fun start(scope: CoroutineScope, context: CoroutineContext?, block: () -> Unit): Job? =
        launch(scope, context, block)

    /** Launches block unless another launch is still running; returns its job, or null. */
    fun execute(scope: CoroutineScope, block: suspend () -> Unit): Job? =
        launchInternal(scope, EmptyCoroutineContext, block)

    /** Like launch; an exception thrown by block is logged instead of crashing the app. */
    fun launchWithErrorHandling(scope: CoroutineScope, block: suspend () -> Unit): Job? =
        launchInternal(scope, errorHandler, block)

    private fun launchInternal(
        scope: CoroutineScope,
        context: CoroutineContext,
        block: suspend () -> Unit
    ): Job? {
        synchronized(this) {
            if (isPending()) {
                LogUtils.log(TAG, "launch ignored: one is still pending")
                return null
            }
            val newJob = scope.launch(context) { block() }
            job = newJob
            return newJob
        }
    }

    companion object {
        private const val TAG = "LaunchHelper"

        private var errorHandler: CoroutineExceptionHandler =
            CoroutineExceptionHandler { _, e -> LogUtils.e(TAG, e) }

        /** Process start-up: installs the handler that logs failed launches. */
        @JvmStatic
        fun init() {
            errorHandler = CoroutineExceptionHandler { _, e -> LogUtils.e(TAG, e) }
        }

        @JvmStatic
        fun of(owner: Any?): LaunchHelper = LaunchHelper(owner)

        @JvmStatic
        fun from(owner: Any?): LaunchHelper = LaunchHelper(owner)

        @JvmStatic
        fun create(owner: Any?): LaunchHelper = LaunchHelper(owner)
    }
}

/** Kotlin form of LaunchHelper.execute: block runs unless another launch is still pending. */
fun LaunchHelper.launch(scope: CoroutineScope, block: suspend () -> Unit): Job? = execute(scope, block)
