/*
 * Shows sticker groups in a vertical list and sends a chosen group either to clip selection or
 * back to the calling activity. After the download-data flow first emits, the sticker list is read
 * off the main thread, filtered, and handed to the inner adapter. Its holders draw each row's
 * name, item count, banner and download button. Tapping a row opens a details screen for result
 * under requestCode, and an OK result carrying key_use_group goes through onGroupResult to
 * selectGroup, which acts according to mode. When Fresco is enabled, a view-lifecycle observer
 * releases banner images on pause and rebinds them on resume, sharing the frescoCleared flag and
 * the adapter's weak holder map.
 */
package com.prisario.videoeditor.fragment.material

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Animatable
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder
import com.facebook.drawee.controller.AbstractDraweeController
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ImageDecodeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.prisario.photoeditor.activity.ShopDetailsActivity
import com.prisario.photoeditor.entity.ResourceBean
import com.prisario.photoeditor.model.download.ButtonProgressView
import com.prisario.photoeditor.view.NewTagView
import com.prisario.videoeditor.activity.PagShopDetailsActivity
import com.prisario.videoeditor.activity.SelectClipActivity
import com.prisario.videoeditor.base.BaseFragment
import com.prisario.videoeditor.base.MyApplication
import com.prisario.videoeditor.entity.StickerGifEntity
import com.prisario.videoeditor.model.StickerGifRepository
import com.prisario.videoeditor.model.LocalizedText
import com.prisario.videoeditor.model.ThemeEditorConfig
import com.prisario.videoeditor.utils.TemplateNameUtil
import com.prisario.videoeditor.utils.ImageLoader2
import com.prisario.videoeditor.utils.AppConfigHolder
import com.prisario.videoeditor.view.recyclerview.LinearItemDecoration
import com.prisario.mediasdk.common.utils.MediaSdkUtils
import video.maker.photo.music.slideshow.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import locale.LocaleUtils
import downloader.MusicDownloader
import resource.ResourcePaths
import resource.DownloadCallback
import server.ServerUrls
import theme.download.DownloadDataHelper
import text.StringResourceResolver
import launcher.LaunchHelper
import launcher.launch
import com.prisario.videoeditor.utils.DensityUtils
import xm.BuildFlags
import com.prisario.videoeditor.Event.AppBus as EventRegistry
import device.DeviceCapability
import java.util.WeakHashMap

/**
 * Also the refresh listener for its root view, so the layout's root must be a SwipeRefreshLayout:
 * onBindView and onRefresh both cast the content view to it.
 */
class StickerFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {
    lateinit var rvSticker: RecyclerView

    /**
     * Set from the "mode" argument. "default" sends a selected group to SelectClipActivity, and
     * any other value returns it to the host activity as a result.
     */
    lateinit var mode: String

    private var adapter: ShopResourcesAdapter? = null

    /**
     * Filled on the IO dispatcher in onBindView and then passed to the adapter on the main thread.
     * It stays null until the download-data flow has emitted.
     */
    private var stickers: List<StickerGifEntity>? = null

    /**
     * A null bundle and a missing key both fall back to "default".
     */
    override fun parseArguments(bundle: Bundle?) {
        super.parseArguments(bundle)
        mode = bundle?.getString("mode", "default") ?: "default"
    }

    override fun getLayoutId(): Int = R.layout.vm_layout_resources_pager

    override fun onBindView(view: View?, container: LayoutInflater?, savedInstanceState: Bundle?) {
        language = LocaleUtils.getLocale().language // 记录语言
        EventRegistry.getInstance().register(this)

        // The not-null assertion throws if no view is supplied.
        rvSticker = view?.findViewById<RecyclerView>(R.id.rv_resources)!!
        rvSticker.layoutManager = LinearLayoutManager(getBaseActivity(), RecyclerView.VERTICAL, false)
        // Every spacing argument is 8dp converted to pixels.
        val decoration = LinearItemDecoration(
            DensityUtils.dp2px(getBaseActivity(), 8f),
            false,
            true,
            DensityUtils.dp2px(getBaseActivity(), 8f),
            DensityUtils.dp2px(getBaseActivity(), 8f)
        )
        rvSticker.addItemDecoration(decoration)

        // Created with resource type 1, so GroupBean rows use the sticker amount text and the
        // Sticker download folder. It starts empty and is attached to the list only once the data
        // arrives.
        adapter = ShopResourcesAdapter(1, emptyList())
        // Runs in the fragment's lifecycleScope, so the load is cancelled along with the fragment.
        lifecycleScope.launch(Dispatchers.IO) {
            // wait for the download data before reading the sticker list
            DownloadDataHelper.getStickerFlow.first()
            // Groups flagged isShopHide or isLocal are dropped, leaving only shop-visible,
            // non-local stickers.
            stickers =
                StickerGifRepository.getStickers().filter { !it.isShopHide && !it.isLocal }
            // RecyclerView must be touched on the main thread, hence the switch before assigning
            // groups and attaching the adapter.
            withContext(Dispatchers.Main) {
                adapter?.groups = stickers
                rvSticker.adapter = adapter
            }
        }

        val psw = view as SwipeRefreshLayout
        psw.setOnRefreshListener(this)
        // The pull gesture is switched off, so a swipe on this list does not start onRefresh's
        // spinner.
        psw.isEnabled = false

        // The observer follows the view lifecycle, so each pause releases the banners and each
        // resume reloads them, with frescoCleared keeping the two calls paired.
        if (isFrescoEnabled) {
            viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { source: LifecycleOwner, event: Lifecycle.Event ->
                if (event === Lifecycle.Event.ON_RESUME) {
                    reloadImages()
                } else if (event === Lifecycle.Event.ON_PAUSE) {
                    releaseFrescoImages()
                }
            })
        }
    }

    /**
     * Receives the results of the details screens opened by openDetail.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                onGroupResult(data!!.getStringExtra("key_use_group"), true)
            }
        }
        // Runs for any result, including a cancel, so every row re-reads its download state in
        // case the details screen downloaded something.
        adapter?.let { it.notifyItemRangeChanged(0, it.itemCount, "download_state") }
    }

    /**
     * Pairs with the register call in onBindView, so the event bus drops this fragment once its
     * view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventRegistry.getInstance().unregister(this)
    }

    /**
     * Shows the spinner, refreshes AppConfigHolder on the IO dispatcher, keeps the spinner up for
     * one extra second, then hides it back on the main thread.
     */
    override fun onRefresh() {
        (getContentView() as SwipeRefreshLayout).isRefreshing = true
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                AppConfigHolder.refresh()
                delay(1000)
            }
            (getContentView() as SwipeRefreshLayout).isRefreshing = false
        }
    }

    /**
     * Rebinds every row in full, so names, banners and download states reflect anything that
     * changed while the fragment was paused.
     */
    override fun onResume() {
        super.onResume()
        adapter?.notifyDataSetChanged()
    }

    /**
     * resourceType picks the amount text and download folder for GroupBean rows and is forwarded
     * to the details screens.
     */
    inner class ShopResourcesAdapter(private val resourceType: Int, var groups: List<StickerGifEntity>?) :
        RecyclerView.Adapter<ShopResourcesAdapter.ResourcesHolder>() {
        /**
         * Holds the adapter position of the row whose details screen was opened last.
         */
        private var clickPosition = 0

        /**
         * Built once on first use and shared by every row. Each build is given the preview's
         * current controller as the old one, so Fresco can reuse it.
         */
        private val requestOptions: PipelineDraweeControllerBuilder by lazy {
            Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true).setRetainImageOnFailure(true)
        }

        /**
         * Turns off preview-frame decoding for every banner request.
         */
        val imageOptions: ImageDecodeOptions by lazy {
            ImageDecodeOptions.newBuilder().setDecodePreviewFrame(false).build()
        }

        /**
         * Tracks every created holder, so releaseFrescoImages can reach holders beyond the ones
         * currently bound. The weak keys let discarded holders drop out, and only the keys are
         * read.
         */
        val holders = WeakHashMap<ResourcesHolder, Any>()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResourcesHolder {
            val holder = ResourcesHolder(
                LayoutInflater.from(activity)
                    .inflate(R.layout.item_more_group, parent, false)
            )
            holders[holder] = this
            return holder
        }

        /**
         * Returns 0 while groups is null.
         */
        override fun getItemCount(): Int {
            return if (groups == null) 0 else groups!!.size
        }

        override fun onBindViewHolder(holder: ResourcesHolder, position: Int) {
            holder.bind(position)
        }

        /**
         * Handles partial rebinds. "refresh_render" reloads only the banner, and "download_state"
         * updates only the button and new tag. If both are present, the banner wins. Any other
         * payload list, including an empty one, falls through to a full bind.
         */
        override fun onBindViewHolder(
            holder: ResourcesHolder,
            position: Int,
            payloads: List<Any>
        ) {
            if (payloads.contains("refresh_render")) {
                holder.loadBanner()
            } else if (payloads.contains("download_state")) {
                holder.updateState()
            } else {
                super.onBindViewHolder(holder, position, payloads)
            }
        }

        /**
         * When Fresco is in use, detaching the controller keeps the recycled preview from holding
         * on to the old image request.
         */
        override fun onViewRecycled(holder: ResourcesHolder) {
            super.onViewRecycled(holder)
            if (ThemeEditorConfig.isCategoryVisible) {
                (holder.preview as SimpleDraweeView).controller = null
                holder.controller = null
            }
        }

        /**
         * Row holder. The whole row and the download button share one click handler.
         */
        inner class ResourcesHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView), View.OnClickListener {
            private val newTag: NewTagView = itemView.findViewById(R.id.newTagView)
            val preview: ImageView = itemView.findViewById(R.id.group_image_preview)
            private val groupName: TextView = itemView.findViewById(R.id.group_name)
            private val groupSize: TextView = itemView.findViewById(R.id.group_size)
            private val groupDownload: ButtonProgressView =
                itemView.findViewById(R.id.group_download)
            /**
             * Set on every bind. Whether it is a StickerGifEntity with a non-null path or a
             * ResourceBean.GroupBean decides the branch taken in bind, loadBanner, updateState and
             * openDetail.
             */
            private var entity: StickerGifEntity? = null
            /**
             * Download location for the row, handed to the group download callback in updateState.
             */
            private var localPath: String? = null
            /**
             * The Fresco controller last attached to preview. releaseFrescoImages reads it to stop
             * the animation, and recycling clears it.
             */
            var controller: AbstractDraweeController<*, *>? = null

            init {
                itemView.setOnClickListener(this)
                groupDownload.setOnClickListener(this)
                // The preview is cast to SimpleDraweeView only when isCategoryVisible is set, and
                // the same flag guards every other such cast in the adapter.
                if (ThemeEditorConfig.isCategoryVisible) {
                    (preview as SimpleDraweeView).hierarchy.setFailureImage(R.mipmap.sticker_load_fail)
                }
                // Sizes the progress text with setTextSize in raw pixels, because getDimension has
                // already converted sp_12 into pixels.
                val progressTextView: TextView =
                    groupDownload.findViewById(R.id.tv_progress)
                progressTextView.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, getBaseActivity()
                        .resources.getDimension(R.dimen.sp_12)
                )
            }

            fun bind(position: Int) {
                entity = groups?.get(position)
                if (entity != null && entity!!.path != null) {
                    val sticker = entity as StickerGifEntity
                    // displayName is looked up as a string resource name. If nothing matches,
                    // getIdentifier returns 0, getString throws, and the raw displayName is shown
                    // instead.
                    val name = try {
                        getString(resources.getIdentifier(
                            sticker.displayName, "string", MyApplication.instance.packageName))
                    } catch (e: Exception) {
                        sticker.displayName
                    }
                    groupName.text = LocalizedText.localize(name!!)
                    groupSize.text = String.format(
                        activity!!.getString(R.string.p_sticker_amount),
                        sticker.count
                    )
                    loadBanner()
                    // For a single sticker, the local path comes from its url rather than from a
                    // group folder.
                    localPath = MusicDownloader.getLocalPath(sticker.url)
                } else if (entity is ResourceBean.GroupBean) {
                    val group = entity as ResourceBean.GroupBean
                    var des: String? = null
                    // Type 0 builds a path under Background and type 1 a path under Sticker, both
                    // below the download directory and named after group_name. Any other type
                    // leaves des null.
                    when (resourceType) {
                        0 -> {
                            des = String.format(
                                activity!!.getString(R.string.p_background_amount),
                                group.dataList.size
                            )
                            localPath = MusicDownloader.downloadDir + "/Background/" + group.group_name
                        }
                        1 -> {
                            des = String.format(
                                activity!!.getString(R.string.p_sticker_amount),
                                group.dataList.size
                            )
                            localPath =
                                MusicDownloader.downloadDir + "/Sticker/" + group.group_name
                        }
                    }
                    MediaSdkUtils.prepare()
                    // When the resolver returns the name unchanged, TemplateNameUtil is tried as a
                    // second source.
                    var groupName1 =
                        StringResourceResolver.resolve(this@StickerFragment.activity, group.group_name)
                    if (groupName1 == group.group_name)
                        groupName1 = TemplateNameUtil.getTemplateName(
                            this@StickerFragment.activity, group.group_name)
                    groupName.text = LocalizedText.localize(groupName1!!)
                    groupSize.text = des
                    loadBanner()
                }
                updateState()
            }

            /**
             * Sticker rows load a local banner file named group_name plus "_banner" under
             * pag_sticker, and group rows load preview_bg_url from the server. With
             * isCategoryVisible the image goes through a Fresco controller; otherwise ImageLoader2
             * loads it.
             */
            fun loadBanner() {
                if (ThemeEditorConfig.isCategoryVisible) {
                    val uri = if (null != entity && entity?.path != null) {
                        ResourcePaths.rootPath + "/pag_sticker/" + (entity as StickerGifEntity).group_name + "_banner"
                    } else if (entity is ResourceBean.GroupBean) {
                        ServerUrls.baseUrl + entity!!.preview_bg_url
                    } else {
                        return
                    }
                    val builder = requestOptions.setOldController((preview as SimpleDraweeView).controller)
                    // only the last path segment is encoded
                    val index = uri.lastIndexOf("/")
                    // For example, a last segment of "Cute Cats_banner" becomes
                    // "Cute%20Cats_banner", while the slashes before it are kept.
                    val url = uri.substring(0, index) + "/" + Uri.encode(uri.substring(index + 1))
                    builder.setImageRequest(
                        ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).setImageDecodeOptions(imageOptions).build()
                    )
                    // Kept on the holder so releaseFrescoImages can stop its animation later.
                    this.controller = builder.build()
                    (preview as SimpleDraweeView).controller = this.controller
                } else if (null != entity && entity?.path != null) {
                    ImageLoader2.loadImage(
                        activity,
                        ResourcePaths.rootPath + "/pag_sticker/" + (entity as StickerGifEntity).group_name + "_banner",
                        preview,
                        0
                    )
                } else if (entity is ResourceBean.GroupBean) {
                    ImageLoader2.loadImage(
                        activity,
                        ServerUrls.baseUrl + entity!!.preview_bg_url,
                        preview,
                        0
                    )
                }
            }

            /**
             * Collects the URLs to check, asks MusicDownloader for a state, then maps that state
             * onto the button. Group rows are queried by group_name with every item URL prefixed
             * by the server base URL, and single stickers by their own url.
             */
            fun updateState() {
                val downloadUrls: MutableList<String> = ArrayList()
                if (null != entity && (entity as StickerGifEntity).path != null) {
                    downloadUrls.add((entity as StickerGifEntity).url)
                } else {
                    val group = entity as ResourceBean.GroupBean
                    for (bean in group.dataList) {
                        downloadUrls.add(ServerUrls.baseUrl + bean.url)
                    }
                }
                val state: Int = if (null != entity && (entity as StickerGifEntity).path != null) {
                    MusicDownloader.getDownloadState((entity as StickerGifEntity).url)
                } else {
                    MusicDownloader.getGroupDownloadState(
                        entity!!.group_name,
                        downloadUrls, DownloadCallback(localPath)
                    )
                }
                // 3 means downloaded, every other state shows the download button
                when (state) {
                    0, 1, 2 -> groupDownload.state = 0
                    3 -> groupDownload.state = 2
                    else -> groupDownload.state = 0
                }
                if (entity is ResourceBean.GroupBean) {
                    // 2592000000 ms is 30 days. The new tag shows for groups uploaded within that
                    // window that are not yet downloaded (state 3).
                    val show = System.currentTimeMillis() - (entity as ResourceBean.GroupBean)
                        .getUploadTime() < 2592000000L && state != 3
                    newTag.visibility = if (show) View.VISIBLE else View.GONE
                }
            }

            /**
             * Button state 0 opens the details screen, and button state 2, set for downloaded
             * items, selects the group at once. A tap anywhere else on the row always opens
             * details.
             */
            override fun onClick(v: View) {
                val postion = adapterPosition
                if (v.id == R.id.group_download) {
                    if (groupDownload.state == 0) {
                        openDetail(postion)
                    } else if (groupDownload.state == 2) {
                        onGroupResult(entity?.group_name, false)
                    }
                } else {
                    openDetail(postion)
                }
            }

            /**
             * Items without a path open ShopDetailsActivity, and items with one open
             * PagShopDetailsActivity. Both receive the resource type and the item as a Parcelable
             * and report back to onActivityResult under requestCode.
             */
            fun openDetail(position: Int) {
                clickPosition = position
                if (null == entity?.path) {
                    val intent = Intent(activity, ShopDetailsActivity::class.java)
                    intent.putExtra("key_resource_type", resourceType)
                    intent.putExtra("key_group_bean", entity as Parcelable)
                    startActivityForResult(intent, requestCode)
                } else {
                    val intent = Intent(activity, PagShopDetailsActivity::class.java)
                    intent.putExtra("key_resource_type", resourceType)
                    intent.putExtra("key_group_bean", entity as Parcelable)
                    startActivityForResult(intent, requestCode)
                }
            }
        }
    }

    /**
     * In "default" mode, the clip selection screen is started through lifecycleHelper. In any
     * other mode, the group is returned with RESULT_OK and the host activity is finished.
     */
    fun selectGroup(group: String) {
        if (mode == "default") {
            lifecycleHelper.launch(lifecycleScope) {
                val intent = Intent(requireContext(), SelectClipActivity::class.java)
                intent.putExtra("group", group)
                startActivity(intent)
            }
        } else {
            requireActivity().apply {
                val intent = Intent()
                intent.putExtra("group", group)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }


    /**
     * Acts only after a release, so a resume without an earlier pause does nothing. The payload
     * makes each row reload just its banner rather than rebinding fully.
     */
    fun reloadImages() {
        if (isFrescoEnabled && frescoCleared) {
            BuildFlags.log("Webp", "reloadFresco " + hashCode())
            adapter?.let { it.notifyItemRangeChanged(0, it.itemCount, "refresh_render") }
            frescoCleared = false
        }
    }

    /**
     * True from releaseFrescoImages until the next reloadImages. It blocks a second release, and a
     * reload without a release.
     */
    private var frescoCleared: Boolean = false

    fun releaseFrescoImages() {
        // Skipped once the content view is gone or when the images are already released.
        if (isFrescoEnabled && getContentView() != null && !frescoCleared) {
            BuildFlags.log("Webp", "clearFresco " + hashCode())
            // Walks the weak map rather than the visible rows, so every live holder stops its
            // animation and drops its image.
            adapter?.holders?.forEach {
                val h = it.key
                val controller: AbstractDraweeController<*, *>? = h.controller
                if (controller != null) {
                    val animatable: Animatable? = controller.animatable
                    animatable?.stop()
                }
                (h.preview as SimpleDraweeView).setImageURI(null as Uri?) // 释放图片
            }
            frescoCleared = true
        }
    }

    /**
     * Used by both details screens and matched in onActivityResult.
     */
    val requestCode = 101

    /**
     * Lazy, so the device check runs once per fragment, on first read in onBindView.
     */
    val isFrescoEnabled: Boolean by lazy { queryFrescoEnabled() }

    private fun queryFrescoEnabled(): Boolean = DeviceCapability.isFrescoSupported()

    private val lifecycleHelper = LaunchHelper.from(this)

    private var language = LocaleUtils.getLocale().language // 记录语言

    /**
     * A null group, such as a result without key_use_group, is ignored.
     */
    fun onGroupResult(group: String?, fromGroup: Boolean) {
        if (group != null) {
            selectGroup(group)
        }
    }

    companion object
}
