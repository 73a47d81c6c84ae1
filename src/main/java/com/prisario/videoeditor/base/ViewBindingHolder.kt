/*
 * Base that keeps a generated view binding as a public property.
 */
package com.prisario.videoeditor.base

import androidx.viewbinding.ViewBinding

abstract class ViewBindingHolder<T : ViewBinding>(val binding: T)
