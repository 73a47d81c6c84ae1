package com.prisario.mediasdk.module.mediacodec

import android.media.MediaCodecList

/**
 * Questions about the device's media codecs.
 */
object MediaCodecUtils {

    /** Whether the device has an H.264 (video/avc) encoder, which exporting needs. */
    @JvmStatic
    fun isSupported(): Boolean = try {
        MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos.any { info ->
            info.isEncoder && info.supportedTypes.any { it.equals("video/avc", ignoreCase = true) }
        }
    } catch (e: RuntimeException) {
        false
    }
}
