/*
 * Wraps a ThemeEnum in a runtime exception whose message is that enum's enumName, with an optional
 * cause.
 */
package com.prisario.mediasdk.common.utils

import com.prisario.mediasdk.module.opengl.theme.ThemeEnum

class ThemeResourceException : RuntimeException {
    val enum: ThemeEnum

    constructor(te: ThemeEnum) : this(te, null)

    constructor(te: ThemeEnum, cause: Throwable?) : super(te.enumName, cause) {
        enum = te
    }
}
