/*
 * Singleton loader for transition_data.json. ConfigBase builds its asset, server and download
 * paths from that name, and parse maps the stream onto a TransitionDataInfo with Gson.
 */
package com.prisario.videoeditor.utils.config;

import com.prisario.videoeditor.entity.TransitionDataInfo;
import com.prisario.videoeditor.utils.JsonUtils;

import java.io.InputStream;
import java.io.InputStreamReader;

public final class TransitionConfig extends ConfigBase<TransitionDataInfo> {

    public static final TransitionConfig INSTANCE = new TransitionConfig();

    private static final String fileName = "transition_data.json";

    private TransitionConfig() {
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    protected TransitionDataInfo parse(InputStream inputStream) {
        // The stream is decoded as UTF-8 whatever the platform's default charset is.
        return JsonUtils.gson.fromJson(inputStream != null ? new InputStreamReader(inputStream, kotlin.text.Charsets.UTF_8) : null, TransitionDataInfo.class);
    }
}
