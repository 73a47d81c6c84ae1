/*
 * MainActivity is the home screen. It routes taps on its own buttons and on a three-page function
 * pager to feature screens; most of these go through launchHelper.execute on lifecycleScope and
 * then ActionGate.checkAndRun. The latest studio is read from the database on a worker thread into
 * mCurrentStudio and then bound on the UI thread. This happens in initData and again on every
 * onResume. A billing listener is registered on each resume and removed on each pause to keep the
 * Pro strip in sync, and canRelease decides whether onDestroy tears down the download and resource
 * managers.
 */
package com.prisario.videoeditor.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import billing.BillingRegistry
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.prisario.mediasdk.common.utils.LogUtil
import com.prisario.mediasdk.common.utils.MediaSdkUtils
import com.prisario.mediasdk.common.utils.StringUtils
import com.prisario.mediasdk.module.mediacodec.CodecPool
import com.prisario.mediasdk.module.mediacodec.MediaCodecManager
import com.prisario.photoeditor.manager.GoHomeDelegate
import com.prisario.photoeditor.manager.GoShareDelegate
import com.prisario.photoeditor.manager.params.PosterParams
import com.prisario.videoeditor.activity.videotrim.VideoTrimActivity
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.broadcast.ShutDownAppReceiver
import com.prisario.videoeditor.databinding.ActivityMainBinding
import com.prisario.videoeditor.databinding.MainFunction1Binding
import com.prisario.videoeditor.databinding.MainFunction2Binding
import com.prisario.videoeditor.databinding.MainFunction3Binding
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.StudioEntity
import com.prisario.videoeditor.model.ActionGate
import com.prisario.videoeditor.model.ThemeEditorConfig
import com.prisario.videoeditor.util.BillingHelper
import com.prisario.videoeditor.utils.DatabaseHelper
import com.prisario.videoeditor.utils.DensityUtils
import com.prisario.videoeditor.utils.LogUtils
import com.prisario.videoeditor.utils.TagUtils
import com.prisario.videoeditor.utils.TimeFormatUtils
import common.AppConfig
import common.ClassUtils
import theme.download.DownloadDataHelperKt
import download.DownloadListenerRegistry
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import launcher.CoroutineLauncher
import launcher.LaunchHelper
import photolib.PhotoEditorLauncher
import promo.PromoManager
import resource.ResourceManager
import startup.StartupManager
import executor.TaskExecutor
import thread.ThreadExecutor
import video.maker.photo.music.slideshow.R

/**
 * Implements View.OnClickListener so that one onClick, dispatching on view id, serves both the
 * main layout's buttons and the buttons inflated inside the pager pages.
 */
class MainActivity: ViewBindingActivity<ActivityMainBinding>(), View.OnClickListener {

    /**
     * Assigned in initData; it stays null until then, which is why onClick launches it with a safe
     * call.
     */
    private var settingLauncher: ActivityResultLauncher<Intent>?=null

    /**
     * Created at most once, registered in initData and unregistered in onDestroy.
     */
    private var mShutDownAppReceiver: ShutDownAppReceiver?=null
    /**
     * Written on a worker thread by loadStudioInBackground and read on the UI thread by the drafts
     * click; null when no studio was found.
     */
    private var mCurrentStudio: StudioEntity?=null
    /**
     * Starts true; set to false when Settings returns RESULT_OK, so that onDestroy skips
     * releaseResource. onRestoreInstanceState sets it back to true.
     */
    private var canRelease = true

    private val launchHelper = LaunchHelper.of(this)
    private val coroutineLauncher = CoroutineLauncher.of(this)

    /**
     * One instance is kept so that the object unregistered on pause is the same one registered on
     * resume.
     */
    private val listener = BillingProductListener(this)

    companion object {}

    override fun createBinding(): ActivityMainBinding = ActivityMainBinding.inflate(layoutInflater)

    /**
     * Overridden to do nothing for this screen.
     */
    override fun checkMediaData(savedInstanceState: Bundle?) {
        return
    }


    /**
     * Back presses go to ActionGate.confirmExit with super.finish as the block, so the activity
     * finishes only if that block is run.
     */
    override fun onBackPressed() {
        (ActionGate.confirmExit(this) { super.finish() })
    }

    /**
     * Preloading starts only when the "recover" extra is true; a missing extra defaults to false
     * and nothing is queued.
     */
    override fun handleIntent(intent: Intent) {
        if (intent.getBooleanExtra("recover", false)) {
            ThreadExecutor.get().execute { preloadResources() }
        }
    }

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    override fun initData(savedInstanceState: Bundle?) {
        // Sets the top bar's top margin to the system-bar inset so it sits below the status bar.
        // The insets are returned unconsumed, so other views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.topBar) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.layoutParams = (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
                topMargin = systemBars.top
            }
            insets
        }

        // Sets the initial visibility before the first resume, so the strip is correct before any
        // billing update arrives.
        binding.proEntry.getRoot().setVisibility(if (BillingHelper.showPro) View.VISIBLE else View.GONE)

        // On ON_RESUME the strip is refreshed and the listener registered; on ON_PAUSE it is
        // unregistered, so billing updates touch the view only while the screen is resumed.
        lifecycle.addObserver(LifecycleEventObserver { _, event: Lifecycle.Event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    binding.proEntry.getRoot().setVisibility(if (BillingHelper.showPro) View.VISIBLE else View.GONE)
                    BillingRegistry.getInstance().getObservable().register(listener)
                }
                Lifecycle.Event.ON_PAUSE -> BillingRegistry.getInstance().getObservable().unregister(listener)
                Lifecycle.Event.ON_DESTROY,
                Lifecycle.Event.ON_CREATE,
                Lifecycle.Event.ON_START,
                Lifecycle.Event.ON_STOP,
                Lifecycle.Event.ON_ANY-> {}
            }
        })

        MediaDataRepository.setOpenEtra(false)

        // ActionGate.init runs only on a fresh creation, not when the activity is recreated from
        // saved state.
        if (savedInstanceState==null){
            ActionGate.init(this)
        }

        // The database lookup runs off the main thread; loadStudioInBackground hops back to the UI
        // thread to bind the result.
        TaskExecutor.get().execute {
            loadStudioInBackground()
        }

        val clickables = listOf(
            binding.clickBanner, binding.clickEdit, binding.clickSlideshow, binding.llMyDrafts,
            binding.clickCreate, binding.ivSetting, binding.ivVip
        )
        clickables.forEach { it.setOnClickListener(this) }


        AppConfig.getInstance().setMainOpened(true)
        MediaCodecManager.getInstance().prepare()

        if (mShutDownAppReceiver == null) {
            mShutDownAppReceiver = ShutDownAppReceiver()
        }
        // On API 26 and above the receiver is registered with the not-exported flag; older
        // versions use the two-argument overload.
        if (Build.VERSION.SDK_INT >= 26) {
            registerReceiver(mShutDownAppReceiver, IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"),
                Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(mShutDownAppReceiver, IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"))
        }

        StartupManager.getInstance().attach(this, savedInstanceState)

        // The pager has three fixed pages. The view type equals the position, each page inflates
        // its own binding and wires its buttons to this activity's onClick, and onBindViewHolder
        // stays empty because the pages carry no per-item data.
        binding.functionPager.adapter =  object : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder {
                // View type 0 inflates MainFunction1, 1 inflates MainFunction2, and any other
                // value (only 2 with three items) inflates MainFunction3.
                when(viewType){
                    0->{
                        val binding1 =
                            MainFunction1Binding.inflate(layoutInflater, binding.functionPager.getChildAt(0) as ViewGroup?,false)
                        val clickables = listOf(
                            binding1.clickCrop, binding1.clickTrim, binding1.clickMerge, binding1.clickVideoToAudio
                        )
                        clickables.forEach { it.setOnClickListener(this@MainActivity) }
                        return object : RecyclerView.ViewHolder(binding1.getRoot()){}
                    }
                    1->{
                        val binding2 =
                            MainFunction2Binding.inflate(layoutInflater, binding.functionPager.getChildAt(0) as ViewGroup?,false)
                        val clickables = listOf(
                            binding2.clickGridShop, binding2.clickFreestyle, binding2.clickPicSew, binding2.clickEditPhoto
                        )
                        clickables.forEach { it.setOnClickListener(this@MainActivity) }
                        return object : RecyclerView.ViewHolder(binding2.getRoot()){}
                    }
                    else->{
                        val binding1 =
                            MainFunction3Binding.inflate(layoutInflater, binding.functionPager.getChildAt(0) as ViewGroup?,false)
                        val clickables = listOf (
                            binding1.clickTemplate
                        )
                        clickables.forEach { it.setOnClickListener(this@MainActivity) }
                        return object : RecyclerView.ViewHolder(binding1.getRoot()){}
                    }
                }
            }

            override fun getItemCount(): Int {
                return 3
            }

            override fun getItemViewType(position: Int): Int {
                return position
            }

            override fun onBindViewHolder(
                holder: RecyclerView.ViewHolder,
                position: Int
            ) {

            }

        }

        // Swaps the indicator image to match the page: position 0 shows the left image, 1 the
        // middle one and 2 the right one.
        binding.functionPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback(){
            override fun onPageSelected(position: Int) {
                binding.pageIndicator.setImageResource(when(position){
                    0->R.drawable.vector_drawable_indicator_left
                    1->R.drawable.vector_drawable_indicator_middle
                    else->R.drawable.vector_drawable_indicator_right
                })
            }
        })

        StartupManager.getInstance().attach(this, savedInstanceState)

        preInitJob()

        // Registered during initData, which is on the creation path, because AndroidX requires
        // result launchers to be registered before the activity reaches STARTED.
        settingLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()) { result : ActivityResult ->
            if (result.resultCode == RESULT_OK) {
                // Cleared so that a later onDestroy skips releaseResource. The reload below runs
                // on GlobalScope, which is not tied to this activity's lifecycle.
                canRelease = false
                LogUtil.info(TagUtils.tagOf(this),"settingLauncher")
                GlobalScope.launch(Dispatchers.IO) {
                    DownloadDataHelperKt.reload()
                }
            }
        }
    }

    /**
     * Hands both promo-init blocks to coroutineLauncher together with lifecycleScope.
     */
    fun preInitJob() {
        coroutineLauncher.start(lifecycleScope,
            { initPromoTaskA() },
            { initPromoTaskB() })
    }

    /**
     * Listeners are cleared before the registry is shut down, and then the resource manager is
     * released. This is called only from onDestroy, and only while canRelease is true.
     */
    private fun releaseResource() {
        DownloadListenerRegistry.clearListeners()
        DownloadListenerRegistry.shutdown()
        ResourceManager.getInstance().release()
    }


    override fun needsEventBus(): Boolean =true

    /**
     * Dispatches on view id. Feature buttons wrap their target in launchHelper.execute, and the
     * target then calls ActionGate.checkAndRun. Slideshow calls checkAndRun directly, while VIP,
     * settings, banner and drafts start their screens with neither.
     */
    override fun onClick(v: View) {
        when(v.id){
            R.id.click_create,
            R.id.click_edit->{
                // Create and edit share one flow.
                launchHelper.execute(lifecycleScope) {
                    showCreateFlow()
                }
            }
            R.id.click_slideshow->{
                ActionGate.checkAndRun(this) { openAllThemes() }
            }
            R.id.click_merge->{
                launchHelper.execute(lifecycleScope) {
                    startMergeClips()
                }
            }
            R.id.click_trim->{
                launchHelper.execute(lifecycleScope) {
                    startTrimClip()
                }
            }
            R.id.click_pic_sew->{
                launchHelper.execute(lifecycleScope) {
                    startEditPhotoThree()
                }
            }
            R.id.click_template ->{
                launchHelper.execute(lifecycleScope) {
                    showPosterShare()
                }
            }
            R.id.click_video_to_audio->{
                launchHelper.execute(lifecycleScope) {
                    openVideoToAudio()
                }
            }
            R.id.click_edit_photo->{
                launchHelper.execute(lifecycleScope) {
                    openSelectPhoto()
                }
            }
            R.id.click_grid_shop->{
                launchHelper.execute(lifecycleScope) {
                    startEditPhotoOne()
                }
            }
            R.id.click_freestyle->{
                launchHelper.execute(lifecycleScope) {
                    startEditPhotoTwo()
                }
            }
            R.id.iv_vip->{
                RemoveAdsActivity.start(this)
            }
            // Launched through settingLauncher so that the result reaches the callback registered
            // in initData.
            R.id.iv_setting->{
                intent = Intent(this@MainActivity,SettingsActivity::class.java)
                settingLauncher?.launch(intent)
            }
            R.id.click_banner ->{
                // The banner intent is also stored as this activity's current intent with
                // setIntent before it is started.
                val intent = Intent(this@MainActivity, InnerBorderActivity::class.java)
                intent.putExtra("type", true)
                setIntent(intent)
                startActivity(intent)
            }
            R.id.click_crop->{
                launchHelper.execute(lifecycleScope) {
                    startCropClip()
                }
            }
            R.id.ll_my_drafts->{
                // A local copy is taken because the field can be reassigned by the background
                // load. The draft type is 9 when the studio's type is 1; otherwise it is 10,
                // including when no studio exists.
                val studio = mCurrentStudio
                val type = if (!StringUtils.isEmpty(studio) && studio!!.type == 1) 9 else 10
                val intent = Intent(this@MainActivity, WorkActivity::class.java)
                intent.putExtra("to_draft_and_work", type)
                startActivity(intent)
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        LogUtils.debug(TagUtils.tagOf(this), "onNewIntent..")
    }


    /**
     * Activity.startActivity delegates here with request code -1, so ordinary launches pass
     * through too. Only intents with an explicit component whose class is a BaseActivity subclass
     * mark an inner launch in ActionGate.
     */
    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        super.startActivityForResult(intent, requestCode, options)
        val component = intent.component
        if (component != null && ClassUtils.isSubclassOf(component.className, BaseActivity::class.java)) {
            ActionGate.setInnerLaunch(true)
        }
    }

    /**
     * Reloads the latest studio so the recent card reflects edits made elsewhere, and clears the
     * static SelectClipActivity and VideoTrimActivity references. If launchHelper still holds a
     * pending action, ActionGate shows it, and purchases are re-queried on every resume.
     */
    override fun onResume() {
        super.onResume()
        TaskExecutor.get().execute {
            loadStudioInBackground()
        }
        SelectClipActivity.selectCallback = null
        VideoTrimActivity.activityRef = null
        if (launchHelper.isPending()) {
            ActionGate.showPending(this)
        }

        BillingHelper.queryPurchases(this)
    }

    /**
     * Stops and releases the codec manager and codec pool and unregisters the receiver. Download
     * and resource teardown happen only when canRelease is still true.
     */
    override fun onDestroy() {
        super.onDestroy()
        MediaCodecManager.getInstance().stop()
        MediaCodecManager.getInstance().release()
        CodecPool.clear()
        CodecPool.getInstance().release()
        unregisterReceiver(mShutDownAppReceiver)
        if (canRelease){
            releaseResource()
        }
    }

    /**
     * Resets canRelease so that a destroy after the restore releases resources again.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onRestoreInstanceState(savedInstanceState, persistentState)
        canRelease = true
    }

    /**
     * Runs on ThreadExecutor when handleIntent sees the "recover" extra.
     */
    private fun preloadResources() {
        DownloadDataHelperKt.restore(4)
    }

    /**
     * Called from TaskExecutor in initData and onResume. The field is written on the worker thread
     * first, and the UI binding follows via runOnUiThread.
     */
    private fun loadStudioInBackground() {
        mCurrentStudio = DatabaseHelper.getLatestStudio()
        runOnUiThread {
            bindStudioEntity(mCurrentStudio)
        }
    }

    /**
     * Both promo tasks update MediaSdkUtils and then load PromoManager with this activity.
     */
    private fun initPromoTaskA() {
        MediaSdkUtils.update()
        PromoManager.getInstance().load(this)
    }

    private fun initPromoTaskB() {
        MediaSdkUtils.update()
        PromoManager.getInstance().load(this)
    }

    /**
     * A type 0 entity is reopened in the editor: a loading dialog is shown, the repository is
     * marked as edited, and local2Current reports back through EditorLaunchCallback, which toasts
     * on a lost clip, starts EditorActivity and dismisses the dialog. Any other type plays its
     * path.
     */
    private fun onStudioItemClick(entity: StudioEntity) {
        if (entity.type == 0) {
            (ActionGate.checkAndRun(this) {
                showLoadingDialog("")
                MediaDataRepository.getInstance().setHasEdit(true)
                MediaDataRepository.getInstance().local2Current(null, EditorLaunchCallback(this))
            })
        } else {
            ActionGate.checkAndRun(this@MainActivity) { openExoPlayer(entity.path) }
        }
    }

    /**
     * Maximum title width is the title bar width minus the icon width minus 8dp. For example, a
     * 360px bar with a 48px icon and 8dp = 16px at density 2 gives 296px.
     */
    private val adjustTitleWidth = {
        val titleWidth = binding.titleBar.width
        val iconWidth = binding.titleIcon.width
        val availableWidth =
            titleWidth - iconWidth - DensityUtils.dp2px(this@MainActivity, 8f)
        binding.titleText.maxWidth = availableWidth
    }

    /**
     * Same calculation for the recent card's name: panel width minus icon width minus 8dp.
     */
    private val adjustNameWidth = {
        val namePanelWidth = binding.recentPanel.width
        val nameIconWidth = binding.recentIcon.width
        val availableWidth =
            namePanelWidth - nameIconWidth - DensityUtils.dp2px(this@MainActivity, 8f)
        binding.recentTitle.maxWidth = availableWidth
    }

    /**
     * Held as fields so that the same listener instance can be removed before it is re-added; a
     * fresh lambda on each bind could never be removed.
     */
    private val titleLayoutListener = ViewTreeObserver.OnGlobalLayoutListener { adjustTitleWidth() }

    private val nameLayoutListener = ViewTreeObserver.OnGlobalLayoutListener { adjustNameWidth() }

    /**
     * When StringUtils.isEmpty reports the entity as non-empty, the recent card is filled and
     * shown; otherwise the empty view replaces it.
     */
    private fun bindStudioEntity(entity: StudioEntity?) {
        if (!StringUtils.isEmpty(entity)) {
            binding.recentItem.visibility = View.VISIBLE
            binding.emptyView.visibility = View.GONE
            // Glide refuses loads for a destroyed activity. This return also skips re-adding the
            // layout listeners.
            if (isDestroyed) return

            // For type 1 the cover is a video frame taken at 800000 microseconds (0.8s), cached on
            // disk and kept out of the memory cache; other types load the path directly.
            if (entity!!.type == 1) {
                val options = RequestOptions()
                options.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).frame(800000L).centerCrop()
                Glide.with(this).applyDefaultRequestOptions(options).load(entity.path).centerCrop().into(binding.coverImage)
            } else {
                Glide.with(this).load(entity.path).centerCrop().into(binding.coverImage)
            }
            MediaSdkUtils.update()
            MediaSdkUtils.update()
            binding.durationText.text = TimeFormatUtils.formatDuration(entity.duration)
            binding.nameText.text = entity.name
            // The date is formatted as month/day/year with 24-hour time.
            binding.dateText.text = TimeFormatUtils.formatDate(entity.updateDate.time, "MM/dd/yyyy HH:mm")
            // The listener captures this entity and is replaced on every bind.
            binding.recentItem.setOnClickListener { onStudioItemClick(entity) }
        } else {
            binding.recentItem.visibility = View.GONE
            binding.emptyView.visibility = View.VISIBLE
        }
        // Removing before adding keeps repeated binds (one per resume) from stacking duplicate
        // listeners. The listeners stay attached and re-clamp the widths on every layout pass.
        binding.titleText.viewTreeObserver.removeOnGlobalLayoutListener(titleLayoutListener)
        binding.recentTitle.viewTreeObserver.removeOnGlobalLayoutListener(nameLayoutListener)
        binding.titleText.viewTreeObserver.addOnGlobalLayoutListener(titleLayoutListener)
        binding.recentTitle.viewTreeObserver.addOnGlobalLayoutListener(nameLayoutListener)
    }

    /**
     * Clears the repository's media data, then starts VideoTrimActivity in MODE_MUSIC.
     */
    private fun startMergeClips() {
        (ActionGate.checkAndRun(this@MainActivity) {
            MediaDataRepository.getInstance().clearData()
            VideoTrimActivity.start(
                this@MainActivity,
                VideoTrimActivity.MODE_MUSIC
            )
        })
    }

    private fun openExoPlayer(playPath: String) {
        VideoPlayActivity.start(this, playPath)
    }

    /**
     * Clears media data and opens VideoTrimActivity with no mode extra.
     */
    private fun startTrimClip() {
        (ActionGate.checkAndRun(this@MainActivity) {
            MediaDataRepository.getInstance().clearData()
            this@MainActivity.openActivity(
                VideoTrimActivity::class.java
            )
        })
    }

    /**
     * Opens the theme list with open_type 0.
     */
    private fun openAllThemes() {
        startActivity(Intent(this@MainActivity, VMGAllThemeActivity::class.java).apply {
            putExtra(
                "open_type",
                0
            )
        })
    }

    private fun showCreateFlow() {
        (ActionGate.checkAndRun(this) { ThemeEditorConfig.openClipSelection(this) })
    }

    /**
     * This method and the other two edit-photo variants start SelectClipActivity in "edit_photo"
     * mode and differ only in the "edit_photo" number: 1, 2 or 3.
     */
    private fun startEditPhotoTwo() {
        (ActionGate.checkAndRun(this@MainActivity) {
            val intent = Intent(this@MainActivity, SelectClipActivity::class.java)
            intent.putExtra("mode", "edit_photo")
            intent.putExtra("edit_photo", 2)
            startActivity(intent)
        })
    }

    /**
     * Opens the poster editor at index 0 with share and home delegates attached.
     */
    private fun showPosterShare() {
        (ActionGate.checkAndRun(this) {
            PhotoEditorLauncher.openPoster(this, 0, PosterParams()
                .setShareDelegate(GoShareDelegate()).setHomeDelegate(GoHomeDelegate()))
        })
    }

    private fun startEditPhotoOne() {
        (ActionGate.checkAndRun(this@MainActivity) {
            val intent = Intent(this@MainActivity, SelectClipActivity::class.java)
            intent.putExtra("mode", "edit_photo")
            intent.putExtra("edit_photo", 1) //网格编辑
            startActivity(intent)
        })
    }

    /**
     * Clears media data and passes the crop mode under the key returned by
     * VideoTrimActivity.getMode.
     */
    private fun startCropClip() {
        (ActionGate.checkAndRun(this@MainActivity) {
            MediaDataRepository.clearData()
            val intent = Intent(this@MainActivity, VideoTrimActivity::class.java)
            intent.putExtra(VideoTrimActivity.getMode(), VideoTrimActivity.getModeCrop())
            startActivity(intent)
        })
    }

    private fun startEditPhotoThree() {
        (ActionGate.checkAndRun(this@MainActivity) {
            val intent = Intent(this@MainActivity, SelectClipActivity::class.java)
            intent.putExtra("mode", "edit_photo")
            intent.putExtra("edit_photo", 3) //拼图
            startActivity(intent)
        })
    }

    private fun openVideoToAudio() {
        (ActionGate.checkAndRun(this@MainActivity) { openActivity(VideoToAudioActivity::class.java) })
    }

    /**
     * Starts SelectPhotoActivity with only the "edit_photo" mode extra and no variant number.
     */
    private fun openSelectPhoto() {
        (ActionGate.checkAndRun(this@MainActivity) {
            val intent = Intent(this@MainActivity, SelectPhotoActivity::class.java)
            intent.putExtra("mode", "edit_photo")
            startActivity(intent)
        })
    }
}
