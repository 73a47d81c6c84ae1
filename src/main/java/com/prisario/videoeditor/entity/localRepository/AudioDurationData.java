package com.prisario.videoeditor.entity.localRepository;


/**
 * The audio settings of a project: the volume of the clips' own sound, whether the music was
 * picked at random, and the total length the tracks were laid out for.
 */
public class AudioDurationData {
    private Long id;
    private String projectId;
    private float videoVolume;
    private boolean randomMusic;
    private long totalDuration;

    public AudioDurationData() {
    }

    public AudioDurationData(Long id, String projectId, float videoVolume, boolean randomMusic, long totalDuration) {
        this.id = id;
        this.projectId = projectId;
        this.videoVolume = videoVolume;
        this.randomMusic = randomMusic;
        this.totalDuration = totalDuration;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public float getVideoVolume() {
        return videoVolume;
    }

    public void setVideoVolume(float videoVolume) {
        this.videoVolume = videoVolume;
    }

    public boolean getRandomMusic() {
        return randomMusic;
    }

    public void setRandomMusic(boolean randomMusic) {
        this.randomMusic = randomMusic;
    }

    public long getTotalDuration() {
        return totalDuration;
    }

    public void setTotalDuration(long totalDuration) {
        this.totalDuration = totalDuration;
    }


}
