/*
 * Activity base that builds its content from a generated view binding instead of a layout id.
 * createContentView stores the subclass's binding, applies fitsSystemWindows when asked, and
 * returns its root.
 */
package com.prisario.videoeditor.base

import android.view.View
import androidx.viewbinding.ViewBinding

abstract class ViewBindingActivity<B : ViewBinding> : BaseActivity() {
    lateinit var binding: B

    final override val layoutId: Int
        get() = 0

    abstract fun createBinding(): B

    fun isBindingInitialized(): Boolean = ::binding.isInitialized

    final override fun createContentView(): View {
        binding = createBinding()
        if (fitsSystemWindows()){
            binding.root.fitsSystemWindows = true
        }
        return binding.root
    }
}
