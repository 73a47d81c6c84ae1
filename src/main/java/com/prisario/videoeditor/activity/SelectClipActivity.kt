package com.prisario.videoeditor.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.lb.library.permission.EasyPermissions
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.videoeditor.Event.AddClipEvent
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.MediaChangeEvent
import com.prisario.videoeditor.Event.MediaNotifyEvent
import com.prisario.videoeditor.Event.MediaSetEvent
import com.prisario.videoeditor.base.MediaSelectActivity
import com.prisario.videoeditor.databinding.ActivitySelectClipBinding
import com.prisario.videoeditor.databinding.SelectLayoutSheetBinding
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.entity.MediaShowType
import com.prisario.videoeditor.entity.MediaSortType
import com.prisario.videoeditor.fragment.PhotoFragment
import com.prisario.videoeditor.model.PermissionChecker
import com.prisario.videoeditor.model.viewmodel.LoadMediaViewModel
import com.prisario.videoeditor.utils.DialogHelper
import com.prisario.videoeditor.utils.ScaleTypeFlowCollector
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.utils.SpanCountFlowCollector
import com.prisario.videoeditor.utils.cacheStore
import com.prisario.videoeditor.view.recyclerview.ItemDragHelperCallback
import config.MediaLimit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.suspendCoroutine
import menu.OptionsItem
import menu.OptionsPopup
import org.greenrobot.eventbus.Subscribe
import popup.MediaSetPopup
import popup.SortPopup
import toast.ToastUtils
import video.maker.photo.music.slideshow.R
import java.io.File
import java.io.Serializable
import java.lang.ref.WeakReference
import java.util.Collections

/**
 * Clip selection: the device's photos and videos (MediaStore, by folder, sortable, shown as all /
 * photos / videos) in a grid; a tap adds the item as a clip of the project in
 * [MediaDataRepository], the selection bar shows the clips in order (drag to reorder, clear), and
 * Next goes on (NextStepTask). The steps themselves are the files beside this one that take a
 * SelectClipActivity (SortMediaAction, ShowTypeCollector, SelectMediaSetEventTask, ...).
 *
 * Intent extras: "add_clip" (add to the open project and return a result), "draft_edit_to_clip",
 * "material_create", "group" (sticker group), "fontEntity" (subtitle font), "mode"/"edit_photo".
 */
class SelectClipActivity : MediaSelectActivity<ActivitySelectClipBinding>(), EasyPermissions.PermissionCallbacks {

    /** Told the selection once the user confirms it. */
    fun interface SelectCallback {
        fun onSelected(entities: List<MediaEntity>)
    }

    /**
     * What the steps ask of the media grid: the pages' [com.prisario.videoeditor.fragment.EditActionListener]
     * (onPlay shows the list again, onDelete unmarks items no longer picked, onProgress takes the
     * show type) with the two calls the steps add.
     */
    interface EditActionListener : com.prisario.videoeditor.fragment.EditActionListener {
        fun onReset()
        fun onRefresh()
    }

    private var sortType: MediaSortType? = null
    private var listOffset = 0
    private var listOffsetY = 0
    private var position = 0
    private var keyword = ""
    private var bucketId = -1
    private var startIndex = 0
    private var photoFragment: PhotoFragment? = null
    private var folderPopup: MediaSetPopup? = null
    private var optionsMenuPopup: OptionsPopup? = null
    private var layoutFragment: LayoutFragment? = null
    private var dialog: Dialog? = null
    private val selectedAdapter = SelectedClipAdapter()
    private var pendingPermissions: Array<String>? = null
    private var afterPermissions: Runnable? = null

    /** Sticker group to edit after the pick ("group" extra); cleared once its editor opened. */
    var stickerGroup: Serializable? = null

    /** Subtitle font to edit after the pick ("fontEntity" extra); cleared once its editor opened. */
    var subTitleFont: Serializable? = null

    /** "edit_photo" extra: 1 grid, 2 freestyle, 3 stitch; 0 for a slideshow. */
    var selectType = 0

    /** The photo editor the pick is for: [selectType]. */
    fun getPhotoType(): Int = selectType

    /** Replace mode ("mode_replace"): the item goes back to the opener in place of its clip. */
    fun replaceClip(entity: MediaEntity) {
        setResult(RESULT_OK, android.content.Intent().putExtra("result", entity))
        finish()
    }

    val mediaViewModel: LoadMediaViewModel
        get() = loadMediaViewModel

    private val gridActions = object : EditActionListener {
        override fun onPlay() {
            // Reads the device's media again (the permissions may just have been granted).
            loadMediaViewModel.refreshType(loadMediaViewModel.mediaType)
        }

        override fun onDelete() {
            val selected = loadMediaViewModel.selected
            selected.retainAll { MediaDataRepository.indexOfMediaEntity(it) >= 0 }
        }

        override fun onCancel() {}

        override fun onProgress(value: Int) {
            photoFragment?.refresh(value)
        }

        override fun onReset() {
            photoFragment?.reload()
        }

        override fun onConfirm() {
            loadMediaViewModel.resetSelection()
        }

        override fun onPause() {}

        override fun onStop() {}

        override fun onSave() {}

        override fun onNext() {}

        override fun onSelect(path: String) {}

        override fun onUpdate(path: String, position: Int, needPlay: Boolean) {}

        override fun onRefresh() {
            photoFragment?.reload()
        }
    }

    override fun createBinding(): ActivitySelectClipBinding = ActivitySelectClipBinding.inflate(layoutInflater)

    override fun createViewModel(): LoadMediaViewModel = ViewModelProvider(this)[LoadMediaViewModel::class.java]

    override fun onPreCreate(savedInstanceState: Bundle?): Boolean {
        activityRef = WeakReference(this)
        return false
    }

    override fun initData(savedInstanceState: Bundle?) {
        stickerGroup = intent.getSerializableExtra("group")
        subTitleFont = intent.getSerializableExtra("fontEntity")
        selectType = intent.getIntExtra("edit_photo", 0)
        startIndex = if (isEditMode()) MediaDataRepository.getDataOperate()!!.size else 0
        sortType = loadMediaViewModel.sortMode
        position = SharedPreferencesUtil.thirdIntFlow.value
        loadMediaViewModel.setSortAndShow(sortType!!, MediaShowType.valueOf(position))
        initToolbar()
        initSelectedBar()
        setupMediaFragment()
        loadMediaViewModel.loadData(0)
        // Without the media permissions the grid is asked for them once the screen shows.
        if (!EasyPermissions.hasPermissions(this, *PermissionChecker.mediaPermissions)) {
            setPendingPermissions(PermissionChecker.mediaPermissions)
            binding.root.post(PermissionFlowRunnable(this))
        }
        // Several media shared by another app arrive as the intent's clip data; they are added
        // once the selection bar shows the project (onResume).
        val shared = intent.clipData
        if (intent.action == android.content.Intent.ACTION_SEND_MULTIPLE && shared != null) {
            lifecycleScope.launchWhenResumed { clipDataImport(this, shared, this@SelectClipActivity) }
        }
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.RESUMED) {
                PreferenceFlowCollector(this@SelectClipActivity).run()
            }
        }
    }

    private fun initToolbar() {
        binding.toolbar.title = ""
        binding.titleLayout.tvTitle.setText(R.string.all)
        binding.titleLayout.root.setOnClickListener { showMediaFolder() }
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationIcon(R.drawable.vector_back_theme)
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    private fun initSelectedBar() {
        binding.selectedList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.selectedList.adapter = selectedAdapter
        val dragCallback = SelectClipDragCallback()
        val touchCallback = ItemDragHelperCallback { position ->
            dragCallback.canDrag(selectedAdapter.getItemViewType(position))
        }
        touchCallback.setDragEnabled(true)
        ItemTouchHelper(touchCallback).attachToRecyclerView(binding.selectedList)
        binding.clearButton.setOnClickListener { resetListAction(this, it) }
        binding.confirmButton.setOnClickListener { onNextClicked() }
        if (startIndex > 0 || getLockedCount() > 0) {
            updateBottomState(this, selectedAdapter.lastPosition, selectedAdapter.selectedSize)
        }
    }

    private fun setupMediaFragment() {
        photoFragment = PhotoFragment()
        photoFragment!!.setSingle(false)
        photoFragment!!.setSupportGif(false)
        val manager: FragmentManager = supportFragmentManager
        manager.findFragmentByTag(FRAGMENT_TAG)?.also { manager.beginTransaction().remove(it).commit() }
        manager.beginTransaction().add(R.id.fl_containner, photoFragment!!, FRAGMENT_TAG).commit()
    }

    /** Next: with no clip picked the code's warning; else the next step (editor, result, ...). */
    private fun onNextClicked() {
        if (MediaDataRepository.getDataOperate()!!.size - getLockedCount() - getFrozenCount() <= 0) {
            ToastUtils.show(this, R.string.nothing_selected)
            return
        }
        lifecycleScope.launch {
            okSelectionAction(this@SelectClipActivity, selectedEntities())
            NextStepTask(this@SelectClipActivity).run()
        }
    }

    private fun selectedEntities(): List<MediaEntity> {
        val list = loadMediaViewModel.currentList.value ?: emptyList()
        return selectedAdapter.items.mapNotNull { item ->
            list.firstOrNull { it.path == item.path }
                ?: loadMediaViewModel.selected.firstOrNull { it.path == item.path }
        }
    }

    /* ---------------------------- the media grid ---------------------------- */

    @Subscribe
    fun addClip(event: AddClipEvent) {
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) return
        val entity = event.getMediaEntity() ?: return
        if (!File(entity.path).exists()) {
            ToastUtils.show(this, R.string.file_not_exist)
            return
        }
        lifecycleScope.launch { AddClipsCoroutine(listOf(entity)) }
    }

    /**
     * Most clips this pick takes: 18 for the photo grid (edit_photo 1), 9 for freestyle and
     * stitch (2, 3, 4), else the project's [MediaLimit] (as PreviewPhotoActivity counts them).
     */
    fun maxCount(): Int = when (selectType) {
        1 -> 18
        2, 3, 4 -> 9
        else -> MAX_CLIPS
    }

    /**
     * Adds the picked media as clips, in order. Past [maxCount] (or [MediaLimit]) the rest are
     * refused with the code's warning ("not_add_more_photo" / "not_add_more_video").
     */
    suspend fun addSelectedMedia(clips: List<MediaEntity>) {
        for (entity in clips) {
            val repository = MediaDataRepository
            if (repository.getDataOperate()!!.size - getLockedCount() >= maxCount() ||
                MediaLimit.isOverLimit(entity.isImage, repository.photoCount, repository.videoCount)
            ) {
                val warning = if (entity.isImage) R.string.not_add_more_photo else R.string.not_add_more_video
                withContext(Dispatchers.Main) { ToastUtils.show(this@SelectClipActivity, warning) }
                return
            }
            var added: MediaItem? = null
            MediaDataRepository.addMediaItemWhole(entity, false) { added = it }
            val item = added ?: continue
            withContext(Dispatchers.Main) { addMediaItemCoroutine(this@SelectClipActivity, item) }
        }
    }

    @Subscribe
    fun mediaNotify(event: MediaNotifyEvent) {
        if (event is MediaChangeEvent) {
            lifecycleScope.launch(Dispatchers.IO) { MediaNotifyHandler(this@SelectClipActivity, event).run() }
            return
        }
        photoFragment?.reload()
        lifecycleScope.launch { ReloadTask(this@SelectClipActivity).run() }
    }

    @Subscribe
    fun selectMediaSetEvent(event: MediaSetEvent) {
        if (event.getName() == null) event.setName(getString(R.string.all))
        folderPopup?.dismiss()
        bucketId = event.getBucketId()
        binding.titleLayout.tvTitle.text = event.getName()
        showLoading("")
        SelectMediaSetEventTask(this, event)()
        updateViewOnClickSecond(this)
    }

    /** New media (MediaNotifyHandler): listed in the grid, each file once. */
    fun addMediaItems(entities: List<MediaEntity>) {
        loadMediaViewModel.updateEntities(entities)
    }

    /** Changed media (MediaNotifyHandler): takes the place of its entry in the grid, off the caller's thread. */
    fun addMediaItemsAsync(entities: List<MediaEntity>) {
        lifecycleScope.launch(Dispatchers.IO) { loadMediaViewModel.updateEntities(entities) }
    }

    /** The folder shown: -1 all folders, else its bucket id. */
    fun selectMode(): Int = bucketId

    private fun showMediaFolder() {
        val popup = folderPopup
        if (popup != null && popup.mediaSets === loadMediaViewModel.mediaSets) {
            popup.showAsDropDown(binding.toolbar)
            return
        }
        showLoadingDialog("")
        lifecycleScope.launch {
            mediaFolderCoroutine(this@SelectClipActivity)
            val created = MediaSetPopup(
                loadMediaViewModel.mediaSets ?: emptyList(), MediaShowType.valueOf(position).type, this@SelectClipActivity
            )
            created.setBucket(bucketId)
            folderPopup = created
            created.setOffset(binding.mainLayout.height + 1 - binding.toolbar.height)
            created.height = (binding.mainLayout.height - binding.toolbar.height).coerceAtLeast(ViewGroup.LayoutParams.WRAP_CONTENT)
            RefreshTask(this@SelectClipActivity).run()
            created.showAsDropDown(binding.toolbar)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.select_clip_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.grid_layout -> {
                val popup = optionsMenuPopup ?: OptionsPopup(
                    this, listOf(OptionsItem.of(R.string.view_mode), OptionsItem.ofSubmenu(R.string.sort_by))
                ) { position: Int -> onOptionsAction(position) }.also { optionsMenuPopup = it }
                popup.show(binding.toolbar.findViewById(R.id.grid_layout) ?: binding.toolbar)
            }
            R.id.select_all -> selectAll()
        }
        return super.onOptionsItemSelected(item)
    }

    /** 0 the show type chooser, 1 the sort choice. */
    fun onOptionsAction(position: Int) {
        when (position) {
            0 -> {
                val fragment = layoutFragment ?: LayoutFragment().also { layoutFragment = it }
                fragment.show(supportFragmentManager, "")
            }
            1 -> {
                val sortPopup = SortPopup(
                    this, sortType!!.getType(), listOf(R.string.date, R.string.name, R.string.compress_size)
                ) { which -> sortMedia(which) }
                sortPopup.show(binding.toolbar.findViewById(R.id.grid_layout) ?: binding.toolbar, Gravity.TOP or Gravity.END)
            }
        }
    }

    /** Sorts the grid by a [MediaSortType] value. */
    fun sortMedia(type: Int) {
        showLoading("")
        lifecycleScope.launch { sortMediaAction(this@SelectClipActivity, type) }
    }

    /** Adds every item the grid shows that is not picked yet. */
    fun selectAll() {
        lifecycleScope.launch {
            if (selectAllCheck(this@SelectClipActivity)) return@launch
            showLoading("")
            val shown = loadMediaViewModel.currentList.value ?: emptyList()
            val missing = shown.filter { MediaDataRepository.indexOfMediaEntity(it) < 0 }
            withContext(Dispatchers.IO) { addSelectedMedia(missing) }
            SelectAllTask(this@SelectClipActivity)()
            updateViewOnClick(this@SelectClipActivity)
        }
    }

    /* ------------------------- members the steps use ------------------------- */

    fun isEditMode(): Boolean =
        intent.getBooleanExtra("add_clip", false) || intent.getBooleanExtra("draft_edit_to_clip", false)

    /** Opened to add clips to the open project: Next returns a result instead of opening the editor. */
    fun isResultMode(): Boolean = intent.getBooleanExtra("add_clip", false)

    /** Clips the project had when this screen opened; they stay out of the selection bar. */
    fun getStartIndex(): Int = startIndex

    /** Clips picked on this screen. */
    fun getOperatedCount(): Int = MediaDataRepository.getDataOperate()!!.size - startIndex

    fun getLockedCount(): Int = startIndex

    fun getFrozenCount(): Int = 0

    fun getModeType(): String = intent.getStringExtra("mode") ?: ""

    fun getEditFragment(): EditActionListener? = gridActions

    fun editActionListener(): EditActionListener? = gridActions

    fun getEditActionListener(): EditActionListener? = gridActions

    fun getAdapter(): SelectedClipAdapter? = selectedAdapter

    fun getSortType(): MediaSortType? = sortType

    fun getDialog(): Dialog? = dialog

    /** Media permissions still to ask for (PermissionFlowRunnable asks and clears them). */
    fun getPendingPermissions(): Array<String>? = pendingPermissions

    fun setPendingPermissions(permissions: Array<String>?) {
        pendingPermissions = permissions
    }

    /** Runs then at once when permissions are granted, else asks for them and runs it on the grant. */
    fun runWithPermissions(root: View, permissions: Array<String>, then: Runnable) {
        if (EasyPermissions.hasPermissions(root.context, *permissions)) {
            then.run()
            return
        }
        afterPermissions = then
        EasyPermissions.requestPermissions(this, "", PermissionChecker.REQUEST_CODE, *permissions)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        if (requestCode != PermissionChecker.REQUEST_CODE) return
        val then = afterPermissions ?: return
        if (EasyPermissions.hasPermissions(this, *PermissionChecker.mediaPermissions)) {
            afterPermissions = null
            then.run()
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        if (requestCode == PermissionChecker.REQUEST_CODE) afterPermissions = null
    }

    fun setPosition(position: Int) {
        if (position != this.position) folderPopup = null
        this.position = position
    }

    /** Name of the [MediaShowType] chosen in the layout sheet. */
    fun getShowTypeName(): String = MediaShowType.valueOf(position).name

    fun setKeyword(keyword: String) {
        this.keyword = keyword
    }

    fun showLoading(message: String) {
        showLoadingDialog(message)
    }

    fun hideLoading() {
        dismissLoadingDialog()
    }

    fun updateCountText(selected: Int, total: Int) {
        binding.countText.text = getString(R.string.i3_selected_count, selected)
    }

    /**
     * The selection bar follows the number of picked clips. Next is enabled again by a pick (Clear
     * disables it); with nothing picked otherwise it stays tappable and warns.
     */
    fun refreshUi() {
        val count = selectedAdapter.selectedSize
        binding.emptyLayout.visibility = if (count > 0) View.INVISIBLE else View.VISIBLE
        binding.selectedLayout.visibility = if (count > 0) View.VISIBLE else View.INVISIBLE
        binding.selectedActions.visibility = if (count > 0) View.VISIBLE else View.INVISIBLE
        if (count > 0) binding.confirmButton.isEnabled = true
    }

    /**
     * Back from a new project with clips picked asks first; discarding drops them from the
     * project. Otherwise back leaves as usual.
     */
    override fun onBackPressed() {
        if (isEditMode() || selectedAdapter.selectedSize == 0) {
            super.onBackPressed()
            return
        }
        lifecycleScope.launch {
            if (askDiscard()) {
                selectedAdapter.clear()
                finish()
            }
        }
    }

    /** Shows the discard question; true when the user chose Discard (Cancel or dismissing: false). */
    private suspend fun askDiscard(): Boolean = suspendCoroutine { continuation ->
        val padding = (16 * resources.displayMetrics.density).toInt()
        val content = LinearLayout(this)
        content.orientation = LinearLayout.VERTICAL
        content.setPadding(padding, padding, padding, padding)
        val message = TextView(this)
        message.setText(R.string.i3_discard_clips)
        content.addView(message)
        val buttons = LinearLayout(this)
        buttons.gravity = Gravity.END
        val cancel = TextView(this)
        cancel.setText(R.string.i3_cancel)
        cancel.setPadding(padding, padding, padding, padding)
        val discard = TextView(this)
        discard.setText(R.string.discard)
        discard.setPadding(padding, padding, padding, padding)
        buttons.addView(cancel)
        buttons.addView(discard)
        content.addView(buttons)
        val created = DialogHelper.createDialog(this, content)
        dialog = created
        val listener = DialogClickListener(discard, continuation, this)
        cancel.setOnClickListener(listener)
        discard.setOnClickListener(listener)
        created.setOnDismissListener(DialogDismissListener(listener))
        created.show()
    }

    override fun onMediaPicked(entity: MediaEntity?) {
        entity ?: return
        lifecycleScope.launch { withContext(Dispatchers.IO) { AddClipsCoroutine(listOf(entity)) } }
    }

    override fun onStart() {
        super.onStart()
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

    override fun onResume() {
        super.onResume()
        // The photo picker shares this view model and leaves its own type (photos) in it.
        if (loadMediaViewModel.mediaType != 0) loadMediaViewModel.loadMedia(0)
        selectedAdapter.setData(MediaDataRepository.getDataOperate()!!.drop(getLockedCount()))
        updateCountText(selectedAdapter.selectedCount, selectedAdapter.totalCount)
        refreshUi()
    }

    override fun onDestroy() {
        optionsMenuPopup?.dismiss()
        folderPopup?.dismiss()
        if (activityRef?.get() === this) activityRef = null
        super.onDestroy()
    }

    /** The picked clips in project order; a drag moves the clip in [MediaDataRepository] too. */
    inner class SelectedClipAdapter : RecyclerView.Adapter<ClipBarHolder>(),
        ItemDragHelperCallback.ItemMoveListener {

        val items = ArrayList<MediaItem>()

        val lastPosition: Int
            get() = items.size - 1

        val selectedSize: Int
            get() = items.size

        val selectedCount: Int
            get() = items.size

        val totalCount: Int
            get() = MediaDataRepository.getDataOperate()!!.size

        fun addItem(item: MediaItem) {
            items.add(item)
            notifyItemInserted(items.size - 1)
        }

        @SuppressLint("NotifyDataSetChanged")
        fun setData(list: List<MediaItem>?) {
            items.clear()
            if (list != null) items.addAll(list)
            notifyDataSetChanged()
        }

        /** Full-screen preview of the picked clips from position (toggle, duration, trim). */
        fun preview(position: Int) {
            if (position !in items.indices) return
            val activity = this@SelectClipActivity
            if (getModeType() == "edit_photo") {
                PreviewPhotoActivity.startWithEdit(activity, getLockedCount(), 0, position, "edit_photo", true, selectType)
            } else {
                PreviewPhotoActivity.start(activity, getLockedCount(), 0, position, "make_video", true)
            }
        }

        /** Drops the clips picked here from the project and the bar. */
        @SuppressLint("NotifyDataSetChanged")
        fun clear() {
            val repository = MediaDataRepository
            for (index in repository.getDataOperate()!!.size - 1 downTo getLockedCount()) {
                repository.remove(index)
            }
            items.clear()
            notifyDataSetChanged()
            updateCountText(0, totalCount)
            refreshUi()
        }

        fun removeAt(position: Int) {
            if (position !in items.indices) return
            MediaDataRepository.remove(position + getLockedCount())
            items.removeAt(position)
            notifyItemRemoved(position)
            loadMediaViewModel.selected.retainAll { MediaDataRepository.indexOfMediaEntity(it) >= 0 }
            updateCountText(selectedCount, totalCount)
            refreshUi()
        }

        override fun onItemMove(from: Int, to: Int): Boolean {
            if (from !in items.indices || to !in items.indices) return false
            val step = if (from < to) 1 else -1
            var index = from
            while (index != to) {
                Collections.swap(items, index, index + step)
                MediaDataRepository.swapAdjoinOperate(index + getLockedCount(), index + step + getLockedCount())
                index += step
            }
            notifyItemMoved(from, to)
            return true
        }

        override fun getItemViewType(position: Int): Int = 0

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClipBarHolder = ClipBarHolder(parent.context)

        override fun onBindViewHolder(holder: ClipBarHolder, position: Int) {
            val item = items[position]
            Glide.with(holder.image).load(item.path).centerCrop().into(holder.image)
            holder.remove.setOnClickListener { removeAt(holder.bindingAdapterPosition) }
            holder.image.setOnClickListener { preview(holder.bindingAdapterPosition) }
        }

    }

    /**
     * Chooses which media the picker shows (photos and videos, photos, videos), the grid's columns
     * and how its cells scale; each choice is stored where the pickers read it (the cache store).
     */
    class LayoutFragment : BottomSheetDialogFragment() {
        /** The sheet's views; the layout collectors mark the chosen pair in it. */
        var binding: SelectLayoutSheetBinding? = null

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val context = requireContext()
            val sheet = SelectLayoutSheetBinding.inflate(inflater, container, false)
            binding = sheet
            val padding = (16 * resources.displayMetrics.density).toInt()
            // The show type rows; the column and scale pairs are read by PhotoFragment.
            val labels = listOf(
                Triple("selectCameraFlashType", MediaShowType.ALL.type, R.string.g1_show_all),
                Triple("selectCameraFlashType", MediaShowType.PHOTO.type, R.string.g1_show_photo),
                Triple("selectCameraFlashType", MediaShowType.VIDEO.type, R.string.g1_show_video)
            )
            for ((key, value, label) in labels) {
                val item = TextView(context)
                item.setText(label)
                item.setPadding(0, padding, 0, padding)
                item.setOnClickListener { choose(key, value) }
                sheet.showTypeList.addView(item)
            }
            sheet.modeThreeButton.setOnClickListener { choose("span_count", 3) }
            sheet.modeNotThreeButton.setOnClickListener { choose("span_count", 4) }
            sheet.centerCropButton.setOnClickListener { choose("scale_type", ImageView.ScaleType.CENTER_CROP.ordinal) }
            sheet.fitButton.setOnClickListener { choose("scale_type", ImageView.ScaleType.FIT_CENTER.ordinal) }
            val store = context.applicationContext.cacheStore
            viewLifecycleOwner.lifecycleScope.launch {
                store.data.collect(SpanCountFlowCollector(ModeThreeLayoutCollector(this@LayoutFragment)))
            }
            viewLifecycleOwner.lifecycleScope.launch {
                store.data.collect(ScaleTypeFlowCollector(CenterCropScaleCollector(this@LayoutFragment)))
            }
            return sheet.root
        }

        /** Stores a choice where the pickers read it (the cache store) and closes the sheet. */
        private fun choose(key: String, value: Int) {
            val app = requireContext().applicationContext
            lifecycleScope.launch {
                app.cacheStore.edit { it[intPreferencesKey(key)] = value }
            }
            dismiss()
        }

        override fun onDestroyView() {
            binding = null
            super.onDestroyView()
        }
    }

    companion object {
        private const val FRAGMENT_TAG = "select_clip_pick"

        /** Most clips a project takes. */
        const val MAX_CLIPS = MediaLimit.MAX_COUNT

        /** Set by the screen that opened clip selection; cleared when the home screen resumes. */
        @JvmField
        var selectCallback: SelectCallback? = null

        /** The clip selection screen while it exists. */
        @JvmField
        var activityRef: WeakReference<SelectClipActivity>? = null

        @JvmStatic
        var instanceRef: WeakReference<SelectClipActivity>?
            get() = activityRef
            set(value) {
                activityRef = value
            }

        @JvmStatic
        var weakReference: WeakReference<SelectClipActivity>?
            get() = activityRef
            set(value) {
                activityRef = value
            }

        /** Remembers the list's scroll position (item, pixel offset). */
        @JvmStatic
        fun setListOffset(activity: SelectClipActivity, position: Int, offset: Int) {
            activity.listOffset = position
            activity.listOffsetY = offset
        }

        @JvmStatic
        fun getAdapter(activity: SelectClipActivity): SelectedClipAdapter? = activity.selectedAdapter

        @JvmStatic
        fun getSortType(activity: SelectClipActivity): MediaSortType? = activity.sortType

        @JvmStatic
        fun setSortType(activity: SelectClipActivity, type: MediaSortType?) {
            activity.sortType = type
        }

        /** Every item the grid shows is a clip of the project. */
        @JvmStatic
        fun isAllSelected(activity: SelectClipActivity): Boolean {
            val shown = activity.loadMediaViewModel.currentList.value ?: return false
            return shown.isNotEmpty() && shown.all { MediaDataRepository.indexOfMediaEntity(it) >= 0 }
        }

        @JvmStatic
        fun hasUnselectedMedia(activity: SelectClipActivity): Boolean = !isAllSelected(activity)

        /** Hands the confirmed selection to selectCallback. */
        @JvmStatic
        fun applySelection(activity: SelectClipActivity, data: List<MediaEntity>) {
            selectCallback?.onSelected(ArrayList(data))
        }

        /** Only media items (view type 0) can be dragged to reorder. */
        @JvmStatic
        fun canDrag(viewType: Int): Boolean = viewType == 0
    }
}

/** The view the permission request is made from. */
fun getRootView(activity: SelectClipActivity): View = activity.binding.root

/** The selection bar's adapter. */
fun getBottomAdapter(activity: SelectClipActivity): SelectClipActivity.SelectedClipAdapter? = activity.getAdapter()

/** The selection bar after a change: shows the last added clip, the count and Next. */
fun updateBottomState(activity: SelectClipActivity, position: Int, count: Int) {
    activity.refreshUi()
    activity.updateCountText(count, activity.getAdapter()!!.totalCount)
    if (position >= 0) activity.binding.selectedList.scrollToPosition(position)
}

/** A clip in a picker's selection bar: its picture and a remove mark (SelectClipActivity, VideoTrimActivity). */
class ClipBarHolder(context: Context) : RecyclerView.ViewHolder(FrameLayout(context)) {
    val image: ImageView = AppCompatImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
    val remove: TextView = TextView(context).apply { text = "×" }

    init {
        val size = (64 * context.resources.displayMetrics.density).toInt()
        val frame = itemView as FrameLayout
        frame.layoutParams = RecyclerView.LayoutParams(size, size)
        frame.addView(image, FrameLayout.LayoutParams(size, size))
        frame.addView(remove, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
    }
}
