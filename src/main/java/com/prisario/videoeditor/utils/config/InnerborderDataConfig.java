/*
 * Singleton loader for innerborder_data.json. ConfigBase supplies its locations, and parse turns
 * the fetched stream into an InnerborderDataInfo with Gson.
 */
package com.prisario.videoeditor.utils.config;

import com.prisario.videoeditor.entity.InnerborderDataInfo;
import com.prisario.videoeditor.utils.JsonUtils;

import java.io.InputStream;
import java.io.InputStreamReader;

public final class InnerborderDataConfig extends ConfigBase<InnerborderDataInfo> {

    public static final InnerborderDataConfig INSTANCE = new InnerborderDataConfig();

    private static final String fileName = "innerborder_data.json";

    private InnerborderDataConfig() {
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    protected InnerborderDataInfo parse(InputStream inputStream) {
        // The stream is decoded explicitly as UTF-8, so the result does not depend on the
        // platform's default charset.
        return JsonUtils.gson.fromJson(inputStream != null ? new InputStreamReader(inputStream, kotlin.text.Charsets.UTF_8) : null, InnerborderDataInfo.class);
    }
}
