/*
 * Singleton loader for theme_tag.json. ConfigBase builds its asset, server and download paths from
 * that name, and parse maps the stream onto a ThemeTagInfo with Gson.
 */
package com.prisario.videoeditor.utils.config;

import com.prisario.videoeditor.entity.ThemeTagInfo;
import com.prisario.videoeditor.utils.JsonUtils;

import java.io.InputStream;
import java.io.InputStreamReader;

public final class ThemeTagConfig extends ConfigBase<ThemeTagInfo> {

    public static final ThemeTagConfig INSTANCE = new ThemeTagConfig();

    private static final String fileName = "theme_tag.json";

    private ThemeTagConfig() {
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    protected ThemeTagInfo parse(InputStream inputStream) {
        // The stream is decoded as UTF-8 whatever the platform's default charset is.
        return JsonUtils.gson.fromJson(inputStream != null ? new InputStreamReader(inputStream, kotlin.text.Charsets.UTF_8) : null, ThemeTagInfo.class);
    }
}
