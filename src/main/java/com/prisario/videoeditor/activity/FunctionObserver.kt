/*
 * Wraps a function as a LiveData Observer that passes each value to it; two wrappers are equal
 * when their functions are equal.
 */
package com.prisario.videoeditor.activity

import androidx.lifecycle.Observer

class FunctionObserver(private val function: Function1<Any?, Unit>) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        function(value)
    }

    override fun equals(other: Any?): Boolean {
        return other is FunctionObserver && function == other.function
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
