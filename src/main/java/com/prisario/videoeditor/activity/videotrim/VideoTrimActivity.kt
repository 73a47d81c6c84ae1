/*
 * Lets the user pick videos for one of three tools and sends them on. The picked clips live in
 * MediaDataRepository's operate list. ClipAdapter mirrors that list: it is rebuilt from it on
 * every resume and changes it on removal and drag, so both keep the same order. Videos arrive from
 * the grid fragment, from AppBus events (subscribed only between onStart and onStop) and from the
 * system picker, and every source goes through selectAll, which adds on an IO thread and updates
 * the bar on the main thread. The static activityRef lets the step classes reach the live screen,
 * and leaving with back clears the repository.
 */
package com.prisario.videoeditor.activity.videotrim

import com.prisario.videoeditor.activity.ClipBarHolder
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.ResolutionType
import com.prisario.mediasdk.module.mediacodec.MediaClipper
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.videoeditor.Event.AddClipEvent
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.MediaSetEvent
import com.prisario.videoeditor.activity.CropVideoActivity
import com.prisario.videoeditor.activity.ExportSuccessActivity
import com.prisario.videoeditor.base.MediaSelectActivity
import com.prisario.videoeditor.databinding.ActivityVideoTrimLayoutBinding
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.fragment.PhotoFragment
import com.prisario.videoeditor.model.ThemeEditorConfig
import com.prisario.videoeditor.model.viewmodel.LoadMediaViewModel
import com.prisario.videoeditor.popupwindow.BaseExportPop
import com.prisario.videoeditor.utils.PathUtil
import com.prisario.videoeditor.view.recyclerview.ItemDragHelperCallback
import config.MediaLimit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import popup.MediaSetPopup
import toast.ToastUtils
import video.maker.photo.music.slideshow.R
import java.io.File
import java.lang.ref.WeakReference
import java.util.Collections

/**
 * The video tool picker: the device's videos (MediaStore, by folder) in a grid; a tap adds the
 * video as a clip of the project in [MediaDataRepository], the selection bar shows the clips in
 * order (drag to reorder, clear), and Next goes on by the mode extra ([MODE]): trim (one video,
 * through the ad gate to [VideoTrimDetailsActivity]), merge (MODE_MUSIC: two or more videos
 * joined in order into one file, then the result screen) or crop (MODE_CROP: one video, to
 * [CropVideoActivity]). More videos can be picked with the system picker (the card at the
 * side); the steps are the files beside this one that take a VideoTrimActivity.
 */
class VideoTrimActivity : MediaSelectActivity<ActivityVideoTrimLayoutBinding>() {

    /** The mode this screen was opened in. */
    val mode: Int
        get() = intent.getIntExtra(MODE, MODE_TRIM)

    /** The folder shown: -1 all folders, else its bucket id. */
    var setId = -1

    private var videoFragment: PhotoFragment? = null
    private var folderPopup: MediaSetPopup? = null
    /**
     * A uri from the system picker that is waiting for the media scan; it is set through
     * setPendingUri.
     */
    private var pendingUri: Uri? = null
    private val bottomAdapter = ClipAdapter()
    /**
     * Kept so that onDestroy can cancel a merge that is still running.
     */
    private var mergeClipper: MediaClipper? = null
    private var exportPop: BaseExportPop? = null

    /**
     * Registered at construction, before the screen starts, as the result API requires.
     */
    private val pickVideos = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        onVideosPicked(result.resultCode, result.data)
    }

    override fun createBinding(): ActivityVideoTrimLayoutBinding = ActivityVideoTrimLayoutBinding.inflate(layoutInflater)

    override fun createViewModel(): LoadMediaViewModel = ViewModelProvider(this)[LoadMediaViewModel::class.java]

    override fun onPreCreate(savedInstanceState: Bundle?): Boolean {
        // Stored before the screen is built, so the step classes can already reach it.
        activityRef = WeakReference(this)
        return false
    }

    override fun initData(savedInstanceState: Bundle?) {
        binding.toolbar.title = ""
        binding.llFolder.tvTitle.setText(R.string.all)
        binding.llFolder.root.setOnClickListener { showMediaFolder() }
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationIcon(R.drawable.vector_back_theme)
        @Suppress("DEPRECATION")
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
        binding.recycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.recycler.adapter = bottomAdapter
        val touchCallback = ItemDragHelperCallback { true }
        touchCallback.setDragEnabled(true)
        ItemTouchHelper(touchCallback).attachToRecyclerView(binding.recycler)
        // Clearing goes through the ResetBottomAdapter step, which is given the clicked view.
        binding.ivClear.setOnClickListener { ResetBottomAdapter(this, it).execute() }
        binding.buttonNext.setOnClickListener { onNextClicked() }
        binding.cvPemission.setOnClickListener { pickFromSystem() }
        // Shows zero until onResume syncs the bar with the repository.
        updateSelectedCountStatic(this, 0)
        val fragment = PhotoFragment()
        fragment.setSingle(false)
        videoFragment = fragment
        supportFragmentManager.beginTransaction().add(R.id.rl_container, fragment).commit()
        loadMediaViewModel.loadData(VIDEO)
    }

    /** Most clips this mode takes: one to trim or crop, the project's limit to merge. */
    fun maxCount(): Int = if (mode == MODE_MUSIC) MediaLimit.MAX_COUNT else 1

    /** Next: with no video picked the code's warning; else the mode's step. */
    private fun onNextClicked() {
        // The count comes from the repository, not from the bar; getDataOperate() must not be null
        // here.
        val count = MediaDataRepository.getDataOperate()!!.size
        if (count == 0) {
            ToastUtils.show(this, R.string.nothing_selected)
            return
        }
        // Crop opens its screen directly and merge runs on this screen. Every other mode value
        // counts as trim and runs the ad gate step on an IO coroutine.
        when (mode) {
            MODE_CROP -> startActivity(Intent(this, CropVideoActivity::class.java))
            // Merging needs at least two clips; with one clip only the warning shows.
            MODE_MUSIC -> if (count < 2) ToastUtils.show(this, R.string.i9_merge_min) else mergeClips()
            else -> lifecycleScope.launch(Dispatchers.IO) { AdGateCoroutine(this@VideoTrimActivity).execute() }
        }
    }

    /** Joins the picked clips, in the bar's order, into one video; then the result screen. */
    private fun mergeClips() {
        // A copy, so the clip list handed to the clipper stays fixed if the repository changes
        // during the merge.
        val clips = ArrayList<MediaItem>(MediaDataRepository.getDataOperate()!!)
        // The output's aspect ratio comes from the first clip, and its resolution is 720p.
        val config = MediaConfig.Builder().setRatioType(MediaDataRepository.calcPreviewRatio(clips[0]))
            .setResolution(ResolutionType._720p_).build()
        val output = PathUtil.getUniqueVideoPath()
        val clipper = MediaClipper(config)
        mergeClipper = clipper
        // Cancelling from the pop stops and releases the clipper.
        val pop = ThemeEditorConfig.createExportPop(this, null) { clipper.cancel(); clipper.release() }
        exportPop = pop
        pop.showPopup(binding.root)
        // Only the clips go in; the other lists are empty and the last argument is null.
        clipper.setData(clips, emptyList(), emptyList(), emptyList(), null)
        clipper.setListener(object : MediaClipper.MergeListener {
            override fun progress(progress: Int) {
                // runOnUiThread keeps the pop's updates on the main thread, whichever thread
                // reports progress.
                runOnUiThread { exportPop?.onChanged(progress) }
            }

            override fun onFail() {
                clipper.release()
                runOnUiThread {
                    exportPop?.dismiss()
                    ToastUtils.show(this@VideoTrimActivity, getString(R.string.murge_fail))
                }
            }

            override fun onFinish() {
                clipper.release()
                // Scans the new file so that MediaStore, and with it the device's galleries, lists
                // it.
                MediaScannerConnection.scanFile(applicationContext, arrayOf(output), null, null)
                runOnUiThread {
                    exportPop?.dismiss()
                    // The result screen gets the file path under "murge_path", and finishing
                    // removes this picker from the back stack.
                    startActivity(Intent(this@VideoTrimActivity, ExportSuccessActivity::class.java).putExtra("murge_path", output))
                    finish()
                }
            }
        })
        // Started only after the listener is set, so no callback is missed.
        clipper.start(this, output)
    }

    /* ---------------------------- picking ---------------------------- */

    @Subscribe
    fun addClip(event: AddClipEvent) {
        // Events that arrive while the screen is not started are ignored.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return
        val entity = event.getMediaEntity() ?: return
        // A file that is missing on disk is refused before it reaches the project.
        if (!File(entity.path).exists()) {
            ToastUtils.show(this, R.string.file_not_exist)
            return
        }
        lifecycleScope.launch { withContext(Dispatchers.IO) { selectAll(listOf(entity)) } }
    }

    /**
     * Adds the videos as clips, in order; past [maxCount] (or [MediaLimit]) the rest are refused
     * with the code's warning. Runs off the main thread; the bar is updated on it.
     */
    suspend fun selectAll(list: List<MediaEntity>) {
        // Each entity is checked against the limits before it is added, and the first refusal
        // stops the loop. Example in trim mode with three videos: the first is added (0 < 1); the
        // second finds 1 >= maxCount() of 1, shows the warning and breaks; the third is never
        // looked at.
        for (entity in list) {
            val repository = MediaDataRepository
            if (!entity.isVideo) continue
            if (repository.getDataOperate()!!.size >= maxCount() ||
                MediaLimit.isOverLimit(false, repository.photoCount, repository.videoCount)
            ) {
                withContext(Dispatchers.Main) { ToastUtils.show(this@VideoTrimActivity, R.string.not_add_more_video) }
                break
            }
            var added: MediaItem? = null
            // The added item comes back through the callback. If it has not been set when the call
            // returns, the entity is skipped and the bar is left alone.
            MediaDataRepository.addMediaItemWhole(entity, false) { added = it }
            val item = added ?: continue
            // Adapter changes happen on the main thread one item at a time, so the bar grows as
            // each clip is added.
            withContext(Dispatchers.Main) { bottomAdapter.addItem(item) }
        }
        // Runs after the loop ends, whether it finished or broke on the limit.
        withContext(Dispatchers.Main) { hideLoading() }
    }

    @Subscribe
    fun selectMediaSetEvent(event: MediaSetEvent) {
        folderPopup?.dismiss()
        // -1 selects every folder, and any other value selects one bucket. The title falls back to
        // "all" when the event has no name.
        setId = event.getBucketId()
        binding.llFolder.tvTitle.text = event.getName() ?: getString(R.string.all)
        loadMediaViewModel.setLoadState(if (setId == -1) LoadMediaViewModel.MODE_ALL else LoadMediaViewModel.MODE_BUCKET)
        loadMediaViewModel.loadMediaSet(setId, event.getName())
    }

    private fun showMediaFolder() {
        val popup = folderPopup
        // The popup is built once and reused afterwards.
        if (popup != null) {
            popup.showAsDropDown(binding.toolbar)
            return
        }
        lifecycleScope.launch {
            // Waits for a running media load so the folder list is complete; when there is no job
            // it goes on at once.
            loadMediaViewModel.loadJob?.join()
            val created = MediaSetPopup(loadMediaViewModel.mediaSets ?: emptyList(), VIDEO, this@VideoTrimActivity)
            folderPopup = created
            // Fills the container below the toolbar; coerceAtLeast keeps the value from going
            // below the WRAP_CONTENT constant.
            created.height = (binding.llContainer.height - binding.toolbar.height).coerceAtLeast(ViewGroup.LayoutParams.WRAP_CONTENT)
            created.showAsDropDown(binding.toolbar)
        }
    }

    /** The system picker, for videos the grid does not show. */
    private fun pickFromSystem() {
        // Choosing several videos is allowed only in merge mode; the other modes take one.
        val intent = Intent(Intent.ACTION_GET_CONTENT).setType("video/*")
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mode == MODE_MUSIC)
        pickVideos.launch(Intent.createChooser(intent, null))
    }

    /**
     * Several videos load together (ClipDataLoader), one comes through MediaEntityLoader, and a
     * bare uri is located in the grid once it is scanned (ScanCompletedCoroutine).
     */
    private fun onVideosPicked(resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            // A cancelled or empty pick runs the StopPlaybackFallback step and adds nothing.
            StopPlaybackFallback(this).execute()
            return
        }
        val clipData = data.clipData
        val uri = data.data
        lifecycleScope.launch {
            when {
                // ClipData is used before the bare uri. A ClipData with no items and no uri adds
                // nothing.
                clipData != null && clipData.itemCount > 1 -> with(ClipDataLoader(clipData, this@VideoTrimActivity)) { load() }
                clipData != null && clipData.itemCount == 1 -> {
                    // The entity is read on IO and then added through selectAll, like any other
                    // pick.
                    val entity = MediaEntityAwaiter(async(Dispatchers.IO) { MediaEntityLoader(this@VideoTrimActivity, clipData).load() }).await()
                    withContext(Dispatchers.IO) { selectAll(listOf(entity)) }
                }
                uri != null -> {
                    // The uri is stored first, so the scan step can find it when the scan
                    // completes.
                    setPendingUri(this@VideoTrimActivity, uri)
                    ScanCompletedCoroutine(uri, this@VideoTrimActivity)(this)
                }
            }
        }
    }

    override fun onMediaPicked(entity: MediaEntity?) {
        // A null entity from the grid is ignored.
        entity ?: return
        lifecycleScope.launch { withContext(Dispatchers.IO) { selectAll(listOf(entity)) } }
    }

    /* ------------------------- members the steps use ------------------------- */

    fun getVideoFragment(): PhotoFragment? = videoFragment

    fun getFolderPopup(): MediaSetPopup? = folderPopup

    fun showLoading(message: String) {
        showLoadingDialog(message)
    }

    fun hideLoading() {
        dismissLoadingDialog()
    }

    /**
     * Does the same as hideLoading.
     */
    fun dismissLoading() {
        dismissLoadingDialog()
    }

    /** The selection bar follows the number of picked clips. */
    fun refreshUi() {
        // Driven by the bar's count: 0 shows the add tip and disables Next, 1 shows the bar, and 2
        // or more also shows the drag tip.
        val count = bottomAdapter.itemCount
        binding.addClipTip.visibility = if (count > 0) View.INVISIBLE else View.VISIBLE
        binding.recycler.visibility = if (count > 0) View.VISIBLE else View.INVISIBLE
        binding.dragTip.visibility = if (count > 1) View.VISIBLE else View.INVISIBLE
        binding.buttonNext.isEnabled = count > 0
        updateSelectedCountStatic(this, count)
    }

    override fun onStart() {
        super.onStart()
        // The check keeps a repeated onStart from registering twice. onStop unregisters, so bus
        // events reach the screen only while it is started.
        if (!AppBus.getInstance().isRegistered(this)) AppBus.getInstance().register(this)
    }

    override fun onStop() {
        super.onStop()
        AppBus.getInstance().unregister(this)
        // Playback stops whenever the screen stops, through the StopPlaybackAction step.
        StopPlaybackAction(this).execute()
    }

    override fun onResume() {
        super.onResume()
        // The bar is rebuilt from the repository on each resume, so it shows the project's current
        // list.
        bottomAdapter.setData(MediaDataRepository.getDataOperate())
        refreshUi()
    }

    /** Leaving drops the picked clips and the folder of the unsaved project. */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Cleanup runs before the repository is cleared and the screen closes, in that order,
        // inside one coroutine.
        lifecycleScope.launch {
            CleanupCoroutine().execute()
            MediaDataRepository.clearData()
            finish()
        }
    }

    override fun onDestroy() {
        folderPopup?.dismiss()
        mergeClipper?.cancel()
        // Cleared only if it still points to this instance, so a newer screen's reference is kept.
        if (activityRef?.get() === this) activityRef = null
        super.onDestroy()
    }

    /** The picked clips in project order; a drag moves the clip in [MediaDataRepository] too. */
    inner class ClipAdapter : RecyclerView.Adapter<ClipBarHolder>(), ItemDragHelperCallback.ItemMoveListener {

        /**
         * Same order as the repository's operate list, so positions here are indices there.
         */
        val items = ArrayList<MediaItem>()

        fun addItem(item: MediaItem) {
            items.add(item)
            notifyItemInserted(items.size - 1)
            // Scrolls so the new clip at the end is visible.
            binding.recycler.scrollToPosition(items.size - 1)
            refreshUi()
        }

        @SuppressLint("NotifyDataSetChanged")
        fun setData(list: List<MediaItem>?) {
            items.clear()
            if (list != null) items.addAll(list)
            notifyDataSetChanged()
        }

        /** Drops every picked clip from the project and the bar. */
        fun clear() {
            // Removes from the last index down, so the indices still to remove stay valid as the
            // list shrinks.
            for (index in MediaDataRepository.getDataOperate()!!.size - 1 downTo 0) MediaDataRepository.remove(index)
            items.clear()
            loadMediaViewModel.resetSelection()
        }

        fun removeAt(position: Int) {
            // bindingAdapterPosition can fall outside the list, for example NO_POSITION (-1) while
            // a row is being removed; such clicks do nothing.
            if (position !in items.indices) return
            // Removes from the repository by the same index, which works because both lists keep
            // the same order.
            MediaDataRepository.remove(position)
            items.removeAt(position)
            notifyItemRemoved(position)
            refreshUi()
        }

        override fun onItemMove(from: Int, to: Int): Boolean {
            if (from !in items.indices || to !in items.indices) return false
            // Moves by adjacent swaps in both lists so they stay identical. From 0 to 2 on [A, B,
            // C]: swap(0,1) gives [B, A, C], then swap(1,2) gives [B, C, A]. The view is told of a
            // single move.
            val step = if (from < to) 1 else -1
            var index = from
            while (index != to) {
                Collections.swap(items, index, index + step)
                MediaDataRepository.swapAdjoinOperate(index, index + step)
                index += step
            }
            notifyItemMoved(from, to)
            return true
        }

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClipBarHolder = ClipBarHolder(parent.context)

        override fun onBindViewHolder(holder: ClipBarHolder, position: Int) {
            // Glide loads the thumbnail from the clip's path into the holder's image.
            Glide.with(holder.image).load(items[position].path).centerCrop().into(holder.image)
            // The position is read when the click happens, not when the row is bound.
            holder.remove.setOnClickListener { removeAt(holder.bindingAdapterPosition) }
        }

    }

    companion object {
        /** Name of the intent extra holding the mode. */
        const val MODE = "mode"
        /**
         * Also the mode used when the intent has no extra.
         */
        const val MODE_TRIM = 0
        const val MODE_MUSIC = 1
        const val MODE_CROP = 2

        /** The view model's media type for videos. */
        private const val VIDEO = 2

        /** The video tool screen while it exists. */
        @JvmField
        var activityRef: WeakReference<VideoTrimActivity>? = null

        /**
         * Another name for activityRef, reachable from Java as a static getter and setter.
         */
        @JvmStatic
        var weakReference: WeakReference<VideoTrimActivity>?
            get() = activityRef
            set(value) {
                activityRef = value
            }

        @JvmStatic
        fun getMode(): String = MODE

        @JvmStatic
        fun getModeCrop(): Int = MODE_CROP

        @JvmStatic
        fun start(context: Context, mode: Int) {
            // The mode travels in the MODE extra, which the mode property reads back.
            context.startActivity(Intent(context, VideoTrimActivity::class.java).putExtra(MODE, mode))
        }

        @JvmStatic
        fun getFolderPopup(activity: VideoTrimActivity): MediaSetPopup? = activity.folderPopup

        @JvmStatic
        fun getBottomAdapter(activity: VideoTrimActivity): ClipAdapter? = activity.bottomAdapter

        @JvmStatic
        fun updateSelectedCountStatic(activity: VideoTrimActivity, count: Int) {
            // Sets the selected-count label; refreshUi calls it with the bar's count.
            activity.binding.textNum.text = activity.getString(R.string.i9_selected_count, count)
        }

        @JvmStatic
        fun setPendingUri(activity: VideoTrimActivity, uri: Uri?) {
            activity.pendingUri = uri
        }

        /** Shows the folder holding entity and picks it (at the point given, the screen's centre). */
        @JvmStatic
        fun showEntity(activity: VideoTrimActivity, entity: MediaEntity, point: IntArray) {
            // A video already in the project is not added again; any other video is added on IO
            // through selectAll.
            if (MediaDataRepository.indexOfMediaEntity(entity) >= 0) return
            activity.lifecycleScope.launch { withContext(Dispatchers.IO) { activity.selectAll(listOf(entity)) } }
        }
    }
}

/** One item of the picked ClipData, or null when its file is missing. */
internal suspend fun loadClipEntity(activity: VideoTrimActivity, data: ClipData, index: Int): MediaEntity? =
    LoadClipDataMediaCoroutine(activity, data, index)()

/** The loaded items in order, without the missing ones. */
internal fun CoroutineScope.gatherClipEntities(entities: ArrayList<Deferred<MediaEntity?>>): Deferred<List<MediaEntity>> =
    async { CollectNonNullMediaCoroutine(entities)() }

internal suspend fun awaitClipResult(deferred: Deferred<List<MediaEntity>>): List<MediaEntity> =
    AwaitMediaListCoroutine(deferred)()

internal suspend fun bindClipList(activity: VideoTrimActivity, list: List<MediaEntity>) {
    ProcessMediaListLauncher(activity, list)()
}
