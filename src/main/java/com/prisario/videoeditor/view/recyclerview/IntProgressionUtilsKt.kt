/*
 * Adds an element count to IntRange, for example 4 for 2..5.
 */
package com.prisario.videoeditor.view.recyclerview

val IntRange.lengthOf: Int
    inline get() = last - start + 1
