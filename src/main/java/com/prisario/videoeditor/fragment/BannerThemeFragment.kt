/*
 * Shows the themes of one banner group, picked by the "type" argument, below a collapsing banner
 * image. A coroutine collects the banner themes flow, resolves each theme name through
 * ThemeManager's theme map, optionally shuffles within fixed-size groups, loads the banner with
 * Glide and fills the adapter. As the app bar collapses, the toolbar background fades in while the
 * back icon darkens; window insets push the toolbar down and size that background. Tapping an item
 * opens ThemePreviewActivity with the names of all items and the tapped position.
 */
package com.prisario.videoeditor.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.google.android.material.appbar.AppBarLayout
import com.prisario.videoeditor.activity.ThemePreviewActivity
import com.prisario.videoeditor.entity.BannerThemeInfo
import com.prisario.videoeditor.entity.SlideshowEntity
import device.DeviceCapability
import loader.DraweeConfig
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import theme.download.ThemeManager
import video.maker.photo.music.slideshow.R
import kotlin.math.abs

class BannerThemeFragment : WebpThemeFragment() {

    /**
     * Read from the "open_type" argument; 0, also the default, means pick mode.
     */
    private var openType = 0

    override fun setupEmptyView() {
    }
    override fun openThemePreview(pos: Int) {
        val adapter = getAdapter()
        val data = adapter?.getItems()
        val routes = if (adapter == null || data == null) {
            emptyList<String>()
        } else {
            // Null items and items without a name are dropped.
            data.mapNotNull { it?.name }
        }
        // No adapter, no items or no names: nothing is opened.
        if (routes.isEmpty()) return
        // Image memory is released before the preview starts, but only when hardware WebP is in
        // use.
        if (DeviceCapability.canHandleHardWebP()){
            clearFresco()
            DraweeConfig.getInstance().clearMemory()
        }

        ThemePreviewActivity.start(getBaseActivity(), routes, pos)
    }

    override fun isPickMode(): Boolean {
        return openType == 0
    }

    /**
     * Banner group key from the "type" argument; when blank, no themes are loaded.
     */
    private var themeType2 = ""
    fun getThemeType2(): String {
        return themeType2
    }

    /**
     * Resolved on first use inside the offset listener, once the activity is attached.
     */
    val titleColor by lazy<Int> {
        ResourcesCompat.getColor(
            getBaseActivity().resources,
            R.color.toolbar_title_color,
            null
        )
    }

    override fun getLayoutId(): Int = R.layout.layout_recyclerview_bannertheme

    override fun collectTypeThemeData() {
    }

    override fun onBindView(view: View?, inflater: LayoutInflater?, savedInstanceState: Bundle?) {
        super.onBindView(view, inflater, savedInstanceState)
        openType = arguments?.getInt("open_type") ?: 0
        val backBtn = view!!.findViewById<Toolbar>(R.id.toolbar)

        val appBarLayout = view.findViewById<AppBarLayout>(R.id.appBarLayout)
        val banner = view.findViewById<ImageView>(R.id.banner)

        val background = view.findViewById<View>(R.id.background)
        val bgColor = ResourcesCompat.getColor(
            getBaseActivity().resources,
            R.color.vm_clear_bg,
            null
        )
        background.background = ColorDrawable(bgColor)

        // Mutated so the tint set in the offset listener stays on this toolbar's icon and not on a
        // drawable shared with other views.
        backBtn.navigationIcon = backBtn.navigationIcon!!.mutate()
        // The root view gets the bottom system bar inset as its margin and the toolbar the top
        // inset as its margin.
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val innerInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            var p = v.layoutParams as ViewGroup.MarginLayoutParams
            p.bottomMargin = innerInsets.bottom
            v.layoutParams = p
            p = backBtn.layoutParams as ViewGroup.MarginLayoutParams
            p.topMargin = innerInsets.top
            backBtn.layoutParams = p
            val param = background.layoutParams
            // Covers the status bar plus the toolbar, e.g. a 24 px top inset and a 56 px toolbar
            // give an 80 px tall background.
            param.height = innerInsets.top + backBtn.layoutParams.height
            background.layoutParams = param
            insets
        }
        view.findViewById<AppBarLayout>(R.id.appBarLayout)
            .addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout_, i ->
                val distance = appBarLayout.totalScrollRange
                val factor = abs(i)
                // The offset runs from 0 when expanded to minus the scroll range when collapsed,
                // e.g. range 400 and offset -100 give alpha 63, so the background is about a
                // quarter opaque and the icon tint is grey 192.
                val alpha = (255 * (factor.toFloat() / distance)).toInt()
                val revertedAlpha = 255 - alpha
                background.background.alpha = alpha
                // Icon goes from white when expanded to black when collapsed, while the title
                // fades from clear to fully visible.
                backBtn.navigationIcon!!.setTint(Color.rgb(revertedAlpha, revertedAlpha, revertedAlpha))
                backBtn.setTitleTextColor(ColorUtils.setAlphaComponent(titleColor, alpha))
            })
        themeType2 = arguments?.getString("type", "") ?: ""
        if (themeType2.isNotBlank()) {
            viewLifecycleOwner.lifecycleScope.launch {
                // collectLatest drops an unfinished rebuild when a new emission arrives, and each
                // emission rebuilds the whole list.
                ThemeManager.instance.getBannerThemesFlow().collectLatest { v ->
                    val theme = v.getBannerThemes()[getThemeType2()]!! as BannerThemeInfo
                    val themeRoutes = theme.themes
                    var data = ArrayList<SlideshowEntity>()
                    for (name in themeRoutes) {
                        val route =
                            ThemeManager.instance.getThemeData().getThemeMap()[name]
                        // Names missing from the theme map are skipped.
                        route?.let { data.add(it) }
                    }
                    if (theme.random == BannerThemeInfo.RANDOM_GROUP) {
                        // Split into groups and shuffle each group
                        val groups = data.chunked(theme.randomGroup)
                        data = ArrayList()
                        for (routes in groups) {
                            data.addAll(routes.shuffled())
                        }
                    }

                    Glide.with(getBaseActivity())
                        .load(theme.bannerPath)
                        .placeholder(R.mipmap.default_theme_banner)
                        .priority(Priority.HIGH)
                        .centerCrop().into(banner)
                    getAdapter()!!.setItems(data)

                }
            }
        }

        // Back navigation leaves the page through exitPage.
        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { exitPage() }


    }

}
