/*
 * Holds the settings that one preview or export is built from and carries them between screens as
 * a Parcelable. A Builder fills a fresh instance through the config's own setters, so their
 * null-to-default rules apply either way. writeToParcel and the Parcel constructor move the fields
 * in one fixed order, booleans as 1 or 0, the three enums by constant name and the background as a
 * Serializable. getRatioValue, getFrameRate and getBitRate are computed from the stored fields on
 * each call, not kept.
 */
package com.prisario.mediasdk.module.playControl;

import android.os.Parcel;
import android.os.Parcelable;

import com.prisario.mediasdk.module.entity.FrameType;
import com.prisario.mediasdk.module.entity.RatioType;
import com.prisario.mediasdk.module.entity.ResolutionType;

/**
 * Settings of one preview or export: frame ratio, output resolution, frame rate and bitrate
 * class, background, music fade and where playback starts. Built with {@link Builder}; screens
 * pass it on in bundles and intents, so it is Parcelable. The inner border and particle effect
 * are live render objects and are not parcelled.
 */
public class MediaConfig implements Parcelable {
    /** Bitrate classes, as chosen in the export dialog: 0 low, 1 medium, 2 high. */
    public static final int QUALITY_LOW = 0;
    public static final int QUALITY_MEDIUM = 1;
    public static final int QUALITY_HIGH = 2;

    /**
     * ratioType, resolutionType and frameType are never null after construction or any setter,
     * since each setter swaps null for its default; writeToParcel relies on this when it calls
     * name() on them.
     */
    private RatioType ratioType = RatioType.NONE;
    /**
     * Frame size computed from the media. getRatioValue uses it only when both sides are above 0,
     * so 0 x 0 means unset.
     */
    private int adapterW;
    private int adapterH;
    private ResolutionType resolutionType = ResolutionType._1080p_;
    private FrameType frameType = FrameType._25F;
    /**
     * Any int is stored here; getBitRate hands it to ResolutionType.getMatchRate as is.
     */
    private int quality = QUALITY_MEDIUM;
    private boolean musicFade;
    private boolean previewMode;
    private boolean showOrigin;
    private boolean editMode;
    private boolean autoPlay;
    private boolean reverseMode;
    private float previewScale = 1f;
    private String projectId;
    private int duration;
    private int currentIndex;
    /**
     * Also returned by getPlayPosition and getPreviewParam, so one setter moves all three.
     */
    private int startPosition;
    private int videoWidth;
    private int videoHeight;
    private String resourceDir;
    private String tempDir;
    /**
     * Starts as a default BackgroundInfo and is never set to null, since setBgInfo and the Parcel
     * constructor both fall back to a new default.
     */
    private BackgroundInfo bgInfo = new BackgroundInfo();
    /**
     * Held as plain Objects and left out of writeToParcel, so a config rebuilt from a parcel has
     * both null until they are set again.
     */
    private transient Object innerBorder;
    private transient Object particles;

    public MediaConfig() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding, removing or moving
     * a field in one method but not the other shifts every later read. An enum string that is not
     * a constant name makes valueOf throw IllegalArgumentException.
     */
    protected MediaConfig(Parcel in) {
        ratioType = RatioType.valueOf(in.readString());
        adapterW = in.readInt();
        adapterH = in.readInt();
        resolutionType = ResolutionType.valueOf(in.readString());
        frameType = FrameType.valueOf(in.readString());
        quality = in.readInt();
        // Booleans travel as ints, so any non-zero value reads as true.
        musicFade = in.readInt() != 0;
        previewMode = in.readInt() != 0;
        showOrigin = in.readInt() != 0;
        editMode = in.readInt() != 0;
        autoPlay = in.readInt() != 0;
        reverseMode = in.readInt() != 0;
        previewScale = in.readFloat();
        projectId = in.readString();
        duration = in.readInt();
        currentIndex = in.readInt();
        startPosition = in.readInt();
        videoWidth = in.readInt();
        videoHeight = in.readInt();
        resourceDir = in.readString();
        tempDir = in.readString();
        // readSerializable returns null when null was written; the config then gets a default
        // background so bgInfo stays non-null.
        BackgroundInfo info = (BackgroundInfo) in.readSerializable();
        bgInfo = info != null ? info : new BackgroundInfo();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constant's name is written rather than its ordinal, so the constructor matches
        // constants by name and reordering an enum's constants does not change what is read back.
        dest.writeString(ratioType.name());
        dest.writeInt(adapterW);
        dest.writeInt(adapterH);
        dest.writeString(resolutionType.name());
        dest.writeString(frameType.name());
        dest.writeInt(quality);
        dest.writeInt(musicFade ? 1 : 0);
        dest.writeInt(previewMode ? 1 : 0);
        dest.writeInt(showOrigin ? 1 : 0);
        dest.writeInt(editMode ? 1 : 0);
        dest.writeInt(autoPlay ? 1 : 0);
        dest.writeInt(reverseMode ? 1 : 0);
        dest.writeFloat(previewScale);
        dest.writeString(projectId);
        dest.writeInt(duration);
        dest.writeInt(currentIndex);
        dest.writeInt(startPosition);
        dest.writeInt(videoWidth);
        dest.writeInt(videoHeight);
        dest.writeString(resourceDir);
        dest.writeString(tempDir);
        dest.writeSerializable(bgInfo);
    }

    @Override
    public int describeContents() {
        // 0: the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild a MediaConfig from a Parcel; newArray
     * only allocates an empty typed array.
     */
    public static final Creator<MediaConfig> CREATOR = new Creator<MediaConfig>() {
        @Override
        public MediaConfig createFromParcel(Parcel in) {
            return new MediaConfig(in);
        }

        @Override
        public MediaConfig[] newArray(int size) {
            return new MediaConfig[size];
        }
    };

    /** The preview plays a reversed clip (the reverse screen). */
    public void setReverseMode(boolean reverseMode) {
        this.reverseMode = reverseMode;
    }

    public boolean isReverseMode() {
        return reverseMode;
    }

    public RatioType getRatioType() {
        return ratioType;
    }

    /** A null type is stored as NONE, the ratio of the media themselves. */
    public void setRatioType(RatioType ratioType) {
        this.ratioType = ratioType != null ? ratioType : RatioType.NONE;
    }

    /**
     * Width over height of the frame. NONE, ADAPTER and CUSTOM take the adapter size when one is
     * set (the size computed from the media), else 1.
     */
    public float getRatioValue() {
        // Example: NONE with an adapter size of 1080 x 1920 gives 1080 / 1920 = 0.5625. With
        // either side 0, or any other ratio type, the value comes from ratioType.getValue().
        if ((ratioType == RatioType.NONE || ratioType == RatioType.ADAPTER || ratioType == RatioType.CUSTOM)
                && adapterW > 0 && adapterH > 0) {
            // The cast makes the division floating-point; integer division would give 0 for every
            // portrait size.
            return adapterW / (float) adapterH;
        }
        return ratioType.getValue();
    }

    /**
     * Stores the size as given, with no check; a non-positive side only makes getRatioValue ignore
     * the pair.
     */
    public void setAdapterSize(int width, int height) {
        this.adapterW = width;
        this.adapterH = height;
    }

    public int getAdapterW() {
        return adapterW;
    }

    public int getAdapterH() {
        return adapterH;
    }

    public ResolutionType getResolutionType() {
        return resolutionType;
    }

    public void setResolutionType(ResolutionType resolutionType) {
        this.resolutionType = resolutionType != null ? resolutionType : ResolutionType._1080p_;
    }

    public FrameType getFrameType() {
        return frameType;
    }

    public void setFrameType(FrameType frameType) {
        this.frameType = frameType != null ? frameType : FrameType._25F;
    }

    /** Frames per second of the export. */
    public int getFrameRate() {
        // Read from the frame type on each call, so it follows setFrameType at once.
        return frameType.getFrame();
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    /** Target bitrate in bits per second for the resolution, bitrate class and frame rate. */
    public long getBitRate() {
        // Computed on each call, so changing resolution, quality or frame type changes the bitrate
        // with no further step.
        return resolutionType.getMatchRate(quality, frameType);
    }

    public boolean isMusicFade() {
        return musicFade;
    }

    public void setMusicFade(boolean musicFade) {
        this.musicFade = musicFade;
    }

    public boolean isPreviewMode() {
        return previewMode;
    }

    public void setPreviewMode(boolean previewMode) {
        this.previewMode = previewMode;
    }

    public boolean isShowOrigin() {
        return showOrigin;
    }

    public void setShowOrigin(boolean showOrigin) {
        this.showOrigin = showOrigin;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public float getPreviewScale() {
        return previewScale;
    }

    public void setPreviewScale(float previewScale) {
        this.previewScale = previewScale;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(Object projectId) {
        // Any object is stored through String.valueOf, so a Long 42 becomes "42"; null stays null
        // rather than becoming "null".
        this.projectId = projectId == null ? null : String.valueOf(projectId);
    }

    /** Total length in ms, when the caller knows it; 0 means "sum of the clips". */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public int getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    /** The start position under the recorder's name. */
    public int getPlayPosition() {
        return startPosition;
    }

    /** Where a preview built from this config starts, in ms. */
    public int getPreviewParam() {
        return startPosition;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoSize(int width, int height) {
        // Stored apart from the adapter size; getRatioValue reads only adapterW and adapterH.
        this.videoWidth = width;
        this.videoHeight = height;
    }

    public String getResourceDir() {
        return resourceDir;
    }

    public void setResourceDir(String resourceDir) {
        this.resourceDir = resourceDir;
    }

    public String getTempDir() {
        return tempDir;
    }

    public void setTempDir(String tempDir) {
        this.tempDir = tempDir;
    }

    public BackgroundInfo getBgInfo() {
        // Returns the stored object itself, so a caller's changes reach this config;
        // BackgroundInfo.copy() gives an independent one.
        return bgInfo;
    }

    public void setBgInfo(BackgroundInfo bgInfo) {
        this.bgInfo = bgInfo != null ? bgInfo : new BackgroundInfo();
    }

    public BackgroundInfo getBackgroundConfig() {
        // Another name for getBgInfo; both return the same object.
        return bgInfo;
    }

    public void setBackgroundInfo(BackgroundInfo bgInfo) {
        // Goes through setBgInfo, so null also becomes a new default here.
        setBgInfo(bgInfo);
    }

    public Object getInnerBorder() {
        return innerBorder;
    }

    public void setInnerBorder(Object innerBorder) {
        this.innerBorder = innerBorder;
    }

    public Object getParticles() {
        return particles;
    }

    public void setParticles(Object particles) {
        this.particles = particles;
    }

    /** Builds a MediaConfig step by step; each setter returns the builder. */
    public static class Builder {
        /**
         * One instance per builder: build() returns it without copying, so setters called after
         * build() still change the config already handed out, and a second build() returns the
         * same object.
         */
        private final MediaConfig config = new MediaConfig();

        public Builder setRatioType(RatioType ratioType) {
            config.setRatioType(ratioType);
            return this;
        }

        /**
         * setRatio, setFade, setResolutionType, setFrameRate and setBgInfo each forward to the
         * matching setter, so both names behave alike.
         */
        public Builder setRatio(RatioType ratioType) {
            return setRatioType(ratioType);
        }

        public Builder setAdapterSize(int width, int height) {
            config.setAdapterSize(width, height);
            return this;
        }

        public Builder setMusicFade(boolean fade) {
            config.setMusicFade(fade);
            return this;
        }

        public Builder setFade(boolean fade) {
            return setMusicFade(fade);
        }

        public Builder setPreviewMode(boolean previewMode) {
            config.setPreviewMode(previewMode);
            return this;
        }

        public Builder setShowOrigin(boolean showOrigin) {
            config.setShowOrigin(showOrigin);
            return this;
        }

        public Builder setEditMode(boolean editMode) {
            config.setEditMode(editMode);
            return this;
        }

        public Builder setAutoPlay(boolean autoPlay) {
            config.setAutoPlay(autoPlay);
            return this;
        }

        public Builder setProjectId(Object projectId) {
            config.setProjectId(projectId);
            return this;
        }

        public Builder setDuration(int duration) {
            config.setDuration(duration);
            return this;
        }

        public Builder setResolution(ResolutionType resolutionType) {
            config.setResolutionType(resolutionType);
            return this;
        }

        public Builder setResolutionType(ResolutionType resolutionType) {
            return setResolution(resolutionType);
        }

        public Builder setFrameType(FrameType frameType) {
            config.setFrameType(frameType);
            return this;
        }

        public Builder setFrameRate(FrameType frameType) {
            return setFrameType(frameType);
        }

        public Builder setQuality(int quality) {
            config.setQuality(quality);
            return this;
        }

        public Builder setBackgroundInfo(BackgroundInfo info) {
            config.setBgInfo(info);
            return this;
        }

        public Builder setBgInfo(BackgroundInfo info) {
            return setBackgroundInfo(info);
        }

        public Builder setStartPosition(int startPosition) {
            config.setStartPosition(startPosition);
            return this;
        }

        /**
         * Fields the builder has no setter for, such as video size, directories, current index and
         * reverse mode, keep their defaults until set on the returned config.
         */
        public MediaConfig build() {
            return config;
        }
    }
}
