/*
 * Builds the file-system paths the editor writes to: an app folder under FileUtil's root path,
 * subfolders per working type, and public Android media folders for exported files. Many getters
 * create their folder with FileUtils.createDirs and append a name made distinct by the formatted
 * clock, System.nanoTime, a UUID or a DatabaseHelper counter, while some return fixed names that
 * are overwritten on reuse. The constants are computed once at class load in declaration order,
 * each from the ones above it. SharedPreferencesUtil holds the per-project copy counters and the
 * flag that stops the music migration once it has completed.
 */
package com.prisario.videoeditor.utils;

import android.os.Environment;

import com.prisario.mediasdk.common.utils.FileUtils;
import com.prisario.mediasdk.common.utils.LogUtil;
import com.prisario.mediasdk.common.utils.StringUtils;
import com.prisario.mediasdk.common.utils.TimeFormatUtil;

import java.io.File;
import java.util.UUID;

import common.ContextProvider;
import executor.TaskExecutor;
import common.FileUtil;

public class PathUtil {

    /**
     * Not final, but every constant below is derived from it when the class loads, so assigning it
     * later changes none of them.
     */
    public static String storageRoot = FileUtil.getRootPath();
    public static final String prisarioDir = storageRoot + "prisario" + File.separator; //ijoysoft根目录
    public static final String trimDir = prisarioDir + "trim" + File.separator; //剪切相关的根目录
    public static final String workDir = prisarioDir + "work" + File.separator; //work目录
    public static final String musicOnlineDir = prisarioDir + "musicOnline"; //在线音乐目录
    /**
     * Each entry ends with File.separator, which isProtectedDir relies on when it compares.
     */
    public static String[] protectedDirs = new String[]{trimDir, workDir, musicOnlineDir + File.separator}; //受保护的文件夹
    public static final String doodleDir = prisarioDir + "doodle" + File.separator;
    public static final String logFilePath = prisarioDir + "log" + File.separator + "log.txt"; //log文件所在路径

    public static final String defaultMusicPath = musicOnlineDir + "/music/general/Happy-19"; //默认音乐
    public static final String documentsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath(); //内置SD根目录Documents
    public static final String moviesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath(); //内置SD根目录Movies
    public static final String musicDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath(); //内置SD根目录Music
    public static final String alarmsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_ALARMS).getAbsolutePath(); //内置SD根目录Alarms
    /**
     * Split, trim, export, compress and crop results all go into this folder.
     */
    public static final String videoMakerDir = PathUtil.moviesDir + File.separator + "VideoMakerGrid" + File.separator; //Movies中输出目录
    public static final String cameraDocumentsDir = documentsDir + File.separator + "Camera" + File.separator;
    public static final String videoDocumentsDir = documentsDir + File.separator + "Video" + File.separator;
    public static final String musicVideoMakerDir = musicDir + File.separator + "VideoMakerGrid" + File.separator;
    public static final String recordingsDir = alarmsDir + File.separator + "Recordings" + File.separator; //Alarms中输出目录
    public static final String picturesScreenshotsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/Screenshots";
    public static final String dcimScreenshotsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Screenshots";
    public static final String downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
    public static final String dcimCameraDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera";
    public static final String documentsCameraDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/Camera";
    //特殊字符列表
    public static final String[] specialChars = new String[]{"\\", ":", "*", "\uff08", "\uff09", "?", "<", ">", "|", " ", "\u3001", "\uff1b", "\uff0c",
            "\u3002", "\u2018", "'", "/", "(", ")", "&", ";", "{", "}", "$", "'"};

    /**
     * 获取视频左部分截取结果路径
     */
    public static String getVideoSplitLeftPath() {
        String directory = videoMakerDir;
        FileUtils.createDirs(directory);
        // The name carries the formatted current time, so two calls whose formatted times match
        // return the same path.
        return directory + "VideoSplite_Left_" + TimeFormatUtil.formatTime(System.currentTimeMillis()) + ".mp4";
    }

    /**
     * 获取视频右部分截取结果路径
     */
    public static String getVideoSplitRightPath() {
        String directory = videoMakerDir;
        FileUtils.createDirs(directory);
        return directory + "VideoSplite_Right_" + TimeFormatUtil.formatTime(System.currentTimeMillis()) + ".mp4";
    }

    /**
     * 获取视频截取的全部路径
     */
    public static String[] getVideoSplitPaths() {
        // Left is built before right; their prefixes differ, so the two paths never collide even
        // when they carry the same time.
        return new String[]{getVideoSplitLeftPath(), getVideoSplitRightPath()};
    }

    /**
     * 获取视频截取结果路径
     */
    public static String getVideoTrimPath() {
        String directory = videoMakerDir;
        FileUtils.createDirs(directory);
        return directory + "VideoTrim_" + TimeFormatUtil.formatTime(System.currentTimeMillis()) + ".mp4";
    }

    /**
     * 获取录音音频存储路径
     *
     * @param type 存放文件夹
     */
    public static String getRecordPath(String type) {
        // Unlike most neighbours this does not create the record folder, so the caller must create
        // it before writing.
        String directory = prisarioDir + type + File.separator + "record" + File.separator;
        return directory + "Recording_" + TimeFormatUtil.formatTime(System.currentTimeMillis()) + ".mp3";
    }

    /**
     * 获取音频剪切保存的路径
     */
    public static String getAudioTrimPath(String type) {
        String directory = prisarioDir + type + File.separator;
        FileUtils.createDirs(directory);
        return directory + TimeFormatUtil.getTimeName() + "_video_trim.mp3";
    }

    /**
     * 获取裁剪后的图片保存路径
     */
    public static String getCropImagePath(String type) {
        String directory = prisarioDir + type + File.separator + "crop" + File.separator;
        FileUtils.createDirs(directory);
        // No extension is appended here or in the other time-named image paths; the caller adds
        // one if it needs it.
        return directory + "crop_" + TimeFormatUtil.getTimeName();
    }

    /**
     * 获取涂鸦起始路径
     */
    public static String getDoodlePath() {
        // Uses the shared doodle folder directly under prisarioDir, the same one as doodleDir, not
        // a per-type folder.
        String directory = prisarioDir + "doodle" + File.separator;
        FileUtils.createDirs(directory);
        return directory + "doodle_" + TimeFormatUtil.getTimeName();
    }

    /**
     * 获取涂鸦图片路径
     */
    public static String getDoodleImagePath(String type) {
        String directory = prisarioDir + type + File.separator + "doodle" + File.separator;
        FileUtils.createDirs(directory);
        return directory + "doodle_" + TimeFormatUtil.getTimeName();
    }

    /**
     * 获取文字图片路径
     */
    public static String getTextBitmapPath(String type) {
        String directory = prisarioDir + type + File.separator + "textBitmap" + File.separator;
        FileUtils.createDirs(directory);
        return directory + "textBitmap_" + TimeFormatUtil.getTimeName();
    }

    public static String getGooglePath(String type) {
        String directory = prisarioDir + type + File.separator + "google" + File.separator;
        FileUtils.createDirs(directory);
        // A random UUID instead of a timestamp keeps names distinct even for calls made in the
        // same instant.
        String path = directory + UUID.randomUUID();
        LogUtil.print("PathUtil", "google path generate:" + path);
        return path;
    }

    /**
     * 获取保存贴纸截图函数路径
     */
    public static String getStickerPath() {
        // Lives in the app-specific external files folder named sticker, reached through
        // ContextProvider's context, not under prisarioDir.
        String data = ContextProvider.getInstance().getContext().getExternalFilesDir("sticker").getAbsolutePath();
        FileUtils.createDirs(data);
        return data +
                File.separator +
                TimeFormatUtil.getTimeName();
    }

    /**
     * 获取content_scheme音频保存路径
     */
    public static String getContentSchemeAudioPath(String type) {
        String directory = prisarioDir + type + File.separator;
        FileUtils.createDirs(directory);
        // The file name is fixed, so every call for one type returns the same path and a new write
        // replaces the previous file.
        return directory + "content_scheme" + ".mp3";
    }

    /**
     * 获取内容保存路径
     */
    public static String getContentSchemePath(String type) {
        // Same base as getContentSchemeAudioPath without the .mp3 suffix, and it does not create
        // the folder.
        String path = prisarioDir + type + File.separator + "content_scheme";
        return path;
    }

    /**
     * 获取背景保存路径
     */
    public static String getBackgroundImagePath(String type) {
        String directory = prisarioDir + type + File.separator;
        FileUtils.createDirs(directory);
        // One fixed name per type, so a new background overwrites the old one.
        return directory + "backgroundImage";
    }

    /**
     * 获取项目封面图片保存路径
     *
     * @param type 存放文件夹
     */
    public static String getDraftCoverPath(String type) {
        String directory = prisarioDir + type + File.separator;
        FileUtils.createDirs(directory);
        return directory + "draft_cover_" + TimeFormatUtil.getTimeName();
    }

    /**
     * 获取blank图片路径
     */
    public static String getBlankImagePath(String type) {
        String directory = prisarioDir + type + File.separator + "blank" + File.separator;
        FileUtils.createDirs(directory);
        return directory + "blank_" + TimeFormatUtil.getTimeName();
    }

    /**
     * 获取空的草稿名称
     */
    public static String getDraftName() {
        // The part after the date comes from DatabaseHelper.nextDraftDayName for the current time,
        // so distinct names rest on that counter, not on the clock.
        String draftName = "Draft " + TimeFormatUtil.formatDate(System.currentTimeMillis()) + "-" + DatabaseHelper.nextDraftDayName(System.currentTimeMillis());
        return draftName;
    }

    /** Same as getDraftName. */
    public static String newDraftName() {
        return getDraftName();
    }

    /**
     * 截图文件名
     */
    public static String getImageName() {
        return "IMG_" + TimeFormatUtil.getTimeName() + ".jpg";
    }

    /**
     * Video中导出声音路径
     */
    public static String getAudioExportPath() {
        String directory = musicVideoMakerDir;
        FileUtils.createDirs(directory);
        return directory + TimeFormatUtil.getTimeName() + "video2mp3.mp3";
    }


    /**
     * 获取保存路径
     */
    public static String getTrimCachePath(String type, String originPath) {
        String directory = prisarioDir + type + File.separator;
        FileUtils.createDirs(directory);
        // The suffix keeps its dot: for /a/clip.mov it is .mov, giving trim_<nanoTime>.mov.
        // originPath must contain a dot, since lastIndexOf returns -1 otherwise and substring(-1)
        // throws.
        String suffix = originPath.substring(originPath.lastIndexOf("."));
        return directory + "trim_" + System.nanoTime() + suffix;
    }

    /**
     * 获取保存路径
     */
    public static String getReversePath(String type) {
        String directory = prisarioDir + type + File.separator;
        FileUtils.createDirs(directory);
        // System.nanoTime is used instead of a formatted clock, so repeated calls within one
        // second still get different names.
        return directory + "reverse_" + System.nanoTime() + ".mp4";
    }

    /**
     * 获取保存路径
     */
    public static String getVideoTrimCachePath(String type) {
        String directory = prisarioDir + type + File.separator;
        FileUtils.createDirs(directory);
        return directory + "trim_" + System.nanoTime() + ".mp4";
    }

    /**
     * 音频处理保存路径
     */
    public static String getAudioCutPreviewPath(String type) {
        String directory = prisarioDir + type + File.separator;
        FileUtils.createDirs(directory);
        return directory + TimeFormatUtil.getTimeName() + "audio_cut_preview.mp3";
    }

    public static String getVideoName() {
        String outPath =
                "VIDEO_"
                        + TimeFormatUtil.getTimeName()
                        + ".mp4";
        return outPath;
    }

    /**
     * 编辑类型的保存文件夹路径
     */
    public static String getTrimDir() {
        String trimPath = PathUtil.trimDir;
        // Creates the shared trim folder on each call before returning it, so callers can write
        // into it straight away.
        FileUtils.createDirs(trimPath);
        return trimPath;
    }

    public static boolean isProtectedDir(String path) {
        // The separator is added to the input, so the path must be given without a trailing one:
        // prisarioDir + "trim" matches, prisarioDir + "trim/" does not.
        String realPath = path + File.separator;
        for (String protectedPath : protectedDirs) {
            //只有完全一致的文件夹路径，才算是受保护
            if (protectedPath.equals(realPath)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 将旧的音乐目录复制到musicOnline目录后删除
     */
    private static void migrateMusicDir() {
        // Once the flag is set the migration is skipped on every later call.
        if (SharedPreferencesUtil.getBoolean("android_r_transition", false)) {
            return;
        }
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/prisario/videoEditor/music/music";
        try {
            File musicDir = new File(path);
            // An old folder whose listing is judged empty is marked as migrated without copying.
            if (StringUtils.isEmpty(musicDir.listFiles())) {
                SharedPreferencesUtil.putBoolean("android_r_transition", true);
                return;
            }
            FileUtils.copyDirectory(path, musicOnlineDir + File.separator + "music", true);
            // The flag is set before the old folder is deleted, so a failing delete does not cause
            // a second copy; if the copy throws, the flag stays unset and the next call tries
            // again.
            SharedPreferencesUtil.putBoolean("android_r_transition", true);
            FileUtils.deleteFile(path);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public static void migrateMusicDirAsync() {
        // Runs the copy and delete on the TaskExecutor instead of the calling thread.
        TaskExecutor.get().execute(PathUtil::migrateMusicDir);
    }

    public static String getCopyName(String oldName, String projectId) {
        // The counter is kept per project and rises on every call, whatever oldName is.
        String prefKey = "project_copy_id" + projectId;
        int id = SharedPreferencesUtil.getInt(prefKey, 1);
        String newName;
        // A trailing bracketed part is replaced rather than stacked: with the counter at 3,
        // Trip(2) becomes Trip(3) and Trip also becomes Trip(3), then the counter is stored as 4.
        if (oldName.lastIndexOf("(") != -1 && oldName.lastIndexOf(")") != -1) {
            newName = oldName.substring(0, oldName.lastIndexOf("(")) + "(" + id + ")";
        } else {
            newName = oldName + "(" + id + ")";
        }
        SharedPreferencesUtil.putInt(prefKey, id + 1);
        return newName;
    }

    public static String getVideoOutputPath() {
        String directory = videoMakerDir;
        String path = directory + "Video_" + TimeFormatUtil.formatTime(System.currentTimeMillis()) + ".mp4";
        // Builds the name again while a file exists at that path, so it returns only once the
        // formatted time gives an unused name; the folder is not created here.
        while (new File(path).exists()) {
            path = directory + "Video_" + TimeFormatUtil.formatTime(System.currentTimeMillis()) + ".mp4";
        }
        return path;
    }

    public static String getCompressVideoPath() {
        String dirname = videoMakerDir;
        String path = dirname + "Compress " + TimeFormatUtil.formatDate(System.currentTimeMillis()) + "-" + DatabaseHelper.nextCompressDayName() + ".mp4";
        // Each pass builds the name again from the current date and a new
        // DatabaseHelper.nextCompressDayName call, until no file exists at that path.
        while (FileUtils2.exists(path)) {
            path = dirname + "Compress " + TimeFormatUtil.formatDate(System.currentTimeMillis()) + "-" + DatabaseHelper.nextCompressDayName() + ".mp4";
        }
        return path;
    }

    public static String getCropVideoPath() {
        String dirname = videoMakerDir;
        // Uses the same nextCompressDayName counter as getCompressVideoPath, only with a Crop
        // prefix.
        String path = dirname + "Crop " + TimeFormatUtil.formatDate(System.currentTimeMillis()) + "-" + DatabaseHelper.nextCompressDayName() + ".mp4";
        while (FileUtils2.exists(path)) {
            path = dirname + "Crop " + TimeFormatUtil.formatDate(System.currentTimeMillis()) + "-" + DatabaseHelper.nextCompressDayName() + ".mp4";
        }
        return path;
    }

    /** The output folder of exported videos (videoMakerDir). */
    public static final String VIDEO_DIR = videoMakerDir;

    /** A timed name for an export in videoMakerDir; the caller draws again while a file has it. */
    public static String newVideoPath() {
        return videoMakerDir + "Video_" + TimeFormatUtil.formatTime(System.currentTimeMillis()) + ".mp4";
    }

    /** Same as getVideoPath: a dated name for a new export in videoMakerDir. */
    public static String newDatedVideoPath() {
        return getVideoPath();
    }

    /** Same as getVideoOutputPath: an export path in videoMakerDir that no file uses yet. */
    public static String getUniqueVideoPath() {
        return getVideoOutputPath();
    }

    public static String getVideoPath() {
        // Neither checks for an existing file nor creates the folder; the part after the date
        // comes from DatabaseHelper.nextProjectName for the current time.
        String videoMakerVideoPath = videoMakerDir + "Video " + TimeFormatUtil.formatDate(System.currentTimeMillis()) + "-" + DatabaseHelper.nextProjectName(System.currentTimeMillis()) + ".mp4";
        return videoMakerVideoPath;
    }

    public static String replaceSuffix(String originPath, String path) {
        // Every .mp4 in path is replaced by the source's suffix: replaceSuffix("/a/b.mov",
        // "/out/Video_1.mp4") gives /out/Video_1.mov. originPath must contain a dot or
        // substring(-1) throws.
        String suffix = originPath.substring(originPath.lastIndexOf("."));
        return path.replace(".mp4", suffix);
    }
}
