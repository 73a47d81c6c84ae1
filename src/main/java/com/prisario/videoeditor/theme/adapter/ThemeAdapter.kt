/*
 * Shows slideshow themes in a downloadable list, where each row fetches any missing theme assets
 * before the theme is applied to the editor. The adapter works out which row is highlighted from
 * the current slideshow or, when there is none, from the globally selected theme. ThemeHolder
 * gives the download base class the URLs, save paths, sizes and icon source for its item.
 * MusicDownloader runs the download and mirrors its progress into a shared dialog, and closing
 * that dialog calls onReadyToAction to select and apply the theme. The NONE theme hides the
 * download, state and VIP views and resets the editor's theme instead of applying one.
 */
package com.prisario.videoeditor.theme.adapter

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.prisario.mediasdk.module.opengl.particle.GlobalParticles
import com.prisario.mediasdk.module.opengl.theme.OpenCreditsType
import com.prisario.mediasdk.module.opengl.theme.ThemeEnum
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.DownloadState
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.activity.RemoveAdsActivity
import com.prisario.videoeditor.adapter.bottomselect.DownloadableAdapter
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.model.ThemeEditorConfig
import com.prisario.videoeditor.util.BillingHelper
import com.prisario.videoeditor.utils.ClickUtils
import com.prisario.mediasdk.common.utils.FileUtils
import com.prisario.videoeditor.utils.FileUtils2
import com.prisario.videoeditor.utils.ImageLoader2
import com.prisario.videoeditor.utils.ViewUtils
import com.prisario.videoeditor.view.dialog.DownloadADDialog
import download.DownloadListener
import downloader.MusicDownloader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import selection.ThemeSelection
import theme.download.ThemeListProvider
import theme.download.ThemeManager
import video.maker.photo.music.slideshow.R

class ThemeAdapter(mActivity: BaseActivity) :
    DownloadableAdapter<SlideshowEntity?, ThemeAdapter.ThemeHolder>(mActivity, true) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemeHolder {
        return ThemeHolder(getInflater().inflate(R.layout.item_theme, parent, false))
    }

    /**
     * With a current slideshow, the result is its indexOf in the data list, which is -1 when it is
     * not there. Without one, entries are scanned and their theme enums compared by identity with
     * ThemeSelection.currentTheme: a match in the third entry returns 2, and no match returns 0. A
     * null entry makes the !! throw.
     */
    override fun getSelectedPosition(): Int {
        val currentSlideShow: SlideshowEntity? = MediaDataRepository.getCurrentSlideShow()
        var index = 0
        if (currentSlideShow == null) {
            for (entity in getDataList()) {
                if (entity!!.getThemeEnum() === ThemeSelection.currentTheme) {
                    return index
                }
                index++
            }
            return 0
        }
        return getDataList().indexOf(currentSlideShow)
    }

    /**
     * Reuses the activity's download dialog when it has one, so holders share a single dialog;
     * otherwise a new dialog is built for this adapter.
     */
    init {
        val downloadADDialog: DownloadADDialog? = mActivity.getDownloadAdDialog()
        setDownloadDialog(downloadADDialog ?: DownloadADDialog(mActivity, ""))
    }

    inner class ThemeHolder constructor(itemView: View) :
        DownloadHolder(itemView), View.OnClickListener, DownloadListener {
        /**
         * Assigned in the holder's init block at the end of the class, from R.id.vip_label.
         */
        private val vipLabel: ImageView

        /**
         * Built-in themes load a cover from app assets named after the enum name, as
         * cover_<name>.webp. Other themes use the item's request path, or an empty string when
         * that is null.
         */
        override fun getImageUrl(): String {
            return if (isLocalResource()) "file:///android_asset/cover/cover_" + getItem()!!.getThemeEnum()
                .getEnumName() + ".webp" else getItem()?.getResRequestPath() ?: ""
        }

        /**
         * Starts from the item's own size. The particle pack is added only when it is online and
         * not yet saved, and each transition with a request path is added only when its download
         * file is missing. Credits are always added. Example: size 100, a missing particle pack of
         * 20, one missing transition of 5 and credits of 10 give 135.
         */
        override fun getTotalSize(): Long {
            var length: Long = getItem()!!.getSize()
            val particleType: GlobalParticles? = getItem()!!.getThemeEnum().getParticleType()
            if (particleType != null && particleType.isOnline() && !FileUtils2.exists(particleType.getSavePath())) {
                length += particleType.getSize().toLong()
            }
            val transitionTypes = getItem()?.getThemeEnum()?.getTransitionTypes()
            if (transitionTypes != null) {
                for (type in transitionTypes) {
                    if (type != null && type.getRequestPath() != null) {
                        if (!FileUtils2.exists(MusicDownloader.getDownloadPath(type.getRequestPath()))) {
                            length += type.getDownSize().toLong()
                        }
                    }
                }
            }
            val openCreditsType: OpenCreditsType? = getItem()?.getThemeEnum()?.getMOpenCreditsType()
            if (openCreditsType != null) {
                length += openCreditsType.totalSize
            }
            return length
        }

        override fun isLocalResource(): Boolean {
            return ThemeListProvider.isBuiltIn(getItem()?.getThemeEnum())
        }

        /**
         * Unzips the downloaded archive into the item's path on the IO dispatcher. GlobalScope
         * keeps this running after the activity goes away, and an exception is only printed, so
         * the UI is not told when unzipping fails.
         */
        override fun onDownloadSuccess() {
            GlobalScope.launch(Dispatchers.IO) {
                try {
                    val path: String = MusicDownloader.getDownloadPath(getItem()!!.getZipPath())
                    FileUtils.unzip(path, getItem()!!.getPath())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Requires the host activity to be an EditorActivity, because both branches cast to it.
         * NONE notifies the listener, resets the theme and refreshes inside the activity's
         * lifecycleScope. Any other theme returns early when it is already current or when the
         * click is too fast, so repeated taps do not re-apply the same theme.
         */
        override fun onReadyToAction() {
            if (getItem()!!.getThemeEnum() === ThemeEnum.NONE) {
                getActivity().lifecycleScope.launch {
                    getOnItemSelectListener()?.onItemSelected(getItem())
                    (getActivity() as EditorActivity).resetTheme()
                    refresh()
                }
            } else {
                if (getItem()!!.getThemeEnum() === ThemeSelection.currentTheme) {
                    return
                }
                if (ClickUtils.isFastClick()) {
                    return
                }
                getOnItemSelectListener()?.onItemSelected(getItem())
                (getActivity() as EditorActivity).changeTheme(getItem()!!)
            }
        }

        /**
         * Operation 1 on the NONE item applies it at once and returns true. Every other
         * combination returns false.
         */
        override fun interceptOperation(operate: Int): Boolean {
            if (operate == 1 && getItem()!!.getThemeEnum() === ThemeEnum.NONE) {
                onReadyToAction()
                return true
            }
            return false
        }

        override fun hideVipLabel() {
            vipLabel.setVisibility(View.GONE)
        }

        /**
         * The result is delivered to the activity with request code 13.
         */
        override fun openMoreThemes() {
            getActivity().startActivityForResult(
                Intent(
                    getActivity(),
                    ThemeEditorConfig.getAllThemeActivityClass()
                ), 13
            )
        }

        /**
         * Appends the item's index to the zip path, so items that share a zip path still get
         * different tags.
         */
        override fun updateDownloadTag() {
            val zipPath: String = getItem()!!.getZipPath()
            setDownloadTag(zipPath + getItem()!!.getIndex())
        }

        /**
         * Posts a DownloadState on AppBus for the ThemeManager item that matches this theme enum.
         */
        override fun postThemeEvent() {
            AppBus.getDefault().post(
                DownloadState.create(
                    getActivity(),
                    ThemeManager.getThemeItem(getItem()!!.getThemeEnum())
                )
            )
        }

        /**
         * Ignores operate. A VIP item opens RemoveAdsActivity and returns true while a purchase is
         * still needed, and returns false otherwise.
         */
        override fun checkVip(operate: Int): Boolean {
            if (getItem()!!.isVip() && BillingHelper.needPurchase) {
                RemoveAdsActivity.start(getActivity())
                return true
            }
            return false
        }

        /**
         * Sets the scale type before the base setup runs.
         */
        override fun setupIcon() {
            getIconView().setScaleType(ImageView.ScaleType.CENTER_INSIDE)
            super.setupIcon()
        }

        override fun getIconViewId(): Int {
            return R.id.iv_theme_icon
        }

        override fun getSelectViewId(): Int {
            return R.id.iv_theme_select
        }

        override fun isCurrentTheme(): Boolean {
            return getItem()!!.getThemeEnum() === ThemeSelection.currentTheme
        }

        /**
         * NONE goes straight to performClickAction and skips the base click handling.
         */
        override fun onItemClick() {
            if (getItem()?.getThemeEnum() === ThemeEnum.NONE) {
                performClickAction()
                return
            }
            super.onItemClick()
        }

        /**
         * Adds paths in this order: the zip, the music file, missing transition files, then a
         * missing online particle file. Transitions and the particle are checked under the same
         * conditions that fillDownloadUrls uses.
         */
        override fun fillSavePaths() {
            getSavePaths().add(MusicDownloader.getDownloadPath(getItem()!!.getZipPath()))
            getSavePaths().add(getItem()!!.getMusicLocalPath())
            val transitionTypes = getItem()?.getThemeEnum()?.getTransitionTypes()
            if (transitionTypes != null) {
                for (type in transitionTypes) {
                    if (type != null && type.getRequestPath() != null) {
                        val getPicPath: String? = MusicDownloader.getDownloadPath(type.getRequestPath())
                        if (!FileUtils2.exists(getPicPath)) {
                            getSavePaths().add(getPicPath!!)
                        }
                    }
                }
            }
            val themeEnum: ThemeEnum? = getItem()!!.getThemeEnum()
            if (themeEnum != null) {
                val particleType: GlobalParticles? = themeEnum.getParticleType()
                val file: String? = particleType?.getSavePath()
                if (particleType != null && particleType.isOnline() && file != null && !FileUtils2.exists(
                        file
                    )
                ) {
                    getSavePaths().add(file)
                }
            }
        }

        override fun fillDownloadUrls() {
            getDownloadUrls().add(getItem()!!.getZipPath())
            // A null music URL is replaced with an empty string, so an entry is still added at
            // this position.
            getDownloadUrls().add(getItem()!!.getMusicDownPath() ?: "")
            val transitionTypes = getItem()?.getThemeEnum()?.getTransitionTypes()
            if (transitionTypes != null) {
                for (type in transitionTypes) {
                    if (type != null && type.getRequestPath() != null && !FileUtils2.exists(
                            MusicDownloader.getDownloadPath(type.getRequestPath())
                        )
                    ) {
                        getDownloadUrls().add(type.getRequestPath())
                    }
                }
            }
            val particleType: GlobalParticles? = getItem()!!.getThemeEnum().getParticleType()
            val file: String? = particleType?.getSavePath()
            if (particleType != null && particleType.isOnline() && file != null && !FileUtils2.exists(
                    file
                )
            ) {
                getDownloadUrls().add(particleType.getDownPath()!!)
            }
        }

        /**
         * Falls back to 0 when there is no item.
         */
        override fun getImageTag(): Int {
            return getItem()?.hashCode() ?: 0
        }

        /**
         * NONE shows the configured thumbnail and hides the state view. Other themes clear the
         * background and store the image tag under the icon view id. They then load the cover with
         * options that depend on whether the status bar is light.
         */
        override fun loadIcon(imageView: ImageView) {
            if (getItem()!!.getThemeEnum() === ThemeEnum.NONE) {
                ThemeEditorConfig.loadThumbnail(getActivity(), getIconView())
                ViewUtils.hide(getStateView())
            } else {
                imageView.setBackgroundDrawable(null)
                imageView.setTag(getIconViewId(), getImageTag())
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP)
                ImageLoader2.load(
                    getActivity(),
                    getImageUrl(),
                    imageView,
                    ThemeEditorConfig.getLoadOptions(
                        !getActivity().isLightStatusBar(),
                        true
                    ),
                    isLocalResource()
                )
            }
        }

        /**
         * NONE returns before super.bind, so none of the base binding runs for it. The VIP label
         * shows only when isVip is true, and the title is set only if the layout has the name
         * view.
         */
        override fun bind(entity: SlideshowEntity?) {
            if (entity != null && entity.getThemeEnum() === ThemeEnum.NONE) {
                getDownloadView().setVisibility(View.GONE)
                getStateView().setVisibility(View.GONE)
                vipLabel.setVisibility(View.GONE)
                return
            }
            super.bind(entity)
            vipLabel.setVisibility(if (getItem()?.isVip() == true) View.VISIBLE else View.GONE)
            val vTitle: TextView? = itemView.findViewById(R.id.tv_theme_name)
            if (vTitle != null) {
                vTitle.setText(entity?.getThemeEnum()?.getEnumName())
            }
        }

        /**
         * Shows the shared dialog with the same cover URL as getImageUrl and an error image. The
         * dialog's dismiss callback is onReadyToAction, so the theme is applied when the dialog
         * closes. Each downloader callback goes to the dialog first and then to this holder.
         */
        override fun startDownload(
            url: String?,
            pathList: MutableList<String>?,
            helperList: MutableList<String>?,
            addSize: Long,
            listener: DownloadListener?
        ) {
            val originUrl: String
            originUrl = if (ThemeListProvider.isBuiltIn(getItem()!!.getThemeEnum())) {
                "file:///android_asset/cover/cover_" + getItem()!!.getThemeEnum()
                    .getEnumName() + ".webp"
            } else getItem()!!.getResRequestPath() ?: ""
            getDownloadDialog().show()
            getDownloadDialog().setDownloadUrl(url)
            getDownloadDialog().setImageSource(originUrl, ThemeEditorConfig.getErrorImage(false, true, true))
            getDownloadDialog().setDismissCallback(this::onReadyToAction)
            MusicDownloader.download(url, pathList, helperList, getItem()!!.getSize(), object : DownloadListener {
                override fun onDownloadProgress(url: String, total: Long, soFar: Long) {
                    getDownloadDialog().onDownloadProgress(url, total, soFar)
                    this@ThemeHolder.onDownloadProgress(url, total, soFar)
                }

                override fun onDownloadEnd(url: String, done: Int) {
                    getDownloadDialog().onDownloadEnd(url, done)
                    this@ThemeHolder.onDownloadEnd(url, done)
                }

                override fun onDownloadStart(url: String) {
                    getDownloadDialog().onDownloadStart(url)
                    this@ThemeHolder.onDownloadStart(url)
                }
            })
        }

        /**
         * The cast throws if vip_label in the layout is not an ImageView.
         */
        init {
            vipLabel = itemView.findViewById<View>(R.id.vip_label) as ImageView
        }
    }
}
