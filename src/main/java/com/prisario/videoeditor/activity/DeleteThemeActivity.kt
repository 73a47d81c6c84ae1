/*
 * Lists the downloaded slideshow themes in a staggered grid and lets the user delete their
 * unpacked files, either one at a time through a confirm dialog or in a multi-select mode, or pick
 * a theme. onResume loads the themes on an IO thread, keeping those whose music file and unpacked
 * directory both exist, and hands them to MyThemeAdapter, whose ThemeHolder draws each cover with
 * Glide on API 28 and later and with Fresco below. Selection is shared state: selectedNames holds
 * the enum names of chosen themes and is read by the adapter, the select-all button and
 * deleteSelected, while selectedIds collects the id of every deleted theme. The result, set on
 * back press or when a theme is tapped with an open type other than 0, is a Pair of those ids and
 * the tapped entity, which DeleteThemeActivityContract reads back for the caller. With open type 0
 * a tap instead opens the preview screen, first clearing the Fresco images of every holder so that
 * onResume redraws them.
 */
package com.prisario.videoeditor.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.prisario.mediasdk.common.utils.FileUtils
import com.prisario.mediasdk.common.utils.MediaSdkUtils
import com.prisario.mediasdk.common.utils.StringUtils
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.videoeditor.Event.ConfigChangeEvent
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.DeleteThemeLayoutBinding
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.model.ThemeEditorConfig
import com.prisario.videoeditor.util.BillingHelper
import com.prisario.videoeditor.utils.DialogHelper
import com.prisario.videoeditor.view.recyclerview.SafeStaggeredGridLayoutManager
import com.prisario.videoeditor.view.recyclerview.ThemeRecyclerItemDecoration
import com.prisario.videoeditor.view.square.SquareFrameLayout
import com.prisario.videoeditor.view.square.SquareUtils
import com.prisario.videoeditor.viewmodel.ThemePreviewViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import downloader.MusicDownloader
import device.DeviceCapability
import video.maker.photo.music.slideshow.R
import theme.download.ThemeListProvider
import theme.download.ThemeManager
import xm.BuildFlags
import com.prisario.videoeditor.utils.DensityUtils
import ui.ScreenUtils
import toast.ToastUtils
import java.util.ArrayList
import java.util.HashSet
import java.util.WeakHashMap

class DeleteThemeActivity : ViewBindingActivity<DeleteThemeLayoutBinding>() {
    /**
     * Launches the preview screen with a key from ThemePreviewViewModel.createKey and the tapped
     * adapter position; it is registered in onViewCreated.
     */
    lateinit var previewLauncher: ActivityResultLauncher<Pair<String, Int>>
    /**
     * Read from the "open_type" extra and -1 when absent; 0 makes a tap open the preview, and any
     * other value makes a tap return the theme to the caller.
     */
    private var openType = 0
    private lateinit var themeAdapter: MyThemeAdapter
    /**
     * Set when openPreview clears the Fresco covers; onResume then redraws every item with the
     * "refresh_render" payload and resets it, and openPreview skips clearing again while it is
     * still set.
     */
    var needsReload: Boolean = false
    /**
     * Created on the first showDeleteDialog call and reused afterwards.
     */
    private var confirmDialog: AlertDialog? = null
    /**
     * Target of the pending confirm dialog: an adapter position for the per-item delete icon, or
     * -1 when only the multi-selection is to be deleted.
     */
    private var deletePosition = 0

    /**
     * Enum names of the themes chosen in multi-select mode; its size is compared with itemCount to
     * pick the select-all icon, so the two match only when every listed theme has a distinct
     * non-null name.
     */
    val selectedNames = HashSet<String?>()
    /**
     * Ids of every theme deleted during this visit; it only grows and is returned to the caller as
     * the first element of the result Pair.
     */
    val selectedIds: HashSet<Int> = HashSet()

    /**
     * Decides whether Fresco caches and holder images are cleared before leaving the list;
     * computed once, on first use.
     */
    val frescoEnabled by lazy { DeviceCapability.isOSLevelAvailable() }

    /**
     * True when the delete screen's background color resource equals the white one; it picks dark
     * navigation icons, a light status bar and black names for the item_all_theme_delete layout.
     */
    val lightBackground by lazy {
        ResourcesCompat.getColor(
            resources,
            R.color.delete_theme_bg,
            null
        ) == ResourcesCompat.getColor(
            resources,
            R.color.bg_white,
            null
        )
    }

    override fun checkMediaData(savedInstanceState: Bundle?) {
    }

    /**
     * Leaves multi-select mode: restores the back icon for the current background, tells every
     * item to hide its check mark through the "mode" payload, brings back the multi-mode button
     * and hides delete and select-all. Clearing selectedNames means a later re-entry starts with
     * nothing chosen.
     */
    private fun exitSelectionMode() {
        binding.toolbar.setNavigationIcon(if (lightBackground) R.drawable.vector_back_black else R.drawable.vector_back_delete)
        themeAdapter.setSelectionMode(false)
        binding.multiMode.visibility = View.VISIBLE
        binding.delete.visibility = View.GONE
        binding.selectAll.visibility = View.GONE
        binding.selectAll.setImageResource(R.drawable.vector_theme_delete_all)
        selectedNames.clear()
    }

    override fun createBinding(): DeleteThemeLayoutBinding {
        return DeleteThemeLayoutBinding.inflate(layoutInflater)
    }

    @SuppressLint("UnsafeOptInUsageError")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        openType = intent.getIntExtra("open_type", -1)

        binding.recyclerView.setHasFixedSize(false)
        binding.recyclerView.setEmptyView(binding.emptyView)

        binding.recyclerView.addItemDecoration(
            ThemeRecyclerItemDecoration(
                DensityUtils.dpToPx(this, 10.0f),
                DensityUtils.dpToPx(this, 5.0f), DensityUtils.dpToPx(this, 8.0f)
            )
        )

        // Selection mode and chosen names survive recreation through the "mode" and "select" keys
        // written in onSaveInstanceState.
        var restoredMode = false
        savedInstanceState?.apply {
            getStringArray("select")?.let { selectedNames.addAll(it.toSet()) }
            restoredMode = getBoolean("mode", false)
        }

        themeAdapter = MyThemeAdapter()
        // Sets the flag without notifying, since the adapter holds no items yet; the first bind
        // after onResume's setEntities then draws the check marks.
        themeAdapter.restoreSelectionMode(restoredMode)
        themeAdapter.setHasStableIds(false)

        // Change animations are off so that the "select", "mode" and "refresh_render" payload
        // updates redraw the same holder in place instead of fading.
        val animator = binding.recyclerView.itemAnimator as SimpleItemAnimator
        animator.supportsChangeAnimations = false

        binding.recyclerView.adapter = themeAdapter

        setupRecyclerLayout()

        setSupportActionBar(binding.toolbar)
        if (lightBackground) {
            binding.toolbar.setNavigationIcon(R.drawable.vector_back_black)
        } else {
            binding.toolbar.setNavigationIcon(R.drawable.vector_back_delete)
        }
        // Rebuilds the selection-mode toolbar that onActionClick sets up for multi_mode, since a
        // restored mode has no click to trigger it.
        if (restoredMode) {
            binding.multiMode.visibility = View.GONE
            binding.delete.visibility = View.VISIBLE
            binding.selectAll.visibility = View.VISIBLE
            binding.toolbar.setNavigationIcon(R.drawable.vmg_vector_theme_delete)
        }

        // The back arrow leaves selection mode first; only outside that mode does it act as back.
        binding.toolbar.setNavigationOnClickListener { view1: View ->
            onNavigationClick(this, view1)
        }

        // The preview result is not used; returning here runs onResume, which reloads the list.
        previewLauncher = registerForActivityResult(ThemePreviewActivity.ThemePreviewContract()) { result ->
            onPreviewResult(result)
        }

        // One listener serves select-all, delete and multi-mode; onActionClick tells them apart by
        // view id.
        val clickListener = View.OnClickListener {
            onActionClick(this, it)
        }

        binding.selectAll.setOnClickListener(clickListener)
        binding.delete.setOnClickListener(clickListener)
        binding.multiMode.setOnClickListener(clickListener)
    }

    /**
     * Builds a fresh staggered grid with 3 columns in landscape and 2 in portrait; it is called at
     * start and again on every ConfigChangeEvent, so a rotation without recreation still gets the
     * right span count.
     */
    private fun setupRecyclerLayout() {
        val spanCount = if (ScreenUtils.isLandscape(this)) 3 else 2
        val layoutManager = SafeStaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL)
        layoutManager.setItemPrefetchEnabled(true)

        // GAP_HANDLING_NONE keeps items in their columns instead of letting the layout move them
        // around to close gaps between items of different heights.
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE)
        val recyclerAnimator = binding.recyclerView.itemAnimator as? DefaultItemAnimator
        recyclerAnimator?.supportsChangeAnimations = false

        binding.recyclerView.layoutManager = layoutManager
        // This overrides the setHasFixedSize(false) made earlier in onViewCreated.
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.isNestedScrollingEnabled = false
    }

    /**
     * EventBus subscriber; re-applies the grid layout when a configuration change event arrives.
     */
    @Subscribe
    fun onConfigChange(event: ConfigChangeEvent?) {
        setupRecyclerLayout()
    }

    /**
     * Records the target position before showing, so onDialogYes deletes the right item even
     * though the dialog and its buttons are built only once.
     */
    private fun showDeleteDialog(position: Int) {
        deletePosition = position
        if (confirmDialog == null) {
            val dialogView: View = layoutInflater.inflate(R.layout.dialog_work_delete_layout, null)
            confirmDialog = DialogHelper.showCustomDialog(this, dialogView)

            dialogView.findViewById<TextView>(R.id.title_delete).setVisibility(View.GONE)

            dialogView.findViewById<TextView>(R.id.yes).setOnClickListener {
                onDialogYes(this, it)
            }
            dialogView.findViewById<TextView>(R.id.no).setOnClickListener {
                onDialogNo(this, it)
            }
        }
        // Non-null here, because the dialog either already existed or was just assigned above.
        confirmDialog!!.show()
    }

    /**
     * Runs on every return to the screen, including coming back from the preview.
     */
    override fun onResume() {
        super.onResume()

        // After a preview launch the covers were cleared; the "refresh_render" payload makes
        // onBindViewHolder call only loadCover for each item.
        if (DeviceCapability.isOSLevelAvailable() && this.needsReload) {
            BuildFlags.log("Webp", "reloadFresco " + hashCode())
            themeAdapter.notifyItemRangeChanged(0, themeAdapter.itemCount, "refresh_render")
            this.needsReload = false
        }

        // Reading the theme list and checking files happen off the main thread; the adapter and
        // the select-all icon are updated back on the main thread once that finishes.
        lifecycleScope.launch {
            // Only themes whose music and unpacked files are still present can be deleted
            val entities = withContext(Dispatchers.IO) {
                ThemeListProvider.getAllThemes().filter {
                    FileUtils.exists(it.musicLocalPath) && FileUtils.exists(
                        MusicDownloader.getUnzipDir(
                            it.zipPath
                        )
                    )
                }.toMutableList<SlideshowEntity?>()
            }
            themeAdapter.setEntities(entities)
            // Select-all shows as selected only when the number of chosen names equals the new
            // item count, e.g. 5 chosen of 5 themes; after a reload where one theme vanished, 5
            // chosen of 4 gives the plain icon.
            if (selectedNames.size == themeAdapter.itemCount) {
                binding.selectAll.setImageResource(R.drawable.vector_theme_delete_all_selected)
            } else {
                binding.selectAll.setImageResource(R.drawable.vector_theme_delete_all)
            }
        }
    }

    // Deletes the selected themes and, for a position >= 0, also the theme at that position
    private fun deleteSelected(position: Int) {
        // Runs under a loading dialog; the finally block updates the list and closes the dialog
        // even if a deletion throws.
        lifecycleScope.launch {
            showLoadingDialog("")
            try {
                withContext(Dispatchers.IO) {
                    // Each chosen theme contributes its id and has its unpacked directory removed;
                    // its entry stays in the list until removeSelectedEntities runs in the finally
                    // block.
                    for (entity in themeAdapter.getEntities()!!) {
                        if (selectedNames.contains(entity!!.themeEnum.enumName)) {
                            selectedIds.add(ThemeManager.registry.getThemeId(entity.themeEnum))
                            FileUtils.delete(MusicDownloader.getUnzipDir(entity.zipPath))
                        }
                    }

                    // Position -1 from the delete button stops here, so only the multi-selection
                    // is deleted.
                    val entity = if (position >= 0) themeAdapter.getEntities()?.get(position) else null
                    if (entity == null) {
                        return@withContext
                    }

                    selectedIds.add(ThemeManager.registry.getThemeId(entity.themeEnum))
                    FileUtils.delete(MusicDownloader.getUnzipDir(entity.zipPath))
                    // The single entity is removed on the main thread, where the adapter notifies
                    // its observers.
                    withContext(Dispatchers.Main) {
                        themeAdapter.removeEntityAt(position)
                    }
                }
            } finally {
                // Runs for both single and multiple deletion; clearing selectedNames right after
                // keeps the same names out of any later deletion.
                themeAdapter.removeSelectedEntities()
                // Selection mode is left only when StringUtils.isEmpty reports the entity list
                // empty and the mode is on, which restores the normal toolbar.
                if (StringUtils.isEmpty(themeAdapter.getEntities()) && themeAdapter.isSelectionMode()) {
                    exitSelectionMode()
                }
                selectedNames.clear()
                dismissLoadingDialog()
            }
        }
    }

    /**
     * In selection mode, recognised by the delete button being visible, back only leaves the mode.
     */
    override fun onBackPressed() {
        if (binding.delete.getVisibility() == View.VISIBLE) {
            exitSelectionMode()
            return
        }
        // Frees Fresco's in-memory images before control goes back to the caller.
        if (this.frescoEnabled) {
            com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().clearMemoryCaches()
        }
        val intent = Intent()
        val bundle = Bundle()
        // The second element is null because no theme was picked; the first carries every id
        // deleted so far.
        bundle.putSerializable("select_theme", Pair(this.selectedIds, null))
        intent.putExtras(bundle)
        setResult(RESULT_OK, intent)
        super.onBackPressed()
    }

    /**
     * Saves the chosen names and the mode for onViewCreated to restore.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putStringArray("select", selectedNames.toTypedArray())
        outState.putBoolean("mode", themeAdapter.isSelectionMode())
    }

    /**
     * Launch contract: the Int input becomes the "open_type" extra, and the output is the Pair of
     * deleted ids and picked entity, or null when the result code is not RESULT_OK.
     */
    class DeleteThemeActivityContract :
        ActivityResultContract<Int, Pair<Set<Int>, SlideshowEntity?>?>() {
        override fun createIntent(context: Context, input: Int): Intent {
            return buildIntent(context, input)
        }

        fun buildIntent(context: Context, openType: Int): Intent {
            val intent = Intent(context, DeleteThemeActivity::class.java)
            intent.putExtra("open_type", openType)
            return intent
        }

        @Suppress("UNCHECKED_CAST")
        override fun parseResult(resultCode: Int, intent: Intent?): Pair<Set<Int>, SlideshowEntity?>? {
            // The cast expects "select_theme" to hold the Pair written by onBackPressed or by a
            // theme tap.
            if (resultCode == Activity.RESULT_OK) {
                return intent?.getExtras()
                    ?.getSerializable("select_theme") as Pair<Set<Int>, SlideshowEntity?>
            } else {
                return null
            }
        }

        companion object
    }

    override fun isLightStatusBar(): Boolean {
        return lightBackground
    }

    /**
     * Adapter over the loaded themes; it owns the current selection mode and reads the activity's
     * selectedNames, so a payload-driven rebind always shows the latest choices.
     */
    inner class MyThemeAdapter :
        RecyclerView.Adapter<MyThemeAdapter.ThemeHolder>() {
        /**
         * Replaced as a whole by setEntities and shrunk by removeEntityAt and
         * removeSelectedEntities.
         */
        private var entities: MutableList<SlideshowEntity?>? = ArrayList<SlideshowEntity?>()
        /**
         * Weak keys let openPreview reach every created holder to clear its image without keeping
         * discarded holders alive.
         */
        val holders: WeakHashMap<ThemeHolder, Any> = WeakHashMap()
        private var selectionMode: Boolean = false

        /**
         * One builder shared by all holders, with animated covers autoplaying and the last image
         * kept on a failed load; it is built only when the first Fresco cover is requested.
         */
        private val controllerBuilder: com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder by lazy {
            createControllerBuilder()
        }
        /**
         * setForceStaticImage(false) lets animated covers decode as animations.
         */
        val requestOptions: com.facebook.imagepipeline.common.ImageDecodeOptions by lazy {
            createRequestOptions()
        }

        private fun createControllerBuilder(): com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder =
            com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setRetainImageOnFailure(true)

        private fun createRequestOptions(): com.facebook.imagepipeline.common.ImageDecodeOptions = com.facebook.imagepipeline.common.ImageDecodeOptions.newBuilder().setForceStaticImage(false).build()

        /**
         * The "mode" payload only switches icons in the bound holders instead of reloading covers.
         */
        fun setSelectionMode(mode: Boolean) {
            selectionMode = mode
            notifyItemRangeChanged(0, itemCount, "mode")
        }

        fun isSelectionMode(): Boolean {
            return selectionMode
        }

        /**
         * A negative index, used for "no single item", is ignored.
         */
        fun removeEntityAt(index: Int) {
            if (index >= 0) {
                entities?.removeAt(index)
                this.notifyDataSetChanged()
            }
        }

        override fun getItemCount(): Int {
            return entities?.size ?: 0
        }

        /**
         * The view type is the item's preview ratio key, falling back to RatioType._3_4 when
         * unset, so holders are reused only for items of the same ratio.
         */
        override fun getItemViewType(position: Int): Int {
            return (entities?.get(position)?.previewType
                ?: RatioType._3_4).key
        }

        /**
         * Gathers the matches first and removes them with one removeAll, because removing inside
         * the for loop would throw ConcurrentModificationException.
         */
        fun removeSelectedEntities() {
            val list = entities
            if (list != null) {
                val selected: MutableList<SlideshowEntity?> =
                    ArrayList<SlideshowEntity?>()
                for (entity in list) {
                    if (selectedNames.contains(entity?.themeEnum?.enumName)) {
                        selected.add(entity)
                    }
                }
                list.removeAll(selected)
            }
            this.notifyDataSetChanged()
        }

        fun setEntities(newEntities: MutableList<SlideshowEntity?>?) {
            MediaSdkUtils.prepare()
            entities = newEntities
            notifyDataSetChanged()
        }

        fun restoreSelectionMode(mode: Boolean) {
            selectionMode = mode
        }

        /**
         * Each holder is recorded in holders, and its square layout is sized with the reciprocal
         * of the view type's ratio value.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemeHolder {
            val view: View =
                layoutInflater.inflate(ThemeEditorConfig.getDeleteItemLayout(), parent, false)
            val holder = ThemeHolder(view)
            holders.put(holder, this)
            holder.squareLayout.setSquare(
                SquareUtils.create(
                    0,
                    1.0f / RatioType.getRatioTypeForPreview(viewType).value
                )
            )
            return holder
        }

        /**
         * Payloads pick a partial update: "refresh_render" reloads just the cover, a lone "select"
         * only syncs the check mark, and "mode" only switches icons; anything else, including an
         * empty list, falls through to the base implementation, which runs the full bind below.
         */
        override fun onBindViewHolder(holder: ThemeHolder, position: Int, payloads: MutableList<Any>) {
            if (payloads.contains("refresh_render")) {
                holder.loadCover()
                return
            }
            // "select" merged with a payload other than "mode" gets a full bind, so no update is
            // lost.
            if (payloads.contains("select") && payloads.size == 1) {
                holder.updateSelectedState()
            } else if (payloads.contains("mode")) {
                holder.setSelectMode(selectionMode)
            } else {
                super.onBindViewHolder(holder, position, payloads)
            }
        }

        override fun onBindViewHolder(holder: ThemeHolder, position: Int) {
            holder.bind(position, entities!![position]!!, selectionMode)
        }

        /**
         * Below API 28 covers go through Fresco, so dropping the controller lets the image be
         * released while the holder waits in the pool.
         */
        override fun onViewRecycled(holder: ThemeHolder) {
            super.onViewRecycled(holder)
            if (Build.VERSION.SDK_INT < 28) {
                (holder.themeIcon as SimpleDraweeView).setController(null)
                holder.setImageController(null)
            }
        }

        fun getEntities(): MutableList<SlideshowEntity?>? {
            return entities
        }

        /**
         * One grid cell; it keeps the position, entity and mode from its last bind for click
         * handling and partial updates.
         */
        inner class ThemeHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView), View.OnClickListener {
            private var position = 0
            private var entity: SlideshowEntity? = null
            private var selectMode = false

            val squareLayout: SquareFrameLayout = itemView.findViewById(R.id.squareLayout)
            private val vipLabel: ImageView? = itemView.findViewById(R.id.vip_label)
            private val deleteIcon: ImageView = itemView.findViewById(R.id.delete_icon)
            private val multiSelectIcon: ImageView = itemView.findViewById(R.id.multi_select)

            val themeIcon: ImageView
            /**
             * Kept so that openPreview can stop a playing animated cover before clearing it.
             */
            private var imageController: com.facebook.drawee.interfaces.DraweeController? = null
            val themeName: TextView
            init {
                this.themeIcon = itemView.findViewById<ImageView>(R.id.iv_theme_icon)
                themeName = itemView.findViewById<TextView>(R.id.tv_theme_name)
                deleteIcon.setOnClickListener(this@ThemeHolder)
                itemView.setOnClickListener(this@ThemeHolder)

                // Only the item_all_theme_delete layout follows the background color; other
                // layouts always get white names.
                if (ThemeEditorConfig.getDeleteItemLayout() == R.layout.item_all_theme_delete) {
                    if (lightBackground) {
                        themeName.setTextColor(Color.BLACK)
                    } else {
                        themeName.setTextColor(Color.WHITE)
                    }
                } else {
                    themeName.setTextColor(Color.WHITE)
                }

                // Below API 28 the icon is cast to SimpleDraweeView; its placeholder and rounding
                // are set once per holder here rather than on each bind.
                if (Build.VERSION.SDK_INT < 28) {
                    val hierarchy = (themeIcon as SimpleDraweeView).hierarchy
                    hierarchy
                        .setPlaceholderImage(
                            ThemeEditorConfig.getPlaceholderDrawable(
                                !isLightStatusBar(),
                                false
                            )
                        )
                    var roundingParams = hierarchy.getRoundingParams()
                    if (roundingParams == null) {
                        roundingParams = RoundingParams()
                    }
                    // Fresco's overlay color paints the rounded corners, so the screen background
                    // color is used to blend the corners into it.
                    roundingParams.setOverlayColor(
                        ResourcesCompat.getColor(
                            this@DeleteThemeActivity.resources,
                            R.color.delete_theme_bg, null
                        )
                    )
                    hierarchy.setRoundingParams(roundingParams)
                }
            }

            // Frees the Fresco images of all holders before the preview is opened
            private fun openPreview(ready: Boolean) {
                // A false from the repository callback finishes this screen instead of opening the
                // preview.
                if (ready) {
                    // Clearing happens once per launch, since needsReload stays true until
                    // onResume redraws the covers.
                    if (frescoEnabled && !needsReload) {
                        BuildFlags.log("Webp", "clearFresco " + hashCode())
                        for (holder in themeAdapter.holders.keys) {
                            holder.imageController?.getAnimatable()?.stop()
                            (holder.themeIcon as SimpleDraweeView).setImageURI(null as Uri?)
                        }
                        needsReload = true
                    }
                    // bindingAdapterPosition is read at launch time, so it reflects removals made
                    // since the last bind.
                    previewLauncher.launch(
                        Pair(ThemePreviewViewModel.createKey(), bindingAdapterPosition)
                    )
                } else {
                    finish()
                }
            }

            /**
             * The name stays hidden until a cover loads, when the image listeners show it; the
             * delete icon and the check mark swap according to the mode.
             */
            fun bind(position: Int, entity: SlideshowEntity, selectMode: Boolean) {
                this.position = position
                this.selectMode = selectMode
                this.entity = entity

                this.themeIcon.setTag(R.id.iv_theme_icon, entity.index)
                vipLabel?.visibility = if (entity.isVip) View.VISIBLE else View.GONE

                themeName.visibility = View.GONE
                loadCover()
                themeName.text = entity.resName

                deleteIcon.visibility = View.GONE

                if (selectMode) {
                    multiSelectIcon.visibility = View.VISIBLE
                    deleteIcon.visibility = View.GONE
                } else {
                    multiSelectIcon.visibility = View.GONE
                    deleteIcon.visibility = View.VISIBLE
                }

                updateSelectedState()
            }

            /**
             * Reads from the shared selectedNames, so it is correct whenever it runs after a
             * change to that set.
             */
            fun updateSelectedState() {
                multiSelectIcon.isSelected =
                    selectedNames.contains(entity!!.themeEnum!!.enumName)
            }

            /**
             * The delete icon opens the confirm dialog for this cell's bound position; other taps
             * pick or preview the theme outside selection mode and toggle it inside.
             */
            override fun onClick(view: View) {
                if (view.id == R.id.delete_icon) {
                    openDeleteDialog(this@DeleteThemeActivity, this.position)
                    return
                }

                if (!this.selectMode) {
                    // A VIP theme without a purchase sends the user to RemoveAdsActivity and stops
                    // there.
                    if (this.entity!!.isVip && BillingHelper.isNotPurchased) {
                        RemoveAdsActivity.start(this@DeleteThemeActivity)
                        return
                    }
                    // Open type 0: the repository stores the entity and calls back with whether it
                    // is ready, which openPreview uses.
                    if (getOpenType(this@DeleteThemeActivity) == 0) {
                        MediaDataRepository.getInstance().setCurrentSlideEntity(
                            this.entity!!
                        ) { ready: Boolean ->
                            openPreview(ready)
                        }
                    } else {
                        // Otherwise the tapped entity goes back to the caller together with the
                        // ids deleted so far.
                        if (this@DeleteThemeActivity.frescoEnabled) {
                            com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().clearMemoryCaches()
                        }
                        val intent = Intent()
                        val bundle = Bundle()
                        bundle.putSerializable(
                            "select_theme",
                            Pair(this@DeleteThemeActivity.selectedIds, this.entity)
                        )
                        intent.putExtras(bundle)
                        setResult(RESULT_OK, intent)
                        finish()
                    }
                    return
                }

                // Toggles the theme's name in the shared set and keeps the check mark in step with
                // it.
                val themeEnum = this.entity?.themeEnum
                if (themeEnum != null) {
                    if (this@DeleteThemeActivity.selectedNames.contains(themeEnum.enumName!!)) {
                        multiSelectIcon.isSelected = false
                        this@DeleteThemeActivity.selectedNames.remove(themeEnum.enumName)
                    } else {
                        multiSelectIcon.isSelected = true
                        this@DeleteThemeActivity.selectedNames.add(themeEnum.enumName)
                    }
                }

                // For example, with 3 themes, choosing the third makes the size 3 and switches
                // select-all to its selected icon; unchoosing one drops it back.
                if (this@DeleteThemeActivity.selectedNames.size == getThemeAdapter(this@DeleteThemeActivity).itemCount) {
                    binding.selectAll.setImageResource(R.drawable.vector_theme_delete_all_selected)
                } else {
                    binding.selectAll.setImageResource(R.drawable.vector_theme_delete_all)
                }
                // The "select" payload rebinds just this cell through updateSelectedState.
                getThemeAdapter(this@DeleteThemeActivity).notifyItemChanged(this.position, "select")
            }

            /**
             * Skips once the activity is destroyed, since Glide refuses loads for a destroyed
             * activity; asset themes use a bundled webp named after the enum, others their
             * pagPreviewPath, or an empty string when that is null.
             */
            fun loadCover() {
                if (isDestroyed) return
                val entity = this.entity!!
                val assetTheme = ThemeListProvider.isAssetTheme(entity.themeEnum)
                val imageUrl: String =
                    if (assetTheme) "file:///android_asset/cover/cover_" + entity.themeEnum!!.enumName + ".webp" else (entity.pagPreviewPath
                        ?: "")

                // API 28 and later use Glide with no memory cache; asset covers use AUTOMATIC disk
                // caching and file covers cache only the source data.
                if (Build.VERSION.SDK_INT >= 28) {
                    com.bumptech.glide.Glide.with(this@DeleteThemeActivity).load(imageUrl)
                        .skipMemoryCache(true)
                        .placeholder(
                            ThemeEditorConfig.getPlaceholderDrawable(
                                !isLightStatusBar(),
                                false
                            )
                        )
                        .error(
                            ThemeEditorConfig.getPlaceholderDrawable(
                                !isLightStatusBar(),
                                false
                            )
                        ).skipMemoryCache(true)
                        .diskCacheStrategy(if (assetTheme) com.bumptech.glide.load.engine.DiskCacheStrategy.AUTOMATIC else com.bumptech.glide.load.engine.DiskCacheStrategy.DATA)
                        .listener(object : com.bumptech.glide.request.RequestListener<Drawable> {
                            // Returning false in both callbacks lets Glide still set the loaded
                            // drawable or the error image itself.
                            override fun onResourceReady(
                                resource: Drawable,
                                model: Any,
                                target: com.bumptech.glide.request.target.Target<Drawable>,
                                dataSource: DataSource,
                                isFirstResource: Boolean
                            ): Boolean {
                                themeName.visibility = View.VISIBLE
                                return false
                            }

                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: com.bumptech.glide.request.target.Target<Drawable>,
                                isFirstResource: Boolean
                            ): Boolean {
                                themeName.visibility = View.GONE
                                return false
                            }

                        })
                        .into(themeIcon)
                } else {
                    val controller = controllerBuilder
                        .setOldController((themeIcon as SimpleDraweeView).controller)
                        .setImageRequest(
                            ImageRequestBuilder.newBuilderWithSource(Uri.parse(if (assetTheme) imageUrl.replace("file:///android_asset/", "asset:///") else imageUrl))
                                .setImageDecodeOptions(requestOptions)
                                .build()
                        )
                        .setControllerListener(
                            ImageListener()
                        )
                        .build()
                    this.imageController = controller
                    (themeIcon as SimpleDraweeView).setController(controller)
                }
            }

            /**
             * Leaving the mode also unchecks the mark, in line with exitSelectionMode clearing the
             * names.
             */
            fun setSelectMode(selectMode: Boolean) {
                this.selectMode = selectMode
                if (selectMode) {
                    multiSelectIcon.visibility = View.VISIBLE
                    deleteIcon.visibility = View.GONE
                } else {
                    multiSelectIcon.visibility = View.GONE
                    deleteIcon.visibility = View.VISIBLE
                    multiSelectIcon.isSelected = false
                }
            }

            fun setImageController(imageController: com.facebook.drawee.interfaces.DraweeController?) {
                this.imageController = imageController
            }

            /**
             * The name is shown only once the final Fresco image is set and hidden for
             * intermediate images and failures, as the Glide listener does.
             */
            inner class ImageListener : com.facebook.drawee.controller.BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo>() {
                override fun onIntermediateImageSet(id: String, imageInfo: com.facebook.imagepipeline.image.ImageInfo?) {
                    themeName.setVisibility(View.GONE)
                }

                override fun onFailure(id: String, throwable: Throwable) {
                    themeName.setVisibility(View.GONE)
                }

                override fun onFinalImageSet(id: String?, imageInfo: com.facebook.imagepipeline.image.ImageInfo?, animatable: Animatable?) {
                    themeName.setVisibility(View.VISIBLE)
                }
            }
        }
    }

    /**
     * Handlers in the companion take the activity explicitly and reach its private members through
     * it.
     */
    companion object {
        private fun onPreviewResult(result: Pair<*, *>?) {
        }

        private fun onNavigationClick(activity: DeleteThemeActivity, view: View) {
            if (getThemeAdapter(activity).isSelectionMode()) {
                activity.exitSelectionMode()
            } else {
                activity.onBackPressed()
            }
        }

        /**
         * Dispatches the three toolbar buttons by id; the view must be non-null.
         */
        private fun onActionClick(activity: DeleteThemeActivity, view: View?) {
            when (view!!.id) {
                // Delete with nothing chosen only shows a toast; otherwise the dialog gets -1, so
                // only the selection is deleted.
                R.id.delete -> if (activity.selectedNames.isEmpty()) {
                    ToastUtils.show(activity, R.string.nothing_selected)
                } else {
                    activity.showDeleteDialog(-1)
                }

                R.id.multi_mode -> {
                    val adapter = getThemeAdapter(activity)
                    // Entering the mode with no themes shows the same toast instead.
                    if (StringUtils.isEmpty(adapter.getEntities())) {
                        ToastUtils.show(activity, R.string.nothing_selected)
                        return
                    }
                    activity.binding.multiMode.visibility = View.GONE
                    activity.binding.delete.visibility = View.VISIBLE
                    activity.binding.selectAll.visibility = View.VISIBLE
                    activity.binding.toolbar.setNavigationIcon(R.drawable.vmg_vector_theme_delete)
                    adapter.setSelectionMode(true)
                }

                R.id.select_all -> {
                    // Toggle: with all chosen it clears them; otherwise it adds every non-null
                    // name, e.g. 2 of 5 chosen becomes 5 of 5, and the icon switches to selected
                    // only if the counts then match.
                    if (activity.selectedNames.size == getThemeAdapter(activity).itemCount) {
                        activity.selectedNames.clear()
                        activity.binding.selectAll.setImageResource(R.drawable.vector_theme_delete_all)
                    } else {
                        activity.selectedNames
                            .addAll(
                                getThemeAdapter(activity).getEntities()!!.mapNotNull {
                                    it?.themeEnum?.enumName
                                }
                            )
                        if (activity.selectedNames.size == getThemeAdapter(activity).itemCount) {
                            activity.binding.selectAll.setImageResource(R.drawable.vector_theme_delete_all_selected)
                        }
                    }
                    // Every item updates its check mark through the "select" payload.
                    getThemeAdapter(activity)
                        .notifyItemRangeChanged(
                            0, getThemeAdapter(activity).itemCount,
                            "select"
                        )
                }
            }
        }

        /**
         * Deletion starts asynchronously with the stored position, and the dialog closes right
         * away.
         */
        private fun onDialogYes(activity: DeleteThemeActivity, view: View?) {
            activity.deleteSelected(activity.deletePosition)
            activity.confirmDialog!!.dismiss()
        }

        private fun onDialogNo(activity: DeleteThemeActivity, view: View?) {
            activity.confirmDialog!!.dismiss()
        }

        private fun openDeleteDialog(activity: DeleteThemeActivity, position: Int) {
            activity.showDeleteDialog(position)
        }

        private fun getOpenType(activity: DeleteThemeActivity): Int {
            return activity.openType
        }

        private fun getThemeAdapter(activity: DeleteThemeActivity): MyThemeAdapter {
            return activity.themeAdapter
        }
    }
}
