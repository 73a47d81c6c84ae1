/*
 * Lets the user browse device photos in a PhotoFragment, pick one, and route the pick by the
 * "mode" intent extra: open the theme editor, return the MediaEntity to the caller, or return a
 * sticker path (GIFs directly, other images after a CropPhotoActivity round trip). Picks arrive
 * through event-bus subscriber methods, registered from onStart to onStop, and through
 * onActivityResult for camera capture, crop and edit requests. Loading, sorting and album
 * switching are delegated to a LoadMediaViewModel, which is shared with SelectClipActivity when
 * that activity is still alive. The album popup, options popup and layout fragment are created on
 * first use and then reused.
 */
package com.prisario.videoeditor.activity

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.content.FileProvider
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import clipbar.ClipBarController
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.prisario.videoeditor.Event.AddClipEvent
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.MediaNotifyEvent
import com.prisario.videoeditor.Event.MediaSetEvent
import com.prisario.videoeditor.Event.SelectMediaEvent
import com.prisario.videoeditor.Event.TouchPreviewEvent
import com.prisario.videoeditor.base.MediaSelectActivity
import com.prisario.videoeditor.base.MyApplication
import com.prisario.videoeditor.databinding.ActivitySelectPhotoBinding
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.entity.MediaShowType
import com.prisario.videoeditor.entity.MediaSortType
import com.prisario.videoeditor.fragment.PhotoFragment
import com.prisario.videoeditor.model.ActionGate
import com.prisario.videoeditor.model.MediaBucketManager
import com.prisario.videoeditor.model.ThemeEditorConfig
import com.prisario.videoeditor.model.viewmodel.LoadMediaViewModel
import com.prisario.videoeditor.utils.MediaDurationUtils
import com.prisario.videoeditor.utils.PathUtil
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.utils.TabLayoutHelper
import com.prisario.videoeditor.utils.gone
import com.prisario.videoeditor.utils.visible
import menu.OptionsItem
import menu.OptionsPopup
import org.greenrobot.eventbus.Subscribe
import popup.MediaSetPopup
import popup.SortPopup
import toast.ToastUtils
import video.maker.photo.music.slideshow.R
import java.io.File
import java.io.Serializable
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements EngineProvider by handing out its own ClipBarController, whose shown state drives the
 * tip layout above the photo grid.
 */
class SelectPhotoActivity :
    MediaSelectActivity<ActivitySelectPhotoBinding>(),
    EngineProvider {
    /**
     * Built with this activity at construction; initializeViews reads its isShown and installs a
     * listener that keeps tipLayout in sync.
     */
    private val mediaBarController: ClipBarController = ClipBarController(
        this
    )

    // Fragment相关
    private var fragmentManager: FragmentManager? = null
    private var fragmentTransaction: FragmentTransaction? = null
    private var photoFragment: PhotoFragment? = null

    /**
     * Name of the current album, shown in the title; starts as the "all" string, is replaced by
     * each MediaSetEvent, and is re-sent with bucketId from onResume.
     */
    private var allTitle: String? = null
    /**
     * Horizontal space reserved next to the title text (sp_16 plus dp_12, set in initToolbar);
     * subtracted from the title layout width when the album name is fitted.
     */
    private var titleSize = 0f
    /**
     * -1 means no specific album is chosen, which makes selectMediaSetEvent call switchMode(10)
     * instead of switchMode(11).
     */
    private var bucketId = -1
    private var showType: MediaShowType? = null
    private var sortType: MediaSortType? = null
    /**
     * Routing key from the "mode" extra, empty when absent: "edit_photo" opens the editor, "" (and
     * in some handlers "select_sticker") takes the sticker path, and any other value returns the
     * entity as the result.
     */
    private var mode: String = ""
    /**
     * Camera output file and its URI, set in openCamera and read back when the REQUEST_CAPTURE
     * result arrives.
     */
    private var uri: Uri? = null
    private var file: File? = null
    /**
     * Created only after a successful capture; the scanner callbacks reach it through getConn.
     */
    private var conn: MediaScannerConnection? = null

    // 相册对话框
    private var folderPopup: MediaSetPopup? = null

    // 菜单Popup
    private var optionsMenuPopup: OptionsPopup? = null
    /**
     * Reused across menu clicks so the same dialog fragment instance is shown each time.
     */
    private var layoutFragment: SelectClipActivity.LayoutFragment? = null

    override fun getEngine(): ClipBarController = mediaBarController

    override fun createBinding(): ActivitySelectPhotoBinding =
        ActivitySelectPhotoBinding.inflate(layoutInflater)

    /**
     * When a SelectClipActivity instance is still referenced, the view model is scoped to it so
     * both screens share one loaded media set; otherwise this activity gets its own.
     */
    override fun createViewModel(): LoadMediaViewModel {
        val activity = SelectClipActivity.instanceRef?.get()
        return activity?.let {
            ViewModelProvider(it)[LoadMediaViewModel::class.java]
        } ?: ViewModelProvider(this)[LoadMediaViewModel::class.java]
    }

    override fun onPreCreate(savedInstanceState: Bundle?): Boolean {
        return false
    }

    /**
     * initializeData must run first because setupPhotoFragment, called from initializeViews, reads
     * mode; sort and show types are pushed to the view model before loadData(1) so the first load
     * uses them.
     */
    override fun initData(savedInstanceState: Bundle?) {
        // 初始化数据
        initializeData()
        initializeViews()
        // 设置排序和显示类型
        sortType = loadMediaViewModel.sortMode
        // The show type is rebuilt from the flow's current value converted to an int.
        showType = MediaShowType.valueOf(SharedPreferencesUtil.thirdIntFlow.value.toInt())
        loadMediaViewModel.setSortAndShow(sortType!!, showType!!)
        // 加载媒体数据
        loadMediaViewModel.loadData(1)
        // The observer is started last, after the initial show type has already been applied
        // above.
        lifecycleScope.launch(Dispatchers.Main) {
            // 监听布局切换
            observeShowTypeChanges()
        }
    }

    private fun initializeData() {
        allTitle = getString(R.string.all)
        mode = intent.getStringExtra("mode") ?: ""
    }

    private fun initializeViews() {
        // 初始化Clip Bar组件
        binding.tipLayout.isVisible = mediaBarController.isShown
        // Every change in the bar's shown state clears the bucket manager and view-model
        // selections and refreshes type 1, besides toggling the tip.
        mediaBarController.setListener { shown: Boolean ->
            setEmptyState(
                shown
            )
        }
        // Taps on the tip are handled by the controller itself, not by this activity.
        binding.tipLayout.setOnClickListener(mediaBarController.clickListener)

        // 初始化Toolbar
        initToolbar()
        setupPhotoFragment()

        // 初始化空状态提示
        binding.tipClose.setOnClickListener { v: View? -> hideEmptyHint(v) }
    }

    private fun setEmptyState(shown: Boolean) {
        binding.tipLayout.isVisible = shown
        MediaBucketManager.getInstance().reset()
        loadMediaViewModel.resetSelection()
        loadMediaViewModel.refreshType(1)
    }

    /**
     * Hides the tip only; the controller's shown state is left unchanged.
     */
    private fun hideEmptyHint(v: View?) {
        binding.tipLayout.visibility = View.GONE
    }

    /**
     * 监听布局切换变化
     */
    private suspend fun observeShowTypeChanges() {
        // 布局切换 - 监听SharedPreferencesUtil的变化
        repeatOnLifecycle(Lifecycle.State.RESUMED) {
            // drop(1) skips the first value emitted each time collection starts, so only later
            // changes trigger a re-sort; collection restarts on every resume.
            SharedPreferencesUtil.thirdIntFlow.drop(1).collect { value ->
                showType = MediaShowType.valueOf(value.toInt())
                loadMediaViewModel.setShowType(showType!!)
                // Each change re-sorts off the main thread behind a loading dialog, then refreshes
                // the fragment with the new int value before reloading it.
                lifecycleScope.launch(Dispatchers.Main) {
                    showLoadingDialog("")
                    withContext(Dispatchers.Default) {
                        loadMediaViewModel.sort(sortType!!)
                    }
                    photoFragment!!.refresh(value.toInt())
                    photoFragment!!.reload()
                    dismissLoadingDialog()
                }
            }
        }
    }

    /**
     * 选择相册
     */
    @Subscribe
    fun selectMediaSetEvent(selectMediaSetEvent: MediaSetEvent) {
        // A null album name is treated as the "all" album.
        if (selectMediaSetEvent.getName() == null) {
            selectMediaSetEvent.setName(getString(R.string.all))
        }
        folderPopup?.dismiss()
        // The chosen bucket and name are stored first because onResume re-sends them and the
        // coroutine below reads getBucketId.
        bucketId = selectMediaSetEvent.getBucketId()
        allTitle = selectMediaSetEvent.getName()

        loadMediaViewModel.loadMedia(1)

        // 更新标题
        TabLayoutHelper.setText(
            binding.titleLayout.tvTitle,
            selectMediaSetEvent.getName(), 0,
            binding.titleLayout.root.width - titleSize.toInt()
        )

        // 选择媒体集合事件逻辑
        lifecycleScope.launch {
            // Bucket -1 selects view-model mode 10, any other bucket mode 11; the bucket itself is
            // loaded on the Default dispatcher.
            withContext(Dispatchers.Default) {
                if (getBucketId() == -1) {
                    loadMediaViewModel.switchMode(10)
                } else {
                    loadMediaViewModel.switchMode(11)
                }
                loadMediaViewModel.loadBucket(getBucketId(), selectMediaSetEvent.getName())
            }
        }
    }

    fun getBucketId(): Int {
        return bucketId
    }

    /**
     * Used by the MediaScannerConnection callbacks, which run after conn has been assigned.
     */
    fun getConn(): MediaScannerConnection? {
        return conn
    }

    @Subscribe
    fun addClipAndLocate(event: AddClipEvent?) {
        if (event == null) return
        // Events are dropped unless the screen is resumed, since the bus stays registered while
        // the activity is only started.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            return
        }
        // The entity is required non-null; a path whose file no longer exists produces a toast and
        // no routing.
        val data = event.getMediaEntity()!!
        val path = data.path
        if (!File(path).exists()) {
            ToastUtils.show(this, resources.getString(R.string.file_not_exist))
            return
        }

        // Here only the empty mode takes the sticker route; "select_sticker" falls through to
        // returnEntityResult, unlike in handlePickedEntity.
        when (mode) {
            "edit_photo" -> {
                if (ThemeEditorConfig.isMultiTrackAllowed()) {
                    // When multi-track is allowed, the editor launch is passed to ActionGate.run
                    // instead of being called directly.
                    ActionGate.run(this, {
                        ThemeEditorConfig.openEditor(
                            this@SelectPhotoActivity,
                            path,
                            0
                        )
                    })
                } else {
                    ThemeEditorConfig.openEditor(this, path!!, 0);
                }
            }

            "" -> {
                // GIFs skip cropping: the path is returned and the activity closes at once.
                if (data.getPath().lowercase(Locale.getDefault()).endsWith(".gif")) {
                    returnStickerPath(data.getPath())
                    finish()
                } else { // 裁剪预览并且进入贴纸UI
                    startCropPhoto(
                        data.getPath(),
                        data.getRotation()
                    )
                }
            }

            else -> returnEntityResult(data)
        }
    }

    /**
     * 拍照
     */
    fun openCamera() {
        // 跳转到系统照相机
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // 存储照片文件
        val file = File(PathUtil.videoDocumentsDir)
        // Creates the output directory so the camera app has somewhere to write.
        if (!file.exists()) {
            file.mkdirs()
        }
        this.file = File(file, PathUtil.getImageName())
        // 获取文件uri
        uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val authority = packageName + ".fileProvider"
            FileProvider.getUriForFile(this, authority, this.file!!)
        } else {
            Uri.fromFile(this.file)
        }

        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        startActivityForResult(cameraIntent, REQUEST_CAPTURE)
        // Set while the camera is open and cleared as soon as its result arrives.
        MyApplication.instance.flag = true
    }

    @Subscribe
    fun mediaNotify(event: MediaNotifyEvent) {
        // Any media change notification simply reloads the fragment from the view model.
        photoFragment!!.reload()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Crop results return the cropped path only when RESULT_OK, but the activity finishes in
        // both cases, so cancelling the crop also closes the picker.
        if (requestCode == REQUEST_CROP) {
            // 接收返回的路径
            if (resultCode == RESULT_OK) {
                returnStickerPath(data!!.getStringExtra("CROP_PATH"))
            }
            this.finish()
        } else if (requestCode == REQUEST_EDIT) {
            lifecycleScope.launch {
                val resultData = data ?: return@launch
                // Only the first ClipData item is used; its entity is loaded on the Default
                // dispatcher.
                val clipData = resultData.clipData
                val entity = withContext(Dispatchers.Default){
                    val clipUri = clipData!!.getItemAt(0).uri
                    MediaDurationUtils.load(this@SelectPhotoActivity, clipUri)
                }
                // size=0 或 id=0 视为文件不存在
                if (entity.size == "0" || entity.id == 0) {
                    ToastUtils.show(this@SelectPhotoActivity, R.string.file_not_exist)
                    return@launch
                }
                handlePickedEntity(entity)
            }
        } else if (requestCode == REQUEST_CAPTURE) {
            // The flag is cleared before the result check so it is reset even when the capture was
            // cancelled.
            MyApplication.instance.flag = false
            if (file == null || resultCode != RESULT_OK) return
            // The captured file is scanned so it gets a media-store entry; on completion the
            // connection is closed and the entity loaded, with a file URI used if the scanner
            // gives back no URI.
            conn = MediaScannerConnection(applicationContext, object : MediaScannerConnection.MediaScannerConnectionClient {
                override fun onMediaScannerConnected() {
                    if (file != null) getConn()!!.scanFile(file!!.absolutePath, null)
                }

                override fun onScanCompleted(path: String, uri: Uri?) {
                    getConn()?.disconnect()
                    // 获取媒体信息
                    lifecycleScope.launch {
                        handleScannedEntity(uri ?: Uri.fromFile(File(path)))
                    }
                }
            })
            // connect is asynchronous; the scan starts in onMediaScannerConnected.
            conn!!.connect()
        }
    }

    /**
     * Shared routing for grid picks and edit results: editor, sticker (GIF returned as is, else
     * cropped), or returning the entity.
     */
    private fun handlePickedEntity(entity: MediaEntity) {
        when (mode) {
            "edit_photo" -> {
                if (ThemeEditorConfig.isMultiTrackAllowed()) {
                    ActionGate.run(this, {
                        ThemeEditorConfig.openEditor(
                            this@SelectPhotoActivity,
                            entity.path,
                            0
                        )
                    })
                } else {
                    ThemeEditorConfig.openEditor(this, entity.path, 0)
                }
            }

            "", "select_sticker" -> {
                if (entity.getPath().lowercase(Locale.getDefault()).endsWith(".gif")) {
                    returnStickerPath(entity.getPath())
                    this@SelectPhotoActivity.finish()
                } else {
                    startCropPhoto(entity.getPath(), entity.getRotation())
                }
            }

            else -> returnEntityResult(entity)
        }
    }

    /**
     * Loads the scanned photo and inserts it into the grid when it belongs to the current bucket
     * or the view model is in mode 10; otherwise only its bucket is marked selected.
     */
    private suspend fun handleScannedEntity(uri: Uri) {
        val mediaEntity = withContext(Dispatchers.Default) {
            MediaDurationUtils.load(this@SelectPhotoActivity, uri)
        }
        if (getBucketId() == mediaEntity.bucketId || loadMediaViewModel.mode == 10) {
            loadMediaViewModel.addEntity(mediaEntity)
            photoFragment!!.reload()
        } else {
            MediaBucketManager.getInstance().select(mediaEntity.bucketId, true)
        }
        // Media of the current type is reloaded and the album popup pointed at the new photo's
        // bucket whichever branch ran.
        loadMediaViewModel.loadMedia(loadMediaViewModel.mediaType)

        folderPopup?.setBucket(mediaEntity.bucketId)
        if (mode == "edit_photo") {
            // In edit mode the editor opens on the captured file's own path, not the entity path.
            ThemeEditorConfig.openEditor(this@SelectPhotoActivity,file!!.absolutePath, 0);
            return
        }
        // 是否返回原图
        if (mode != "" && mode != "select_sticker") {
            returnEntityResult(mediaEntity)
            return
        }
        if (mediaEntity.getPath().lowercase(Locale.getDefault()).endsWith(".gif")) {
            returnStickerPath(mediaEntity.getPath())
            this@SelectPhotoActivity.finish()
        } else {
            // 裁剪预览并且进入贴纸UI
            startCropPhoto(
                mediaEntity.getPath(),
                mediaEntity.getRotation()
            )
        }
    }

    /**
     * The crop screen gets the image path under "CROP_PATH", the sticker flag and the rotation;
     * its reply comes back under REQUEST_CROP with the cropped path in the same key.
     */
    private fun startCropPhoto(togglePath: String, rotation: Int) {
        val intent = Intent(
            this@SelectPhotoActivity, CropPhotoActivity::class.java
        )
        intent.putExtra("CROP_PATH", togglePath)
        intent.putExtra("stickegallery", true)
        intent.putExtra("rotation", rotation)
        startActivityForResult(intent, REQUEST_CROP)
    }

    /**
     * MediaEntity is cast to Serializable so it can travel in the extra;
     * PickSingleMediaEntityContact reads it back from "result".
     */
    private fun returnEntityResult(entity: MediaEntity) {
        val resultIntent = Intent()
        resultIntent.putExtra("result", entity as Serializable)
        setResult(RESULT_OK, resultIntent)
        finish()
    }

    /**
     * Sets the result without finishing; callers finish themselves, and crop results finish in
     * onActivityResult.
     */
    private fun returnStickerPath(path: String?) {
        val resultIntent = Intent()
        resultIntent.putExtra("sticker_photo_path", path)
        setResult(RESULT_OK, resultIntent)
    }

    /**
     * 显示媒体文件夹弹窗
     */
    private fun showMediaFolder() {
        // First use waits for the view model's mediaSetJob so mediaSets is filled before the popup
        // is built; later calls reuse the stored popup.
        val popup = folderPopup
        if (popup == null) {
            showLoadingDialog("")
            lifecycleScope.launch {
                loadMediaViewModel.mediaSetJob?.join()
                val mediaSets = loadMediaViewModel.mediaSets!!
                val folderPopup = MediaSetPopup(
                    mediaSets, 1,
                    this@SelectPhotoActivity
                )
                this@SelectPhotoActivity.folderPopup = folderPopup
                // Flips the title arrow back when the popup closes; opening flips it the other
                // way, 300 ms each.
                folderPopup.setOnDismissListener {
                    ObjectAnimator.ofFloat(binding.titleLayout.ivArrow, "scaleY", -1f, 1f)
                        .setDuration(300).start()
                }
                dismissLoadingDialog()
                // GIF albums are shown only when the caller passed "photo_support_gif".
                folderPopup.setShowGif(intent?.getBooleanExtra("photo_support_gif", false) ?: false)
                // Offset and height fill the area below the toolbar, e.g. a 2000 px main layout
                // and a 150 px toolbar give offset 1851 and height 1850.
                val offset = binding.mainLayout.height + 1 - binding.toolbar.height
                folderPopup.setOffset(offset)
                folderPopup.height = binding.mainLayout.height - binding.toolbar.height
                folderPopup.showAsDropDown(binding.toolbar)
                ObjectAnimator.ofFloat(binding.titleLayout.ivArrow, "scaleY", 1f, -1f)
                    .setDuration(300).start()
            }
            return
        }
        val offset = binding.mainLayout.height + 1 - binding.toolbar.height
        popup.setOffset(offset)
        popup.height = binding.mainLayout.height - binding.toolbar.height
        popup.showAsDropDown(binding.toolbar)
        ObjectAnimator.ofFloat(binding.titleLayout.ivArrow, "scaleY", 1f, -1f)
            .setDuration(300).start()
    }

    /**
     * 设置Fragment
     */
    private fun setupPhotoFragment() {
        // The fragment is single-pick when the caller asks for it, and always for the "select" and
        // "edit_photo" modes.
        loadMediaViewModel.loadMedia(1)
        photoFragment = PhotoFragment()
        photoFragment?.setSingle(intent.getBooleanExtra("single", false))

        if (mode == "select" || mode == "edit_photo") photoFragment?.setSingle(true)
        photoFragment?.setSupportGif(
            intent.getBooleanExtra("photo_support_gif", false)
        )

        fragmentManager = supportFragmentManager
        // A fragment left under the same tag, such as one the FragmentManager restored, is removed
        // before the new one is added so only one grid exists.
        fragmentManager?.findFragmentByTag("select_photo_pick")?.also {
            fragmentManager?.beginTransaction()?.remove(it)?.commit()
        }
        fragmentTransaction = fragmentManager!!.beginTransaction()
        fragmentTransaction!!.add(R.id.fl_containner, photoFragment!!, "select_photo_pick")
        // The transaction goes onto the back stack, but onBackPressed finishes the activity
        // directly, so back never pops it.
        fragmentTransaction!!.addToBackStack("0")
        fragmentTransaction!!.commit()
    }

    /**
     * 初始化Toolbar
     */
    private fun initToolbar() {
        // The toolbar's own title is blanked so only the custom title layout shows the album name.
        binding.toolbar.title = ""
        binding.titleLayout.tvTitle.setText(R.string.all)
        binding.titleLayout.root.setOnClickListener { v: View -> this.onTitleClicked(v) }
        setSupportActionBar(binding.toolbar)

        binding.toolbar.setNavigationIcon(R.drawable.vector_back_theme)
        binding.toolbar.setNavigationOnClickListener { v: View -> this.onNavigationClicked(v) }

        // 获取尺寸常量
        titleSize = (resources.getDimension(R.dimen.sp_16)
                + resources.getDimension(R.dimen.dp_12))
    }

    // Click事件处理
    private fun onTitleClicked(v: View) {
        showMediaFolder()
    }

    private fun onNavigationClicked(v: View) {
        onBackPressed()
    }

    /**
     * 菜单点击事件
     *
     * @param position
     */
    private fun onOptionsAction(position: Int) {
        // Positions match the order of items built in onOptionsItemSelected: camera, view mode,
        // sort by.
        when (position) {
            0 // 拍照
                -> openCamera()

            1 // 布局切换
                -> {
                if (layoutFragment == null) {
                    layoutFragment = SelectClipActivity.LayoutFragment()
                }
                layoutFragment!!.show(supportFragmentManager, "")
            }

            2 // 排序方式
                -> {
                // The popup is opened with the current sort type's index and labels for date, name
                // and size; the chosen position is turned back into a sort type by
                // onSortTypeSelected.
                val sortPopup = SortPopup(
                    this, sortType!!.getType(), listOf(
                        R.string.date,
                        R.string.name, R.string.compress_size
                    )
                ) { which -> onSortTypeSelected(which) }
                sortPopup.show(binding.toolbar.findViewById<View?>(R.id.grid_layout), Gravity.TOP or Gravity.END)
            }
        }
    }

    /**
     * The new sort type is stored before sorting so later show-type changes re-sort with it too.
     */
    private fun onSortTypeSelected(position: Int) {
        showLoadingDialog("")
        lifecycleScope.launch {
            sortType = MediaSortType.getSortType(
                position
            )
            withContext(Dispatchers.Default) {
                loadMediaViewModel.sort(sortType!!)
            }
            photoFragment!!.reload()
            dismissLoadingDialog()
        }
    }

    /**
     * Finishes immediately rather than popping the fragment back stack.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean { // 添加列表菜单
        menuInflater.inflate(R.menu.select_clip_menu, menu)
        // 隐藏全选
        menu.findItem(R.id.select_all)?.isVisible = false
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the options popup so its window does not outlive the activity.
        optionsMenuPopup?.dismiss()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.grid_layout//右侧按钮点击
        ) {
            // 布局选项菜单
            if (optionsMenuPopup == null) {
                // Built once and reused; its item order fixes the positions handled in
                // onOptionsAction.
                optionsMenuPopup = OptionsPopup(
                    this@SelectPhotoActivity, listOf(
                        OptionsItem.of(R.string.camera), OptionsItem.of(
                            R.string.view_mode
                        ), OptionsItem.ofSubmenu(R.string.sort_by)
                    )
                ) { position: Int -> onOptionsAction(position) }
            }
            optionsMenuPopup!!.show(binding.toolbar.findViewById(R.id.grid_layout))
        }
        return super.onOptionsItemSelected(item)
    }


    override fun onPause() {
        super.onPause()
    }

    /**
     * If the view model's isReady is still active, the current bucket and title are replayed
     * through selectMediaSetEvent; otherwise media of type 1 is loaded again.
     */
    override fun onResume() {
        super.onResume()
        val displayState = loadMediaViewModel.isReady
        if (displayState != null && displayState.isActive) {
            selectMediaSetEvent(MediaSetEvent(bucketId, allTitle))
        } else {
            loadMediaViewModel.loadMedia(1)
        }
    }

    override fun onStart() {
        super.onStart()
        // Registration errors are printed, not rethrown, so starting the screen never fails on
        // them.
        try {
            AppBus.getInstance().register(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onStop() {
        super.onStop()
        try {
            AppBus.getInstance().unregister(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 选取图片
     * - 单选事件
     * @param previewEvent 选中的MediaEntity, 即封装的数据源
     */
    @Subscribe
    fun selectMediaEvent(previewEvent: SelectMediaEvent) {
        // Unlike addClipAndLocate, this subscriber does not check the lifecycle state before
        // routing.
        val data = previewEvent.getMediaEntity()!!
        val path = data.path
        if (!File(path).exists()) {
            ToastUtils.show(this, resources.getString(R.string.file_not_exist))
            return
        }
        handlePickedEntity(data)
    }

    @Subscribe
    fun touchPreview(event: TouchPreviewEvent) {
        // A null path ends the preview: Glide's request is cleared and the view hidden; otherwise
        // the image loads at high priority.
        if (event.path == null) {
            Glide.with(this).clear(binding.imageToPreview)
            binding.imageToPreview.gone()
            return
        }
        binding.imageToPreview.visible()
        Glide.with(this).load(event.path).priority(Priority.HIGH)
            .into(binding.imageToPreview)
    }

    /**
     * Same routing as addClipAndLocate, except the entity comes from the base class and is
     * required non-null.
     */
    override fun onMediaPicked(entity: MediaEntity?) {
        // 图片编辑
        when (mode) {
            "edit_photo" -> {
                if (ThemeEditorConfig.isMultiTrackAllowed()) {
                    ActionGate.run(this, {
                        ThemeEditorConfig.openEditor(
                            this@SelectPhotoActivity,
                            entity!!.getPath(),
                            0
                        )
                    })
                } else {
                    ThemeEditorConfig.openEditor(this@SelectPhotoActivity, entity!!.getPath(), 0);
                }
            }

            "" -> {
                if (entity!!.getPath().lowercase(Locale.getDefault()).endsWith(".gif")) {
                    returnStickerPath(entity.getPath())
                    finish()
                } else { // 裁剪预览并且进入贴纸UI
                    startCropPhoto(
                        entity.getPath(),
                        entity.getRotation()
                    )
                }
            }
            // 返回原图
            else -> returnEntityResult(entity!!)
        }
    }

    /**
     * Launches this activity in "select" mode, which forces single pick and sends a pick down the
     * returnEntityResult branch; the entity is read from "result" on RESULT_OK, and null is
     * returned otherwise.
     */
    class PickSingleMediaEntityContact : ActivityResultContract<Unit, MediaEntity?>() {
        override fun createIntent(
            context: Context,
            input: Unit
        ): Intent {
            val intent = Intent(context, SelectPhotoActivity::class.java)
            intent.putExtra("mode", "select")
            return intent
        }

        override fun parseResult(resultCode: Int, intent: Intent?): MediaEntity? =
            if (resultCode == Activity.RESULT_OK) {
                intent?.getSerializableExtra("result") as MediaEntity?
            } else {
                null
            }
    }

    companion object {
        /**
         * Request codes that tell camera, crop and edit results apart in onActivityResult.
         */
        private const val REQUEST_CAPTURE = 100
        private const val REQUEST_CROP = 14
        private const val REQUEST_EDIT = 23
    }

}
