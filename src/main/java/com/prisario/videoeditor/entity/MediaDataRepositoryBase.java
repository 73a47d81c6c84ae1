package com.prisario.videoeditor.entity;

import android.graphics.Bitmap;

import com.prisario.mediasdk.module.entity.AudioMediaItem;
import com.prisario.mediasdk.module.entity.DoodleItem;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.entity.MediaItemOpenCredit;
import com.prisario.mediasdk.module.entity.WaterMarkType;
import com.prisario.mediasdk.module.playControl.BackgroundInfo;
import com.prisario.mediasdk.module.opengl.transition.TransitionSeries;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import kotlinx.coroutines.Deferred;

import gif.GifItem;

/**
 * The in-memory state of the project being edited, held by {@link MediaDataRepository}: the
 * draft (currentProject), its clips (dataOperate), music and recordings, overlays, background,
 * theme and transition series, and the decoded GIF frames of the theme widgets. The editing
 * logic lives in MediaDataRepository.
 */
public abstract class MediaDataRepositoryBase {
    /** The draft being edited; null until a project is opened or the id is first needed. */
    public Project currentProject;
    /** The clips on the timeline, in order. */
    public final ArrayList<MediaItem> dataOperate = new ArrayList<>();
    /** The music added by the user (one track, or several placed on the timeline). */
    public ArrayList<AudioMediaItem> extAudioList = new ArrayList<>();
    /** The theme's own music, or null. */
    public AudioMediaItem themeAudio;
    /** Voice recordings placed on the timeline. */
    public ArrayList<AudioMediaItem> recordList = new ArrayList<>();
    /** Overlays: drawings, stickers and texts. */
    public final ArrayList<DoodleItem> doodleList = new ArrayList<>();
    /** Decoded frames of the theme's GIF widgets, by file; null for a file that failed. */
    public final ConcurrentHashMap<String, List<GifItem>> widgetMimaps = new ConcurrentHashMap<>();
    /** Pending GIF decodes, by file. */
    public final ConcurrentHashMap<String, Deferred<List<GifItem>>> widgetMimapsDeferred = new ConcurrentHashMap<>();
    /** Held while the widget frames are loaded or reset. */
    public final Object dynamicMipmapsLoadLock = new Object();
    public SpBgInfo currentBackgroundInfo;
    /** A picked media file being trimmed or timed before it becomes a clip. */
    public MediaEntity tempMediaEntity;
    public SlideshowEntity currentSlideShow;
    public TransitionSeries currentTransitionSeries = TransitionSeries.DEFAULT;
    public MediaItemOpenCredit openCredit;
    public MediaItemOpenCredit endCredit;
    /** Whether the music was picked at random rather than by the user. */
    public boolean randomMusic;
    /** Whether the clips come from another app (opened with a view or send intent). */
    public boolean openEtra;
    /** Whether the data was loaded from a stored draft. */
    public boolean local;
    public boolean localMultiEdit;
    /** Whether the project has unsaved changes worth keeping as a draft. */
    public boolean hasEdit;
    /** The last preview screenshot of the doodle screen. */
    public Bitmap mScreenShotBitmap;

    public Project getCurrentProject() {
        return currentProject;
    }

    public void setCurrentProject(Project currentProject) {
        this.currentProject = currentProject;
    }

    public ArrayList<MediaItem> getDataOperate() {
        return dataOperate;
    }

    public ArrayList<AudioMediaItem> getExtAudioList() {
        return extAudioList;
    }

    public AudioMediaItem getThemeAudio() {
        return themeAudio;
    }

    public void setThemeAudio(AudioMediaItem themeAudio) {
        this.themeAudio = themeAudio;
    }

    public ArrayList<AudioMediaItem> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<AudioMediaItem> recordList) {
        this.recordList = recordList == null ? new ArrayList<>() : new ArrayList<>(recordList);
    }

    public ArrayList<DoodleItem> getAllDoodle() {
        return doodleList;
    }

    public ArrayList<DoodleItem> getDoodleList() {
        return doodleList;
    }

    public ConcurrentHashMap<String, List<GifItem>> getWidgetMimaps() {
        return widgetMimaps;
    }

    public Object getDynamicMipmapsLoadLock() {
        return dynamicMipmapsLoadLock;
    }

    public SpBgInfo getCurrentBackgroundInfo() {
        if (currentBackgroundInfo == null) {
            currentBackgroundInfo = new SpBgInfo();
        }
        return currentBackgroundInfo;
    }

    public void setCurrentBackgroundInfo(SpBgInfo currentBackgroundInfo) {
        this.currentBackgroundInfo = currentBackgroundInfo;
    }

    public MediaEntity getTempMediaEntity() {
        return tempMediaEntity;
    }

    public void setTempMediaEntity(MediaEntity tempMediaEntity) {
        this.tempMediaEntity = tempMediaEntity;
    }

    public SlideshowEntity getCurrentSlideShow() {
        return currentSlideShow;
    }

    public TransitionSeries getCurrentTransitionSeries() {
        return currentTransitionSeries;
    }

    public void setCurrentTransitionSeries(TransitionSeries currentTransitionSeries) {
        this.currentTransitionSeries = currentTransitionSeries;
    }

    public MediaItemOpenCredit getOpenCredit() {
        return openCredit;
    }

    public MediaItemOpenCredit getEndCredit() {
        return endCredit;
    }

    public boolean isRandomMusic() {
        return randomMusic;
    }

    public boolean getRandomMusic() {
        return randomMusic;
    }

    public void setRandomMusic(boolean randomMusic) {
        this.randomMusic = randomMusic;
    }

    public boolean isOpenEtra() {
        return openEtra;
    }

    public void setOpenEtra(boolean openEtra) {
        this.openEtra = openEtra;
    }

    public boolean isLocal() {
        return local;
    }

    public boolean isLocalMultiEdit() {
        return localMultiEdit;
    }

    public void setLocalMultiEdit(boolean localMultiEdit) {
        this.localMultiEdit = localMultiEdit;
    }

    public boolean isHasEdit() {
        return hasEdit;
    }

    public void setHasEdit(boolean hasEdit) {
        this.hasEdit = hasEdit;
    }

    public Bitmap getmScreenShotBitmap() {
        return mScreenShotBitmap;
    }

    public void setmScreenShotBitmap(Bitmap bitmap) {
        this.mScreenShotBitmap = bitmap;
    }

    /**
     * Id of the current draft. A new, not yet stored draft is started when there is none, so
     * files of the project (recordings, crops) always have a folder.
     */
    public synchronized String getProjectID() {
        if (currentProject == null) {
            Project project = new Project();
            project.randomProjectId();
            Date now = new Date();
            project.setCreateTime(now);
            project.setUpdateTime(now);
            currentProject = project;
        }
        return currentProject.getProjectId();
    }

    /** Copies of the clips, to edit without touching the timeline. */
    public ArrayList<MediaItem> getDataOperateCopy() {
        ArrayList<MediaItem> copy = new ArrayList<>(dataOperate.size());
        for (MediaItem item : dataOperate) {
            copy.add(item.clone());
        }
        return copy;
    }

    /** Copies of the recordings. */
    public ArrayList<AudioMediaItem> getRecordListCopy() {
        ArrayList<AudioMediaItem> copy = new ArrayList<>(recordList.size());
        for (AudioMediaItem item : recordList) {
            copy.add(item.clone());
        }
        return copy;
    }

    /** The background as the player draws it, as a new object. */
    public BackgroundInfo getBackroundInfoCopy() {
        return SpBgInfo.getBGInfo(getCurrentBackgroundInfo());
    }

    /** The overlays of one kind, in order. */
    public ArrayList<DoodleItem> getDoodleByType(WaterMarkType type) {
        ArrayList<DoodleItem> list = new ArrayList<>();
        for (DoodleItem item : doodleList) {
            if (item.getWaterMarkType() == type) {
                list.add(item);
            }
        }
        return list;
    }

    /** Hand drawings. */
    public ArrayList<DoodleItem> getDoodleTypeList() {
        return getDoodleByType(WaterMarkType.DOODLE);
    }

    /** Text stickers. */
    public ArrayList<DoodleItem> getDoodleCharacter() {
        return getDoodleByType(WaterMarkType.TEXT);
    }

    /** Picture, GIF and PAG stickers. */
    public ArrayList<DoodleItem> getDoodleSticker() {
        ArrayList<DoodleItem> list = getDoodleByType(WaterMarkType.PICTURE);
        list.addAll(getDoodleByType(WaterMarkType.PAG));
        return list;
    }

    public int getPhotoCount() {
        int count = 0;
        for (MediaItem item : dataOperate) {
            if (item.isImage()) {
                count++;
            }
        }
        return count;
    }

    public int getVideoCount() {
        int count = 0;
        for (MediaItem item : dataOperate) {
            if (item.isVideo()) {
                count++;
            }
        }
        return count;
    }
}
