/*
 * Singleton loader for sticker.json. It reads the UTF-8 stream with Gson as a JSON array of
 * StickerGifEntity objects, and ConfigBase supplies the file's locations.
 */
package com.prisario.videoeditor.utils.config;

import com.google.gson.reflect.TypeToken;
import com.prisario.videoeditor.entity.StickerGifEntity;
import com.prisario.videoeditor.utils.JsonUtils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;

public final class StickerConfig extends ConfigBase<List<StickerGifEntity>> {

    public static final StickerConfig INSTANCE = new StickerConfig();

    /**
     * Built once as a type token because a generic List type can't be passed as a Class. Gson
     * resolves the wildcard to its upper bound, StickerGifEntity.
     */
    private static final Type listType = new TypeToken<List<? extends StickerGifEntity>>() {}.getType();

    private static final String fileName = "sticker.json";

    private StickerConfig() {
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    protected List<StickerGifEntity> parse(InputStream inputStream) {
        return JsonUtils.gson.fromJson(inputStream != null ? new InputStreamReader(inputStream, kotlin.text.Charsets.UTF_8) : null, StickerConfig.listType);
    }
}
