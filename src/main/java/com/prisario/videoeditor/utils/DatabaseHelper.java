/*
 * Static helpers over the app's greenDAO session, reached through MyApplication.instance, that
 * load, save, update and delete projects, exported project videos, output audios and sticker
 * gallery entries. Deleting a project also clears its rows in six per-project tables keyed by
 * project id. Daily name sequences for projects, drafts, compressed and blank items are counted in
 * SharedPreferences. The project and draft counters are seeded once from the database. Reading
 * project videos drops records whose file is gone, and sticker resource ids are converted through
 * StickerIdMap on save and mapped back on read.
 */
package com.prisario.videoeditor.utils;

import com.prisario.mediasdk.common.utils.FileUtils;
import com.prisario.mediasdk.common.utils.LogUtil;
import com.prisario.mediasdk.common.utils.StringUtils;
import com.prisario.mediasdk.common.utils.TimeFormatUtil;
import com.prisario.videoeditor.base.MyApplication;
import com.prisario.videoeditor.entity.OutPutAudio;
import com.prisario.videoeditor.entity.OutPutAudioDao;
import com.prisario.videoeditor.entity.Project;
import com.prisario.videoeditor.entity.ProjectVideo;
import com.prisario.videoeditor.entity.StudioEntity;
import com.prisario.videoeditor.entity.localRepository.AudioDurationDataDao;
import com.prisario.videoeditor.entity.localRepository.AudioMediaItemDataDao;
import com.prisario.videoeditor.entity.localRepository.DoodleItemDataDao;
import com.prisario.videoeditor.entity.localRepository.DurationIntervalDataDao;
import com.prisario.videoeditor.entity.localRepository.MediaItemDataDao;
import com.prisario.videoeditor.entity.localRepository.MediaMatrixDataDao;
import com.prisario.videoeditor.entity.localRepository.StickerGalleryData;
import com.prisario.videoeditor.entity.localRepository.StickerGalleryDataDao;
import com.prisario.videoeditor.model.MediaBucketManager;
import com.prisario.videoeditor.model.StickerIdMap;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

/**
 * 数据库操作类
 **/
public class DatabaseHelper {


    /**
     * Removes the output audio row with this primary key; any database error is printed and
     * swallowed, so callers get no failure signal.
     */
    public static void deleteOutPutAudio(Long id) {
        try {
            MyApplication.instance.getDaoSession().getOutPutAudioDao().deleteByKey(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same swallow-and-print handling as deleteOutPutAudio, for the project video table.
     */
    public static void deleteProjectVideoById(Long id) {
        try {
            MyApplication.instance.getDaoSession().getProjectVideoDao().deleteByKey(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断项目是否存在
     */
    public static boolean isProjectExist(String projectId) {
        // Lookup is by primary key, so only an exact projectId match counts.
        Project project = MyApplication.instance.getDaoSession().getProjectDao().load(projectId);
        return project != null;
    }

    /**
     * Builds a candidate path under PathUtil.videoMakerDir from the creation date and sequence,
     * and raises the sequence until no file exists at that path. It stores the final sequence as
     * project_day_seq so later daily counts continue after it, and returns only the formatted
     * sequence, not the path. Example: asked for 3 when the file for 3 exists but not 4, it stores
     * 4 and returns 4 formatted.
     */
    private static String generateProjectName(long start, int post) {
        String outputFile = PathUtil.videoMakerDir + "Video " + TimeFormatUtil.formatDate(start) + "-" + FileNameUtils2.formatSequence(post) + ".mp4";

        while (FileUtils.exists(outputFile)) {
            post++;
            outputFile = PathUtil.videoMakerDir + "Video " + TimeFormatUtil.formatDate(start) + "-" + FileNameUtils2.formatSequence(post) + ".mp4";
        }
        SharedPreferencesUtil.putInt("project_day_seq", post);
        return FileNameUtils2.formatSequence(post);
    }

    public static void prepare() {
    }

    /**
     * Deletes every row tied to the project's id from the six per-project tables, but not the
     * Project row itself. deleteProject removes that row first and then calls this. Nothing is
     * caught here, so a failing delete skips the remaining ones.
     */
    public static void deleteProjectData(Project project) {
        LogUtil.log("SqliteDataFetchHelper", "delete project:" + project.getProjectId() + "," + project.getProjectName());
        MyApplication.instance.getDaoSession().getMediaItemDataDao().queryBuilder().
                where(MediaItemDataDao.Properties.ProjectId.eq(project.getProjectId())).buildDelete().
                executeDeleteWithoutDetachingEntities();
        MyApplication.instance.getDaoSession().getMediaMatrixDataDao().queryBuilder().
                where(MediaMatrixDataDao.Properties.ProjectId.eq(project.getProjectId())).buildDelete().
                executeDeleteWithoutDetachingEntities();
        MyApplication.instance.getDaoSession().getAudioDurationDataDao().queryBuilder().
                where(AudioDurationDataDao.Properties.ProjectId.eq(project.getProjectId())).buildDelete().
                executeDeleteWithoutDetachingEntities();
        MyApplication.instance.getDaoSession().getAudioMediaItemDataDao().queryBuilder().
                where(AudioMediaItemDataDao.Properties.ProjectId.eq(project.getProjectId())).buildDelete().
                executeDeleteWithoutDetachingEntities();
        MyApplication.instance.getDaoSession().getDoodleItemDataDao().queryBuilder().
                where(DoodleItemDataDao.Properties.ProjectId.eq(project.getProjectId())).buildDelete().
                executeDeleteWithoutDetachingEntities();
        MyApplication.instance.getDaoSession().getDurationIntervalDataDao().queryBuilder().
                where(DurationIntervalDataDao.Properties.ProjectId.eq(project.getProjectId())).buildDelete().
                executeDeleteWithoutDetachingEntities();

    }

    /**
     * Matches on both path and resourceId exactly as passed; no StickerIdMap conversion is applied
     * here.
     */
    public static void deleteStickerGallery(StickerGalleryData galleryData) {
        MyApplication.instance.getDaoSession().getStickerGalleryDataDao().queryBuilder().
                where(StickerGalleryDataDao.Properties.Path.eq(galleryData.getPath()),
                        StickerGalleryDataDao.Properties.ResourceId.eq(galleryData.getResourceId())).
                buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * Returns a 1-based count for today. When no day is stored (0) or the stored day is not today,
     * the counter resets to 1 and the current time is saved. Otherwise the stored counter is
     * incremented and written back. Example: the third call on the same day returns 3.
     */
    public static int nextBlankDayName() {
        long day_flag = SharedPreferencesUtil.getLong("blank_day_time", 0);
        if (day_flag == 0 || !DateUtils.isSameDay(new Date(day_flag), new Date())) {
            SharedPreferencesUtil.putInt("blank_day_seq", 1);
            SharedPreferencesUtil.putLong("blank_day_time", System.currentTimeMillis());
            return 1;
        }
        int compressDaySequence = SharedPreferencesUtil.getInt("blank_day_seq", 0);
        compressDaySequence++;
        SharedPreferencesUtil.putInt("blank_day_seq", compressDaySequence);
        return compressDaySequence;
    }

    /**
     * Same daily reset-or-increment counter as nextBlankDayName under the compress_day keys, but
     * the result is passed through FileNameUtils2.formatSequence.
     */
    public static String nextCompressDayName() {
        long day_flag = SharedPreferencesUtil.getLong("compress_day_time", 0);
        if (day_flag == 0 || !DateUtils.isSameDay(new Date(day_flag), new Date())) {
            SharedPreferencesUtil.putInt("compress_day_seq", 1);
            SharedPreferencesUtil.putLong("compress_day_time", System.currentTimeMillis());
            return FileNameUtils2.formatSequence(1);
        }
        int compressDaySequence = SharedPreferencesUtil.getInt("compress_day_seq", 0);
        compressDaySequence++;
        SharedPreferencesUtil.putInt("compress_day_seq", compressDaySequence);
        return FileNameUtils2.formatSequence(compressDaySequence);
    }

    /**
     * While draft_day_flag is unset (default true), the counter is seeded once from the database.
     * The sequence is 1 plus the number of saved project videos created on createTime's day, and
     * the flag is then cleared. Later calls use the daily rule of nextCompressDayName, judged
     * against the current date rather than createTime. Example: two videos from that day give 3.
     */
    public static String nextDraftDayName(long createTime) {
        boolean draft_day_flag = SharedPreferencesUtil.getBoolean("draft_day_flag", true);
        if (draft_day_flag) {//重新开始就需要计算
            List<ProjectVideo> projects = MyApplication.instance.getDaoSession().getProjectVideoDao().queryBuilder().list();
            int seq = 1;
            Date date = new Date(createTime);
            for (ProjectVideo project : projects) {
                boolean ifEqual = DateUtils.isSameDay(date, project.getCreateTime());
                if (ifEqual) {
                    seq++;
                }
            }
            SharedPreferencesUtil.putInt("draft_day_seq", seq);
            SharedPreferencesUtil.putLong("draft_day_time", System.currentTimeMillis());
            SharedPreferencesUtil.putBoolean("draft_day_flag", false);
            return FileNameUtils2.formatSequence(seq);
        }

        long day_flag = SharedPreferencesUtil.getLong("draft_day_time", 0);
        if (day_flag == 0 || !DateUtils.isSameDay(new Date(day_flag), new Date())) {
            SharedPreferencesUtil.putInt("draft_day_seq", 1);
            SharedPreferencesUtil.putLong("draft_day_time", System.currentTimeMillis());
            return FileNameUtils2.formatSequence(1);
        }
        int compressDaySequence = SharedPreferencesUtil.getInt("draft_day_seq", 0);
        compressDaySequence++;
        SharedPreferencesUtil.putInt("draft_day_seq", compressDaySequence);
        return FileNameUtils2.formatSequence(compressDaySequence);
    }

    /**
     * Returns null when no video remains; since it goes through getProjectVideos, calling it also
     * deletes records whose files are gone.
     */
    public static StudioEntity getLatestStudio() {
        List<ProjectVideo> projectVideos = getProjectVideos();
        ProjectVideo projectVideo = !StringUtils.isListEmpty(projectVideos) ? projectVideos.get(0) : null;
        StudioEntity studioEntity = null;
        if (projectVideo != null) {
            studioEntity = new StudioEntity(1, projectVideo.getPath(), getVideoDisplayName(projectVideo),
                    projectVideo.getDuration(), projectVideo.getUpdateTime());
        }
        return studioEntity;
    }

    public static List<OutPutAudio> getOutPutAudios() {
        // Newest created first.
        return MyApplication.instance.getDaoSession().getOutPutAudioDao().queryBuilder().orderDesc(OutPutAudioDao.Properties.CreateTime).list();
    }

    public static Project getProject(String id) {
        return MyApplication.instance.getDaoSession().getProjectDao().load(id);
    }

    /**
     * Loads all project videos, deletes those whose file no longer exists from the table, and
     * returns the rest sorted by update time, newest first.
     */
    public static List<ProjectVideo> getProjectVideos() {
        List<ProjectVideo> videos = MyApplication.instance.getDaoSession().getProjectVideoDao().queryBuilder().list();
        ArrayList<ProjectVideo> deleteVideos = new ArrayList<>();
        for (int index = 0; index < videos.size(); index++) {
            // A while is needed because remove shifts the next element into the same index.
            // Example: with [ok, gone, gone, ok], index 1 removes both gone entries before the for
            // loop advances; an if would leave the second one.
            while (index < videos.size() && !new File(videos.get(index).getPath()).exists()) {
                deleteVideos.add(videos.remove(index));
            }
        }
        for (ProjectVideo deleteVideo : deleteVideos) {
            deleteProjectVideo(deleteVideo);
        }
        Collections.sort(videos, new Comparator<ProjectVideo>() {
            @Override
            public int compare(ProjectVideo o1, ProjectVideo o2) {
                // An entry with a null update time compares as equal to any other entry.
                if (o1.getUpdateTime() != null && o2.getUpdateTime() != null) {
                    if (o1.getUpdateTime().after(o2.getUpdateTime())) {
                        return -1;
                    } else if (o1.getUpdateTime().before(o2.getUpdateTime())) {
                        return 1;
                    } else {
                        return 0;
                    }
                } else {
                    return 0;
                }
            }
        });
        return videos;
    }

    /**
     * Same newest-updated-first ordering as getProjectVideos, but nothing is filtered or deleted.
     */
    public static List<Project> getProjects() {
        List<Project> projects = MyApplication.instance.getDaoSession().getProjectDao().queryBuilder().list();
        Collections.sort(projects, new Comparator<Project>() {
            @Override
            public int compare(Project o1, Project o2) {
                if (o1.getUpdateTime() != null && o2.getUpdateTime() != null) {
                    if (o1.getUpdateTime().after(o2.getUpdateTime())) {
                        return -1;
                    } else if (o1.getUpdateTime().before(o2.getUpdateTime())) {
                        return 1;
                    } else {
                        return 0;
                    }
                } else {
                    return 0;
                }
            }
        });
        return projects;
    }

    /**
     * Reads one kind of entry (isGallery true or false), newest update first, and returns gallery
     * entries as stored. For the other kind, entries without a path are copied with their stored
     * id mapped through StickerIdMap's pair map, reversing the inverse() lookup done in
     * saveStickerGallery. Entries with a path are kept unchanged.
     */
    public static List<StickerGalleryData> getStickerGalleries(boolean isGallery) {
        List<StickerGalleryData> galleries = MyApplication.instance.getDaoSession().getStickerGalleryDataDao().queryBuilder().
                where(StickerGalleryDataDao.Properties.IsGallery.eq(isGallery)).
                orderDesc(StickerGalleryDataDao.Properties.UpdateTime).list();
        List<StickerGalleryData> newGalleries = new ArrayList<>();
        if (!isGallery) {
            for (StickerGalleryData gallery : galleries) {
                if (StringUtils.isEmpty(gallery.getPath())) {
                    int streamId = gallery.getResourceId();
                    int id;
                    try {
                        // get yields a boxed value; a missing key unboxes null and throws, so the
                        // catch falls back to id 0.
                        id = StickerIdMap.INSTANCE.getStickerPairs().get(streamId);
                    } catch (Exception e) {
                        e.printStackTrace();
                        id = 0;
                    }
                    newGalleries.add(new StickerGalleryData(gallery.getPath(), gallery.isGif(), id, gallery.getIsGallery(), gallery.getUpdateTime()));
                } else {
                    newGalleries.add(gallery);
                }
            }
        } else {
            newGalleries = galleries;
        }
        return newGalleries;
    }

    /**
     * On first use (project_day_flag default true) the sequence is 1 plus the number of stored
     * projects created on createTime's day. Later calls reset to 1 when the stored day is not
     * today, otherwise add 1 to project_day_seq. Every branch ends in generateProjectName, which
     * may raise the number past existing output files and saves it.
     */
    public static String nextProjectName(long createTime) {
        boolean day_flag = SharedPreferencesUtil.getBoolean("project_day_flag", true);
        if (day_flag) {//重新开始就需要计算
            List<Project> projects = MyApplication.instance.getDaoSession().getProjectDao().queryBuilder().list();
            int seq = 1;
            Date date = new Date(createTime);
            for (Project project : projects) {
                boolean ifEqual = DateUtils.isSameDay(date, project.getCreateTime());
                if (ifEqual) {
                    seq++;
                }
            }
            SharedPreferencesUtil.putLong("project_day_time", System.currentTimeMillis());
            SharedPreferencesUtil.putInt("project_day_seq", seq);
            SharedPreferencesUtil.putBoolean("project_day_flag", false);
            return generateProjectName(createTime, seq);
        }

        long day_time = SharedPreferencesUtil.getLong("project_day_time", 0);
        if (day_time == 0 || !DateUtils.isSameDay(new Date(day_time), new Date())) {
            SharedPreferencesUtil.putInt("project_day_seq", 1);
            SharedPreferencesUtil.putLong("project_day_time", System.currentTimeMillis());
            return generateProjectName(createTime, 1);
        }
        int dayProjectSequence = SharedPreferencesUtil.getInt("project_day_seq", 0);
        dayProjectSequence++;
        SharedPreferencesUtil.putInt("project_day_seq", dayProjectSequence);
        return generateProjectName(createTime, dayProjectSequence);
    }

    public static String getVideoDisplayName(ProjectVideo video) {
        if (StringUtils.isEmpty(video.getName())) {
            // The fallback takes the text between the last slash and the last dot, e.g. a path
            // ending /Video 01.mp4 gives Video 01; it expects a dot after the last slash.
            return video.getPath().substring(video.getPath().lastIndexOf("/") + 1, video.getPath().lastIndexOf("."));
        } else {
            return video.getName();
        }
    }

    public static void saveOutPutAudio(OutPutAudio audio) {
        try {
            MyApplication.instance.getDaoSession().getOutPutAudioDao().insert(audio);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Same as saveProjectVideo. */
    public static void insertProjectVideo(ProjectVideo video) {
        saveProjectVideo(video);
    }

    /**
     * The refresh flag is set before inserting, so it stays set even when the insert fails.
     */
    public static void saveProjectVideo(ProjectVideo video) {
        try {
            MediaBucketManager.getInstance().setNeedRefresh(true);
            MyApplication.instance.getDaoSession().getProjectVideoDao().insert(video);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-zero resourceId is first converted through the inverse of StickerIdMap's pair map; if
     * that lookup throws, nothing is saved. The method then upserts on path plus converted id. No
     * match inserts data stamped with now. Each existing match only gets its update time
     * refreshed, moving it to the top of getStickerGalleries.
     */
    public static void saveStickerGallery(StickerGalleryData data) {
        if (data.getResourceId() != 0) {
            int resourceId;
            try {
                resourceId = StickerIdMap.INSTANCE.getStickerPairs().inverse().get(data.getResourceId());
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            data.setResourceId(resourceId);
        }
        AbstractDao stickerGalleryDataDao = MyApplication.instance.getDaoSession().getStickerGalleryDataDao();
        List<StickerGalleryData> galleries = stickerGalleryDataDao.queryBuilder().
                where(StickerGalleryDataDao.Properties.Path.eq(data.getPath()), StickerGalleryDataDao.Properties.ResourceId.eq(data.getResourceId())).
                list();
        if (galleries.isEmpty()) {
            data.setUpdateTime(new Date());
            stickerGalleryDataDao.insert(data);
        } else {
            for (StickerGalleryData galleryData : galleries) {
                galleryData.setUpdateTime(new Date());
                stickerGalleryDataDao.update(galleryData);
            }
        }
    }

    /**
     * The Project row goes first; if that delete throws, its per-project rows are left in place.
     */
    public static void deleteProject(Project project) {
        MyApplication.instance.getDaoSession().getProjectDao().delete(project);
        deleteProjectData(project);
    }

    public static void deleteProjectVideo(ProjectVideo video) {
        try {
            MyApplication.instance.getDaoSession().getProjectVideoDao().delete(video);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateOutPutAudio(OutPutAudio audio) {
        try {
            MyApplication.instance.getDaoSession().getOutPutAudioDao().update(audio);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Update errors are printed and swallowed like the other wrappers.
     */
    public static void updateProjectVideo(ProjectVideo video) {
        try {
            MyApplication.instance.getDaoSession().getProjectVideoDao().update(video);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
