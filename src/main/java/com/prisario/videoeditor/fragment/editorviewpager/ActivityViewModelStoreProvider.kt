/*
 * Lazily supplies the hosting activity's ViewModelStore; requireActivity runs only when the lambda
 * is invoked.
 */
package com.prisario.videoeditor.fragment.editorviewpager

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

internal inline fun Fragment.activityViewModelStoreProvider(): () -> ViewModelStore =
    { requireActivity().viewModelStore }
