/*
 * Shows theme previews in a staggered grid and loads each cell's animated WebP preview in one of
 * two ways: with Glide into a plain ImageView on Android P and above, or with Fresco drawee
 * controllers below P. On P and above, an observer on the view lifecycle starts visible
 * AnimatedImageDrawables on resume and stops them on pause. Below P, the adapter keeps a weak
 * registry of its holders. clearFresco uses that registry to stop animations and drop images
 * before a preview opens, and reloadFresco later rebinds every item with the "refresh_render"
 * payload. The frescoDetached flag makes the two calls alternate, since each one returns early
 * unless the other ran last.
 */
package com.prisario.videoeditor.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Animatable
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.result.ActivityResultCallback
import androidx.annotation.ColorRes
import androidx.annotation.RequiresApi
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.signature.ObjectKey
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.interfaces.DraweeController
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ImageDecodeOptions
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.image.ImageInfo
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.prisario.mediasdk.common.utils.LogUtil
import com.prisario.mediasdk.common.utils.MediaSdkUtils
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.videoeditor.Event.DownloadState
import com.prisario.videoeditor.activity.PickThemeActivity
import com.prisario.videoeditor.activity.ThemePreviewActivity
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.model.ThemeEditorConfig
import com.prisario.videoeditor.utils.clearDrawable
import com.prisario.videoeditor.utils.tag
import com.prisario.videoeditor.view.recyclerview.SafeStaggeredGridLayoutManager
import com.prisario.videoeditor.view.square.SquareFrameLayout
import com.prisario.videoeditor.view.square.SquareUtils
import device.DeviceCapability
import org.greenrobot.eventbus.Subscribe
import theme.download.ThemeManager
import com.prisario.videoeditor.utils.Logger
import ui.ScreenUtils
import video.maker.photo.music.slideshow.R
import java.util.WeakHashMap

open class WebpThemeFragment : TypeThemeFragment() {
    /**
     * Set to true by clearFresco and back to false by reloadFresco, so calling either one twice in
     * a row does nothing the second time.
     */
    private var frescoDetached = false
    /**
     * DeviceCapability.isSupported() is evaluated once per fragment instance, on the first read of
     * isFrescoEnabled.
     */
    private val frescoEnabledLazy = lazy { DeviceCapability.isSupported() }

    @ColorRes
    private val textColorRes: Int = R.color.text_color_reverse

    companion object {
        /**
         * Glide signature added only to hot entities, so a hot preview gets its own cache key even
         * when the same path was loaded without it.
         */
        val HOT_KEY = ObjectKey("hot")
    }

    /**
     * Fixed preview width handed to Fresco's ResizeOptions, which takes pixels; every entry in
     * ratioSizes uses it as the width.
     */
    private val previewWidthLazy = lazy { 135 }

    val isFrescoEnabled: Boolean
        get() = frescoEnabledLazy.value

    val previewWidth: Int
        get() = previewWidthLazy.value

    /**
     * The returned pair is ignored; the callback re-reads DownloadState for this fragment's theme
     * type and passes it to onDownloadStateChange.
     */
    private val resultCallback = ActivityResultCallback<Pair<Boolean, Int>> {
        val state = DownloadState.get(this, getThemeType())
        onDownloadStateChange(state)
    }

    override fun getLayoutId(): Int = R.layout.layout_recyclerview_pagtheme

    override val itemLayoutId: Int = R.layout.vmg_item_all_theme

    override fun createAdapter(): TypeThemeFragment.ThemeAdapter = PVTThemeAdapter(baseActivity())

    override fun updateLayoutManager() {
        // Tablets get three columns and phones get two.
        val spanCount = if (ScreenUtils.isTablet(baseActivity())) 3 else 2
        val layoutManager = SafeStaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL)
        layoutManager.setItemPrefetchEnabled(true)
        // GAP_HANDLING_NONE stops the grid from moving items between spans after a scroll, and
        // turning off change animations keeps the partial "refresh_render" rebinds from
        // cross-fading.
        layoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_NONE
        val animator = recyclerView.itemAnimator
        if (animator is DefaultItemAnimator) {
            animator.supportsChangeAnimations = false
        }
        recyclerView.setLayoutManager(layoutManager)
        recyclerView.setHasFixedSize(true)
    }

    @SuppressLint("UnsafeOptInUsageError")
    override fun onInitView(v: View?, inflater: LayoutInflater?, savedInstanceState: Bundle?) {
        super.onInitView(v, inflater, savedInstanceState)
        // AnimatedImageDrawable exists from API 28, so the pause/resume observer is added only on
        // the Glide path; ON_RESUME starts the animations and ON_PAUSE stops them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            viewLifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_PAUSE || event == Lifecycle.Event.ON_RESUME) {
                        playAnimatedDrawables(event == Lifecycle.Event.ON_RESUME)
                    }
                }
            })
        }
    }

    open inner class PVTThemeAdapter(activity: BaseActivity) : TypeThemeFragment.ThemeAdapter(activity) {
        /**
         * The two builders are shared across all binds and reused each time. Every bind resets the
         * old controller, the image request and the listener before calling build, so no settings
         * carry over from one bind to the next.
         */
        private val autoPlayBuilderLazy = lazy { Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(true) }
        private val autoPlayBuilder get() = autoPlayBuilderLazy.value

        private val noAutoPlayBuilderLazy = lazy { Fresco.newDraweeControllerBuilder().setAutoPlayAnimations(false) }
        private val noAutoPlayBuilder get() = noAutoPlayBuilderLazy.value
        private val imageConfigLazy = lazy { ImageDecodeOptions.newBuilder().setDecodePreviewFrame(false).build() }
        val imageConfig get() = imageConfigLazy.value
        /**
         * Height is width divided by the ratio value, truncated. For example, a value of 1.5 gives
         * (135 / 1.5).toInt() = 90. Any RatioType missing from this map, such as _3_4, yields null
         * on lookup.
         */
        private val ratioSizesLazy = lazy {
            val width = this@WebpThemeFragment.previewWidth
            mapOf(
                RatioType._1_1 to ResizeOptions(width, width),
                RatioType._16_9 to ResizeOptions(width, (width / RatioType._16_9.value).toInt()),
                RatioType._3_2 to ResizeOptions(width, (width / RatioType._3_2.value).toInt()),
                RatioType._4_3 to ResizeOptions(width, (width / RatioType._4_3.value).toInt()),
                RatioType._9_16 to ResizeOptions(width, (width / RatioType._9_16.value).toInt())
            )
        }
        val ratioSizes: Map<RatioType, ResizeOptions> get() = ratioSizesLazy.value

        /**
         * Used as a weak set: an entry vanishes once its holder is garbage collected, so the map
         * does not keep dropped holders alive. It is filled only below P.
         */
        private val holderRegistry = WeakHashMap<PagThemeHolder, Any>()
        val holderMap get() = holderRegistry

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TypeThemeFragment.ThemeHolder {
            val itemView = this@WebpThemeFragment.layoutInflater.inflate(itemLayoutId, parent, false)
            return PagThemeHolder(itemView).apply {
                // viewType holds the ratio key produced by getItemViewType, and the cell's square
                // shape is set from the inverse of that ratio's value.
                val type = RatioType.getRatioTypeForPreview(viewType)
                squareLayout.setSquare(SquareUtils.of(0, 1f / type.value))
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) holderRegistry[this] = Unit
            }
        }

        override fun onViewRecycled(holder: TypeThemeFragment.ThemeHolder) {
            super.onViewRecycled(holder)
            // On the Fresco path, clearing the controller on recycle detaches its image and
            // animation from the reused view.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                (holder.getThemeIcon() as SimpleDraweeView).setController(null)
                (holder as PagThemeHolder).pagController = null
            }
        }

        override fun onBindViewHolder(holder: TypeThemeFragment.ThemeHolder, position: Int, payloads: MutableList<Any>) {
            if (baseActivity().isDestroyed) return
            // The payload comes from reloadFresco and rebinds only the image, skipping the base
            // class binding.
            if (payloads.contains("refresh_render")) {
                (holder as PagThemeHolder).bindPag(position)
                return
            }
            super.onBindViewHolder(holder, position, payloads)
            val pagHolder = holder as PagThemeHolder
            pagHolder.bindPag(position)
        }

        override fun getItemViewType(position: Int): Int {
            // Every cell that shows a static image uses the _3_4 type, and a missing item or
            // previewType falls back to it as well.
            if (!shouldShowPag(position)) return RatioType._3_4.key
            return getItems()?.get(position)?.previewType?.key ?: RatioType._3_4.key
        }

        // Positions that load the animated preview; the others use the static image.
        fun shouldShowPag(position: Int): Boolean {
            // With Fresco disabled, every position is treated as animated.
            if (!isFrescoEnabled) return true
            return when {
                // Positions 0 to 19 animate three of every four (0, 1 and 2 yes, 3 no), so 15 of
                // the first 20. Positions 20 to 39 animate the even ones, 10 of 20. Beyond that,
                // only positions where the remainder mod 4 is 1 animate: 41, 45, 49 and so on.
                position < 20 -> position % 4 < 3
                position in 20..39 -> position % 2 == 0
                else -> position % 4 == 1
            }
        }

        open inner class PagThemeHolder(itemView: View) : TypeThemeFragment.ThemeHolder(itemView) {
            val squareLayout = itemView.findViewById<SquareFrameLayout>(R.id.squareLayout)

            init {
                // Fresco path only: placeholder and rounding overlay color on the drawee hierarchy
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                    val hierarchy = (getThemeIcon() as SimpleDraweeView).hierarchy
                    hierarchy.setPlaceholderImage(ThemeEditorConfig.getPlaceholderDrawable(!baseActivity().isLightStatusBar, false))
                    val params = hierarchy.roundingParams ?: RoundingParams()
                    params.setOverlayColor(ResourcesCompat.getColor(baseActivity().resources, getTextColorRes(), null))
                    hierarchy.roundingParams = params
                }
            }

            open fun bindPag(position: Int) {
                // The name stays hidden until an image arrives; the success callbacks show it and
                // the failure callbacks hide it again.
                getNameView().visibility = View.GONE
                val entity = getItems()?.get(position) ?: return
                if (baseActivity().isDestroyed) return
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    Glide.with(baseActivity())
                        .load(entity.pagPreviewPath)
                        .run { if (entity.isHot) return@run signature(HOT_KEY) else return@run this }
                        .run {
                            return@run placeholder(
                                ThemeEditorConfig.getPlaceholderDrawable(
                                    !baseActivity().isLightStatusBar,
                                    false
                                )
                            )
                        }.run { return@run error(ThemeEditorConfig.getPlaceholderDrawable(!baseActivity().isLightStatusBar, false)) }
                        .run { return@run diskCacheStrategy(DiskCacheStrategy.DATA) }
                        .run {
                            // Both callbacks return false, so Glide still delivers the resource or
                            // error drawable to the target below.
                            return@run listener(object : RequestListener<Drawable> {
                                override fun onResourceReady(
                                    resource: Drawable,
                                    model: Any,
                                    target: Target<Drawable>,
                                    dataSource: DataSource,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    LogUtil.log(tag, "onResourceReady111...." + entity.name)
                                    getNameView().visibility = View.VISIBLE
                                    return false
                                }

                                override fun onLoadFailed(
                                    e: GlideException?,
                                    model: Any?,
                                    target: Target<Drawable>,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    LogUtil.log(tag, "onLoadFailed111...." + entity.name)
                                    getNameView().visibility = View.GONE
                                    return false
                                }
                            })
                        }
                        .run {
                            // This custom target starts an AnimatedImageDrawable as soon as it is
                            // set; a later pause stops it again through playAnimatedDrawables.
                            return@run into(object : CustomViewTarget<ImageView, Drawable>(getThemeIcon()) {
                                override fun onLoadFailed(errorDrawable: Drawable?) {
                                    LogUtil.log(tag, "onLoadFailed...." + entity.name)
                                    this.view.setImageDrawable(errorDrawable)
                                }

                                override fun onResourceCleared(placeholder: Drawable?) {
                                    LogUtil.log(tag, "onResourceCleared...." + entity.name)
                                    this.view.setImageDrawable(placeholder)
                                }

                                override fun onResourceLoading(placeholder: Drawable?) {
                                    super.onResourceLoading(placeholder)
                                    this.view.setImageDrawable(placeholder)
                                }

                                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                                    this.view.setImageDrawable(resource)
                                    if (resource is AnimatedImageDrawable) resource.start()
                                }
                            })
                        }
                } else {
                    if (shouldShowPag(position)) {
                        // Only the last path segment is URI-encoded, so a file name with a space
                        // or '#' survives Uri.parse; for example, "/a/b/my theme.webp" becomes
                        // "/a/b/my%20theme.webp". The path needs at least one slash, because with
                        // none substring(0, -1) throws.
                        val pagPreviewPath = getEntity()!!.pagPreviewPath!!
                        val index = pagPreviewPath.lastIndexOf("/")
                        pagController = autoPlayBuilder.setOldController((getThemeIcon() as SimpleDraweeView).controller)
                            
                            .setImageRequest(
                                ImageRequestBuilder.newBuilderWithSource(
                                    Uri.parse(pagPreviewPath.substring(0, index) + "/" + Uri.encode(pagPreviewPath.substring(index + 1)))
                                )
                                    .setImageDecodeOptions(imageConfig).run { setResizeOptions(ratioSizes[entity.previewType]) }.build()
                            )
                            .setControllerListener(PagControllerListener())
                            .build()
                    } else {
                        // The static branch requests resRequestPath through the builder that does
                        // not autoplay, so the first frame is shown without animating.
                        val resRequestPath = getEntity()!!.resRequestPath!!
                        val index = resRequestPath.lastIndexOf("/")
                        pagController = noAutoPlayBuilder.setOldController((getThemeIcon() as SimpleDraweeView).controller)
                            
                            .setImageRequest(
                                ImageRequestBuilder.newBuilderWithSource(
                                    Uri.parse(resRequestPath.substring(0, index) + "/" + Uri.encode(resRequestPath.substring(index + 1)))
                                )
                                    .setImageDecodeOptions(imageConfig).run { setResizeOptions(ratioSizes[entity.previewType]) }.build()
                            )
                            .setControllerListener(PagControllerListener())
                            .build()
                    }
                    (getThemeIcon() as SimpleDraweeView).setController(pagController)
                }
            }

            override fun onClick(v: View) {
                // A tap on the download icon goes to the base click handling; a tap anywhere else
                // opens the preview.
                if (v.id == R.id.download_icon) {
                    super.onClick(v)
                    return
                }
                openTemplatePreview(getEntity()!!)
            }

            open fun openTemplatePreview(entity: SlideshowEntity) {
                // In pick mode the preview activity opens at this holder's adapter position;
                // otherwise the base item-click handling runs.
                if (this@WebpThemeFragment.isPickMode()) {
                    openThemePreview(bindingAdapterPosition)
                } else {
                    onItemClicked()
                }
            }

            /**
             * This does nothing, so no cover is loaded into the icon here; the icon image comes
             * only from bindPag.
             */
            override fun loadCover(coverFile: String, reloadOnly: Boolean) {
            }

            fun clearImage() {
                getThemeIcon().clearDrawable()
            }

            /**
             * Mirrors the Glide listener for the Fresco path: the name shows only once the final
             * image is set, and both intermediate images and failures keep it hidden.
             */
            inner class PagControllerListener : BaseControllerListener<ImageInfo>() {
                override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
                    getNameView().visibility = View.VISIBLE
                }

                override fun onFailure(id: String, throwable: Throwable) {
                    getNameView().visibility = View.GONE
                }

                override fun onIntermediateImageSet(id: String, imageInfo: ImageInfo?) {
                    getNameView().visibility = View.GONE
                }
            }

            /**
             * Kept so clearFresco can reach the controller's animatable; it is set to null on
             * recycle below P.
             */
            var pagController: DraweeController? = null
        }

    }

    /**
     * clearFresco runs before the launch so that animations stop and images drop while the preview
     * is in front. The category falls back to "hot" when ThemeManager returns null.
     */
    open fun openThemePreview(position: Int) {
        MediaSdkUtils.check()
        clearFresco()
        val cat = ThemeManager.getCategory(getThemeType()) ?: "hot"
        themePreviewLauncher.launch(
            Pair(
                cat, position
            )
        )
    }

    /**
     * The launcher sends the category and the item position to ThemePreviewContract, and the
     * result is handled by resultCallback.
     */
    var themePreviewLauncher = registerForActivityResult(
        ThemePreviewActivity.ThemePreviewContract(),
        resultCallback
    )

    @RequiresApi(Build.VERSION_CODES.P)
    fun playAnimatedDrawables(resume: Boolean) {
        MediaSdkUtils.check()
        // Only views currently attached to the layout manager are visited; holders that are off
        // screen or already recycled are not touched.
        val layoutManager = recyclerView.layoutManager ?: return
        for (i in 0 until layoutManager.childCount) {
            val child = layoutManager.getChildAt(i)
            val find = recyclerView.getChildViewHolder(child!!) as PVTThemeAdapter.PagThemeHolder?
            val drawable = find?.getThemeIcon()?.drawable
            if (drawable is AnimatedImageDrawable) {
                if (resume) drawable.start()
                else drawable.stop()
            }
        }
    }

    fun clearFresco() {
        // Returns early when Fresco is off, when the view is not created, or when the images are
        // already detached.
        if (!isFrescoEnabled || rootView == null || frescoDetached) return
        Logger.log("Webp", "clearFresco ${hashCode()}")
        (getAdapter() as PVTThemeAdapter?)?.run {
            holderMap.forEach { (holder, _) ->
                holder.run {
                    // The animation is stopped first; then setImageURI(null) drops the image from
                    // the drawee.
                    pagController?.animatable?.let {
                        it.stop()
                    }
                    (getThemeIcon() as SimpleDraweeView).setImageURI(null as Uri?)
                }
            }
        }
        frescoDetached = true
    }

    fun reloadFresco() {
        if (!isFrescoEnabled || !frescoDetached) return
        Logger.log("Webp", "reloadFresco ${hashCode()}")
        // Every item is rebound with the payload, which goes straight to bindPag and builds a new
        // controller for each visible cell.
        getAdapter()?.let { it.notifyItemRangeChanged(0, it.itemCount, "refresh_render") }
        frescoDetached = false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        themePreviewLauncher = registerForActivityResult(
            ThemePreviewActivity.ThemePreviewContract(),
            resultCallback
        )

    }

    open fun isPickMode(): Boolean {
        if (baseActivity() is PickThemeActivity<*>) {
            // Pick mode holds only inside a PickThemeActivity whose openType is 0; any other
            // activity is not pick mode.
            return (baseActivity() as PickThemeActivity<*>).openType == 0
        }
        return false
    }

    open fun getTextColorRes(): Int = textColorRes

    @Subscribe
    override fun onDownloadStateChange(state: DownloadState) {
        super.onDownloadStateChange(state)
    }
}
