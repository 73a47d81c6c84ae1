/*
 * Shows downloadable fonts grouped by language: a horizontal tab strip of language names drives a
 * ViewPager2, and each page holds a vertical list of fonts. The fragment's selectedPosition is the
 * one selection shared by the tabs and the pager. Tab clicks and page swipes both write it, then
 * repaint the tab highlights with a "check" payload. Each page loads its font list off the main
 * thread. Each font row mirrors the downloader's state in its progress button, listens for
 * download callbacks, and on a tap either starts a download or hands the downloaded, unzipped font
 * to the hosting activity. On resume, a "state" payload passes from the pager adapter down to the
 * font rows so that download states are read again.
 */
package com.prisario.videoeditor.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.prisario.photoeditor.entity.FontEntity
import com.prisario.photoeditor.model.download.ButtonProgressView
import com.prisario.videoeditor.activity.ControllerProvider
import com.prisario.videoeditor.activity.SelectClipActivity
import com.prisario.videoeditor.activity.TextFontActivity
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.base.BaseFragment
import com.prisario.videoeditor.model.ThemeEditorConfig
import com.prisario.videoeditor.view.dialog.DownloadADDialog
import com.prisario.videoeditor.view.recyclerview.CenterLayoutManager
import com.prisario.videoeditor.view.recyclerview.LinearItemDecoration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import config.AdConfig
import data.FontManager
import download.DownloadListener
import download.DownloadListenerRegistry
import wj.ImageLoader
import downloader.MusicDownloader as DownloadHelper
import server.ServerUrls
import com.prisario.mediasdk.common.utils.FileUtils
import storage.ZipUtils
import com.prisario.videoeditor.utils.DensityUtils
import common.NetworkUtil
import toast.ToastUtils
import video.maker.photo.music.slideshow.R
import java.util.Locale

class TextFragment : BaseFragment() {
    /**
     * Holds display names, not language codes. There is one tab and one pager page per entry, and
     * each entry is also passed as the page's languageType to FontManager.getFontList.
     */
    private lateinit var languageTypes: List<String>
    private lateinit var rvLanguageType: RecyclerView
    /**
     * Index of the highlighted tab and the current page. It starts at 0, which is the English
     * entry that loadLanguageTypes always puts first.
     */
    private var selectedPosition = 0
    private lateinit var typeAdapter: TypeAdapter
    private lateinit var centerLayoutManager: CenterLayoutManager
    private lateinit var viewPager: ViewPager2
    private lateinit var fontPagerAdapter: TextPagerAdapter
    private val textSize: Int by lazy {
        computeTextSize()
    }

    /**
     * Creates one page per language. All pages share one RecycledViewPool, so font row views from
     * one page's list can be reused by another page.
     */
    private inner class TextPagerAdapter(private val activity: BaseActivity) :
        RecyclerView.Adapter<ShopTextPagerItem>() {
        private val sharedPool = RecyclerView.RecycledViewPool()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopTextPagerItem {
            val view = activity.layoutInflater.inflate(
                R.layout.vm_layout_shop_text_type_pager,
                null
            )
            // The view is inflated without a parent, so layout params are set here. ViewPager2
            // requires pages that fill it completely (match_parent).
            view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return ShopTextPagerItem(view, activity, sharedPool)
        }

        override fun onBindViewHolder(holder: ShopTextPagerItem, position: Int) {
            holder.languageType = languageTypes[position]
            holder.refreshFontList()
        }

        /**
         * A "state" payload keeps the page's font list and forwards "state" to every row of its
         * inner adapter, which then only re-reads download states. Only an empty payload list
         * falls through to the full bind, which reloads the list. Any other payload does nothing.
         */
        override fun onBindViewHolder(
            holder: ShopTextPagerItem,
            position: Int,
            payloads: List<Any>
        ) {
            if (payloads.contains("state")) {
                val fontAdapter = holder.fontAdapter
                fontAdapter.notifyItemRangeChanged(0, fontAdapter.itemCount, "state")
            }
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads)
            }
        }

        override fun getItemCount(): Int {
            return languageTypes.size
        }
    }

    /**
     * Owns the font list of one page. languageType must be set before refreshFontList, as the
     * pager adapter does. fontList is replaced as a whole on each refresh and is read by the inner
     * FontAdapter.
     */
    class ShopTextPagerItem(
        itemView: View,
        private val activity: BaseActivity,
        private val sharedPool: RecyclerView.RecycledViewPool
    ) : RecyclerView.ViewHolder(itemView) {
        private var loadJob: Job? = null
        private lateinit var rvFont: RecyclerView
        private var fontList: List<FontEntity> = emptyList()
        lateinit var fontAdapter: FontAdapter
        /**
         * Construction throws if the activity's downloadAdDialog is still null.
         */
        private val dialog: DownloadADDialog = activity.downloadAdDialog!!
        var languageType: String? = null

        init {
            setupFontList()
        }

        private fun setupFontList() {
            val margin = DensityUtils.dp2px(activity, 4f)
            rvFont = itemView.findViewById(R.id.rv_font)
            rvFont.addItemDecoration(LinearItemDecoration(margin, false, true, margin, margin))
            rvFont.layoutManager = LinearLayoutManager(activity)
            rvFont.setRecycledViewPool(sharedPool)
            fontAdapter = FontAdapter(activity)
            rvFont.adapter = fontAdapter
        }

        fun refreshFontList() {
            // Cancels a load still running for the previously bound language, so a slow result
            // cannot overwrite the list after this holder is rebound to another page.
            loadJob?.cancel()
            // Runs in the activity's lifecycle scope, so it ends when the activity is destroyed.
            // The list is fetched on IO and assigned on Main, where the adapter reads it.
            loadJob = activity.lifecycleScope.launch(Dispatchers.Main) {
                fontList = withContext(Dispatchers.IO) {
                    FontManager.getInstance().getFontList(languageType)
                }
                fontAdapter.notifyDataSetChanged()
                // Posted so the scroll to the top runs after the data change is laid out.
                // Otherwise a reused page would keep the scroll offset of the language it showed
                // before.
                rvFont.post {
                    rvFont.scrollToPosition(0)
                }
            }
        }

        /**
         * Inner class, so it reads the page's current fontList; item count and binding follow that
         * list.
         */
        inner class FontAdapter(private val activity: BaseActivity) :
            RecyclerView.Adapter<FontHolder>() {

            override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): FontHolder {
                val view = LayoutInflater.from(activity)
                    .inflate(R.layout.item_font_download, viewGroup, false)
                return FontHolder(view, activity)
            }

            override fun onBindViewHolder(holder: FontHolder, position: Int) {
                holder.bindEntity(fontList[position])
            }

            /**
             * Any non-empty payload, such as "state" sent on resume, only re-queries the download
             * state. The thumbnail and the bound entity stay as they are.
             */
            override fun onBindViewHolder(
                holder: FontHolder,
                position: Int,
                payloads: List<Any>
            ) {
                if (payloads.isEmpty()) {
                    super.onBindViewHolder(holder, position, payloads)
                } else {
                    holder.refreshCheckState()
                }
            }

            override fun getItemCount(): Int {
                return fontList.size
            }
        }
    }

    /**
     * Row for one font. The ButtonProgressView state is used as 0 = not downloaded and 2 =
     * downloaded and usable. The holder is also the download listener for its font. Because rows
     * are recycled, every callback first checks the URL against the currently bound entity.
     */
    class FontHolder(itemView: View, private val activity: BaseActivity) :
        RecyclerView.ViewHolder(
            itemView
        ), View.OnClickListener, DownloadListener {
        private val thumbImage: ImageView = itemView.findViewById(R.id.iv_preview)
        private val downloadButton: ButtonProgressView = itemView.findViewById(R.id.btn_download)
        private var fontEntity: FontEntity? = null

        private var refreshJob: Job? = null

        init {
            itemView.setOnClickListener(this)
            downloadButton.findViewById<TextView>(R.id.tv_progress)
                .setTextSize(0, activity.resources.getDimension(R.dimen.sp_12))
        }

        override fun onClick(v: View) {
            if (downloadButton.state == 0) {
                // Offline taps only show a toast; the button and the download state are left
                // unchanged.
                if (!NetworkUtil.isNetworkAvailable(activity)) {
                    ToastUtils.show(activity, R.string.p_network_request_exception, 500)
                    return
                }
                // Progress is reset before the download starts, and this holder receives its
                // start, progress and finish callbacks.
                downloadButton.setProgress(0f)
                DownloadHelper.startDownload(fontEntity!!.downloadPath, fontEntity!!.savePath, true, this)

                // When AdConfig enables it, the activity's shared download dialog is pointed at
                // the same URL and shows the font's remote thumbnail. It then follows the download
                // through the forwarding in the listener callbacks below.
                if (AdConfig.showDownloadDialog) {
                    val downloadADDialog = activity.downloadAdDialog
                    downloadADDialog!!.setDownloadUrl(fontEntity?.downloadPath)
                    val thumbUrl = ServerUrls.BASE_URL + fontEntity?.thumbPath
                    downloadADDialog.setImageSource(
                        thumbUrl,
                        ThemeEditorConfig.getErrorImage(false, true, false)
                    )
                    downloadADDialog.show()
                }
            } else if (downloadButton.state == 2) {
                // Only when ZipUtils.ensureUnzipped reports success is the font used.
                // TextFontActivity gets the entity back as the "result" extra and finishes. A
                // ControllerProvider host instead opens SelectClipActivity with the font's
                // thumbPath under "fontEntity".
                val unzipSuccess = ZipUtils.ensureUnzipped(fontEntity!!.savePath, fontEntity!!.unzipPath)
                if (unzipSuccess) {
                    if (activity is TextFontActivity) {
                        val intent = Intent()
                        intent.putExtra("result", fontEntity)
                        activity.setResult(Activity.RESULT_OK, intent)
                        activity.finish()
                    } else if (activity is ControllerProvider) {
                        activity.controller.launch(
                            activity.lifecycleScope,
                            block = {
                                val intent = Intent(
                                    activity,
                                    SelectClipActivity::class.java
                                )
                                intent.putExtra("fontEntity", fontEntity!!.thumbPath)
                                activity.startActivity(intent)
                            }
                        )
                    }
                } else {
                    // If unzipping fails, the row drops back to state 0, so the next tap downloads
                    // the archive again.
                    downloadButton.state = 0
                }
            }
        }

        /**
         * Binds a recycled row to a font. The button is reset to 0 first, so the previous font's
         * state does not linger. For a fully downloaded archive, the local preview under unzipPath
         * is shown when that directory exists. Otherwise the remote thumbPath under
         * ServerUrls.BASE_URL is shown, and a downloaded but not yet extracted archive is
         * unzipped. The final button state is set later by refreshCheckState.
         */
        fun bindEntity(fontEntity: FontEntity) {
            this.fontEntity = fontEntity
            downloadButton.state = 0
            val fileState = DownloadHelper.getDownloadState(
                fontEntity.downloadPath,
                fontEntity.savePath
            )
            // 3: the archive has been downloaded completely
            if (fileState == 3) {
                val unzipPreviewDir = fontEntity.unzipPath + "/preview"
                if (FileUtils.exists(fontEntity.unzipPath)) {
                    ImageLoader.loadFile(
                        activity,
                        unzipPreviewDir,
                        thumbImage
                    )
                } else {
                    ImageLoader.loadUrl(
                        activity,
                        ServerUrls.BASE_URL + fontEntity.thumbPath,
                        thumbImage
                    )
                    ZipUtils.unzip(
                        fontEntity.savePath,
                        fontEntity.unzipPath
                    )
                }
            } else {
                ImageLoader.loadUrl(
                    activity,
                    ServerUrls.BASE_URL + fontEntity.thumbPath,
                    thumbImage
                )
            }
            refreshCheckState()
        }

        /**
         * Re-reads the download state on IO and maps it to the button: 3 becomes button state 2, 0
         * resets it, and 1 shows zero progress. fontEntity must already be set by bindEntity. The
         * previous job is cancelled first, so a result for an earlier binding cannot arrive late
         * and overwrite the current one.
         */
        fun refreshCheckState() {
            refreshJob?.cancel()
            refreshJob = activity.lifecycleScope.launch(Dispatchers.Main) {
                val fileState = withContext(Dispatchers.IO) {
                    DownloadHelper.getDownloadState(
                        fontEntity!!.downloadPath,
                        fontEntity!!.savePath
                    )
                }
                // 0: not downloaded, 1: waiting, 2: downloading, 3: downloaded
                when (fileState) {
                    0 -> downloadButton.state = 0
                    1 -> downloadButton.setProgress(0f)
                    2 -> {
                        // While a download runs, this holder is registered for its URL, so
                        // progress callbacks reach the row that currently shows the font.
                        DownloadListenerRegistry.register(fontEntity!!.downloadPath, this@FontHolder)
                    }
                    3 -> downloadButton.state = 2
                    else -> {}
                }
            }

        }

        /**
         * A recycled holder may still be registered for an old URL, so callbacks for any URL other
         * than the bound font's are ignored. The same check guards the progress and finish
         * callbacks.
         */
        override fun onDownloadStart(url: String) {
            if (fontEntity == null || fontEntity!!.downloadPath == null || fontEntity!!.downloadPath != url) {
                return
            }
            downloadButton.setProgress(0f)
            val dialog = activity.downloadAdDialog
            dialog?.onDownloadStart(url)
        }

        override fun onDownloadProgress(url: String, current: Long, total: Long) {
            if (fontEntity == null || fontEntity!!.downloadPath == null || fontEntity!!.downloadPath != url) {
                return
            }
            // Percentage as a float; for example, 512 of 2048 bytes gives 25.
            downloadButton.setProgress(current.toFloat() / total * 100)
            val dialog = activity.downloadAdDialog
            dialog?.onDownloadProgress(url, current, total)
        }

        override fun onDownloadFinish(url: String, downloadFlag: Int) {
            if (fontEntity == null || fontEntity!!.downloadPath == null || fontEntity!!.downloadPath != url) {
                return
            }
            // Flag 0 extracts the archive and leaves the button state as it is. Flag 2 resets the
            // button and passes handling to DownloadHelper.handleDownloadFailure. Any other flag
            // shows a failure toast and resets the button.
            when (downloadFlag) {
                0 -> {
                    ZipUtils.unzip(
                        fontEntity!!.savePath,
                        fontEntity!!.unzipPath
                    )
                }
                2 -> {
                    downloadButton.state = 0
                    DownloadHelper.handleDownloadFailure(activity)
                }
                else -> {
                    ToastUtils.show(activity, R.string.p_download_failed, 500)
                    downloadButton.state = 0
                }
            }
            // The dialog is told about every finish for the bound URL, whatever the flag.
            val dialog = activity.downloadAdDialog
            dialog?.onDownloadFinish(url, downloadFlag)
        }
    }

    /**
     * Builds the tab list as display names. English comes first and the device language, if it is
     * a supported code, comes second; the rest follow in a fixed order. Reassigning an existing
     * LinkedHashMap key keeps its first position, so the later assignments fill in names without
     * moving entries, and all 12 entries are always present. Example: locale ja_JP gives English,
     * 日本語, Русский, हिन्दी, 한국어, فارسی, لغة عربية, Français, Español, Português, 简体中文, 繁体中文.
     */
    private fun loadLanguageTypes(): List<String> {
        val defaultLanguageTypes = arrayListOf(
            "en", "ru", "hi", "ko", "fa",
            "ar", "ja", "fr", "es", "pt",
            "zh", "zh_TW"
        )
        val langTag = Locale.getDefault().toString()
        // The first two characters of Locale.toString(); for example, "zh" from "zh_TW".
        val langCode = langTag.substring(0, 2)
        val languageMap = LinkedHashMap<String, String>()
        languageMap["en"] = "English"
        if (langCode != defaultLanguageTypes[0]) {
            if (langCode == "zh") {
                // Taiwan and Hong Kong locales put Traditional Chinese second; other Chinese
                // locales put Simplified Chinese second.
                if (langTag.startsWith("zh_TW") || langTag.startsWith("zh_HK")) {
                    languageMap["zh_TW"] = "繁体中文"
                } else {
                    languageMap["zh"] = "简体中文"
                }
            } else if (defaultLanguageTypes.contains(langCode)) {
                // Only reserves the position. The real name is assigned below without moving the
                // entry.
                languageMap[langCode] = ""
            }
        }
        languageMap["ru"] = "Русский"
        languageMap["hi"] = "हिन्दी"
        languageMap["ko"] = "한국어"
        languageMap["fa"] = "فارسی"
        languageMap["ar"] = "لغة عربية"
        languageMap["ja"] = "日本語"
        languageMap["fr"] = "Français"
        languageMap["es"] = "Español"
        languageMap["pt"] = "Português"
        languageMap["zh"] = "简体中文"
        languageMap["zh_TW"] = "繁体中文"
        // Only the values are kept, so the codes are dropped and the list holds display names.
        return ArrayList(languageMap.values)
    }


    override fun getLayoutId(): Int {
        return R.layout.pvm_layout_shop_text_pager
    }

    override fun onInitView(rootView: View?, parent: LayoutInflater?, bundle: Bundle?) {
        languageTypes = loadLanguageTypes()
        val margin = DensityUtils.dp2px(getBaseActivity(), 8f)
        rvLanguageType = rootView!!.findViewById(R.id.rv_language_type)
        rvLanguageType!!.addItemDecoration(
            LinearItemDecoration(margin, true, false, margin, margin)
        )
        centerLayoutManager = CenterLayoutManager(getBaseActivity(), LinearLayoutManager.HORIZONTAL, false)
        rvLanguageType.layoutManager = centerLayoutManager
        typeAdapter = TypeAdapter(requireActivity())
        rvLanguageType!!.adapter = typeAdapter

        viewPager = rootView.findViewById(R.id.viewPager)
        fontPagerAdapter = TextPagerAdapter(getBaseActivity())
        viewPager.adapter = fontPagerAdapter
        // Swiping pages updates the shared selection. The equality check skips the work when a tab
        // click has already set selectedPosition before calling setCurrentItem.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                if (selectedPosition != position) {
                    selectedPosition = position
                    typeAdapter.notifyCheckChanged()
                    centerLayoutManager.smoothScrollToPosition(
                        rvLanguageType,
                        RecyclerView.State(),
                        position
                    )
                }
            }
        })

        onViewReady()
        // Each time the fragment resumes, the pager items are sent the "state" payload, so font
        // rows re-read download states that may have changed while the screen was away.
        lifecycle.addObserver(LifecycleEventObserver { source, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                fontPagerAdapter.notifyItemRangeChanged(
                    0,
                    fontPagerAdapter.itemCount,
                    "state"
                )
            }
        })
    }

    private fun onViewReady() {}

    private fun computeTextSize(): Int {
        return DensityUtils.dp2px(getBaseActivity(), 14f)
    }

    /**
     * Tab strip adapter. It binds the display names and highlights the tab at selectedPosition.
     */
    inner class TypeAdapter(private val activity: Activity) :
        RecyclerView.Adapter<TypeHolder>() {

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): TypeHolder {
            val view = LayoutInflater.from(activity).inflate(R.layout.item_rv_type, viewGroup, false)
            return TypeHolder(view)
        }

        override fun onBindViewHolder(holder: TypeHolder, position: Int) {
            holder.bindText(position)
        }

        /**
         * A "check" payload only toggles the highlight and leaves the bound text untouched.
         */
        override fun onBindViewHolder(
            holder: TypeHolder,
            position: Int,
            payloads: List<Any>
        ) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads)
            } else {
                holder.updateSelected(position)
            }
        }

        override fun getItemCount() = languageTypes.size

        /**
         * Repaints the highlight of every tab, because the old and new selection can be anywhere
         * in the strip.
         */
        fun notifyCheckChanged() {
            notifyItemRangeChanged(0, itemCount, "check")
        }
    }

    inner class TypeHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        private val tvType: TextView = itemView.findViewById(R.id.tv_type)

        init {
            itemView.setOnClickListener(this)
        }

        fun bindText(position: Int) {
            tvType.text = languageTypes[position]
            updateSelected(position)
        }

        /**
         * The shared selection is written before setCurrentItem, so the pager's onPageSelected
         * sees no change and does not repeat the highlight refresh and scroll. The page switch is
         * not animated.
         */
        override fun onClick(v: View) {
            val position = bindingAdapterPosition
            if (selectedPosition != position) {
                selectedPosition = position
                viewPager.setCurrentItem(selectedPosition, false)
                typeAdapter.notifyCheckChanged()
                centerLayoutManager.smoothScrollToPosition(
                    rvLanguageType,
                    RecyclerView.State(),
                    position
                )
            }
        }

        /**
         * Highlights the tab through the view's selected state when its position equals the shared
         * selection.
         */
        fun updateSelected(position: Int) {
            tvType.isSelected = selectedPosition == position
        }
    }

}
