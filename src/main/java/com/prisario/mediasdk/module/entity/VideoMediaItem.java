package com.prisario.mediasdk.module.entity;

/**
 * A video clip. reversePath is the reversed copy of the clip when reverse is on; cropTexture is
 * the texture coordinates (8 floats) of a crop box, or null; playVolume is the volume of the
 * clip's own sound.
 */
public class VideoMediaItem extends MediaItem {
    private String reversePath;
    private String videoTrimAudioPath;
    private float[] cropTexture;
    private float playVolume = 1.0f;
    private boolean reverse;

    public VideoMediaItem() {
    }

    public VideoMediaItem(String path) {
        this.path = path;
    }

    @Override
    public MediaType getMediaType() {
        return MediaType.VIDEO;
    }

    public String getReversePath() {
        return reversePath;
    }

    public void setReversePath(String reversePath) {
        this.reversePath = reversePath;
    }

    public boolean isReverse() {
        return reverse;
    }

    public void setReverse(boolean reverse) {
        this.reverse = reverse;
    }

    public String getVideoTrimAudioPath() {
        return videoTrimAudioPath;
    }

    public void setVideoTrimAudioPath(String videoTrimAudioPath) {
        this.videoTrimAudioPath = videoTrimAudioPath;
    }

    public float[] getCropTexture() {
        return cropTexture;
    }

    public void setCropTexture(float[] cropTexture) {
        this.cropTexture = cropTexture;
    }

    public float getPlayVolume() {
        return playVolume;
    }

    public void setPlayVolume(float playVolume) {
        this.playVolume = playVolume;
    }

    /**
     * The reversed file while reverse is on, else the trimmed file, else the source.
     */
    @Override
    public String getFinalPath() {
        if (reverse && reversePath != null && !reversePath.isEmpty()) {
            return reversePath;
        }
        return super.getFinalPath();
    }

    @Override
    public VideoMediaItem clone() {
        VideoMediaItem copy = (VideoMediaItem) super.clone();
        if (cropTexture != null) {
            copy.cropTexture = cropTexture.clone();
        }
        return copy;
    }
}
