/*
 * Shows the result screen after a video export, in one of three modes chosen from the launching
 * Intent: a split result with two files, a cut result with one file, or a merged or cropped result
 * with one file. handleIntent attaches a banner or native ad container, picks the mode and fills
 * in previews and paths. It also starts background work that finds each file's duration, shows it,
 * and writes it into today's entries of the shared LoadMediaViewModel when those entries still
 * hold zero. initData wires the clicks and builds the share list from resource arrays. currentPath
 * is the shared state that the share list, preview and chooser read; split-mode clicks repoint it
 * to the left or right file first.
 */
package com.prisario.videoeditor.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.media.MediaScannerConnection
import android.media.MediaScannerConnection.MediaScannerConnectionClient
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.prisario.adv.BannerAdsContainer
import com.prisario.adv.NativeAdsContainer
import com.prisario.mediasdk.common.utils.FileUtils
import com.prisario.mediasdk.module.mediacodec.MediaCodecManager
import com.prisario.videoeditor.activity.videotrim.VideoTrimActivity
import com.prisario.videoeditor.adapter.ShareAdapter
import com.prisario.videoeditor.base.ViewModelActivity
import com.prisario.videoeditor.databinding.ActivityExportSuccessBinding
import com.prisario.videoeditor.entity.EditItem
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.model.ActionGate
import com.prisario.videoeditor.model.ThemeEditorConfig
import com.prisario.videoeditor.model.viewmodel.LoadMediaViewModel
import com.prisario.videoeditor.utils.ClickUtils
import com.prisario.videoeditor.utils.DensityUtils
import com.prisario.videoeditor.utils.FileNameUtils
import com.prisario.videoeditor.utils.FileUtils2
import com.prisario.videoeditor.utils.LogUtils
import com.prisario.videoeditor.utils.MediaDurationUtils
import com.prisario.videoeditor.utils.PlayBus
import com.prisario.videoeditor.utils.ShareUtils
import com.prisario.videoeditor.utils.TimeFormatUtils
import com.prisario.videoeditor.view.recyclerview.StartEndItemDecoration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import video.maker.photo.music.slideshow.R
import java.io.File

/**
 * Implements View.OnClickListener so that one onClick method, switching on view id, handles every
 * button that initData registers.
 */
class ExportSuccessActivity : ViewModelActivity<LoadMediaViewModel, ActivityExportSuccessBinding>(), View.OnClickListener {
    /**
     * Created in setupShareList and null until then; it holds shareItems, so item positions it
     * reports are positions in that list.
     */
    private var shareAdapter: ShareAdapter? = null

    /**
     * The file that the share list, preview and shareMore act on; stays null when the Intent lacks
     * the path extra, and then share-list clicks are ignored.
     */
    private var currentPath: String? = null

    /**
     * Created only in merge mode; kept so the scan callback can reach it through getMediaScanner
     * and so onDestroy can disconnect it.
     */
    private var mediaScanner: MediaScannerConnection? = null

    /**
     * isCut and isSplit come from Intent extras and pick the load path; isCropVideo is only read
     * in merge mode and makes back go straight to the main screen.
     */
    private var isCut: Boolean = false
    private var isSplit: Boolean = false
    private var isCropVideo: Boolean = false
    /**
     * Filled once by loadShareItems; its order is the order shown and fixes which position maps to
     * which share target in shareToPackage.
     */
    private val shareItems: MutableList<EditItem> = ArrayList<EditItem>()

    /**
     * Left and right outputs of a split; the split click handlers copy one of them into
     * currentPath before sharing or previewing.
     */
    private var splitLeftPath: String? = null

    private var splitRightPath: String? = null

    /**
     * Set only by returnToMain, so that onDestroy also calls MediaDataRepository.onDestory for
     * that exit.
     */
    private var finishToMain = false

    override fun createBinding(): ActivityExportSuccessBinding {
        // The theme config does the inflating; its result is cast to this screen's binding type.
        return ThemeEditorConfig.inflateExportSuccess(getLayoutInflater()) as ActivityExportSuccessBinding
    }


    /**
     * Adds the ad view, then picks the mode by precedence: split is checked before cut, and when
     * neither flag is set the merge path runs, so an Intent with both flags shows the split
     * layout.
     */
    override fun handleIntent(intent: Intent) {
        // Banner variant: full width, wrap height, pinned to the bottom of the ad container.
        if (ThemeEditorConfig.useBannerAd()) {
            val bannerLayout = binding.adContainer
            val bannerView = BannerAdsContainer(this)
            bannerView.setId(R.id.main_adv_banner_layout)
            bannerView.setGroupName("ADMOB_BANNER")
            val layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.gravity = Gravity.BOTTOM
            bannerView.setLayoutParams(layoutParams)
            bannerView.setAutoControl(true)
            bannerLayout.addView(bannerView)
        } else {
            // Native variant: full width with 16dp start and end margins, centred, on a grey
            // background, inflated from the export-success child layout.
            val adRoot = binding.adContainer
            val nativeView = NativeAdsContainer(this)
            nativeView.setId(R.id.main_adv_banner_layout)
            nativeView.setGroupName("ADMOB_NATIVE")
            nativeView.setInflateLayoutId(R.layout.layout_admob_native_child_export_success)
            nativeView.setBackgroundColor(Color.parseColor("#E0E0E0"))
            val lp = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            lp.gravity = Gravity.CENTER
            lp.setMarginStart(DensityUtils.dp2px(this, 16f))
            lp.setMarginEnd(DensityUtils.dp2px(this, 16f))
            nativeView.setLayoutParams(lp)
            nativeView.setAutoControl(true)
            adRoot.addView(nativeView)
            // Runs on every layout pass of the root view. While the ad is loaded and its container
            // is shorter than 242dp, the scroll view loses the difference; for example, a
            // container 42dp short takes 42dp worth of pixels off the scroll view's current
            // height. When no ad is loaded, the height goes back to WRAP_CONTENT.
            binding.getRoot().getViewTreeObserver().addOnGlobalLayoutListener {
                val adLayout: ViewGroup = binding.adContainer
                // The cast requires the first child of adContainer to be the NativeAdsContainer
                // added just above.
                val child = adLayout.getChildAt(0)
                val nativeAd = child as NativeAdsContainer
                if (nativeAd.isAdLoaded()) {
                    val totalH = DensityUtils.dp2px(this, 242f)
                    if (adLayout.getHeight() < totalH) {
                        val dh = totalH - adLayout.getHeight()
                        val lp = binding.scrollView.getLayoutParams()
                        lp.height = binding.scrollView.getHeight() - dh
                        binding.scrollView.setLayoutParams(lp)
                    }
                } else {
                    val lp = binding.scrollView.getLayoutParams()
                    // Checks first so that setLayoutParams, which asks for a new layout, is only
                    // called when the height really changes.
                    if (lp.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                        binding.scrollView.setLayoutParams(lp)
                    }
                }
            }
        }
        // Starts the screen at the top of the scroll content.
        binding.scrollView.scrollTo(0, 0)
        isCut = intent.getBooleanExtra("is_cut", false)
        // The extra key is read as "is_splite"; the sender must use the same spelling.
        isSplit = intent.getBooleanExtra("is_splite", false)

        if (isSplit) {
            loadSplitFiles(intent)
        } else if (isCut) {
            startLoadCutFiles(intent)
        } else {
            // Crop flag and path are read only for the merge path; a null "murge_path" makes
            // startLoadMergeFiles stop early.
            isCropVideo = intent.getBooleanExtra("tool_crop_video", false)
            currentPath = intent.getStringExtra("murge_path")
            startLoadMergeFiles()
        }
    }

    override fun checkMediaData(bundle: Bundle?) {}

    /**
     * Every view in the array sends its clicks to onClick; then the toolbar, share items and share
     * list are set up, with the items loaded before the adapter is built over them.
     */
    override fun initData(bundle: Bundle?) {
        val views = arrayOf<View>(
            binding.trimBtn,
            binding.goHome,
            binding.trimBtnTwo,
            binding.trimBtn,
            binding.goHome,
            binding.trimBtnTwo,
            binding.goHomeTwo,
            binding.murgeVideoPreview,
            binding.murgeTwoVideoPreview
        )

        for (view in views) {
            view.setOnClickListener(this)
        }

        binding.toolbar.setup(this, getResources().getString(R.string.success), R.drawable.vector_back)
        loadShareItems()
        setupShareList()
    }

    /**
     * Layout variant 1 gives a horizontal list with start and end spacing and the adapter flag
     * true; any other variant gives a 4-column grid with the flag false.
     */
    private fun setupShareList() {
        val lm: LinearLayoutManager
        val shareRv = binding.shareRecyclerView
        if (ThemeEditorConfig.getLayoutRes() == 1) {
            binding.shareRecyclerView.addItemDecoration(
                StartEndItemDecoration(
                    getResources().getDimensionPixelSize(R.dimen.dp_10), true, false
                )
            )
            shareAdapter = ShareAdapter(this, shareItems, true)
            lm = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        } else {
            shareAdapter = ShareAdapter(this, shareItems, false)
            lm = GridLayoutManager(
                this,
                4
            )
        }
        shareRv.setLayoutManager(lm)
        binding.shareRecyclerView.setAdapter(shareAdapter)
        // Clicks are dropped when there is no currentPath or the click follows another too
        // quickly; otherwise the raw adapter position goes to shareToPackage, which reads it per
        // layout variant.
        shareAdapter!!.setListener { position: Int ->
            if (currentPath == null) {
                return@setListener
            }
            if (ClickUtils.isFastClick()) {
                return@setListener
            }
            shareToPackage(position, currentPath!!)
        }
    }

    /**
     * Cut mode: hides the split layout and reads "cut_path". Path text and thumbnail are set at
     * once on the main thread, while the duration is worked out in a coroutine and shown when
     * ready.
     */
    private fun startLoadCutFiles(intent: Intent) {
        binding.splitLayout.setVisibility(View.GONE)
        binding.trimIcon.setImageDrawable(
            getResources().getDrawable(R.drawable.vector_export_success_play)
        )

        this.currentPath = intent.getStringExtra("cut_path")
        // On the IO dispatcher, walks the media list of PlayBus.mediaSource looking for the entry
        // whose path equals currentPath.
        lifecycleScope.launch(Dispatchers.IO) {
            var currentDuration: Int
            var entity: MediaEntity? = null
            for (im in FileUtils2.getMediaList(PlayBus.mediaSource)) {
                if (im.path == this@ExportSuccessActivity.currentPath) {
                    currentDuration =
                        intent.getIntExtra("edit_clip_video_trim_duration", -1)
                    if (currentDuration == -1) {
                        currentDuration = im.duration.toInt()
                    }
                    if (currentDuration <= 0) {
                        MediaDurationUtils.getDuration(this@ExportSuccessActivity.currentPath)
                    }
                    // Today's date as "yyyy-MM-dd" is the key into the view model's date groups.
                    // Only the first entry of a group is checked, and it is filled only when its
                    // path matches and its duration is still 0, so a known duration is never
                    // overwritten.
                    val currentTimeString =
                        TimeFormatUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd")


                    var currentList: List<MediaEntity>? =
                        viewModel.getVideoDateGroups().get(currentTimeString)
                    if (currentList != null && currentList.size > 0) {
                        if (currentList[0].path == this@ExportSuccessActivity.currentPath) {
                            if (currentList[0].duration == 0L) {
                                currentList[0].setDuration(im.duration)
                                currentList[0].setOriginDuration(im.duration)
                            }
                        }
                    }

                    currentList = viewModel.getMediaDateGroups()
                        .get(currentTimeString)
                    if (currentList != null && currentList.size > 0) {
                        if (currentList[0].path == this@ExportSuccessActivity.currentPath) {
                            if (currentList[0].duration == 0L) {
                                currentList[0].setDuration(im.duration)
                                currentList[0].setOriginDuration(im.duration)
                            }
                        }
                    }
                    // Shows the matched entity's duration at once; the text set after the loop
                    // replaces it.
                    runOnUiThread { showEntityDuration(im) }
                    entity = im
                }
            }

            // The final text is based only on the Intent extra or, when that is missing or not
            // positive, on the duration read from the file. For example, an extra of 65000 ms is
            // below 3,600,000, so the "mm:ss.S" pattern is used.
            currentDuration = intent.getIntExtra("edit_clip_video_trim_duration", -1)
            if (currentDuration <= 0) {
                currentDuration =
                    MediaDurationUtils.getDuration(this@ExportSuccessActivity.currentPath).toInt()
            }
            // Repeats the zero-duration patch of both date groups using the last entity the loop
            // matched.
            if (entity != null) {
                val currentTimeString = TimeFormatUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd")
                var list: List<MediaEntity>? = viewModel.getVideoDateGroups()
                    .get(currentTimeString)
                if (list != null && list.size > 0) {
                    if (list[0].path == this@ExportSuccessActivity.currentPath) {
                        if (list[0].duration == 0L) {
                            list[0].setDuration(entity.duration)
                            list[0].setOriginDuration(entity.duration)
                        }
                    }
                }

                list = viewModel.getMediaDateGroups()
                    .get(currentTimeString)
                if (list != null && list.size > 0) {
                    if (list[0].path == this@ExportSuccessActivity.currentPath) {
                        if (list[0].duration == 0L) {
                            list[0].setDuration(entity.duration)
                            list[0].setOriginDuration(entity.duration)
                        }
                    }
                }
            }
            val finalCurrentDuration2 = currentDuration
            runOnUiThread { showDurationAt(finalCurrentDuration2) }
        }

        // Runs right after the coroutine is launched, without waiting for it.
        binding.videoPath.setText(this.currentPath)
        Glide.with(this@ExportSuccessActivity.getApplicationContext())
            .load(this.currentPath)
            .override(200, 200)
            .into(binding.murgeVideoPreview)
    }


    /**
     * -1 shows only the file name; any other value shows the formatted time followed by the name
     * in parentheses. At 3,600,000 ms (one hour) or more the pattern gains hours, so 3,725,000
     * uses "HH:mm:ss.S".
     */
    private fun showDurationAt(currentDuration: Int) {
        if (currentDuration == -1) {
            binding.videoInfo.setText(FileNameUtils.getName(currentPath))
        } else {
            binding.videoInfo.setText(
                TimeFormatUtils.formatTime(
                    currentDuration.toLong(), if (currentDuration >= 3600000) "HH:mm:ss.S" else "mm:ss.S"
                ) + "(" + FileNameUtils.getName(currentPath) + ")"
            )
        }
    }

    /**
     * Same text as showDurationAt, but taken from the entity's Long duration, with no -1 case.
     */
    private fun showEntityDuration(im: MediaEntity) {
        val currentDuration = im.duration
        binding.videoInfo.setText(
            TimeFormatUtils.formatTime(
                currentDuration, if (currentDuration >= 3600000L) "HH:mm:ss.S" else "mm:ss.S"
            ) + "(" + FileNameUtils.getName(currentPath) + ")"
        )
    }

    /**
     * Pairs the name and icon arrays by index, so the icon array must be at least as long as the
     * name array. Each icon string is resolved to a mipmap resource id with getIdentifier, which
     * gives 0 when no such resource exists.
     */
    private fun loadShareItems() {
        val shareNames = getResources().getStringArray(R.array.share_name)
        val shareIcons = getResources().getStringArray(R.array.share_icon)
        for (i in shareNames.indices) {
            val id = getResources().getIdentifier(shareIcons[i], "mipmap", getPackageName())
            shareItems.add(
                EditItem(
                    shareNames[i],
                    id
                )
            )
        }
        // In layout variant 1 the last item moves to position 0; shareToPackage matches this by
        // treating position 0 as the chooser and shifting the others down by one.
        if (ThemeEditorConfig.getLayoutRes() == 1) {
            shareItems.add(0, shareItems.removeAt(shareItems.size - 1))
            // 把最后一项 Move 到第一位
        }
    }


    /**
     * Merge and crop mode: with a null path only the icon changes. Otherwise it shows the
     * single-file layout and asks the system to rescan the file. Once the scan completes, the
     * duration is found and shown.
     */
    private fun startLoadMergeFiles() {
        binding.trimIcon.setImageDrawable(getResources().getDrawable(R.drawable.vector_export_success_play))
        if (currentPath == null) {
            return
        }
        binding.splitLayout.setVisibility(View.GONE)
        binding.mergeLayout.setVisibility(View.VISIBLE)
        // refreshMedia runs only for an existing file, and the scanner connection is made as well.
        if (FileUtils.exists(currentPath)) {
            FileUtils2.refreshMedia(currentPath)
        }
        mediaScanner =
            MediaScannerConnection(
                getApplicationContext(),
                object : MediaScannerConnectionClient {
                    override fun onMediaScannerConnected() {
                        lifecycleScope.launch {
                            try {
                                if (FileUtils.exists(currentPath)) {
                                    val mediaScanner = getMediaScanner()
                                    mediaScanner?.scanFile(currentPath, "video/*")
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    }

                    @SuppressLint("SetTextI18n")
                    override fun onScanCompleted(path: String, uri: Uri?) {
                            lifecycleScope.launch(Dispatchers.IO) {
                                var currentDuration: Long = 0
                                val mediaEntity = if (uri != null) MediaDurationUtils.getMediaEntity(
                                    applicationContext,
                                    uri
                                ) else null
                                if (mediaEntity != null && mediaEntity.getDuration() > 0) {
                                    currentDuration = mediaEntity.getDuration()
                                } else {
                                    currentDuration =
                                        MediaDurationUtils.getDuration(currentPath)
                                }
                                // A zero duration leaves the view model untouched, but the text
                                // below is still set with that zero.
                                if (currentDuration != 0L) {

                                    val currentTimeString =
                                        TimeFormatUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd")
                                    var list: List<MediaEntity>? = viewModel.getVideoDateGroups()
                                        .get(currentTimeString)
                                    if (list != null) {
                                        // Same rule as cut mode: only the first entry of today's
                                        // group, only when its path matches and its duration is
                                        // still 0.
                                        if (list.size > 0 && list[0].path == currentPath) {
                                            if (list[0].duration == 0L) {
                                                list[0].setDuration(currentDuration)
                                                list[0].setOriginDuration(currentDuration)
                                            }
                                        }
                                    }
                                    list = viewModel.getMediaDateGroups()
                                        .get(currentTimeString)
                                    if (list != null) {
                                        if (list.size > 0 && list[0].path == currentPath) {
                                            if (list[0].duration == 0L) {
                                                list[0].setDuration(currentDuration)
                                                list[0].setOriginDuration(currentDuration)
                                            }
                                        }
                                    }
                                }


                                val finalCurrentDuration = currentDuration
                                runOnUiThread {
                                    binding.videoInfo.setText(
                                        TimeFormatUtils.formatTime(
                                            finalCurrentDuration, if (finalCurrentDuration >= 3600000L) "HH:mm:ss.S" else "mm:ss.S"
                                        ) + "(" + FileNameUtils.getName(
                                            currentPath
                                        ) + ")"
                                    )
                                }
                            }
                    }
                })
        // Starts the connection; onMediaScannerConnected and onScanCompleted arrive later, after
        // this method has returned.
        mediaScanner!!.connect()
        binding.videoPath.setText(this.currentPath)
        val options = RequestOptions()
        // The default options ask for the video frame at 1,000,000 µs, one second in, with centre
        // crop. The request below sets its own cache settings, which turn off disk and memory
        // caching for this thumbnail.
        options.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).frame(1000000L).centerCrop()
        Glide.with(this@ExportSuccessActivity)
            .applyDefaultRequestOptions(options)
            .load(this.currentPath)
            .override(200, 200)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .into(binding.murgeVideoPreview)
    }

    /**
     * Lets the anonymous scanner client reach the connection stored in the field.
     */
    fun getMediaScanner(): MediaScannerConnection? {
        return mediaScanner
    }

    /**
     * Split mode: shows both halves, swaps the action icons and labels to sharing, and loads both
     * thumbnails. Both durations are found in a coroutine, then shown on the main dispatcher.
     */
    private fun loadSplitFiles(intent: Intent) {
        binding.splitLayout.setVisibility(View.VISIBLE)
        binding.mergeLayout.setVisibility(View.GONE)
        binding.trimText.setText(getResources().getString(R.string.share_split))
        binding.trimTextTwo.setText(getResources().getString(R.string.share_split))

        binding.trimIcon.setImageDrawable(getResources().getDrawable(R.drawable.vector_export_success_share))
        binding.trimIconTwo.setImageDrawable(getResources().getDrawable(R.drawable.vector_export_success_share))

        splitLeftPath = intent.getStringExtra("splite_left_path")
        splitRightPath = intent.getStringExtra("splite_right_path")
        lifecycleScope.launch(Dispatchers.IO) {
            var leftDuration: Long = 0
            var rightDuration: Long = 0
            // For every non-null entity, a matching path takes that entity's duration. After each
            // entity, a duration still not positive is read from the file, so a file read can
            // happen before a match is reached.
            for (im in FileUtils2.getMediaList(PlayBus.mediaSource)) {
                if (im != null) {
                    if (im.path == splitLeftPath) {
                        LogUtils.log("duration-", "duration==" + im.duration)
                        leftDuration = im.duration
                    }
                    if (leftDuration <= 0) {
                        leftDuration = MediaDurationUtils.getDuration(splitLeftPath)
                    }
                    if (im.path == splitRightPath) {
                        LogUtils.log("duration-", "duration==" + im.duration)
                        rightDuration = im.duration
                    }
                    if (rightDuration <= 0) {
                        rightDuration = MediaDurationUtils.getDuration(splitRightPath)
                    }
                }
            }
            // In today's groups, the right file is expected at index 0 and the left file at index
            // 1. Each is filled only when the path matches and the stored duration is 0.
            val currentTimeString = TimeFormatUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd")
            if (currentTimeString != null) {

                var currentList: List<MediaEntity>? = viewModel.getVideoDateGroups()
                    .get(currentTimeString)
                if (currentList != null) {
                    if (currentList.size > 1 && currentList[1].path == splitLeftPath) {
                        if (currentList[1].duration == 0L) {
                            currentList[1].setDuration(leftDuration)
                            currentList[1].setOriginDuration(leftDuration)
                        }
                    }
                    if (currentList.size > 0 && currentList[0].path == splitRightPath) {
                        if (currentList[0].duration == 0L) {
                            currentList[0].setDuration(rightDuration)
                            currentList[0].setOriginDuration(rightDuration)
                        }
                    }
                }
                currentList = viewModel.getMediaDateGroups()
                    .get(currentTimeString)
                if (currentList != null) {
                    if (currentList.size > 1 && currentList[1].path == splitLeftPath) {
                        if (currentList[1].duration == 0L) {
                            currentList[1].setDuration(leftDuration)
                            currentList[1].setOriginDuration(leftDuration)
                        }
                    }
                    if (currentList.size > 0 && currentList[0].path == splitRightPath) {
                        if (currentList[0].duration == 0L) {
                            currentList[0].setDuration(rightDuration)
                            currentList[0].setOriginDuration(rightDuration)
                        }
                    }
                }
            }

            val finalLeftDuration = leftDuration
            val finalRightDuration = rightDuration
            // Both texts are set together once both durations are known.
            withContext(Dispatchers.Main) {
                binding.videoInfo.setText(
                    TimeFormatUtils.formatTime(
                        finalLeftDuration, if (finalLeftDuration >= 3600000L) "HH:mm:ss.S" else "mm:ss.S"
                    ) + "(" + FileNameUtils.getName(splitLeftPath) + ")"
                )
                binding.videoInfoTwo.setText(
                    TimeFormatUtils.formatTime(
                        finalRightDuration, if (finalRightDuration >= 3600000L) "HH:mm:ss.S" else "mm:ss.S"
                    ) + "(" + FileNameUtils.getName(
                        splitRightPath
                    ) + ")"
                )
            }
        }

        binding.videoPath.setText(splitLeftPath)
        Glide.with(this@ExportSuccessActivity.getApplicationContext())
            .load(splitLeftPath)
            .override(200, 200)
            .into(binding.murgeVideoPreview)
        binding.videoPathTwo.setText(splitRightPath)
        Glide.with(this@ExportSuccessActivity.getApplicationContext())
            .load(splitRightPath)
            .override(200, 200)
            .into(binding.murgeTwoVideoPreview)

        // The left file is the default target, so the share list shares the left half until a
        // right-side button is used.
        this.currentPath = splitLeftPath
    }

    /**
     * A null path opens nothing.
     */
    private fun previewVideo(path: String?) {
        if (path == null) {
            return
        }
        VideoPlayActivity.start(this@ExportSuccessActivity, path)
    }

    /**
     * In layout variant 1, position 0 opens the chooser and position p ≥ 1 uses getSharePackage(p
     * - 1); position 3, for example, gives target 2. In other layouts, positions 0 to 6 map
     * straight across and 7 or more open the chooser.
     */
    private fun shareToPackage(position: Int, shareVideoPath: String) {
        if (ThemeEditorConfig.getLayoutRes() == 1) {
            if (position > 0) {
                ShareUtils.share(
                    this@ExportSuccessActivity,
                    "video/*",
                    this.getSharePackage(position - 1),
                    shareVideoPath
                )
            } else {
                shareMore()
            }
        } else {
            if (position < 7) {
                ShareUtils.share(
                    this@ExportSuccessActivity,
                    "video/*",
                    this.getSharePackage(position),
                    shareVideoPath
                )
            } else {
                shareMore()
            }
        }
    }

    /**
     * Positions 0 to 6 each map to one fixed package name; any other position returns an empty
     * string.
     */
    private fun getSharePackage(position: Int): String {
        var dst = ""
        when (position) {
            0 -> dst = "com.google.android.youtube"

            1 -> dst = "com.whatsapp"

            2 -> dst = "com.facebook.katana"

            3 -> dst = "com.twitter.android"

            4 -> dst = "com.instagram.android"

            5 -> dst = "com.facebook.orca"

            6 -> dst = "com.google.android.gm"
        }
        return dst
    }

    /**
     * In split mode the first action button shares the left file and the second shares the right
     * file, while the preview images play the matching half. Each of these rewrites currentPath,
     * so later share-list clicks act on the last file chosen.
     */
    override fun onClick(view: View) {
        when (view.getId()) {
            R.id.trim_btn -> {
                if (isSplit) {
                    currentPath = splitLeftPath
                    shareMore()
                } else {
                    // Outside split mode, the first action button only plays the current file.
                    previewVideo(currentPath)
                }
            }

            R.id.murge_video_preview -> {
                if (isSplit) {
                    currentPath = splitLeftPath
                }
                previewVideo(currentPath)
            }

            // With search enabled, the return to main runs through ActionGate; otherwise it runs
            // at once.
            R.id.go_home -> {
                if (ThemeEditorConfig.isSearchEnabled()) {
                    ActionGate.proceed(this) { returnToMain() }
                } else {
                    returnToMain()
                }
            }

            R.id.trim_btn_two -> {
                this.currentPath = splitRightPath
                shareMore()
            }

            R.id.murge_two_video_preview -> {
                this.currentPath = splitRightPath
                previewVideo(currentPath)
            }

            // Does the same steps as returnToMain but leaves finishToMain false, so onDestroy does
            // not call onDestory a second time.
            R.id.go_home_two -> {
                val intent = Intent(this, MainActivity::class.java)
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                startActivity(intent)
                MediaDataRepository.getInstance().onDestory()
                finish()
            }
        }
    }

    /**
     * Clears the shared media repository, brings an existing MainActivity to the top with
     * CLEAR_TOP and SINGLE_TOP, and closes this screen.
     */
    private fun returnToMain() {
        finishToMain = true
        MediaDataRepository.getInstance().onDestory()
        val home = Intent(this, MainActivity::class.java)
        home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(home)
        finish()
    }


    /**
     * Crop results go straight to the main screen. Merge results first start the theme's home
     * activity with CLEAR_TOP, when the config gives one. Cut and split results simply fall
     * through to the default back action.
     */
    override fun onBackPressed() {
        if (isCropVideo) {
            returnToMain()
            return
        }
        if (!isCut && !isSplit) {
            val nextActivityClass = ThemeEditorConfig.getHomeActivityClass()
            if (nextActivityClass != null) {
                val intent = Intent(this, nextActivityClass)
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
            }
        }
        super.onBackPressed()
    }

    /**
     * Builds an ACTION_SEND for currentPath. From API 24 it uses a FileProvider content URI under
     * the authority "<package>.fileProvider", and below that a file URI. It sets the share string
     * as both subject and title, and that title also heads the chooser.
     */
    private fun shareMore() {
        LogUtils.log("shareMore", "murgePath===" + this.currentPath)
        val videoFile = File(this.currentPath)
        val videoUri: Uri?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            videoUri = FileProvider.getUriForFile(
                this,
                getPackageName() + ".fileProvider",
                videoFile
            )
        } else {
            videoUri = Uri.fromFile(videoFile)
        }
        val shareVideoIntent = Intent(Intent.ACTION_SEND)
        shareVideoIntent.putExtra(Intent.EXTRA_STREAM, videoUri)
        shareVideoIntent.setType("video/*")
        shareVideoIntent.putExtra(
            Intent.EXTRA_SUBJECT,
            getResources().getString(R.string.share)
        )
        shareVideoIntent.putExtra(
            Intent.EXTRA_TITLE,
            getResources().getString(R.string.share)
        )
        shareVideoIntent.putExtra(
            Intent.EXTRA_EXCLUDE_COMPONENTS, arrayOf(
                getPackageName()
            )
        )
        // NEW_TASK is set on the send intent that the chooser wraps.
        shareVideoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(
            Intent.createChooser(
                shareVideoIntent,
                shareVideoIntent.getStringExtra(Intent.EXTRA_TITLE)
            )
        )
    }

    /**
     * Disconnects the scanner, and clears the repository only when the exit went through
     * returnToMain.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (finishToMain) {
            MediaDataRepository.getInstance().onDestory()
        }
        if (mediaScanner != null) {
            mediaScanner!!.disconnect()
        }
    }

    override fun onResume() {
        super.onResume()
        // Resumes MediaCodecManager whenever this screen returns to the foreground.
        MediaCodecManager.getInstance().resume()
    }

    /**
     * Reuses the LoadMediaViewModel of SelectClipActivity when its weak reference still holds an
     * activity, else that of VideoTrimActivity, else makes one scoped to this activity. That way
     * the durations patched here land in the same instance those screens hold.
     */
    override fun createViewModel(): LoadMediaViewModel {
        var viewModel: LoadMediaViewModel? = null
        val selectClipRef = SelectClipActivity.activityRef
        if (selectClipRef != null) {
            val activity = selectClipRef.get() as ViewModelStoreOwner?
            if (activity != null) {
                viewModel = ViewModelProvider(activity).get(LoadMediaViewModel::class.java)
                return viewModel
            }
        }

        val videoTrimRef = VideoTrimActivity.activityRef
        if (videoTrimRef != null) {
            val activity = videoTrimRef.get() as ViewModelStoreOwner?
            if (activity != null) {
                viewModel = ViewModelProvider(activity).get(LoadMediaViewModel::class.java)
                return viewModel
            }
        }

        viewModel = ViewModelProvider(this).get(LoadMediaViewModel::class.java)
        return viewModel
    }
}
