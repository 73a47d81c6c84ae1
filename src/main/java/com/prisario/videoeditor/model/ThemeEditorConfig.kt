/*
 * Supplies the theme-editor settings behind the EditorConfig interface: feature flags, resource
 * ids, activity classes and factories for popups, fragments and sticker views. Most members return
 * constants. A few read shared state on every access, namely BillingHelper's purchase flag, the
 * "theme_speed" preference and the current theme in ResourcePaths, so their values can change
 * between calls. The rest act on the app: they launch activities, reset repository and resource
 * state before clip selection, fill the editor's tab bar and format durations as minutes and
 * seconds.
 */
package com.prisario.videoeditor.model

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.opengl.transition.TransitionSeries
import com.prisario.photoeditor.manager.params.EditorParams
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.activity.FavoriteThemeActivity
import com.prisario.videoeditor.activity.PickThemeActivity
import com.prisario.videoeditor.activity.SelectClipActivity
import com.prisario.videoeditor.activity.ThemeFragmentActivity
import com.prisario.videoeditor.activity.ThemeSpeciesActivity
import com.prisario.videoeditor.activity.VMGAllThemeActivity
import com.prisario.videoeditor.activity.WorkActivity
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.OutPutAudioDao
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.fragment.material.TransitionSeriesCategoryFragment
import com.prisario.videoeditor.popupwindow.BaseExportPop
import com.prisario.videoeditor.util.BillingHelper
import com.prisario.videoeditor.utils.ContextUtils
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.utils.TimeFormatUtils
import com.prisario.videoeditor.view.SquareExportPop
import com.prisario.videoeditor.view.sticker.BaseTextStickerView
import com.prisario.videoeditor.view.sticker.HeighChangeLayout
import com.prisario.videoeditor.view.sticker.StickerView
import com.prisario.videoeditor.view.sticker.TextStickerView
import resource.ResourcePaths
import photolib.PhotoEditorLauncher
import video.maker.photo.music.slideshow.R

object ThemeEditorConfig : EditorConfig {

    /** The canvas page's ratio icons: all ratios, and the six theme ratios. */
    fun getPageIds(): IntArray = com.prisario.videoeditor.utils.RatioIconUtils.getRatioIcon()

    /**
     * Delegates to getRatioThemeIcons, which builds a new six-element array on each call, so no
     * two callers share an array.
     */
    fun getToolIds(): IntArray = getRatioThemeIcons()

    fun getRatioThemeIcons(): IntArray = IntArray(6)

    /**
     * Not cached here; each read asks BillingHelper, so a purchase made while running is seen on
     * the next access.
     */
    override val isPurchased: Boolean
        get() = BillingHelper.purchased

    override fun isAdsShown(): Boolean = false
    override val isExportLimited: Boolean get() = false
    override fun isLoopEnabled(): Boolean = true
    override val isSaveHidden: Boolean get() = true
    override fun isWatermarkHidden(): Boolean = true
    override val isFavoriteSupported: Boolean get() = true

    override val defaultSelection: Int? get() = null
    override val daoClasses: Array<Class<*>> get() = arrayOf(OutPutAudioDao::class.java)
    /**
     * Read from shared preferences on every access, falling back to 1 when "theme_speed" has never
     * been stored.
     */
    override val themeSpeed: Int
        get() = SharedPreferencesUtil.getInt("theme_speed", 1)

    /**
     * Glide.with throws for a destroyed activity, hence the early return. Clearing the view first
     * cancels any pending Glide request, so a late load cannot overwrite the fixed "none"
     * background and frame set after it.
     */
    override fun loadThumbnail(glideContext: Context, imageView: ImageView) {
        if (ContextUtils.isDestroyed(glideContext)) return
        Glide.with(glideContext)
            .clear(imageView)
        imageView.setBackgroundResource(R.drawable.material_none_bg)
        imageView.setImageResource(R.drawable.editor_drawable_frame_none)
        imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
    }

    /**
     * With useCurrent false the answer is always NONE. Otherwise the current theme's ratio is
     * used, and THEME_DEFAULT_RATIO only when that theme reports none.
     */
    override fun getRatioType(useCurrent: Boolean): RatioType {
        if (!useCurrent) return RatioType.NONE
        return if (ResourcePaths.themeCurrent.getRatioType() != null) ResourcePaths.themeCurrent.getRatioType()!! else ResourcePaths.THEME_DEFAULT_RATIO
    }

    /**
     * Deletes the repository's current project first, then drops the default music from the
     * repository instance.
     */
    override fun clearDefaultProject() {
        val repo = MediaDataRepository
        repo.launchDeleteProject(repo.currentProject)
        MediaDataRepository.getInstance().removeDefaultMusic()
    }

    override fun isSquareLayout(): Boolean = false
    override val isVipRequired: Boolean get() = true
    override fun isSearchEnabled(): Boolean = true
    override fun isPreviewEnabled(): Boolean = true
    override val isTimelineVisible: Boolean get() = true
    @get:ColorRes
    override val backgroundColorRes: Int get() = R.color.edit_bg
    override val themeIconRes: Int get() = R.array.vmt_theme_icon
    override val themeTitleRes: Int get() = R.array.vmt_theme_title
    override val editTitleRes: Int get() = R.array.vmt_edit_title
    override val editIconRes: Int get() = R.array.vmt_edit_icon
    override fun isLocked(): Boolean = true
    override fun getDeleteItemLayout(): Int = R.layout.vmg_item_all_theme_delete
    override val tabTitleRes: Array<Int> get() = arrayOf(R.string.photo, R.string.video, R.string.recent)
    override val timeFormat: String get() = "mm:ss"
    override val isAutoSaveEnabled: Boolean get() = false
    /**
     * Flags are tested in order notTheme, then square. For example, notTheme=false and square=true
     * gives the square error image. The plain flag does not affect the result.
     */
    override fun getErrorImage(plain: Boolean, square: Boolean, notTheme: Boolean): Int = if (notTheme) R.mipmap.vmg_image_error_not_theme else if (square) R.mipmap.vmg_image_error_square else R.mipmap.vmg_image_error
    override fun getHomeActivityClass(): Class<out BaseActivity> = WorkActivity::class.java
    override fun createExportPop(mActivity: AppCompatActivity, runnable: Runnable?, listener: View.OnClickListener?): BaseExportPop = SquareExportPop(mActivity, runnable, listener)
    /**
     * The photo editor receives the image path plus the ads and go-home delegates through
     * EditorParams, and reports back under the caller's requestCode.
     */
    override fun openEditor(activity: AppCompatActivity, path: String, requestCode: Int) { PhotoEditorLauncher.openEditor(activity, requestCode, EditorParams().setImagePath(path).setShowAdsDelegate(PhotoLibShowAdsDelegate()).setGoHomeDelegate(PhotoLibGoHomeDelegate())) }
    override fun getAllThemeActivityClass(): Class<VMGAllThemeActivity> = VMGAllThemeActivity::class.java
    /**
     * The theme-entry flag and the transition series are reset before the clip picker starts, so
     * anything that reads them when it opens sees the defaults rather than values left by an
     * earlier theme flow.
     */
    override fun openClipSelection(context: BaseActivity) { ResourcePaths.setThemeEntry(false); MediaDataRepository.currentTransitionSeries = TransitionSeries.DEFAULT; context.openActivity(SelectClipActivity::class.java) }
    /**
     * Dispatches by activity type, and the first matching branch wins. For a ThemeSpeciesActivity
     * the entity must be non-null, since it is force-unwrapped. An activity of none of these types
     * is left untouched.
     */
    override fun applyThemeToActivity(activity: BaseActivity, entity: SlideshowEntity?) {
        if (activity is PickThemeActivity<*>) activity.onThemeSelected(entity)
        else if (activity is ThemeSpeciesActivity) activity.selectTheme(entity!!)
        else if (activity is FavoriteThemeActivity) activity.onThemeSelected(entity)
        else if (activity is ThemeFragmentActivity) activity.onThemeSelected(entity)
    }
    override fun createTransitionFragment(): TransitionSeriesCategoryFragment = TransitionSeriesCategoryFragment()
    /**
     * The editor's result comes back to this activity's onActivityResult with request code 0x10,
     * so any handler must compare against that same value.
     */
    override fun openEditorForResult(activity: AppCompatActivity) { activity.startActivityForResult(Intent(activity, EditorActivity::class.java), 0x10) }
    override fun createStickerItem(activity: BaseActivity, mStickerView: StickerView, rootView: HeighChangeLayout, text: String): BaseTextStickerView = TextStickerView(activity, mStickerView, rootView, text)
    /**
     * Tabs show in the order they are added, eleven in all from Add to Reorder. Each carries an id
     * so a selection handler can tell them apart by id rather than by position.
     */
    override fun addEditorTabs(tabs: TabLayout) {
        var tab: TabLayout.Tab?
        val add = tabs.newTab()
        // This id comes from appcompat's R, unlike the app-level R ids used for the other tabs, so
        // code matching the Add tab must compare against androidx.appcompat.R.id.add.
        add.setId(androidx.appcompat.R.id.add)
        add.setIcon(R.drawable.vector_pvm_drawable_add)
        add.setText(R.string.add)
        tabs.addTab(add)
        tab = tabs.newTab()
        tab.setId(R.id.text)
        tab.setIcon(R.drawable.vector_pvm_drawable_text)
        tab.setText(R.string.text)
        tabs.addTab(tab)
        tab = tabs.newTab()
        tab.setId(R.id.sticker)
        tab.setIcon(R.drawable.vector_pvm_drawable_sticker)
        tab.setText(R.string.sticker)
        tabs.addTab(tab)
        tab = tabs.newTab()
        tab.setId(R.id.trim)
        tab.setIcon(R.drawable.vector_trim)
        tab.setText(R.string.array_trim)
        tabs.addTab(tab)
        tab = tabs.newTab()
        tab.setId(R.id.duration)
        tab.setIcon(R.drawable.vector_main_duration)
        tab.setText(R.string.duration)
        tabs.addTab(tab)
        tab = tabs.newTab()
        tab.setId(R.id.crop)
        tab.setIcon(R.drawable.vector_pvm_drawable_crop)
        tab.setText(R.string.array_crop)
        tabs.addTab(tab)
        tab = tabs.newTab()
        tab.setId(R.id.filter)
        tab.setIcon(R.drawable.vector_pvm_drawable_filter)
        tab.setText(R.string.filter)
        tabs.addTab(tab)
        tab = tabs.newTab()
        tab.setId(R.id.adjust)
        tab.setIcon(R.drawable.vector_p_function_adjust)
        tab.setText(R.string.p_adjust)
        tabs.addTab(tab)
        tab = tabs.newTab()
        tab.setId(R.id.replace)
        tab.setIcon(R.drawable.vector_p_function_replace)
        tab.setText(R.string.p_replace)
        tabs.addTab(tab)
        tab = tabs.newTab()
        tab.setId(R.id.copy)
        tab.setIcon(R.drawable.vector_pvm_drawable_copy)
        tab.setText(R.string.copy)
        tabs.addTab(tab)
        tab = tabs.newTab()
        tab.setId(R.id.reorder)
        tab.setIcon(R.drawable.vector_pvm_drawable_reorder)
        tab.setText(R.string.activity_editor_reorder)
        tabs.addTab(tab)
    }
    /**
     * Minutes are total whole minutes and are not wrapped at an hour. Seconds are the remainder
     * within the current minute. For example, 125400 ms gives minutes 2 and seconds 5400/1000 = 5,
     * and 3725000 ms gives minutes 62 and seconds 5. Both numbers pass through twoDigitFormat and
     * are joined with a colon.
     */
    override fun formatDuration(durationMs: Long): String {
        val minutes = (durationMs / 1000 / 60).toInt()
        val seconds = ((durationMs % 60000) / 1000).toInt()
        val cs = (durationMs % 1000) / 100
        return TimeFormatUtils.twoDigitFormat.format(minutes) + ":" + TimeFormatUtils.twoDigitFormat.format(seconds)
    }
}
