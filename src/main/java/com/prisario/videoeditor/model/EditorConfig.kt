/*
 * Declares the editor's flavour settings as one interface. Default methods give fixed answers for
 * feature switches, ratio icons, default music and material tabs. Abstract members leave purchase
 * state, theme resources, launches and dialogs to the implementing object. Several defaults reach
 * the running editor by casting the given BaseActivity to EditorActivity and reading its preview
 * binding, so those calls expect an EditorActivity. The alias members near the end answer by
 * calling the member they stand for, so an override of the target reaches the alias too, unless
 * the alias is itself overridden.
 */
package com.prisario.videoeditor.model

import android.content.Intent
import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.tabs.TabLayout
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.popupwindow.BaseExportPop
import com.prisario.videoeditor.view.sticker.BaseTextStickerView
import com.prisario.videoeditor.view.sticker.HeighChangeLayout
import com.prisario.videoeditor.view.sticker.StickerView
import android.graphics.Bitmap
import android.os.Build
import android.view.LayoutInflater
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.prisario.mediasdk.module.opengl.transition.TransitionType
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.mediasdk.view.MediaPreviewView
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.databinding.ActivityExportSuccessBinding
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.MusicEntity
import com.prisario.videoeditor.fragment.TextFragment
import com.prisario.videoeditor.fragment.material.InnerBorderFragment
import com.prisario.videoeditor.fragment.material.ParticleSystemFragment
import com.prisario.videoeditor.fragment.material.StickerFragment
import com.prisario.videoeditor.utils.PathUtil
import resource.ResourcePaths
import video.maker.photo.music.slideshow.R

interface EditorConfig {

    fun isEnabled(): Boolean = true

    /**
     * True only below API 28 (Android 9, P); from 28 upward this returns false.
     */
    fun isLegacyDevice(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.P

    fun isVisible(): Boolean = true

    fun isLocked(): Boolean = false

    fun isTrialMode(): Boolean = false

    fun isMaterialEnabled(): Boolean = false

    fun isWatermarkEnabled(): Boolean = false

    fun isTransitionEnabled(): Boolean = true

    fun isTransitionPreviewEnabled(): Boolean = false

    fun isExportShareEnabled(): Boolean = false

    /**
     * Sixteen slots indexed by ratio position, where zero means no icon; only indexes 1 to 4 carry
     * drawables, and 1 and 2 share the same one.
     */
    fun getRatioIcons(): IntArray = intArrayOf(
        0, R.drawable.vector_ratio_inside_camera, R.drawable.vector_ratio_inside_camera,
        R.drawable.vector_ratio_inside_youtube, R.drawable.vector_ratio_inside_titok,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    )

    /**
     * Six slots; only indexes 1 to 3 hold drawables, and the rest are zero for no icon.
     */
    fun getRatioIconsSmall(): IntArray = intArrayOf(
        0, R.drawable.vector_ratio_inside_camera, R.drawable.vector_ratio_inside_youtube,
        R.drawable.vector_ratio_inside_titok, 0, 0
    )

    /**
     * Unlike the two arrays above, every one of the six slots names a drawable, so callers can use
     * any index from 0 to 5 without a zero check.
     */
    fun getRatioIconsVm(): IntArray = intArrayOf(
        R.drawable.vm_vector_ratio_none, R.drawable.vm_vector_ratio_1_1,
        R.drawable.vm_vector_ratio_16_9, R.drawable.vm_vector_ratio_9_16,
        R.drawable.vm_vector_ratio_3_4, R.drawable.vm_vector_ratio_4_3
    )

    @ColorRes
    fun getClearBackgroundColor(): Int = R.color.vm_clear_bg

    fun inflateSuccessView(inflater: LayoutInflater): ViewBinding =
        ActivityExportSuccessBinding.inflate(inflater)

    /**
     * The implementer picks the drawable; vmStyle defaults to false, and the placeholder aliases
     * below never pass it.
     */
    @DrawableRes
    fun getErrorImage(ratioSmall: Boolean, roundCorner: Boolean, vmStyle: Boolean = false): Int

    fun getColumnCount(): Int = 2

    fun getDefaultTransition(): TransitionType = ResourcePaths.defaultTransition

    @DrawableRes
    fun getTransitionStoreIcon(): Int = R.drawable.vector_drawable_transition_store

    fun getTransitionMoreBg(): Int = R.mipmap.pvm_transition_more_bg

    /**
     * The activity must be an EditorActivity, because the unchecked cast throws ClassCastException
     * for any other BaseActivity.
     */
    fun getMediaPreview(activity: BaseActivity): MediaPreviewView =
        (activity as EditorActivity).binding.mediaPreview

    /**
     * Pauses the preview before handing out its config, so every caller of this or
     * createMediaConfig also stops playback; the same EditorActivity precondition applies.
     */
    fun getMediaConfig(activity: BaseActivity): MediaConfig {
        if (activity is EditorActivity) {
            activity.pausePreview()
        }
        return (activity as EditorActivity).binding.mediaPreview.mediaConfig
    }

    fun openEditor(activity: BaseActivity) {
        activity.startActivity(Intent(activity, EditorActivity::class.java))
    }

    /**
     * Returns two lists of five, where each index names the same track: the online entries sit
     * under PathUtil.musicOnlineDir without an extension, and the offline entries are relative
     * .mp3 paths, with index 4 pairing defaultMusicPath with Happy-19.
     */
    fun getDefaultMusicPaths(): Pair<List<String>, List<String>> {
        val onlinePaths = ArrayList<String>().apply {
            add(PathUtil.musicOnlineDir + "/music/happy/Sunny_Afternoon")
            add(PathUtil.musicOnlineDir + "/music/happy/Old Time Memories")
            add(PathUtil.musicOnlineDir + "/music/general/ForAllYouKnow")
            add(PathUtil.musicOnlineDir + "/music/soft/Acoustic Summer")
            add(PathUtil.defaultMusicPath)
        }
        val offlinePaths = ArrayList<String>().apply {
            add("music/Sunny_Afternoon.mp3")
            add("music/Old Time Memories.mp3")
            add("music/ForAllYouKnow.mp3")
            add("music/Acoustic Summer.mp3")
            add("music/Happy-19.mp3")
        }
        return Pair(onlinePaths, offlinePaths)
    }

    /**
     * Index 0 takes its transition fragment from the ThemeEditorConfig object rather than from
     * this receiver; 4 and any other unmatched index, negatives included, give a TextFragment.
     */
    fun createMaterialFragment(index: Int): Fragment = when (index) {
        0 -> ThemeEditorConfig.createTransitionFragment()
        1 -> InnerBorderFragment()
        2 -> ParticleSystemFragment()
        3 -> StickerFragment()
        else -> TextFragment()
    }

    /**
     * Five tabs match createMaterialFragment's indexes 0 to 4.
     */
    fun getMaterialTabCount(): Int = 5

    fun getTabArrayRes(): Int = R.array.material_tabs

    /**
     * No-op hook; implementations may act on the exported frame.
     */
    fun onExportBitmap(bitmap: Bitmap) {}

    fun onEditorCreated(activity: EditorActivity) {}

    /**
     * Returns five tracks with Happy-19 first. Happy-19 uses defaultMusicPath for both paths,
     * while each other track pairs an online-dir localPath that has no extension with a relative
     * .mp3 path. This order differs from getDefaultMusicPaths, so indexes of one don't address the
     * other.
     */
    fun getDefaultMusicList(): List<MusicEntity> {
        return ArrayList<MusicEntity>().apply {
            val music19 = MusicEntity().apply {
                typeName = "general"
                duration = 160000
                localPath = PathUtil.defaultMusicPath
                path = PathUtil.defaultMusicPath
                name = "Happy-19"
                size = 1287689L
                copyRight = "copyright=\"http://www.etaaudio.com/\\n\""
            }
            add(music19)

            val musicDir = PathUtil.musicOnlineDir

            val sunnyAfternoon = MusicEntity().apply {
                typeName = "general"
                duration = 32000
                localPath = "$musicDir/music/happy/Sunny_Afternoon"
                path = "/music/happy/Sunny_Afternoon.mp3"
                name = "Sunny Afternoon"
                size = 512834L
                copyRight = "copyright=\"http://soundcloud.com/sample-artist/\n\nProvided by ：Sample Artist\""
            }
            add(sunnyAfternoon)

            val forAllYouKnow = MusicEntity().apply {
                typeName = "general"
                duration = 25000
                localPath = "$musicDir/music/general/ForAllYouKnow"
                path = "/music/general/ForAllYouKnow.mp3"
                name = "For All You Know"
                size = 200873L
                copyRight = "copyright=\"https://directory.audio/free-music/pop/4980-example-composer-for-all-you-know\\n\\nProvided by ：Example Composer\""
            }
            add(forAllYouKnow)

            val oldTimeMemories = MusicEntity().apply {
                typeName = "general"
                duration = 25000
                localPath = "$musicDir/music/happy/Old Time Memories"
                path = "/music/happy/Old Time Memories.mp3"
                name = "Old Time Memories"
                size = 201708L
                copyRight = "copyright=\"https://www.youtube.com/watch?v=twpd5TrhewQ\\n\\nProvided by ：Independent Digital\""
            }
            add(oldTimeMemories)

            val acousticSummer = MusicEntity().apply {
                typeName = "general"
                duration = 25000
                localPath = "$musicDir/music/soft/Acoustic Summer"
                path = "/music/soft/Acoustic Summer.mp3"
                name = "Acoustic Summer"
                size = 202335L
                copyRight = "copyright=\"https://www.youtube.com/watch?v=uXqNrd_gTvE\\n\\nProvided by ：AudioJungle\""
            }
            add(acousticSummer)
        }
    }

    fun getSplitPaths(): Array<String> = PathUtil.getVideoSplitPaths()

    /**
     * The safe call yields null when the repository has no data operate, and Unit after clearing
     * otherwise.
     */
    fun clearMediaData(): Unit? {
        return MediaDataRepository.getInstance().getDataOperate()?.clear()
    }

    // ---- Members the flavour object supplies (ThemeEditorConfig overrides each). ----

    val isPurchased: Boolean

    fun isAdsShown(): Boolean

    val isExportLimited: Boolean

    fun isLoopEnabled(): Boolean

    val isSaveHidden: Boolean

    fun isWatermarkHidden(): Boolean

    val isFavoriteSupported: Boolean

    /**
     * Nullable, so an implementation may report no default selection at all.
     */
    val defaultSelection: Int?

    val daoClasses: Array<Class<*>>

    val themeSpeed: Int

    fun loadThumbnail(glideContext: Context, imageView: ImageView)

    fun getRatioType(useCurrent: Boolean): RatioType

    fun clearDefaultProject()

    fun isSquareLayout(): Boolean

    val isVipRequired: Boolean

    fun isSearchEnabled(): Boolean

    fun isPreviewEnabled(): Boolean

    val isTimelineVisible: Boolean

    @get:ColorRes
    val backgroundColorRes: Int

    /**
     * MenuItemManager reads the theme and edit title/icon ids as string arrays and looks up an
     * icon at every title index.
     */
    val themeIconRes: Int

    val themeTitleRes: Int

    val editTitleRes: Int

    val editIconRes: Int

    fun getDeleteItemLayout(): Int

    val tabTitleRes: Array<Int>

    val timeFormat: String

    val isAutoSaveEnabled: Boolean

    fun getHomeActivityClass(): Class<out BaseActivity>

    fun createExportPop(mActivity: AppCompatActivity, runnable: Runnable?, listener: View.OnClickListener?): BaseExportPop

    fun openEditor(activity: AppCompatActivity, path: String, requestCode: Int)

    fun getAllThemeActivityClass(): Class<*>

    fun openClipSelection(context: BaseActivity)

    fun applyThemeToActivity(activity: BaseActivity, entity: SlideshowEntity?)

    fun createTransitionFragment(): Fragment

    fun openEditorForResult(activity: AppCompatActivity)

    fun createStickerItem(activity: BaseActivity, mStickerView: StickerView, rootView: HeighChangeLayout, text: String): BaseTextStickerView

    fun addEditorTabs(tabs: TabLayout)

    fun formatDuration(durationMs: Long): String

    // ---- Members callers use under other names; each answers from the member it stands for. ----

    /** Sticker categories and banners load through Fresco drawees (see MyApplication). */
    val isCategoryVisible: Boolean get() = true

    /** The export success screen shows a banner rather than a native ad. */
    fun useBannerAd(): Boolean = true

    /** Share list style on the export success screen: 1 is one scrolling row, else a grid. */
    fun getLayoutRes(): Int = 1

    /**
     * Answers through inflateSuccessView, so an override there also changes this.
     */
    fun inflateExportSuccess(inflater: LayoutInflater): ViewBinding = inflateSuccessView(inflater)

    /** Ads and their window styling apply while the user has not bought the product. */
    fun isBillingActive(): Boolean = !isPurchased

    /** The clip editor keeps its standard layout. */
    fun isCacheEnabled(): Boolean = false

    /**
     * Hands tab setup to addEditorTabs and returns its Unit result.
     */
    fun styleTabs(tabs: TabLayout) = addEditorTabs(tabs)

    /** Clips can be cropped in this flavour (the editor has a crop tab). */
    fun isCropEnabled(): Boolean = true

    /** Photo editor launches go through ActionGate. */
    fun isMultiTrackAllowed(): Boolean = true

    /** A loaded draft opens the editor. */
    fun onActivityAttached(activity: BaseActivity) = openEditor(activity)

    fun getMusicList(): List<MusicEntity> = getDefaultMusicList()

    /**
     * themeMode passes straight through as getRatioType's useCurrent flag.
     */
    fun defaultRatio(themeMode: Boolean): RatioType = getRatioType(themeMode)

    /**
     * Reports the material tab count, 5 by default, not a separate mode value.
     */
    val filterMode: Int get() = getMaterialTabCount()

    fun createFragment(position: Int): Fragment = createMaterialFragment(position)

    /**
     * This and the six aliases that follow all pass dark as ratioSmall and square as roundCorner,
     * leaving vmStyle false.
     */
    @DrawableRes
    fun getPlaceholderDrawable(dark: Boolean, square: Boolean): Int = getErrorImage(dark, square)

    @DrawableRes
    fun getPlaceholder(dark: Boolean, square: Boolean): Int = getErrorImage(dark, square)

    @DrawableRes
    fun getErrorImageFor(dark: Boolean, square: Boolean): Int = getErrorImage(dark, square)

    @DrawableRes
    fun getLoadOptions(dark: Boolean, square: Boolean): Int = getErrorImage(dark, square)

    @DrawableRes
    fun getImageOptions(dark: Boolean, square: Boolean): Int = getErrorImage(dark, square)

    @DrawableRes
    fun getDefaultImage(dark: Boolean, square: Boolean): Int = getErrorImage(dark, square)

    @DrawableRes
    fun getMaterialErrorImage(dark: Boolean, square: Boolean): Int = getErrorImage(dark, square)

    /**
     * Carries getMediaConfig's side effect of pausing the editor preview.
     */
    fun createMediaConfig(activity: BaseActivity): MediaConfig = getMediaConfig(activity)

    fun createPreviewView(activity: BaseActivity): MediaPreviewView = getMediaPreview(activity)

    fun onEditorStarted(activity: EditorActivity) = onEditorCreated(activity)
}
