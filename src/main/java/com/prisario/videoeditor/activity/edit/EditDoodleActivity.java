/*
 * Lets the user place bitmap doodles over a video preview and give each one a time segment on a
 * timeline. loadData reads media, doodles, audio and the config from MediaDataRepository and the
 * intent. Once the preview reports its layout, the sticker view is sized and wired, and 300 ms
 * later thumbnails are requested and the timeline listeners are attached. Saved stickers are
 * rebuilt in applyCoverFrame, which handleFrame reaches only for index 0. A new doodle comes back
 * from EditAddDoodleActivity as a file path and becomes a sticker, a 3000 ms timeline rect and a
 * DoodleItem, all matched by index; saveDoodleItems writes them to the repository and to shared
 * preferences under the project ID.
 */
package com.prisario.videoeditor.activity.edit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.prisario.mediasdk.common.utils.FileUtils;
import com.prisario.mediasdk.common.utils.ProgressHelper;
import com.prisario.mediasdk.module.entity.AudioMediaItem;
import com.prisario.mediasdk.module.entity.DoodleItem;
import com.prisario.mediasdk.module.entity.DurationInterval;
import com.prisario.mediasdk.module.entity.MediaItem;
import com.prisario.mediasdk.module.entity.WaterMarkType;
import com.prisario.mediasdk.module.playControl.MediaConfig;
import com.prisario.mediasdk.view.MediaPreviewView;
import com.prisario.videoeditor.base.ViewBindingActivity;
import com.prisario.videoeditor.databinding.ActivityDoodleLayoutBinding;
import com.prisario.videoeditor.entity.BitmapStickerItemInfo;
import com.prisario.videoeditor.entity.MediaDataRepository;
import com.prisario.videoeditor.fragment.SetTimeBottomSheet;
import com.prisario.videoeditor.utils.DialogHelper;
import com.prisario.videoeditor.utils.FragmentScopes;
import com.prisario.videoeditor.utils.LogUtils;
import com.prisario.videoeditor.utils.PathUtil;
import com.prisario.videoeditor.utils.SharedPreferencesUtil;
import com.prisario.videoeditor.utils.TimeFormatUtils;
import com.prisario.videoeditor.view.recyclerview.MyPlayPreviewView;
import com.prisario.videoeditor.view.sticker.ControlIconSticker;
import com.prisario.videoeditor.view.sticker.DefaultStickerTouchListener;
import com.prisario.videoeditor.view.sticker.DeleteIconListener;
import com.prisario.videoeditor.view.sticker.DrawableSticker;
import com.prisario.videoeditor.view.sticker.FlipIconListener;
import com.prisario.videoeditor.view.sticker.Sticker;
import com.prisario.videoeditor.view.sticker.StickerDataBinder;
import com.prisario.videoeditor.view.sticker.StickerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;

import resource.ResourcePaths;
import toast.ToastUtils;
import video.maker.photo.music.slideshow.R;

/**
 * Serves as the preview's callback and event listener, the click and size listener, and the time
 * sheet's listener, so all of these work on the same fields below.
 */
public class EditDoodleActivity extends ViewBindingActivity<ActivityDoodleLayoutBinding> implements MediaPreviewView.Callback, MediaPreviewView.PreviewEventListener, View.OnClickListener, View.OnFocusChangeListener, StickerView.OnSizeChangedListener, SetTimeBottomSheet.TimeSelectionListener {
    /**
     * 是否是新增草稿
     */
    private boolean newDraft = true;
    /**
     * 用来保存和读取StickerItemInfo里面的信息
     */
    private static float baseX, baseY;
    /**
     * Media list given to the preview and to the thumbnail loader.
     */
    private List<MediaItem> mediaItems;
    /**
     * Doodle-type items being edited; entry i belongs to sticker i and timeline rect i, and the
     * list is written back to the repository on save.
     */
    private List<DoodleItem> doodleItems;
    /**
     * Playback settings from the intent or the saved bundle; its start position is where the
     * preview and timeline begin, so it must be set before setupPreviewListeners runs.
     */
    private MediaConfig mediaConfig;
    private List<AudioMediaItem> audioItems;
    private Handler handler = new Handler();
    /**
     * Character and sticker doodles from the repository, passed to the preview along with the
     * media.
     */
    private List<DoodleItem> doodles = new ArrayList<>();
    /**
     * Saved angle, scale, offset, flip, path and segment of each doodle; loaded from preferences
     * for an existing draft and rebuilt in saveDoodleItems.
     */
    private List<BitmapStickerItemInfo> stickerInfos;

    /**
     * 记录当前选中的doodle 的index
     */
    private int selectedIndex = -1;
    /**
     * 当前选中的doodle sticker
     */
    private DrawableSticker currentSticker;
    /**
     * Set by drags, flips, zooms, rect edits, adds, deletes and accepted time edits; while false,
     * leaving returns RESULT_OK without asking.
     */
    private boolean modified = false;
    /**
     * Segment bounds in ms parsed by checkTimeRange and applied by confirmTime to the selected
     * rect.
     */
    private long segmentStart;
    private long segmentEnd;
    /**
     * Preview length in ms, read at the end of setupPreviewListeners; until then it is 0, so
     * checkTimeRange rejects any positive end time.
     */
    private long totalTime;
    /**
     * Holds the playback position from onPlaybackPosition and is overwritten with the timeline's
     * start time by computeStartTime and computeEndTime, which checkTimeRange then compares
     * against.
     */
    private long startTime;
    /**
     * True while the timeline reports its cursor inside a rect; drives the rec indicator.
     */
    private boolean inRecScroll;
    /**
     * all the  stickers
     * each sticker represents a doodle segment
     */
    private List<Sticker> stickers;
    /**
     * Guards mediaPreviewLayout so the sticker view is set up only once even if the preview lays
     * out again.
     */
    private boolean previewLayoutDone = false;
    /**
     * set time bottom sheet fragment
     */
    SetTimeBottomSheet timeSheet;
    /**
     * used to extract the cover frame and thumbnails for the preview timeline
     */
    private ProgressHelper thumbnailLoader = new ProgressHelper();

    @NonNull
    @Override
    public ActivityDoodleLayoutBinding createBinding() {
        return ActivityDoodleLayoutBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Only the intent is passed here; onRestoreData calls loadData with the saved bundle
        // instead.
        loadData(intent, null);
    }

    @Override
    public void mediaPreviewLayout() {
        LogUtils.debug("mediaPreviewLayout", "mediaPreviewLayout");
        if (previewLayoutDone) {
            return;
        }
        // Sizing and wiring touch views, so they are posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                previewLayoutDone = true;
                // The overlay takes the preview size from ResourcePaths, so stickers cover the
                // same area as the video.
                binding.stickerView.getLayoutParams().width = ResourcePaths.previewWidth;
                binding.stickerView.getLayoutParams().height = ResourcePaths.previewHeight;
                setupStickerView();
                // Thumbnail loading and timeline listeners start 300 ms later; onDestroy drops
                // this post if the activity goes away first.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setupPreviewListeners();
                    }
                }, 300);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The time sheet is created once and reused each time showSetTimeDialog is called.
        timeSheet = new SetTimeBottomSheet();
        binding.backButton.setOnClickListener(this);
        binding.playButton.setOnClickListener(this);
        binding.mediaPreview.setOnClickListener(this);
        binding.recIndicator.setOnClickListener(this);
        binding.titleBar.setup(this, getResources().getString(R.string.doodle), ContextCompat.getDrawable(this, R.drawable.vm_vector_close));
        binding.mediaPreview.setMediaPreviewCallback(this);
        binding.playButton.setVisibility(View.VISIBLE);
        binding.playButton.setImageResource(R.drawable.vector_preview_play);
        // Size changes of the sticker view arrive in onLayoutChange, which records its centre.
        binding.stickerView.setOnSizeChangedListener(this);
    }

    @Override
    protected boolean shouldSaveData() {
        return true;
    }

    /**
     * Installs the zoom, flip and delete control icons and maps sticker events to timeline
     * selection, removal and the modified flag.
     */
    private void setupStickerView() {
        ControlIconSticker deleteIcon = new ControlIconSticker(ContextCompat.getDrawable(this, R.drawable.ic_ctl_delete), 0);
        deleteIcon.setRadius(15);
        deleteIcon.setTouchListener(new DeleteIconListener());
        ControlIconSticker zoomIcon = new ControlIconSticker(ContextCompat.getDrawable(this, R.drawable.vector_control), 3);
        zoomIcon.setRadius(15);
        zoomIcon.setTouchListener(new DefaultStickerTouchListener());

        ControlIconSticker flipIcon = new ControlIconSticker(ContextCompat.getDrawable(this, R.drawable.vector_vm_flip), 2);
        flipIcon.setRadius(15);
        flipIcon.setTouchListener(new FlipIconListener());
        binding.stickerView.setIcons(Arrays.asList(zoomIcon, flipIcon, deleteIcon));
        binding.stickerView.setBackgroundColor(Color.TRANSPARENT);
        binding.stickerView.setOnStickerOperationListener(new StickerView.StickerListener() {
            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {
                modified = true;
            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {
                modified = true;
            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                // A sticker's index in stickers is also its rect index on the timeline, so tapping
                // a sticker selects its segment and pauses playback.
                int index = stickers.indexOf(sticker);
                binding.playPreview.selectRect(index, true);
                binding.mediaPreview.pause();
                binding.playButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {

            }

            // Keeps the timeline rects and doodleItems in step with the sticker view.
            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                // delete
                removeDoodle(sticker);
            }

            @Override
            public void onStickerTouchedDown(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {
                modified = true;
            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerMoved(@NonNull Sticker sticker) {

            }
        });
    }

    /**
     * Starts thumbnail extraction and wires the timeline callbacks; mediaItems and mediaConfig
     * must already be loaded, since the start position is read at the end.
     */
    private void setupPreviewListeners() {
        EditDoodleFrameListener frameListener = new EditDoodleFrameListener(this);
        EditDoodleThumbListener thumbListener = new EditDoodleThumbListener(this);
        // Covers and per-second frames use the same total time; each callback is forwarded to its
        // listener, and Unit.INSTANCE satisfies the Kotlin lambda return type.
        thumbnailLoader.loadCovers(mediaItems, binding.mediaPreview.getCurrentMediaItem(), binding.mediaPreview.getTotalTime(), (second, bitmap) -> {
            frameListener.onFrameExtracted(second, bitmap);
            return Unit.INSTANCE;
        });
        thumbnailLoader.loadFrames(mediaItems, binding.mediaPreview.getTotalTime(), (second, bitmap) -> {
            thumbListener.onFrameExtracted(second, bitmap);
            return Unit.INSTANCE;
        });
        binding.playPreview.setOnSeekToProgressListener(new MyPlayPreviewView.OnSeekToProgressListener() {
            @Override
            public void onTouchStart() {
                binding.mediaPreview.pause();
                binding.playButton.setVisibility(View.VISIBLE);
                binding.stickerView.setDrawBorder(true);
            }

            @Override
            public void onSeekTo(long progress) {
                binding.mediaPreview.seekTo((int) progress);
            }

            @Override
            public void onSeeking(long progress) {
                LogUtils.debug("jcjcnjc", "progresss,x,x,x===" + progress);
                binding.mediaPreview.seekPreview((int) progress);
            }

            @Override
            public void onRectRangeChanged(int position, long leftProgress, long rightProgress) {
                LogUtils.info("EditDoodleActivity", "position:" + position + "onLeftProgress:" + leftProgress);
                modified = true;
            }

            @Override
            public void onRectMoved(int index, long rightProgress) {
                Log.i("EditDoodleActivity", "position:" + index + "rightProgress:" + rightProgress);
                modified = true;
            }
        });

        binding.playPreview.setAddRecInfoListener(new MyPlayPreviewView.AddRecInfoListener() {
            @Override
            public void onAddRecInfo(int index, long start, long end) {
                LogUtils.debug("jcak", "position=" + index + ", start=" + start + ", end=" + end);
            }
        });
        binding.playPreview.setScrollToRecListener(new MyPlayPreviewView.ScrollToRecListener() {
            @Override
            public void onScrollToRec(boolean enabled, int index) {
                // Inside a rect the indicator shows only while paused; outside, selectedIndex
                // drops to -1, which getCutRange and confirmTime then pass to the timeline.
                inRecScroll = enabled;
                if (enabled) {
                    selectedIndex = index;
                    if (binding.mediaPreview.isPlaying()) {
                        binding.recIndicator.setVisibility(View.INVISIBLE);
                    } else {
                        binding.recIndicator.setVisibility(View.VISIBLE);
                    }
                } else {
                    selectedIndex = -1;
                    binding.recIndicator.setVisibility(View.INVISIBLE);
                }

                // The timeline supplies which rect indexes are visible at the cursor and which are
                // not; each is applied to the sticker with the same index, and the rect under the
                // cursor becomes the current sticker if it is visible.
                List<Integer> showIndexes = binding.playPreview.getShowInteger();
                List<Integer> hideIndexes = binding.playPreview.getHideInteger();
                if (showIndexes != null && hideIndexes != null && stickers != null) {
                    int currentPosition = binding.playPreview.getCurrentRectPosition();
                    {
                        if (!showIndexes.isEmpty()) {
                            for (int i = 0; i < stickers.size(); i++) {
                                if (showIndexes.contains(i)) {

                                    if (showIndexes.contains(currentPosition)) {
                                        binding.stickerView.setCurrentSticker(stickers.get(currentPosition));
                                    }

                                    stickers.get(i).setHide(false);
                                    binding.stickerView.invalidate();
                                }
                            }
                        }

                        if (!hideIndexes.isEmpty()) {
                            for (int i = 0; i < stickers.size(); i++) {
                                if (hideIndexes.contains(i)) {
                                    stickers.get(i).setHide(true);
                                    binding.stickerView.invalidate();
                                }
                            }
                        }
                    }
                }
            }
        });
        totalTime = binding.mediaPreview.getTotalTime();
        binding.mediaPreview.seekTo(mediaConfig.getStartPosition());
        binding.playPreview.scrollToProgress(mediaConfig.getStartPosition());
    }

    /**
     * Each frame is handed to the UI thread as a ThumbnailUpdater, since it updates the timeline
     * view.
     */
    private void postThumbnail(int second, Bitmap bitmap) {
        runOnUiThread(new ThumbnailUpdater(this, second, bitmap));
    }

    /**
     * Besides drawing the frame, it sets the timeline length and rebuilds the saved stickers, so
     * restoring happens once the preview's total time is known.
     */
    private void applyCoverFrame(int second, Bitmap bitmap) {
        LogUtils.debug("getCoverFrameAndDuration", "second==" + second);
        binding.playPreview.setTotalTime(binding.mediaPreview.getTotalTime());
        binding.playPreview.setFrameBitmap(second, bitmap);
        restoreStickers(stickerInfos);
    }

    /**
     * Stores the full width and height, not the halves kept in baseX and baseY, under keys
     * suffixed with the project ID.
     */
    private static void saveBaseOffset(int width, int height) {
        SharedPreferencesUtil.putFloat("bitmap_doodle_base_x" + MediaDataRepository.getInstance().getProjectID(), width);
        SharedPreferencesUtil.putFloat("bitmap_doodle_base_y" + MediaDataRepository.getInstance().getProjectID(), height);
    }

    /**
     * Replays the surface callbacks at screen size; onRestoreData runs it through the preview's
     * queueEvent.
     */
    private void initSurface() {
        binding.mediaPreview.onSurfaceCreated(null, null);
        binding.mediaPreview.onSurfaceChanged(null, ResourcePaths.screenWidth, ResourcePaths.screenHeight);
    }

    /**
     * A saved bundle's config replaces the intent's when both are given, and the repository's
     * background info is attached before the config reaches the preview.
     */
    private void loadData(Intent intent, Bundle savedInstanceState) {
        mediaItems = MediaDataRepository.getInstance().getDataOperateCopy();
        doodleItems = MediaDataRepository.getInstance().getDoodleTypeList();
        doodles.addAll(MediaDataRepository.getInstance().getDoodleCharacter());
        doodles.addAll(MediaDataRepository.getInstance().getDoodleSticker());
        audioItems = MediaDataRepository.getInstance().getAudioList();
        if (intent != null) {
            mediaConfig = intent.getParcelableExtra("mediaConfig");
        }
        if (savedInstanceState != null) {
            mediaConfig = savedInstanceState.getParcelable("key_media_config");
        }
        if (mediaConfig != null) {
            mediaConfig.setBackgroundInfo(MediaDataRepository.getInstance().getBackroundInfoCopy());
        }
        binding.mediaPreview.setMediaData(mediaItems, doodles, mediaConfig, 0);
        binding.mediaPreview.setWidgetDataSource(MediaDataRepository.getInstance().getWidgetMimaps());
        binding.mediaPreview.setAudioData(audioItems, MediaDataRepository.getInstance().getRecordList());
        // Any existing doodle item marks this as a continued draft, so layouts saved under the
        // project ID are loaded; otherwise the list starts empty.
        if (!doodleItems.isEmpty()) {
            newDraft = false;
        }
        if (!newDraft) {
            stickerInfos = SharedPreferencesUtil.getDataList("save_local_bitmap_doodle" + MediaDataRepository.getInstance().getProjectID(), BitmapStickerItemInfo.class);
        } else {
            stickerInfos = new ArrayList<BitmapStickerItemInfo>();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.add_btn) {
            // A doodle needs room on the timeline: with total 10000 and start 9700, 9700 >= 9600
            // and the add is refused.
            if (binding.playPreview.getStarTime() >= binding.mediaPreview.getTotalTime() - 400) {
                ToastUtils.show(this, getResources().getString(R.string.preview_last_one_second_tip));
                return;
            } else {
                // Adding goes through the preview callbacks instead of opening the editor here;
                // the editor is opened in onScreenshotTaken.
                binding.mediaPreview.addPreviewCallback(this);
                if (!binding.mediaPreview.isPlaying()) {
                    binding.mediaPreview.requestRender();
                }
            }
        }

        if (id == R.id.preview_play) {
            // Borders are hidden while playing and shown again on pause.
            binding.mediaPreview.togglePlay();
            if (binding.mediaPreview.isPlaying()) {
                binding.stickerView.setDrawBorder(false);
                binding.playButton.setVisibility(View.INVISIBLE);
            } else {
                binding.stickerView.setDrawBorder(true);
            }
        }

        // Tapping the preview only pauses; it never starts playback.
        if (id == R.id.doodle_media_preview) {
            if (binding.mediaPreview.isPlaying()) {
                binding.mediaPreview.pause();
                binding.stickerView.setDrawBorder(true);
                binding.playButton.setVisibility(View.VISIBLE);
            }
        }

        if (id == R.id.doodle_time_line) {
            showSetTimeDialog();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // With nothing changed the screen closes at once with RESULT_OK; otherwise DraftSaver
        // handles saving.
        if (item.getItemId() == R.id.agree_save) {
            if (!modified) {
                setResult(RESULT_OK);
                finish();
                return false;
            }
            DraftSaver.save(this);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Unsaved changes go through the save/discard dialog; without changes the result is
        // RESULT_OK.
        if (modified) {
            showSaveDraftDialog();
        } else {
            setResult(RESULT_OK);
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.subtitle_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Timeline and sticker listeners are detached, the loader released and pending handler
        // posts, such as the delayed listener setup, dropped.
        super.onDestroy();
        if (binding != null) {
            binding.mediaPreview.release();
        }
        if (binding != null) {
            binding.stickerView.setOnSizeChangedListener(null);
        }
        if (binding != null) {
            binding.playPreview.setAddRecInfoListener(null);
            binding.playPreview.setOnSeekToProgressListener(null);
            binding.playPreview.setScrollToRecListener(null);
        }
        thumbnailLoader.release();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onPlaybackPosition() {
        // The playback position lands in startTime, the same field computeStartTime overwrites.
        startTime = binding.mediaPreview.getCurPosition();
        if (inRecScroll) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    binding.recIndicator.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void onFinish() {
        // At the end of playback the timeline returns to 0 and the play button reappears.
        binding.mediaPreview.stopPlay();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                binding.playButton.setVisibility(View.VISIBLE);
                binding.playPreview.scrollToProgress(0);
            }
        });
    }

    @Override
    public void onScreenshotTaken(Bitmap result) {
        // Keeps the captured frame in the repository, pauses, and opens EditAddDoodleActivity with
        // request code 0, which onActivityResult checks.
        LogUtils.debug("My_Resuslr", "result" + (result == null));
        MediaDataRepository.getInstance().setmScreenShotBitmap(result);
        binding.mediaPreview.pause();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                binding.mediaPreview.pause();
                binding.playButton.setVisibility(View.VISIBLE);
                binding.stickerView.setDrawBorder(true);
                startActivityForResult(new Intent(EditDoodleActivity.this, EditAddDoodleActivity.class), 0);
            }
        });
    }

    /**
     * The rect is removed at the sticker's index in stickers; the doodle item at that index is
     * dropped only when the index lies within doodleItems.
     */
    private void removeDoodle(Sticker doodle) {
        modified = true;
        binding.playPreview.removeRect(stickers.indexOf(doodle));
        int index = stickers.indexOf(doodle);
        LogUtils.debug("removeDoodle", "index===" + index);
        if (index < doodleItems.size()) {
            doodleItems.remove(index);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the doodle editor opened from onScreenshotTaken.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            if (data != null) {
                // Each new doodle gets a 3000 ms segment. Nothing is added when the bitmap fails
                // to decode.
                String path = data.getStringExtra("doodle_bitmap_path");
                Bitmap bitmaps = BitmapFactory.decodeFile(path);
                if (bitmaps != null) {
                    // Rect, sticker and doodle item are appended together, keeping index i aligned
                    // across the timeline, stickers and doodleItems.
                    binding.playPreview.addRect(3000);
                    addBitmapSticker(bitmaps);

                    DoodleItem doodle = new DoodleItem(WaterMarkType.DOODLE);
                    doodle.setDoodleSrcPath(data.getStringExtra("doodle_bitmap_path"));
                    doodleItems.add(doodle);
                }
            }
        }
    }

    /**
     * Records one sticker's layout: angle, scale and flip as the sticker reports them, and
     * position as its offset from the view centre.
     */
    private void addStickerInfo(DrawableSticker sticker, long start, long end, String path) {
        BitmapStickerItemInfo saveStickerItemInfo = new BitmapStickerItemInfo(start, end);
        saveStickerItemInfo.setDegree(sticker.getCurrentAngle());
        saveStickerItemInfo.setTranslateX(calculateTranslateX(sticker));
        saveStickerItemInfo.setScale(sticker.getCurrentScale());
        saveStickerItemInfo.setTranslateY(calculateTranslateY(sticker));
        saveStickerItemInfo.setPath(path);
        saveStickerItemInfo.setFlipState(sticker.getFlipState());
        stickerInfos.add(saveStickerItemInfo);
    }

    @Override
    public void onLayoutChange(View addView, final int viewWidth, final int viewHeight, int oldWidth, int oldHeight) {
        // Only the sticker view's size is used; the centre is kept in memory at once and the full
        // size is written to preferences on the IO dispatcher. Example: 1080 by 1920 gives base
        // 540, 960.
        if (addView.getId() == R.id.stickerview) {
            baseX = viewWidth / 2f;
            baseY = viewHeight / 2f;
            FragmentScopes.INSTANCE.launch(this, FragmentScopes.ThreadMode.io.getDispatcher(), new Runnable() {
                @Override
                public void run() {
                    saveBaseOffset(viewWidth, viewHeight);
                }
            });
        }
    }

    /**
     * Adds at the sticker view's default spot and refreshes stickers, which stays null until a
     * sticker is added or restored.
     */
    private void addBitmapSticker(Bitmap bitmap) {
        currentSticker = new DrawableSticker(bitmap);
        binding.stickerView.addSticker(currentSticker, 1);
        stickers = binding.stickerView.getStickers();
        modified = true;
    }


    /**
     * Offset from the centre: with baseX 540 and the sticker point at x 700, the saved translateX
     * is 160.
     */
    private float calculateTranslateX(Sticker sticker) {
        PointF point = binding.stickerView.getStickerPoint(sticker);
        LogUtils.debug("caculateTranslateX", "caculateTranslateX==" + point.x + ", base X==" + baseX);
        return point.x - baseX;
    }

    /**
     * Same as calculateTranslateX, for y against baseY.
     */
    private float calculateTranslateY(Sticker sticker) {
        PointF point = binding.stickerView.getStickerPoint(sticker);
        LogUtils.debug("caculateTranslateX", "caculateTranslateX==" + point.y);
        return point.y - baseY;
    }

    /**
     * Rebuilds the repository's doodle-type entries from the current stickers. Every doodle of
     * that type is removed first; then each sticker i with a doodleItems entry gets its image
     * copied into the project's doodle folder, its layout bound from sticker i and its interval
     * from timeline rect i. Stickers beyond doodleItems are skipped. The same data is saved as
     * stickerInfos for the next session.
     */
    void saveDoodleItems() {
        stickerInfos.clear();
        MediaDataRepository.getInstance().getAllDoodle().removeAll(MediaDataRepository.getInstance().getDoodleByType(WaterMarkType.DOODLE));
        if (stickers == null) {
            stickers = binding.stickerView.getStickers();
        }
        for (int i = 0; i < stickers.size(); i++) {
            if (i < doodleItems.size()) {
                File dir = FileUtils.createDirectory(PathUtil.getDoodleImagePath(MediaDataRepository.getInstance().getProjectID()));
                // All other stickers are hidden before sticker i is bound.
                showOnlyStickerAt(i);
                DoodleItem doodleItem = doodleItems.get(i);
                // A failed copy is only printed; the item still gets the folder path built from
                // the source file name.
                try {
                    FileUtils.copyFile(doodleItem.getDoodleSrcPath(), dir.getAbsolutePath());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                doodleItem.setPath(new File(dir, new File(doodleItem.getDoodleSrcPath()).getName()).getAbsolutePath());
                StickerDataBinder.bind((DrawableSticker) stickers.get(i), doodleItem, binding.stickerView);
                doodleItem.setDurationInterval(new DurationInterval((int) binding.playPreview.getRectStartTime(i), (int) binding.playPreview.getRectEndTime(i)));
                MediaDataRepository.getInstance().addDoodleItem(doodleItem);
                addStickerInfo((DrawableSticker) stickers.get(i), doodleItem.getDurationInterval().getStartDuration(), doodleItem.getDurationInterval().getEndDuration(), doodleItem.getPath());
            }
        }
        saveStickerInfos(stickerInfos);
    }

    /**
     * Leaves with RESULT_CANCELED, unlike the discard button, which uses RESULT_OK.
     */
    void cancelAndFinish() {
        setResult(RESULT_CANCELED);
        finish();
    }

    private void saveStickerInfos(List<BitmapStickerItemInfo> stickerInfos) {
        SharedPreferencesUtil.setDataList("save_local_bitmap_doodle" + MediaDataRepository.getInstance().getProjectID(), stickerInfos);
    }

    /**
     * Rebuilds stickers and timeline rects from saved infos in list order. An info starting at or
     * after the preview's end is dropped and one running past it is cut: with total 10000,
     * 8000–12000 becomes 8000–10000. Infos whose image no longer decodes are skipped, so fewer
     * stickers can come back than were saved.
     */
    private void restoreStickers(List<BitmapStickerItemInfo> restoreStickerInfos) {
        LogUtils.debug("setBitmapDoodleDatas", "setBitmapDoodleDatas==" + restoreStickerInfos.size());
        for (BitmapStickerItemInfo bitmapStickerItemInfo : restoreStickerInfos) {
            long start = bitmapStickerItemInfo.getStartTime();
            long end = bitmapStickerItemInfo.getEndTime();
            if (start >= binding.mediaPreview.getTotalTime()) {
                continue;
            } else if (start < binding.mediaPreview.getTotalTime() && end > binding.mediaPreview.getTotalTime()) {
                bitmapStickerItemInfo.setEndTime(binding.mediaPreview.getTotalTime());
            }
            LogUtils.debug("setBitmapDoodleDatas", "bitmapStickerItemInfo==" + bitmapStickerItemInfo.toString());
            float scale = bitmapStickerItemInfo.getScale();
            float degree = bitmapStickerItemInfo.getDegree();

            float tranX = bitmapStickerItemInfo.getTranslateX();
            float tranY = bitmapStickerItemInfo.getTranslateY();

            Bitmap stickerBitmap = BitmapFactory.decodeFile(bitmapStickerItemInfo.getPath());
            if (stickerBitmap == null) {
                continue;
            }
            DrawableSticker sticker = new DrawableSticker(stickerBitmap);
            // Starts hidden; onScrollToRec or showOnlyStickerAt reveal it.
            sticker.setHide(true);
            sticker.setFlipState(bitmapStickerItemInfo.getFlipState());
            binding.stickerView.addSticker(sticker, 1);
            binding.stickerView.translateSticker(sticker, tranX, tranY);
            // Scale is applied as the ratio of saved to current scale: current 0.5 and saved 1.5
            // give a factor of 3.
            binding.stickerView.scaleSticker(sticker, scale / sticker.getCurrentScale(), scale / sticker.getCurrentScale());
            binding.stickerView.rotateSticker(sticker, degree);

            // A negative saved start is clamped to 0; the end was already clamped to the total
            // time above.
            binding.playPreview.restoreRect(bitmapStickerItemInfo.getStartTime() >= 0 ? bitmapStickerItemInfo.getStartTime() : 0, bitmapStickerItemInfo.getEndTime());
        }
        // Refreshed from the view so later index lookups include the restored stickers.
        stickers = binding.stickerView.getStickers();
    }

    /**
     * Leaves exactly one sticker visible; an index outside the list hides them all.
     */
    public void showOnlyStickerAt(int index) {
        for (int i = 0; i < stickers.size(); i++) {
            if (i == index) {
                stickers.get(i).setHide(false);
            } else {
                stickers.get(i).setHide(true);
            }
        }
    }

    /**
     * Save goes to DraftSaver; discard closes with RESULT_OK without saving.
     */
    private void showSaveDraftDialog() {
        View customView = getLayoutInflater().inflate(R.layout.dialog_save_draft_layout, null);
        final AlertDialog dialog = DialogHelper.showCustomDialog(this, customView);
        TextView okButton = customView.findViewById(R.id.ok);
        TextView cancelButton = customView.findViewById(R.id.cancel);
        TextView message = customView.findViewById(androidx.transition.R.id.message);
        message.setText(R.string.subActivity_dialog_message);
        okButton.setText(R.string.save);
        cancelButton.setText(R.string.discard);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                DraftSaver.save(EditDoodleActivity.this);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                setResult(RESULT_OK);
                finish();
            }
        });
        // The dialog is set non-focusable for show() and made focusable again right after.
        DialogHelper.setNotFocusable(dialog);
        dialog.show();
        View decorView = dialog.getWindow().getDecorView();
        DialogHelper.doNothing(decorView);
        DialogHelper.clearNotFocusable(dialog);
    }

    /**
     * Validates the sheet's fields after a start edit and returns the timeline's start time on
     * success, -1 otherwise.
     */
    @Override
    public long computeStartTime(@NonNull String[] times) {
        startTime = binding.playPreview.getStarTime();
        if (checkTimeRange(true, false, times)) {
            return startTime;
        }
        return -1L;
    }

    /**
     * Same check for an end edit, also returning the timeline's start time or -1.
     */
    @Override
    public long computeEndTime(@NonNull String[] times) {
        startTime = binding.playPreview.getStarTime();
        if (checkTimeRange(false, true, times)) return startTime;
        return -1L;
    }

    /**
     * On success the selected rect takes the parsed segment and the timeline centres on it: 2000
     * and 5000 scroll to 3500.
     */
    @Override
    public boolean confirmTime(@NonNull String[] times) {
        if (checkTimeRange(false, false, times)) {
            binding.playPreview.setRectTime(selectedIndex, segmentStart, segmentEnd);
            binding.playPreview.scrollToProgress((int) ((segmentStart + segmentEnd) / 2));
            return true;
        }
        return false;
    }

    private void showSetTimeDialog() {
        timeSheet.show(getSupportFragmentManager(), "setTime");
    }

    /**
     * Fields 0 to 2 are start minutes, seconds and fraction, 3 to 5 the end's, so 01, 05, 5
     * becomes 01:05.5. Each is parsed with mm:ss.S minus the parse of 00:00.0, giving a duration
     * from zero, and stored in segmentStart and segmentEnd before any check. An end past totalTime
     * fails first. A start edit fails if the end text equals the formatted timeline start, an end
     * edit if the start text does; with neither flag, start must be before end. Every pass sets
     * modified.
     */
    public boolean checkTimeRange(boolean isStartTimeChanged, boolean isEndTimeChanged, final String[] time) {
        String startTime = time[0] + ":" + time[1] + "." + time[2];
        String endtime = time[3] + ":" + time[4] + "." + time[5];
        long preStartTime = TimeFormatUtils.parseTime(startTime, "mm:ss.S") - TimeFormatUtils.parseTime("00:00.0", "mm:ss.S");
        segmentStart = preStartTime;
        long preEndTime = TimeFormatUtils.parseTime(endtime, "mm:ss.S") - TimeFormatUtils.parseTime("00:00.0", "mm:ss.S");
        segmentEnd = preEndTime;
        if (preEndTime > totalTime) {
            ToastUtils.show(this, getResources().getString(R.string.time_out_of_bound_end));
            return false;
        }
        if (isStartTimeChanged) {
            if (TextUtils.equals(endtime, TimeFormatUtils.formatTime(this.startTime, "mm:ss.S"))) {
                ToastUtils.show(this, getResources().getString(R.string.start_same_as_end));
                return false;
            }
            modified = true;
            return true;
        } else if (isEndTimeChanged) {
            if (TextUtils.equals(startTime, TimeFormatUtils.formatTime(this.startTime, "mm:ss.S"))) {
                ToastUtils.show(this, getResources().getString(R.string.start_same_as_end));
                return false;
            }
            modified = true;
            return true;
        }
        if (isStartTimeChanged || isEndTimeChanged) {
            return false;
        } else {
            if (preStartTime >= preEndTime) {
                ToastUtils.show(this, getResources().getString(R.string.start_more_than_end));
                return false;
            }
            modified = true;
            return true;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

    }

    /**
     * Posted to the UI thread; progress only scrolls the timeline while playing.
     */
    @Override
    public void progress(int progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (binding.mediaPreview.isPlaying()) {
                    binding.playPreview.scrollToProgress(progress);
                }
            }
        });
    }

    @Override
    public void start() {

    }

    /**
     * Range of the selected rect; when selectedIndex is -1 that value goes to the timeline.
     */
    @NonNull
    @Override
    public long[] getCutRange() {
        return new long[]{binding.playPreview.getRectStartTime(selectedIndex), binding.playPreview.getRectEndTime(selectedIndex)};
    }

    /**
     * Leaving the screen pauses playback and restores the play button.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (binding.mediaPreview.isPlaying()) {
            binding.mediaPreview.pause();
            binding.playButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the config is saved; loadData reads it back from this key and reloads the rest from the
     * repository.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("key_media_config", mediaConfig);
    }

    /**
     * Reloads data from the bundle, then replays the surface callbacks on the preview's queue.
     */
    @Override
    public void onRestoreData(Bundle savedInstanceState) {
        loadData(null, savedInstanceState);
        binding.mediaPreview.queueEvent(new Runnable() {
            @Override
            public void run() {
                initSurface();
            }
        });
    }

    /** The cover picture of the timeline (its first second) has been taken. */
    static void handleFrame(EditDoodleActivity activity, int index, Bitmap bitmap) {
        // Only index 0 counts as the cover; other indexes are ignored here.
        if (index == 0) {
            activity.runOnUiThread(() -> activity.applyCoverFrame(index, bitmap));
        }
    }

    /** The thumbnail of one second of the timeline has been taken. */
    static void handleThumb(EditDoodleActivity activity, int index, Bitmap bitmap) {
        activity.postThumbnail(index, bitmap);
    }
}
