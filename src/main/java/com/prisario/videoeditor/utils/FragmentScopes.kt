package com.prisario.videoeditor.utils

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ProcessLifecycleOwner
import android.content.ContextWrapper
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import java.util.concurrent.Executor
import kotlin.coroutines.CoroutineContext

/**
 * Coroutine helpers for Java and Kotlin screens: each block runs in the lifecycle scope of its
 * owner (fragment view, activity) on the given dispatcher, so it is cancelled when the owner is
 * destroyed.
 */
object FragmentScopes {

    /** The same object, for Java callers that read a static field. */
    @JvmField
    val instance: FragmentScopes = this

    /** Dispatchers by name. */
    object Threads {
        fun io(): CoroutineDispatcher = Dispatchers.IO
        fun main(): CoroutineDispatcher = Dispatchers.Main
        fun background(): CoroutineDispatcher = Dispatchers.Default
    }

    /** Where a block runs. */
    class Mode(private val dispatcher: CoroutineDispatcher) {
        fun getDispatcher(): CoroutineDispatcher = dispatcher
    }

    object ThreadMode {
        @JvmField
        val mainThread = Mode(Dispatchers.Main)

        @JvmField
        val main = mainThread

        @JvmField
        val io = Mode(Dispatchers.IO)

        fun background(): CoroutineDispatcher = Dispatchers.IO
    }

    /** The scope of the fragment's view while it has one, else of the fragment. */
    fun scopeOf(fragment: Fragment): CoroutineScope {
        val viewOwner = fragment.viewLifecycleOwnerLiveData.value
        return (viewOwner ?: fragment).lifecycleScope
    }

    fun getScope(fragment: Fragment): CoroutineScope = scopeOf(fragment)

    /** The scope a fragment's permission-guarded launches run in. */
    fun getPermissions(fragment: Fragment): CoroutineScope = scopeOf(fragment)

    /** The lifecycle of the activity a view is shown in, or the process's when there is none. */
    fun scopeOf(view: View): LifecycleOwner {
        var context = view.context
        while (context is ContextWrapper) {
            if (context is LifecycleOwner) return context
            context = context.baseContext
        }
        return ProcessLifecycleOwner.get()
    }

    fun <T> observe(owner: LifecycleOwner, liveData: LiveData<T>, observer: Observer<T>) {
        liveData.observe(owner, observer)
    }

    fun launch(scope: CoroutineScope, context: CoroutineContext, block: Runnable): Job =
        scope.launch(context) { block.run() }

    fun launch(fragment: Fragment, context: CoroutineContext, block: Runnable): Job =
        launch(scopeOf(fragment), context, block)

    /** In the activity's lifecycle scope when it has one, else in the process scope. */
    fun launch(activity: Activity, context: CoroutineContext, block: Runnable): Job =
        launch(scopeFor(activity), context, block)

    fun launchIn(activity: Activity, context: CoroutineContext, block: Runnable): Job =
        launch(activity, context, block)

    /** Kotlin form of launch(fragment, ...). */
    fun execute(fragment: Fragment, context: CoroutineContext, block: Runnable): Job =
        launch(fragment, context, block)

    /** Runs block on executor while owner is alive. */
    fun runOnLifecycle(owner: LifecycleOwner, executor: Executor, block: Runnable): Job =
        owner.lifecycleScope.launch(executor.asCoroutineDispatcher()) { block.run() }

    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
    private fun scopeFor(activity: Activity): CoroutineScope =
        (activity as? LifecycleOwner)?.lifecycleScope ?: GlobalScope
}
