package com.prisario.videoeditor.entity;

import com.prisario.mediasdk.module.opengl.particle.GlobalParticles;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * The particle effect catalogue (particle_data.json): the effects by category, in file order.
 */
public class ParticleDataInfo {
    private final LinkedHashMap<String, List<GlobalParticles>> data;

    public ParticleDataInfo(LinkedHashMap<String, List<GlobalParticles>> data) {
        this.data = data == null ? new LinkedHashMap<>() : data;
    }

    public LinkedHashMap<String, List<GlobalParticles>> getData() {
        return data;
    }
}
