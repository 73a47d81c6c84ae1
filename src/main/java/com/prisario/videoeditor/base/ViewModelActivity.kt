package com.prisario.videoeditor.base

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * A binding screen with one view model, vm, created on first use by createViewModel (by default
 * this activity's own instance of the VM class named in the subclass's type arguments).
 * onViewInit runs once the content view is set.
 */
abstract class ViewModelActivity<VM : ViewModel, B : ViewBinding> : ViewBindingActivity<B>() {

    val vm: VM by lazy { createViewModel() }

    /** The same view model as [vm], under the name some screens use. */
    val viewModel: VM get() = vm

    protected open fun createViewModel(): VM = ViewModelProvider(this)[viewModelClass()]

    @Suppress("UNCHECKED_CAST")
    private fun viewModelClass(): Class<VM> {
        var type: Class<*>? = javaClass
        while (type != null && type != Any::class.java) {
            val generic = type.genericSuperclass
            if (generic is ParameterizedType && generic.rawType == ViewModelActivity::class.java) {
                val argument = generic.actualTypeArguments[0]
                if (argument is Class<*>) return argument as Class<VM>
                if (argument is ParameterizedType) return argument.rawType as Class<VM>
                break
            }
            type = type.superclass
        }
        throw IllegalStateException("${javaClass.name}: no view model class in its type arguments")
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        onViewInit(view, savedInstanceState)
    }

    override fun onInitialize(savedInstanceState: Bundle?) {
        super.onInitialize(savedInstanceState)
        initViews(contentView, savedInstanceState)
    }

    /** Sets up the screen's views once the intent is read and the data set up (after initData). */
    open fun initViews(rootContainer: View?, savedInstanceState: Bundle?) {
    }

    /** Called with the content view right after it is set. */
    protected open fun onViewInit(view: View, savedInstanceState: Bundle?) {
    }
}
