package com.prisario.videoeditor.model.viewmodel;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.prisario.videoeditor.Event.AppBus;
import com.prisario.videoeditor.Event.MediaChangeEvent;
import com.prisario.videoeditor.Event.MediaNotifyEvent;
import com.prisario.videoeditor.entity.MediaEntity;
import com.prisario.videoeditor.entity.MediaShowType;
import com.prisario.videoeditor.entity.MediaSortType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobKt;

/**
 * The device's photos and videos for the media pickers, read from MediaStore through the
 * ContentResolver: the full list, its folders (buckets), its date groups, and the list currently
 * shown (by media type, folder, sort order).
 *
 * Media type: 0 photos and videos, 1 photos, 2 videos. Mode: 10 all folders, 11 one folder.
 */
public class LoadMediaViewModel extends AndroidViewModel {

    public static final int MODE_ALL = 10;
    public static final int MODE_BUCKET = 11;

    /** One media folder as listed in the folder popup. */
    public static class MediaSet {
        public final int bucketId;
        public final String name;
        /** Path of the newest item, shown as the folder's picture. */
        public String coverPath;
        public int photoCount;
        public int gifCount;
        public int videoCount;

        public MediaSet(int bucketId, String name) {
            this.bucketId = bucketId;
            this.name = name;
        }

        /** Items of mediaType (0 all, 1 photos, 2 videos); GIFs count as photos only when withGif. */
        public int count(int mediaType, boolean withGif) {
            int photos = withGif ? photoCount : photoCount - gifCount;
            if (mediaType == 1) return photos;
            if (mediaType == 2) return videoCount;
            return photos + videoCount;
        }
    }

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Object lock = new Object();

    private final List<MediaEntity> allMedia = new ArrayList<>();
    private final List<MediaEntity> selected = new ArrayList<>();
    private final MutableLiveData<List<MediaEntity>> currentList = new MutableLiveData<>();
    private final Map<String, List<MediaEntity>> mediaDateGroups = new LinkedHashMap<>();
    private final Map<String, List<MediaEntity>> videoDateGroups = new LinkedHashMap<>();

    private volatile List<MediaSet> mediaSets;
    private CompletableJob mediaSetJob;
    private CompletableJob isReady;
    private Future<?> loadFuture;
    private ContentObserver observer;

    private volatile boolean loaded;
    private int mediaType;
    private int mode = MODE_ALL;
    private int bucketId = -1;
    private MediaSortType sortMode = MediaSortType.SORT_DATE;
    private MediaShowType showType = MediaShowType.ALL;

    public LoadMediaViewModel(@NonNull Application application) {
        super(application);
    }

    public int getMediaType() {
        return mediaType;
    }

    public int getMode() {
        return mode;
    }

    public MediaSortType getSortMode() {
        return sortMode;
    }

    public MediaShowType getShowType() {
        return showType;
    }

    /** The folders, once {@link #getMediaSetJob()} has completed. */
    @Nullable
    public List<MediaSet> getMediaSets() {
        return mediaSets;
    }

    /** Completes when the folders of the current load are known. */
    @Nullable
    public Job getMediaSetJob() {
        return mediaSetJob;
    }

    /**
     * Active once media has been loaded and MediaStore is being watched for changes; a change posts
     * {@link MediaNotifyEvent}.
     */
    @Nullable
    public Job getIsReady() {
        return isReady;
    }

    /** The list to show, updated by every load, filter or sort. */
    public LiveData<List<MediaEntity>> getCurrentList() {
        return currentList;
    }

    /** All media by day ("yyyy-MM-dd"), newest day first. */
    public Map<String, List<MediaEntity>> getMediaDateGroups() {
        synchronized (lock) {
            return new LinkedHashMap<>(mediaDateGroups);
        }
    }

    /** The videos by day ("yyyy-MM-dd"), newest day first. */
    public Map<String, List<MediaEntity>> getVideoDateGroups() {
        synchronized (lock) {
            return new LinkedHashMap<>(videoDateGroups);
        }
    }

    public List<MediaEntity> getSelected() {
        return selected;
    }

    public void setSortAndShow(MediaSortType sortType, MediaShowType showType) {
        this.sortMode = sortType != null ? sortType : MediaSortType.SORT_DATE;
        this.showType = showType != null ? showType : MediaShowType.ALL;
    }

    public void setShowType(MediaShowType showType) {
        this.showType = showType != null ? showType : MediaShowType.ALL;
    }

    public void switchMode(int mode) {
        this.mode = mode;
    }

    /** Reads all media from MediaStore again and then shows mediaType. */
    public void loadData(int mediaType) {
        this.mediaType = mediaType;
        startLoad();
    }

    /** Shows mediaType from the loaded media; loads first when nothing is loaded yet. */
    public void loadMedia(int mediaType) {
        this.mediaType = mediaType;
        if (!loaded) {
            if (loadFuture == null || loadFuture.isDone()) startLoad();
            return;
        }
        publish();
    }

    /** Forgets the loaded media (e.g. after the media permission changed) and reads it again. */
    public void refreshType(int mediaType) {
        loaded = false;
        loadData(mediaType);
    }

    public void resetSelection() {
        selected.clear();
    }

    /** The running load of the media and its folders (completes when the folders are known). */
    @Nullable
    public Job getLoadJob() {
        return mediaSetJob;
    }

    /** The load job as the preview asks for it (its argument is the media type it will read). */
    @Nullable
    public Job getLoadJob(int mediaType) {
        return mediaSetJob;
    }

    /** What the picker lists: 0 photos and videos, 1 photos, 2 videos (the media type). */
    public int getSelectMode() {
        return mediaType;
    }

    /** The list shown now, narrowed to mediaType (0 all, 1 photos, 2 videos). */
    public List<MediaEntity> getMediaList(int mediaType) {
        List<MediaEntity> shown = currentList.getValue();
        List<MediaEntity> list = new ArrayList<>();
        if (shown == null) return list;
        for (MediaEntity entity : shown) {
            if (mediaType == 1 && !entity.isImage()) continue;
            if (mediaType == 2 && !entity.isVideo()) continue;
            list.add(entity);
        }
        return list;
    }

    /** Same as {@link #switchMode}: 10 all folders, 11 one folder. */
    public void setLoadState(int mode) {
        switchMode(mode);
    }

    /** Shows the folder bucketId (-1 all folders); same as {@link #loadBucket}. */
    public void loadMediaSet(int bucketId, String name) {
        loadBucket(bucketId, name);
    }

    /** Re-sorts by sortType and lists the current media type again. */
    public void loadMedia(MediaSortType sortType) {
        sort(sortType);
    }

    /** Lists the media again for the show type now set, sorted by sortType. */
    public void loadMediaByType(MediaSortType sortType) {
        sort(sortType);
    }

    /** The folder shown (-1 all folders). */
    public int getCurrentBucket() {
        return bucketId;
    }

    /** Shows the folder bucketId again, with the media added since. */
    public void reloadBucket(int bucketId) {
        loadBucket(bucketId, null);
    }

    /** Shows the folder bucketId (-1 all folders). */
    public void loadBucket(int bucketId, String name) {
        this.bucketId = bucketId;
        if (loaded) publish();
    }

    /** Puts sortType in force and re-sorts the loaded media. */
    public void sort(MediaSortType sortType) {
        sortMode = sortType != null ? sortType : MediaSortType.SORT_DATE;
        synchronized (lock) {
            Collections.sort(allMedia, comparator(sortMode));
        }
        if (loaded) publish();
    }

    /** Adds a newly created item (e.g. a photo just taken) to the loaded media. */
    public void addEntity(MediaEntity entity) {
        if (entity == null) return;
        synchronized (lock) {
            allMedia.add(0, entity);
            Collections.sort(allMedia, comparator(sortMode));
            rebuildGroups();
        }
        publish();
    }

    /** The MediaStore rows (photos and videos) of these files. */
    public List<MediaEntity> queryMedia(List<String> paths) {
        List<MediaEntity> media = new ArrayList<>();
        if (paths == null || paths.isEmpty()) return media;
        StringBuilder selection = new StringBuilder(MediaStore.MediaColumns.DATA + " IN (");
        for (int i = 0; i < paths.size(); i++) selection.append(i == 0 ? "?" : ",?");
        selection.append(')');
        String[] args = paths.toArray(new String[0]);
        query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaEntity.TYPE_IMAGE, media, selection.toString(), args);
        query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaEntity.TYPE_VIDEO, media, selection.toString(), args);
        return media;
    }

    /** Puts entities in place of the loaded ones with the same path (the others are added) and lists again. */
    public void updateEntities(List<MediaEntity> entities) {
        synchronized (lock) {
            for (MediaEntity entity : entities) {
                for (int i = allMedia.size() - 1; i >= 0; i--) {
                    if (entity.path.equals(allMedia.get(i).path)) allMedia.remove(i);
                }
                allMedia.add(entity);
            }
            Collections.sort(allMedia, comparator(sortMode));
            rebuildGroups();
            mediaSets = buildSets(allMedia);
        }
        loaded = true;
        publish();
    }

    /** Stops a running load. */
    public void cancelLoading() {
        Future<?> future = loadFuture;
        if (future != null) future.cancel(true);
    }

    /** Lets the next loadMedia read MediaStore again. */
    public void resetLoading() {
        loaded = false;
        loadFuture = null;
    }

    private void startLoad() {
        cancelLoading();
        CompletableJob setsJob = JobKt.Job(null);
        if (mediaSetJob != null && !mediaSetJob.isCompleted()) mediaSetJob.cancel(null);
        mediaSetJob = setsJob;
        loadFuture = executor.submit(() -> {
            List<MediaEntity> media = queryAll();
            if (Thread.currentThread().isInterrupted()) {
                setsJob.cancel(null);
                return;
            }
            Collections.sort(media, comparator(sortMode));
            synchronized (lock) {
                allMedia.clear();
                allMedia.addAll(media);
                rebuildGroups();
            }
            mediaSets = buildSets(media);
            setsJob.complete();
            loaded = true;
            mainHandler.post(() -> {
                if (executor.isShutdown()) return;
                watchMediaStore();
                publish();
            });
        });
    }

    /** Posts the list for the current type, folder and show type. */
    private void publish() {
        List<MediaEntity> list = new ArrayList<>();
        synchronized (lock) {
            for (MediaEntity entity : allMedia) {
                if (mediaType == 1 && !entity.isImage()) continue;
                if (mediaType == 2 && !entity.isVideo()) continue;
                if (mediaType == 0 && showType == MediaShowType.PHOTO && !entity.isImage()) continue;
                if (mediaType == 0 && showType == MediaShowType.VIDEO && !entity.isVideo()) continue;
                if (mode == MODE_BUCKET && bucketId != -1 && entity.bucketId != bucketId) continue;
                list.add(entity);
            }
        }
        currentList.postValue(list);
    }

    private void rebuildGroups() {
        mediaDateGroups.clear();
        videoDateGroups.clear();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        List<MediaEntity> byDate = new ArrayList<>(allMedia);
        Collections.sort(byDate, comparator(MediaSortType.SORT_DATE));
        for (MediaEntity entity : byDate) {
            String day = format.format(new Date(entity.dateAdd));
            add(mediaDateGroups, day, entity);
            if (entity.isVideo()) add(videoDateGroups, day, entity);
        }
    }

    private static void add(Map<String, List<MediaEntity>> groups, String day, MediaEntity entity) {
        List<MediaEntity> list = groups.get(day);
        if (list == null) {
            list = new ArrayList<>();
            groups.put(day, list);
        }
        list.add(entity);
    }

    private static List<MediaSet> buildSets(List<MediaEntity> media) {
        Map<Integer, MediaSet> sets = new LinkedHashMap<>();
        List<MediaEntity> byDate = new ArrayList<>(media);
        Collections.sort(byDate, comparator(MediaSortType.SORT_DATE));
        for (MediaEntity entity : byDate) {
            MediaSet set = sets.get(entity.bucketId);
            if (set == null) {
                set = new MediaSet(entity.bucketId, entity.bucketName);
                set.coverPath = entity.path;
                sets.put(entity.bucketId, set);
            }
            if (entity.isVideo()) {
                set.videoCount++;
            } else {
                set.photoCount++;
                if ("image/gif".equalsIgnoreCase(entity.mimeType)) set.gifCount++;
            }
        }
        return new ArrayList<>(sets.values());
    }

    private static Comparator<MediaEntity> comparator(MediaSortType sortType) {
        switch (sortType) {
            case SORT_NAME:
                return (a, b) -> {
                    String x = a.title != null ? a.title.toLowerCase(Locale.getDefault()) : "";
                    String y = b.title != null ? b.title.toLowerCase(Locale.getDefault()) : "";
                    return x.compareTo(y);
                };
            case SORT_SIZE:
                return (a, b) -> Long.compare(parseSize(b.size), parseSize(a.size));
            case SORT_DATE:
            default:
                return (a, b) -> Long.compare(b.dateAdd, a.dateAdd);
        }
    }

    private static long parseSize(String size) {
        if (size == null) return 0;
        try {
            return Long.parseLong(size);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private List<MediaEntity> queryAll() {
        List<MediaEntity> media = new ArrayList<>();
        query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaEntity.TYPE_IMAGE, media);
        query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaEntity.TYPE_VIDEO, media);
        return media;
    }

    private void query(Uri collection, int type, List<MediaEntity> out) {
        query(collection, type, out, null, null);
    }

    private void query(Uri collection, int type, List<MediaEntity> out, String selection, String[] selectionArgs) {
        ContentResolver resolver = getApplication().getContentResolver();
        String[] projection = type == MediaEntity.TYPE_VIDEO
                ? new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATE_ADDED,
                MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT,
                MediaStore.Video.VideoColumns.BUCKET_ID, MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Video.VideoColumns.DURATION}
                : new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE,
                MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DATE_ADDED,
                MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT,
                MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Images.ImageColumns.ORIENTATION};
        try (Cursor cursor = resolver.query(collection, projection, selection, selectionArgs,
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            if (cursor == null) return;
            while (cursor.moveToNext()) {
                if (Thread.currentThread().isInterrupted()) return;
                MediaEntity entity = new MediaEntity();
                long id = cursor.getLong(0);
                entity.id = (int) id;
                entity.type = type;
                entity.path = cursor.getString(1);
                entity.title = cursor.getString(2);
                entity.name = entity.title;
                entity.mimeType = cursor.getString(3);
                entity.size = String.valueOf(cursor.getLong(4));
                entity.dateAdd = cursor.getLong(5) * 1000L;
                entity.width = cursor.getInt(6);
                entity.height = cursor.getInt(7);
                entity.bucketId = cursor.getInt(8);
                entity.bucketName = cursor.getString(9);
                if (type == MediaEntity.TYPE_VIDEO) {
                    entity.duration = cursor.getLong(10);
                    entity.originDuration = entity.duration;
                    entity.videoOriginDuration = entity.duration;
                } else {
                    entity.rotation = cursor.getInt(10);
                }
                entity.setUri(ContentUris.withAppendedId(collection, id));
                if (entity.path != null) out.add(entity);
            }
        } catch (RuntimeException e) {
            // Without permission or a media provider the list stays as read so far.
        }
    }

    /** After the first load, a change in MediaStore posts MediaNotifyEvent while this model lives. */
    private void watchMediaStore() {
        if (observer != null) return;
        observer = new ContentObserver(mainHandler) {
            @Override
            public void onChange(boolean selfChange, @Nullable Uri uri) {
                loaded = false;
                // A row that can be read is reported by its path (MediaChangeEvent); else the lists reload.
                executor.submit(() -> {
                    List<MediaEntity> found = new ArrayList<>();
                    long id;
                    try {
                        id = uri != null ? ContentUris.parseId(uri) : -1;
                    } catch (NumberFormatException e) {
                        id = -1; // the whole collection changed
                    }
                    if (id >= 0) {
                        query(uri, uri.getPathSegments().contains("video") ? MediaEntity.TYPE_VIDEO : MediaEntity.TYPE_IMAGE,
                                found, null, null);
                    }
                    if (found.isEmpty()) {
                        mainHandler.post(() -> AppBus.getInstance().post(new MediaNotifyEvent(true)));
                        return;
                    }
                    String path = found.get(0).path;
                    boolean added = true;
                    synchronized (lock) {
                        for (MediaEntity entity : allMedia) {
                            if (path.equals(entity.path)) added = false;
                        }
                    }
                    MediaChangeEvent event = new MediaChangeEvent(Collections.singletonList(path), added);
                    mainHandler.post(() -> AppBus.getInstance().post(event));
                });
            }
        };
        try {
            ContentResolver resolver = getApplication().getContentResolver();
            resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
            resolver.registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, observer);
            isReady = JobKt.Job(null);
        } catch (RuntimeException e) {
            observer = null;
        }
    }

    @Override
    protected void onCleared() {
        cancelLoading();
        executor.shutdownNow();
        if (observer != null) {
            getApplication().getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
        if (isReady != null) isReady.complete();
        super.onCleared();
    }
}
