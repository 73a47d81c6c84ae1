package com.prisario.mediasdk.common.utils

/**
 * Releases what a screen held when the screen ends ([e]). The reverse screen hands it nothing to
 * hold, so there is nothing to release yet.
 */
class ReleaseHelper {
    fun e() {
    }
}
