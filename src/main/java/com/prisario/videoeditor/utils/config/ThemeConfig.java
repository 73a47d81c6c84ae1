/*
 * Singleton loader for theme_data.json. ConfigBase builds its asset, server and download paths
 * from that name, and parse maps the stream onto a ThemeDataInfo with Gson.
 */
package com.prisario.videoeditor.utils.config;

import com.prisario.videoeditor.entity.ThemeDataInfo;
import com.prisario.videoeditor.utils.JsonUtils;

import java.io.InputStream;
import java.io.InputStreamReader;

public final class ThemeConfig extends ConfigBase<ThemeDataInfo> {

    public static final ThemeConfig INSTANCE = new ThemeConfig();

    private static final String fileName = "theme_data.json";

    private ThemeConfig() {
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    protected ThemeDataInfo parse(InputStream inputStream) {
        // The stream is decoded as UTF-8 whatever the platform's default charset is.
        return JsonUtils.gson.fromJson(inputStream != null ? new InputStreamReader(inputStream, kotlin.text.Charsets.UTF_8) : null, ThemeDataInfo.class);
    }
}
