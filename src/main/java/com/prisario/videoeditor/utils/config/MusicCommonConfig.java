/*
 * Singleton loader for the music_common3.xml music list. Parsing goes to MusicXmlParser, which
 * returns music entries grouped under string keys in an insertion-ordered LinkedHashMap.
 */
package com.prisario.videoeditor.utils.config;

import com.prisario.videoeditor.entity.MusicEntity;
import com.prisario.videoeditor.utils.MusicXmlParser;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.List;

public final class MusicCommonConfig extends ConfigBase<LinkedHashMap<String, List<MusicEntity>>> {

    public static final MusicCommonConfig INSTANCE = new MusicCommonConfig();

    private static final String fileName = "music_common3.xml";

    private MusicCommonConfig() {
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    protected LinkedHashMap<String, List<MusicEntity>> parse(InputStream inputStream) {
        // The stream is handed over unchanged, with no null check at this level.
        return MusicXmlParser.INSTANCE.parse(inputStream);
    }
}
