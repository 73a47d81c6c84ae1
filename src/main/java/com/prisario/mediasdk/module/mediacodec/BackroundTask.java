package com.prisario.mediasdk.module.mediacodec;

import java.util.UUID;

/**
 * One unit of background media work: its arguments and its kind. For
 * {@link FfmpegTaskType#COMMON_TASK} the arguments are an ffmpeg command line; for
 * {@link FfmpegTaskType#EXTRACT_AUDIO} they are the input and output paths.
 */
public class BackroundTask {
    private final String id = UUID.randomUUID().toString();
    private final String[] cmds;
    private final FfmpegTaskType type;

    public BackroundTask(String[] cmds, FfmpegTaskType type) {
        this.cmds = cmds;
        this.type = type;
    }

    /** A unique id, so a caller can tell its own task among queued ones. */
    public String getId() {
        return id;
    }

    public String[] getCmds() {
        return cmds;
    }

    public FfmpegTaskType getType() {
        return type;
    }
}
