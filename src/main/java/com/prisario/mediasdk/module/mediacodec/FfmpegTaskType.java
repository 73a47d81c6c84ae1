package com.prisario.mediasdk.module.mediacodec;

/**
 * What a {@link BackroundTask} holds: an ffmpeg command line, or the input and output paths of an
 * audio extraction done with MediaCodec.
 */
public enum FfmpegTaskType {
    COMMON_TASK,
    EXTRACT_AUDIO
}
