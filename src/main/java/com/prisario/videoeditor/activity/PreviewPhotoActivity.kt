/*
 * Shows photos and videos full-screen in a ViewPager2 and lets the user add or remove each page
 * from the shared operation list in MediaDataRepository, trim a video, or set a photo's duration.
 * In data mode the pages are a slice of dataOperate that skips originSize items at the head and
 * endSize at the tail; otherwise they are media lists from LoadMediaViewModel, shared with
 * SelectClipActivity or VideoTrimActivity when one is alive. handleIntent must run before
 * initViews, which builds the adapter (possibly after a load job finishes) and then calls
 * initPager to wire the page callback. The adapter's selectionMap ties each page to its index in
 * dataOperate relative to originSize (-1 when unselected); toggleSelection, the trim result and
 * onBackPressed change the repository and post MediaDataChangedEvent.
 */
package com.prisario.videoeditor.activity

import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.prisario.mediasdk.common.utils.DebugUtils
import com.prisario.mediasdk.common.utils.FileUtils
import com.prisario.videoeditor.utils.LogUtils
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.PhotoMediaItem
import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.mediasdk.module.opengl.theme.ThemeHelper
import com.prisario.photoeditor.view.TouchImageView
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.MediaDataChangedEvent
import com.prisario.videoeditor.activity.edit.EditClipTrimActivity
import com.prisario.videoeditor.activity.videotrim.VideoTrimActivity
import com.prisario.videoeditor.base.ViewModelActivity
import com.prisario.videoeditor.databinding.ActivityPreviewPhotoBinding
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.model.viewmodel.LoadMediaViewModel
import com.prisario.videoeditor.popupwindow.DurationPopup
import com.prisario.videoeditor.utils.ClickUtils
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import config.MediaLimit
import config.ThemeConfig
import java.util.ArrayList
import java.util.TreeMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import player.VideoPlayer
import toast.ToastUtils
import video.maker.photo.music.slideshow.R

class PreviewPhotoActivity :
    ViewModelActivity<LoadMediaViewModel, ActivityPreviewPhotoBinding>(),
    View.OnClickListener {
    /**
     * Player of the page last left, saved in onPageSelected so its controller can be hidden when a
     * photo page is shown; cleared in onStop.
     */
    var videoController: VideoPlayer? = null

    /**
     * 预览的素材来源
     * true: 预览操作结果；false: 预览选择结果
     */
    var isDataMode: Boolean = false
        private set

    /**
     * Only allocated in data mode: one flag per previewed item, all true at start; onBackPressed
     * removes from dataOperate every item whose flag became false.
     */
    var selectedFlags: BooleanArray? = null
        private set

    /**
     * Read from the intent, defaulting to "make_video"; "edit_photo" switches toggleSelection and
     * the toggle-hiding rule in onPageSelected to their photo-editing variants.
     */
    lateinit var editMode: String

    /**
     * Derived from the "edit_photo" extra: 1 gives 18, 2 to 4 give 9, anything else or a missing
     * extra gives 200; only compared against dataOperate size in edit_photo mode.
     */
    var maxCount = 200
        private set

    /**
     * Assigned only inside initTrimLauncher when the select mode is not 1 or data mode is on;
     * being lateinit, reading it before that assignment throws.
     */
    lateinit var trimLauncher: ActivityResultLauncher<MediaEntity>

    // 预览起始索引
    protected var position = 0

    // 预览的起始偏移
    private var originSize = 0

    // 预览的结束偏移
    private var endSize = 0

    // 当前素材在操作列表中的索引
    private var trimIndex = -1

    /**
     * Assigned in initViews, sometimes only after the load job joins; initPager and every callback
     * that reads it depend on that assignment having happened.
     */
    lateinit var adapter: MediaViewHolder

    fun setTrimIndex(index: Int) {
        trimIndex = index
    }

    /**
     * Reuses the ViewModel scoped to SelectClipActivity if it is still alive, else the one scoped
     * to VideoTrimActivity, so media lists already loaded there are read here; only when neither
     * exists does it fall back to a ViewModel scoped to this activity.
     */
    override fun createViewModel(): LoadMediaViewModel {
        val selectClipOwner = SelectClipActivity.weakReference?.get()
        if (selectClipOwner != null) {
            return ViewModelProvider(selectClipOwner)[LoadMediaViewModel::class.java]
        }
        val videoTrimOwner = VideoTrimActivity.weakReference?.get()
        if (videoTrimOwner != null) {
            return ViewModelProvider(videoTrimOwner)[LoadMediaViewModel::class.java]
        }
        DebugUtils.check()
        return ViewModelProvider(this)[LoadMediaViewModel::class.java]
    }

    override fun createBinding(): ActivityPreviewPhotoBinding =
        ActivityPreviewPhotoBinding.inflate(layoutInflater)

    override fun checkMediaData(savedInstanceState: Bundle?) {}

    /**
     * A null intent closes the screen at once; otherwise every extra has a default, so missing
     * keys give position 0, no offsets and selection mode.
     */
    override fun handleIntent(intent: Intent?) {
        if (intent == null) {
            finish()
            return
        }
        editMode = intent.getStringExtra(editModeKey) ?: "make_video"
        position = intent.getIntExtra(indexKey, 0)
        originSize = intent.getIntExtra(originSizeKey, 0)
        endSize = intent.getIntExtra(endSizeKey, 0)
        isDataMode = intent.getBooleanExtra(dataOperateKey, false)
        maxCount =
            when (intent.getIntExtra("edit_photo", -1)) {
                1 -> 18
                2, 3, 4 -> 9
                else -> 200
            }
        if (isDataMode) {
            // Sized to the previewed slice and filled with true: with 10 items in dataOperate,
            // originSize 2 and endSize 1 there are 7 flags. The !! means data mode requires
            // dataOperate to be present.
            selectedFlags = BooleanArray(
                MediaDataRepository.getInstance().dataOperate!!.size - originSize - endSize
            )
            selectedFlags!!.fill(true, 0, selectedFlags!!.size)
        }
    }

    /**
     * On a successful trim the values held in tempMediaEntity are copied into the matching item:
     * the previewed MediaItem in data mode, otherwise the dataOperate item found for the previewed
     * entity. The page is then rebound with the "path" payload, selection is ensured
     * (toggleSelection adds it, else the change is only announced), RESULT_OK is set and the
     * screen finishes.
     */
    private fun initTrimLauncher() {
        if (viewModel.getSelectMode() != 1 || isDataMode) {
            trimLauncher = registerResultLauncher(EditClipTrimActivity.EditClipTrimActivityContact()) {
                if (it) {
                    val tempMediaEntity = MediaDataRepository.getInstance().tempMediaEntity
                    if (isDataMode) {
                        if (tempMediaEntity != null) {
                            tempMediaEntity.setVideoTrimCuttedToMediaItem(adapter.source[position] as MediaItem)
                        }
                    } else {
                        // -1 means the entity is not in the operation list, in which case nothing
                        // is copied.
                        val index = MediaDataRepository.getInstance().indexOfMediaEntity(adapter.source[position] as MediaEntity)
                        if (index > -1 && tempMediaEntity != null) {
                            tempMediaEntity.setVideoTrimCuttedToMediaItem(
                                MediaDataRepository.getInstance().dataOperate!![index]
                            )
                        }
                    }
                    // The "path" payload routes to the partial bind, which only points the player
                    // at the trimmed file.
                    adapter.notifyItemChanged(position, "path")
                    // Selecting through toggleSelection posts its own event, so the event is
                    // posted here only when the page was already selected.
                    if (!binding.mediaItemSerialNumberToggle.isSelected) {
                        toggleSelection()
                    } else {
                        AppBus.getInstance().post(MediaDataChangedEvent())
                    }
                    setResult(RESULT_OK)
                    finish()
                } else {
                    // A cancelled trim still left the player released by onClick, so all pages are
                    // rebound and playback restarts; the refresh is posted so it runs after the
                    // pager lays out the new holders.
                    lifecycleScope.launch {
                        adapter.notifyDataSetChanged()
                        binding.viewPager.post { refreshVideoHolder() }
                    }
                }
            }
        }
    }

    /**
     * 切换选择状态
     */
    fun toggleSelection() {
        // In edit_photo mode the toggle flips right after the repository call starts, while the
        // other modes flip it inside each branch, in the IO-backed paths only after the work
        // finishes.
        if (this.editMode == "edit_photo") {
            if (binding.mediaItemSerialNumberToggle.isSelected) {
                if (isDataMode) {
                    selectedFlags!![position] = false
                    adapter.selectionMap[position] = -1
                } else {
                    // Adds originSize back to the relative index: with originSize 3 and a stored
                    // value of 2 this removes dataOperate[5].
                    MediaDataRepository.getInstance().remove(adapter.selectionMap[position]!! + originSize)
                    adapter.selectionMap[position] = -1
                }
            } else {
                if (isDataMode) {
                    selectedFlags!![position] = true
                    adapter.selectionMap[position] = position
                } else {
                    // The callback records the new item as the last element, relative to
                    // originSize: 8 items after the add with originSize 3 stores 4.
                    MediaDataRepository.getInstance().addMediaItemPhotoWithOutPretreatment(
                        adapter.source[position] as MediaEntity
                    ) { mediaItem: MediaItem ->
                        adapter.selectionMap[position] =
                            MediaDataRepository.getInstance().dataOperate!!.size - 1 - originSize
                        AppBus.getInstance().post(MediaDataChangedEvent())
                    }
                }
            }
            binding.mediaItemSerialNumberToggle.isSelected = !binding.mediaItemSerialNumberToggle.isSelected
            if (binding.mediaItemSerialNumberToggle.isSelected) {
                binding.mediaItemSerialNumberToggle.setImageResource(R.drawable.vector_drawable_menu_selected)
            } else {
                binding.mediaItemSerialNumberToggle.setImageResource(R.drawable.vector_drawable_menu_select)
            }
        } else {
            if (binding.mediaItemSerialNumberToggle.isSelected) {
                if (isDataMode) {
                    selectedFlags!![position] = false
                    adapter.selectionMap[position] = -1
                    binding.mediaItemSerialNumberToggle.isSelected = false
                    binding.mediaItemSerialNumberToggle.setImageResource(R.drawable.vector_drawable_menu_select)
                } else {
                    // The removal and event run on the IO dispatcher; the selection bookkeeping
                    // after it runs back on the main thread once the removal has finished.
                    lifecycleScope.launch {
                        // Captured before the IO work so the reindex loop below knows which slot
                        // disappeared.
                        val index = adapter.selectionMap[position]!!
                        withContext(Dispatchers.IO) {
                            MediaDataRepository.getInstance()
                                .remove(index + originSize)
                            AppBus.getInstance().post(MediaDataChangedEvent())
                        }
                        adapter.selectionMap[position] = -1
                        // Every selection stored after the removed one shifts down by one: with
                        // {0→1, 2→3, 5→4} and page 2 removed (index 3), page 2 becomes -1 and page
                        // 5 becomes 3; -1 entries never pass the comparison and stay as they are.
                        for (pos in adapter.selectionMap.keys) {
                            val selectionIndex = adapter.selectionMap[pos]!!
                            if (selectionIndex > index) {
                                adapter.selectionMap[pos] = selectionIndex - 1
                            }
                        }
                        binding.mediaItemSerialNumberToggle.isSelected = false
                        binding.mediaItemSerialNumberToggle.setImageResource(R.drawable.vector_drawable_menu_select)
                    }
                }
            } else {
                if (isDataMode) {
                    selectedFlags!![position] = true
                    adapter.selectionMap[position] = position
                    binding.mediaItemSerialNumberToggle.isSelected = true
                    binding.mediaItemSerialNumberToggle.setImageResource(R.drawable.vector_drawable_menu_selected)
                } else {
                    val mediaEntity = adapter.source[position] as MediaEntity
                    // MediaLimit decides from the current photo and video counts whether one more
                    // item of this kind may be added; when not, the toast names the kind that hit
                    // the limit.
                    if (MediaLimit.isOverLimit(
                            mediaEntity.isImage,
                            MediaDataRepository.getInstance().photoCount,
                            MediaDataRepository.getInstance().videoCount
                        )
                    ) {
                        if (mediaEntity.isImage) {
                            ToastUtils.show(
                                this,
                                getString(R.string.not_add_more_photo)
                            )
                        } else {
                            ToastUtils.show(
                                this,
                                getString(R.string.not_add_more_video)
                            )
                        }
                    } else {
                        lifecycleScope.launch {
                            // An entity already in the operation list is duplicated rather than
                            // re-imported.
                            val movePosition = MediaDataRepository.getInstance()
                                .indexOfMediaEntity(mediaEntity)
                            var imported = true
                            withContext(Dispatchers.IO) {
                                if (movePosition > -1) {
                                    // The copy is placed just before the endSize tail: with 10
                                    // items and endSize 2 it lands at index 8.
                                    MediaDataRepository.getInstance()
                                        .copyMediaItemToPosition(
                                            movePosition,
                                            MediaDataRepository.getInstance().dataOperate!!.size - endSize
                                        )
                                    AppBus.getInstance().post(MediaDataChangedEvent())
                                } else if (FileUtils.isFileValid(mediaEntity.path) ||
                                    mediaEntity.isImage
                                ) {
                                    MediaDataRepository.getInstance().addMediaItemWhole(mediaEntity, true) {
                                        AppBus.getInstance().post(MediaDataChangedEvent())
                                    }
                                } else {
                                    imported = false
                                    return@withContext
                                }
                            }
                            // On a failed import the toast is shown and the page stays unselected.
                            if (!imported) {
                                ToastUtils.show(
                                    this@PreviewPhotoActivity,
                                    getString(R.string.can_not_import)
                                )
                                return@launch
                            }
                            // The added item is taken as the last one before the tail: 11 items,
                            // endSize 2 and originSize 3 give 11 - 2 - 1 - 3 = 5.
                            adapter.selectionMap[position] =
                                MediaDataRepository.getInstance().dataOperate!!.size - endSize - 1 - originSize
                            binding.mediaItemSerialNumberToggle.isSelected = true
                            binding.mediaItemSerialNumberToggle.setImageResource(R.drawable.vector_drawable_menu_selected)
                        }
                    }
                }
            }
        }
    }

    /**
     * ViewPager2's first child is its internal RecyclerView, so the holder for the current page is
     * looked up there; nothing happens if that page is not laid out yet or is a photo.
     */
    private fun refreshVideoHolder() {
        val layoutManager = (binding.viewPager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(position)
        if (layoutManager == null || layoutManager !is MediaViewHolder.VideoHolder) return
        val videoController = layoutManager.player
        if (videoController != null) {
            videoController.prepare()
            videoController.play()
        }
    }

    /**
     * getLoadJob(1) decides the path: with no job or a finished one the adapter is built right
     * away, otherwise building waits in a coroutine until the job completes. Select modes 0 and 2
     * also send the music service "pause" command broadcast before the preview starts; mode 1 does
     * not.
     */
    override fun initViews(
        rootContainer: View?,
        savedInstanceState: Bundle?
    ) {
        val loadJob = viewModel.getLoadJob(1)
        // Must come after handleIntent has set isDataMode, because registration depends on it.
        initTrimLauncher()
        binding.back.setOnClickListener(this)
        binding.mediaItemSerialNumberToggle.setOnClickListener(this)
        if (isDataMode) {
            // subList drops originSize head and endSize tail items: with 10 items, originSize 2
            // and endSize 1 the pages are indices 2 to 8, seven pages, the same count as
            // selectedFlags.
            var result: MutableList<MediaItem> = MediaDataRepository.getInstance().dataOperate!!
            if (originSize != 0 || endSize != 0) {
                result =
                    MediaDataRepository.getInstance().dataOperate!!.subList(originSize, result.size - endSize)
            }
            adapter = MediaViewHolder(result)
            // An empty slice leaves nothing to preview, so the screen closes without wiring the
            // pager.
            if (adapter.source.isEmpty()) {
                finish()
                return
            }
            initPager()
        } else {
            if (loadJob == null || loadJob.isCompleted) {
                val allMedia: ArrayList<*> = when (viewModel.getSelectMode()) {
                    0 -> {
                        // The list is copied into a new ArrayList so the pages are not the
                        // ViewModel's own list instance.
                        val list = ArrayList(viewModel.getMediaList(0))
                        sendBroadcast(
                            Intent("com.android.music.musicservicecommand")
                                .putExtra("command", "pause")
                        )
                        list
                    }

                    1 -> {
                        ArrayList(
                            viewModel.getMediaList(1)
                        )
                    }

                    else -> {
                        val list = ArrayList(viewModel.getMediaList(2))
                        sendBroadcast(
                            Intent("com.android.music.musicservicecommand")
                                .putExtra("command", "pause")
                        )
                        list
                    }
                }

                adapter = MediaViewHolder(allMedia)
            } else {
                // join suspends until loading finishes; the adapter and pager are then built
                // inside the coroutine.
                lifecycleScope.launch {
                    loadJob.join()
                    val allMedia: ArrayList<*> = when (viewModel.getSelectMode()) {
                        0 -> {
                            val list = ArrayList(viewModel.getMediaList(0))
                            sendBroadcast(
                                Intent("com.android.music.musicservicecommand")
                                    .putExtra(
                                        "command",
                                        "pause"
                                    )
                            )
                            list
                        }

                        1 -> {
                            ArrayList(
                                viewModel.getMediaList(1)
                            )
                        }

                        else -> {
                            val list = ArrayList(viewModel.getMediaList(2))
                            sendBroadcast(
                                Intent("com.android.music.musicservicecommand")
                                    .putExtra(
                                        "command",
                                        "pause"
                                    )
                            )
                            list
                        }
                    }

                    adapter = MediaViewHolder(allMedia)
                    if (adapter.source.isEmpty()) {
                        finish()
                        return@launch
                    }
                    initPager()
                }

                // Returns early because the coroutine above handles the empty check and initPager
                // itself.
                return
            }
            if (adapter.source.isEmpty()) {
                finish()
                return
            }
            initPager()
        }
    }

    /**
     * Select mode 1 keeps two pages on each side alive instead of one. The page callback is
     * registered before setCurrentItem, and the start page's selectionMap entry is seeded before
     * the callback is invoked by hand, because the callback reads that entry to set the toggle.
     */
    fun initPager() {
        binding.viewPager.adapter = adapter
        binding.viewPager.offscreenPageLimit = if (viewModel.getSelectMode() == 1) 2 else 1
        binding.trimButtons.setOnClickListener(this)
        binding.back.setOnClickListener(this)
        val onPageChangeCallback: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            // The field position still holds the previous page at this point, so that page's
            // player is paused and its controller hidden before the field moves on.
            override fun onPageSelected(position: Int) {
                var videoController: VideoPlayer?
                val layoutManager = (binding.viewPager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(this@PreviewPhotoActivity.position)
                if (layoutManager != null && layoutManager is MediaViewHolder.VideoHolder) {
                    videoController = layoutManager.player
                    if (videoController != null) {
                        this@PreviewPhotoActivity.videoController = videoController
                        videoController.pause()
                        videoController.getController().hide()
                        LogUtils.log("MyController", "hide")
                    }
                }
                // From here on the field names the newly selected page.
                this@PreviewPhotoActivity.position = position
                // Positions beyond the source list are ignored, leaving the buttons as they were.
                if (this@PreviewPhotoActivity.position >= adapter.source.size) return
                val `object` = adapter.source[this@PreviewPhotoActivity.position]
                // Photo pages offer a duration button only in make_video mode when the current
                // theme does not have a fixed duration; video pages always offer trim. onClick
                // tells these apart by the button label.
                if (`object` is MediaEntity && `object`.isImage || `object` is PhotoMediaItem) {
                    if ("make_video" == editMode && !ThemeHelper.isFixedDuration(ThemeConfig.themeType)) {
                        binding.trimButtons.visibility =
                            View.VISIBLE
                        binding.trimIcon.setImageResource(R.drawable.vector_main_duration)
                        binding.trimText.setText(R.string.duration)
                    } else {
                        binding.trimButtons.visibility = View.GONE
                    }

                    videoController = this@PreviewPhotoActivity.videoController
                    videoController?.getController()?.hide()
                } else {
                    binding.trimIcon.setImageResource(R.drawable.vector_trim)
                    binding.trimButtons.visibility = View.VISIBLE
                    binding.trimText.setText(R.string.trim)
                }
                // A stored value of 0 or more means the page is in the operation list; that value
                // becomes trimIndex and the toggle shows as selected.
                val index: Int? = adapter.selectionMap[position]
                if (index != null && index != -1) {
                    setTrimIndex(index)
                    binding.mediaItemSerialNumberToggle.visibility = View.VISIBLE
                    binding.mediaItemSerialNumberToggle.isSelected = true
                    binding.mediaItemSerialNumberToggle.setImageResource(R.drawable.vector_drawable_menu_selected)
                } else {
                    setTrimIndex(-1)
                    var isGone = false
                    // An unselected page cannot be added to a full list, so the toggle is hidden:
                    // at 200 items in make_video mode, or at maxCount items in edit_photo mode.
                    if ("make_video" == editMode && MediaDataRepository.getInstance().dataOperate!!.size == 200
                    ) {
                        binding.mediaItemSerialNumberToggle.visibility = View.GONE
                        isGone = true
                    }
                    if (!isGone) {
                        if ("edit_photo" == editMode) {
                            if (MediaDataRepository.getInstance().dataOperate!!.size == maxCount) {
                                binding.mediaItemSerialNumberToggle.visibility = View.GONE
                            } else {
                                binding.mediaItemSerialNumberToggle.visibility = View.VISIBLE
                                binding.mediaItemSerialNumberToggle.isSelected = false
                                binding.mediaItemSerialNumberToggle.setImageResource(R.drawable.vector_drawable_menu_select)
                            }
                        } else {
                            binding.mediaItemSerialNumberToggle.visibility = View.VISIBLE
                            binding.mediaItemSerialNumberToggle.isSelected = false
                            binding.mediaItemSerialNumberToggle.setImageResource(R.drawable.vector_drawable_menu_select)
                        }
                    }
                }
                // Playback starts now when the activity is resumed, otherwise the runnable is
                // posted to the pager's queue.
                val syncRunnable = LayoutSyncRunnable(this@PreviewPhotoActivity)
                if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                    syncRunnable.run()
                } else {
                    binding.viewPager.post(syncRunnable)
                }
            }
        }
        // Seeds the start page: in data mode every page starts selected, otherwise the entity is
        // searched for between the head and tail offsets and the hit is stored relative to
        // originSize, or -1.
        adapter.selectionMap[position] = if (isDataMode) {
            position
        } else {
            if (position in adapter.source.indices) {
                MediaDataRepository.getInstance()
                    .indexOfMediaEntity(
                        originSize,
                        adapter.source[position] as MediaEntity,
                        endSize
                    ).let {
                        if (it > -1) {
                            it - originSize
                        } else {
                            -1
                        }
                    }
            } else {
                -1
            }
        }
        binding.viewPager.registerOnPageChangeCallback(onPageChangeCallback)
        binding.viewPager.setCurrentItem(position, false)
        // Called directly so the start page's buttons and playback are set whether or not
        // setCurrentItem dispatched a page change.
        onPageChangeCallback.onPageSelected(position)
    }

    /**
     * Starts playback of the current page once its holder exists. When the holder is not laid out
     * yet it adds a one-shot layout listener that removes itself and runs the check again, so each
     * layout pass without a holder adds one more listener until the page appears.
     */
    private class LayoutSyncRunnable(private val activity: PreviewPhotoActivity) :
        Runnable {
        override fun run() {
            val recyclerView = activity.binding.viewPager.getChildAt(0) as RecyclerView
            val holder = recyclerView.findViewHolderForAdapterPosition(activity.position)
            if (holder != null) {
                if (holder is MediaViewHolder.VideoHolder) {
                    val videoController = holder.player
                    if (videoController != null) {
                        videoController.prepare()
                        videoController.play()
                    }
                }
            } else {
                // 等待布局完成后再重试
                recyclerView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        v.removeOnLayoutChangeListener(this)
                        run()
                    }
                })
            }
        }
    }

    /**
     * The trim button does two things, chosen by its current label: the trim label opens the trim
     * screen, any other label opens the duration popup.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.back -> {
                onBackPressed()
            }

            R.id.trim_buttons -> {
                if (binding.trimText.text == getString(R.string.trim)) {
                    if (isDataMode) {
                        val mediaItem = adapter.source[position] as MediaItem
                        // Data-mode videos are refused only when both the duration and the
                        // original video duration are under 1000 ms, e.g. 800 and 900; entity
                        // videos are refused when their original duration is under 1000 ms.
                        if (mediaItem.duration < 1000L && mediaItem.videoOriginDuration < 1000L) {
                            ToastUtils.show(
                                applicationContext,
                                resources.getString(R.string.duration_too_short)
                            )
                            return
                        }
                    } else {
                        val mediaInfo = adapter.source[position] as MediaEntity
                        if (mediaInfo.originDuration < 1000L) {
                            ToastUtils.show(
                                applicationContext,
                                resources.getString(R.string.duration_too_short)
                            )
                            return
                        }
                    }
                    // The page's player is released before the trim screen opens; the launcher
                    // callback rebinds and restarts playback if the trim is cancelled.
                    val holder = (binding.viewPager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(position)
                    if (holder is MediaViewHolder.VideoHolder) {
                        val videoController = holder.player
                        videoController?.release()
                    }
                    lifecycleScope.launch {
                        // Runs on the IO dispatcher: a previewed MediaEntity is passed on as is,
                        // while a MediaItem is turned into a new MediaEntity carrying its id,
                        // type, path, size, rotation and trim values.
                        val mediaEntity = withContext(Dispatchers.IO) {
                            var mediaEntity: MediaEntity? = null
                            val item = adapter.source[position]
                            if (item is MediaEntity) {
                                mediaEntity = item
                            } else {
                                mediaEntity = MediaEntity()
                                val mediaItem = item as MediaItem
                                mediaEntity.id = mediaItem.id.toInt()
                                mediaEntity.setType(mediaItem.mediaType)
                                mediaEntity.path = mediaItem.path
                                mediaEntity.height = mediaItem.height
                                mediaEntity.width = mediaItem.width
                                mediaEntity.rotation = mediaItem.rotation
                                mediaEntity.setVideoTrimCuttedValue(mediaItem)
                                mediaEntity.loadRotationCurrentThread() //如果已经在子线程了，直接获取数据好了
                            }
                            return@withContext mediaEntity
                        }

                        trimLauncher.launch(mediaEntity)
                    }
                } else {
                    // The local named position shadows the field and holds the photo's duration in
                    // milliseconds, used as the popup's start value.
                    if (isDataMode) {
                        val mediaItem = adapter.source[position] as MediaItem
                        val position = mediaItem.duration.toInt()
                        val durationDialog = DurationPopup()
                        durationDialog.setDurationParams(false, position.toLong()) { _, seconds ->
                            SharedPreferencesUtil.putBoolean(
                                "image_duration_apply_all",
                                false
                            )
                            // The popup returns seconds, stored as milliseconds (3 becomes 3000);
                            // pagDuration is clamped so it never exceeds the new duration. The
                            // shared "apply to all" preference is cleared because only this item
                            // changed.
                            mediaItem.duration = (seconds * 1000).toLong()
                            if (mediaItem.pagDuration > mediaItem.duration) {
                                mediaItem.pagDuration = mediaItem.duration
                            }
                            if (!binding.mediaItemSerialNumberToggle.isSelected) {
                                toggleSelection()
                            }
                            finish()
                        }
                        durationDialog.show(supportFragmentManager, null)
                    } else {
                        val mediaInfo = adapter.source[position] as MediaEntity
                        // Starts from the entity's duration, but prefers the operation list's item
                        // at trimIndex when that index is in range.
                        var position = mediaInfo.duration.toInt()
                        if (trimIndex != -1 && trimIndex < MediaDataRepository.getInstance().dataOperate!!.size) {
                            position = MediaDataRepository.getInstance().dataOperate!![trimIndex].duration.toInt()
                        }
                        val durationDialog = DurationPopup()
                        durationDialog.setDurationParams(false, position.toLong()) { _, seconds ->
                            SharedPreferencesUtil.putBoolean(
                                "image_duration_apply_all",
                                false
                            )
                            // The new duration goes to both the previewed entity and the operation
                            // list item so the two stay in agreement; the page is selected if it
                            // was not, then the screen closes.
                            mediaInfo.duration = (seconds * 1000).toLong()
                            if (!isDataMode && trimIndex != -1 &&
                                trimIndex < MediaDataRepository.getInstance().dataOperate!!.size
                            ) {
                                val mediaItem = MediaDataRepository.getInstance().dataOperate!![trimIndex]
                                mediaItem.duration = (seconds * 1000).toLong()
                                if (mediaItem.pagDuration > mediaItem.duration) {
                                    mediaItem.pagDuration = mediaItem.duration
                                }
                            }
                            if (!binding.mediaItemSerialNumberToggle.isSelected) {
                                toggleSelection()
                            }
                            finish()
                        }
                        durationDialog.show(supportFragmentManager, null)
                    }
                }
            }

            R.id.media_item_serial_number_toggle -> {
                toggleSelection()
            }
        }
    }

    /**
     * In data mode any cleared flag means deselected items must leave the operation list before
     * closing; when every flag is still true this is a plain back.
     */
    override fun onBackPressed() {
        if (isDataMode) {
            var need = true
            for (i in selectedFlags!!.indices) {
                if (!selectedFlags!![i]) {
                    need = false
                    break
                }
            }
            if (!need) {
                if (isDataMode) {
                    // Walks relative indices from last to first so each removal never shifts an
                    // index still to be visited: flags [T,F,T,F] with originSize 2 remove
                    // dataOperate[5], then dataOperate[3]. One event is posted after all removals.
                    for (i in MediaDataRepository.getInstance().dataOperate!!.size - endSize - 1 - originSize downTo 0) {
                        if (!selectedFlags!![i]) {
                            MediaDataRepository.getInstance()
                                .remove(originSize + i)
                        }
                    }
                    AppBus.getInstance().post(MediaDataChangedEvent())
                    super.onBackPressed()
                }

                return
            }
        }

        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Drops the saved player so a stopped activity no longer holds it.
     */
    override fun onStop() {
        super.onStop()
        videoController = null
    }

    /**
     * Adapter over the previewed pages: MediaEntity objects when selecting, MediaItem objects in
     * data mode. Each bind refreshes selectionMap and loads a photo with Glide or points a
     * VideoPlayer at a path.
     */
    inner class MediaViewHolder(val source: List<*>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Page → relative operation-list index or -1; a TreeMap so the first and last keys are at
         * hand for pruning.
         */
        val selectionMap = TreeMap<Int, Int>()
        /**
         * Counts holders created so far; bounds how many selectionMap entries are kept.
         */
        private var createdCount = 0

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val holder: RecyclerView.ViewHolder
            // Type 1 gets a zoomable image view; every other type gets the embedded video layout
            // with its own VideoPlayer built on the item view.
            if (viewType == 1) {
                val view = TouchImageView(this@PreviewPhotoActivity)
                view.layoutParams =
                    ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                holder = PhotoHolder(view)
            } else {
                val view = LayoutInflater.from(parent.context)
                    .inflate(
                        R.layout.select_single_media_embedded_video_player,
                        parent,
                        false
                    ) as FrameLayout
                val videoHolder = VideoHolder(view)
                holder = videoHolder
                videoHolder.player = VideoPlayer(
                    holder.itemView,
                    this@PreviewPhotoActivity,
                    false
                )
            }
            createdCount++
            return holder
        }

        /**
         * With MediaEntity sources the entity's own type is the view type, so only entities whose
         * type is 1 become photo pages; with MediaItem sources PhotoMediaItem maps to 1 and
         * everything else to 2. Only the first item is checked to pick the branch.
         */
        override fun getItemViewType(position: Int): Int =
            if ((source[0] is MediaEntity)) {
                (source[position] as MediaEntity).type
            } else {
                if (source[position] is PhotoMediaItem) {
                    1
                } else {
                    2
                }
            }

        override fun getItemCount(): Int = source.size

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int,
            payloads: MutableList<Any>
        ) {
            if (this@PreviewPhotoActivity.isDestroyed) {
                return
            }
            // A lone "path" payload only re-points a video player at the current file, preferring
            // trimPath over path; photo holders ignore it. Any other payload takes the full bind
            // through super.
            if (payloads.size == 1 && payloads[0] == "path") {
                if (holder is VideoHolder) {
                    var path: String? = null
                    if (isDataMode && source[position] is VideoMediaItem) {
                        val mediaItem = source[position] as VideoMediaItem
                        path = if (mediaItem.trimPath != null) mediaItem.trimPath else mediaItem.path
                    } else {
                        val mediaEntity: MediaEntity = source[position] as MediaEntity
                        path = if (mediaEntity.trimPath != null) mediaEntity.trimPath else mediaEntity.path
                    }
                    if (path != null) {
                        val videoController = holder.player
                        videoController?.setPath(path)
                    }
                }
            } else {
                super.onBindViewHolder(holder, position, payloads)
            }
        }

        /**
         * Full bind: recomputes the page's selection entry the same way initPager seeds it, prunes
         * selectionMap, then loads the page's content.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (this@PreviewPhotoActivity.isDestroyed) {
                return
            }
            val `object` = source[position]
            selectionMap[position] = if (isDataMode) {
                if (selectedFlags!![position]) {
                    position
                } else {
                    -1
                }
            } else {
                MediaDataRepository.getInstance()
                    .indexOfMediaEntity(
                        originSize,
                        `object` as MediaEntity,
                        endSize
                    )
                    .let {
                        if (it > -1) {
                            it - originSize
                        } else {
                            -1
                        }
                    }
            }
            // 记录数超过已创建的 holder 数量时，移除离当前位置最远的一条
            if (selectionMap.size == createdCount + 1) {
                // Drops the entry on the far side: with createdCount 3 and keys {0,1,2,3}, binding
                // page 3 removes key 0, while binding page 0 removes key 3.
                val firstEle =
                    selectionMap.firstKey()
                if (position > firstEle) {
                    selectionMap.remove(firstEle)
                } else {
                    selectionMap.remove(selectionMap.lastKey())
                }
            }
            if (holder is PhotoHolder) {
                if (this@PreviewPhotoActivity.isDestroyed) {
                    return
                }
                // Memory and disk caching are both off, so every bind decodes the file again; a
                // failed load shows the default photo bitmap.
                DebugUtils.check()
                Glide
                    .with(this@PreviewPhotoActivity)
                    .load(
                        if (isDataMode) (`object` as MediaItem).path else (`object` as MediaEntity).path
                    )
                    .priority(Priority.HIGH).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).error(
                        BitmapDrawable(
                            PhotoMediaItem.getDefaultBitmap()
                        )
                    ).into(
                        holder.itemView as AppCompatImageView
                    )
            } else {
                // Videos play trimPath when one is set, else the original path; a null result
                // leaves the player untouched.
                var path: String? = null
                if (isDataMode) {
                    val item = source[position] as VideoMediaItem
                    path = if (item.trimPath != null) item.trimPath else item.path
                } else {
                    val item = source[position] as MediaEntity
                    path = if (item.trimPath != null) item.trimPath else item.path
                }
                if (path != null) {
                    val videoController = (holder as VideoHolder).player
                    if (videoController != null) {
                        videoController.setPath(path)
                    }
                }
            }
        }

        inner class PhotoHolder(itemView: AppCompatImageView) :
            RecyclerView.ViewHolder(itemView)

        /**
         * Tapping the video surface toggles the player's controller; taps that ClickUtils reports
         * as fast clicks are dropped.
         */
        inner class VideoHolder(itemView: FrameLayout) :
            RecyclerView.ViewHolder(itemView),
            View.OnClickListener {
            var player: VideoPlayer? = null

            init {
                itemView.findViewById<View>(R.id.surface_layout).setOnClickListener(this)
            }

            override fun onClick(v: View) {
                if (ClickUtils.isFastClick()) {
                    return
                }
                val videoController = player
                if (videoController != null) {
                    if (videoController.getController().isHidden()) {
                        videoController.getController().show()
                    } else {
                        videoController.getController().hide()
                    }
                }
            }
        }
    }

    /**
     * Intent extra keys shared between the launch helpers and handleIntent; the getters let other
     * screens build matching intents.
     */
    companion object {

        private const val indexKey: String = "index"
        private const val editModeKey: String = "editMode"
        private const val originSizeKey: String = "originSize"
        private const val endSizeKey: String = "endSize"
        private const val dataOperateKey: String = "dataOperate"

        fun getDataOperateKey(): String = dataOperateKey

        fun getEditModeKey(): String = editModeKey

        fun getEndSizeKey(): String = endSizeKey

        fun getOriginSizeKey(): String = originSizeKey

        fun getIndexKey(): String = indexKey

        /**
         * Launches without the "edit_photo" extra, so maxCount stays at 200.
         */
        fun start(
            context: Context,
            originSize: Int,
            endSize: Int,
            position: Int,
            editMode: String,
            isDataMode: Boolean
        ) {
            startWithEdit(
                context, originSize, endSize, position, editMode, isDataMode, null
            )
        }

        /**
         * Same as start with no tail offset, so the slice runs to the end of dataOperate.
         */
        fun startSimple(
            context: Context,
            originSize: Int,
            position: Int,
            editMode: String,
            isDataMode: Boolean
        ) {
            startWithEdit(
                context, originSize, 0, position, editMode, isDataMode, null
            )
        }

        /**
         * From an AppCompatActivity the screen is started for a result with request code 17, so
         * the caller can see the RESULT_OK set after a trim; any other context starts it without a
         * result. editPhotoType is only put when given, which is what sets maxCount.
         */
        fun startWithEdit(
            context: Context,
            originSize: Int,
            endSize: Int,
            position: Int,
            editMode: String,
            isDataMode: Boolean,
            editPhotoType: Int?,
        ) {
            val intent = Intent()
            intent.setClass(context, PreviewPhotoActivity::class.java)
            intent.putExtra(getEndSizeKey(), endSize)
            intent.putExtra(getEditModeKey(), editMode)
            intent.putExtra(getDataOperateKey(), isDataMode)
            intent.putExtra(getOriginSizeKey(), originSize)
            intent.putExtra(getIndexKey(), position)
            if (editPhotoType != null) {
                intent.putExtra("edit_photo", editPhotoType)
            }
            if (context is AppCompatActivity) {
                context.startActivityForResult(intent, 17)
            } else {
                context.startActivity(intent)
            }
        }
    }
}
