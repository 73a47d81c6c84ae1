/*
 * Singleton loader for particle_data.json. It parses the stream into a JSON tree, reads that
 * tree's data member as an ordered map from key to particle list, and wraps a copy of the map in a
 * ParticleDataInfo.
 */
package com.prisario.videoeditor.utils.config;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles;
import com.prisario.videoeditor.entity.ParticleDataInfo;
import com.prisario.videoeditor.utils.JsonUtils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

public final class ParticleConfig extends ConfigBase<ParticleDataInfo> {

    public static final ParticleConfig INSTANCE = new ParticleConfig();

    private static final String fileName = "particle_data.json";
    /**
     * Built once as a type token because a generic map type can't be given as a Class.
     * LinkedHashMap keeps the keys in file order.
     */
    private static final Type mapType = new TypeToken<LinkedHashMap<String, List<? extends GlobalParticles>>>() {}.getType();

    private ParticleConfig() {
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    protected ParticleDataInfo parse(InputStream inputStream) {
        JsonObject jsonObject = JsonUtils.gson.fromJson(inputStream != null ? new InputStreamReader(inputStream, kotlin.text.Charsets.UTF_8) : null, JsonObject.class);
        Map<String, List<GlobalParticles>> map = JsonUtils.gson.fromJson(jsonObject.get("data"), mapType);
        // A missing or null data member leaves map null. An empty map is then used, so the result
        // is an empty ParticleDataInfo.
        if (map == null) {
            map = new LinkedHashMap<>();
        }
        LinkedHashMap<String, List<GlobalParticles>> dataMap = new LinkedHashMap<>();
        for (Map.Entry<String, List<GlobalParticles>> entry : map.entrySet()) {
            // Each list is copied into a fresh mutable list, so the returned data shares no list
            // with Gson's result.
            dataMap.put(entry.getKey(), CollectionsKt.toMutableList(entry.getValue()));
        }
        return new ParticleDataInfo(dataMap);
    }
}
