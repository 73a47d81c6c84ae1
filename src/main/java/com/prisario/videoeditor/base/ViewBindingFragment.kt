/*
 * Fragment base that uses a view binding made from the given inflater as its content view. Reading
 * binding before createContentView throws, so isBindingInitialized guards early access.
 */
package com.prisario.videoeditor.base

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding

abstract class ViewBindingFragment<B : ViewBinding> : BaseFragment() {
    lateinit var binding: B

    final override fun getLayoutId(): Int = 0

    abstract fun createBinding(inflater: LayoutInflater): B

    fun isBindingInitialized(): Boolean = ::binding.isInitialized

    final override fun createContentView(inflater: LayoutInflater): View {
        binding = createBinding(inflater)
        return binding.root
    }
}
