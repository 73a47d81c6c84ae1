/*
 * Lazily supplies the hosting activity's default ViewModel factory through a lambda.
 */
package com.prisario.videoeditor.fragment.editorviewpager

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * The lambda throws if invoked while the fragment is detached.
 */
internal inline fun Fragment.activityViewModelFactoryProvider(): () -> ViewModelProvider.Factory =
    { requireActivity().defaultViewModelProviderFactory }
