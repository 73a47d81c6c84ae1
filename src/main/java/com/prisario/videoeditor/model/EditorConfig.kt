package com.prisario.videoeditor.model

import android.content.Intent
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
import config.ResourcePaths
import video.maker.photo.music.slideshow.R

/**
 * Every member has a default except getErrorImage, which implementations must supply.
 */
interface EditorConfig {

    fun isEnabled(): Boolean = true

    /**
     * True below Android 9 (API 28).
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
     * Read by position. A zero entry supplies no drawable, so the arrays differ in length and
     * position meaning.
     */
    fun getRatioIcons(): IntArray = intArrayOf(
        0, R.drawable.vector_ratio_inside_camera, R.drawable.vector_ratio_inside_camera,
        R.drawable.vector_ratio_inside_youtube, R.drawable.vector_ratio_inside_titok,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    )

    fun getRatioIconsSmall(): IntArray = intArrayOf(
        0, R.drawable.vector_ratio_inside_camera, R.drawable.vector_ratio_inside_youtube,
        R.drawable.vector_ratio_inside_titok, 0, 0
    )

    fun getRatioIconsVm(): IntArray = intArrayOf(
        R.drawable.vm_vector_ratio_none, R.drawable.vm_vector_ratio_1_1,
        R.drawable.vm_vector_ratio_16_9, R.drawable.vm_vector_ratio_9_16,
        R.drawable.vm_vector_ratio_3_4, R.drawable.vm_vector_ratio_4_3
    )

    @ColorRes
    fun getClearBackgroundColor(): Int = R.color.vm_clear_bg

    fun inflateSuccessView(inflater: LayoutInflater): ViewBinding =
        ActivityExportSuccessBinding.inflate(inflater)

    @DrawableRes
    fun getErrorImage(ratioSmall: Boolean, roundCorner: Boolean, vmStyle: Boolean = false): Int

    fun getColumnCount(): Int = 2

    fun getDefaultTransition(): TransitionType = ResourcePaths.defaultTransition

    @DrawableRes
    fun getTransitionStoreIcon(): Int = R.drawable.vector_drawable_transition_store

    fun getTransitionMoreBg(): Int = R.mipmap.pvm_transition_more_bg

    /**
     * activity must be an EditorActivity, or the cast throws ClassCastException.
     */
    fun getMediaPreview(activity: BaseActivity): MediaPreviewView =
        (activity as EditorActivity).binding.mediaPreview

    /**
     * Preview is stopped before the config is returned. The cast below still requires an
     * EditorActivity.
     */
    fun getMediaConfig(activity: BaseActivity): MediaConfig {
        if (activity is EditorActivity) {
            activity.onStopPreview()
        }
        return (activity as EditorActivity).binding.mediaPreview.mediaConfig
    }

    fun openEditor(activity: BaseActivity) {
        activity.startActivity(Intent(activity, EditorActivity::class.java))
    }

    fun getDefaultMusicPaths(): Pair<List<String>, List<String>> {
        // The online and offline lists line up by position. Each index names the same track, and
        // the last pairs DEFAULT_MUSIC with Happy-19.mp3.
        val onlinePaths = ArrayList<String>().apply {
            add(PathUtil.MUSIC_ONLINE_DIR + "/music/happy/Sunny_Afternoon")
            add(PathUtil.MUSIC_ONLINE_DIR + "/music/happy/Old Time Memories")
            add(PathUtil.MUSIC_ONLINE_DIR + "/music/general/ForAllYouKnow")
            add(PathUtil.MUSIC_ONLINE_DIR + "/music/soft/Acoustic Summer")
            add(PathUtil.DEFAULT_MUSIC)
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
     * Indices 0–3 are fixed. Any other value, including a negative one, yields a TextFragment.
     */
    fun createMaterialFragment(index: Int): Fragment = when (index) {
        0 -> ThemeEditorConfig.createTransitionFragment()
        1 -> InnerBorderFragment()
        2 -> ParticleSystemFragment()
        3 -> StickerFragment()
        else -> TextFragment()
    }

    /**
     * Five tabs map to indices 0–4 in createMaterialFragment.
     */
    fun getMaterialTabCount(): Int = 5

    fun getTabArrayRes(): Int = R.array.material_tabs

    fun onExportBitmap(bitmap: Bitmap) {}

    fun onEditorCreated(activity: EditorActivity) {}

    fun getDefaultMusicList(): List<MusicEntity> {
        return ArrayList<MusicEntity>().apply {
            val music19 = MusicEntity().apply {
                typeName = "general"
                duration = 160000
                localPath = PathUtil.DEFAULT_MUSIC
                path = PathUtil.DEFAULT_MUSIC
                name = "Happy-19"
                size = 1287689L
                copyRight = "copyright=\"http://www.etaaudio.com/\\n\""
            }
            add(music19)

            val musicDir = PathUtil.MUSIC_ONLINE_DIR

            // localPath is the download location without an extension, while path is a relative
            // name ending in .mp3. typeName stays "general" even though the folder here is
            // "happy".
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

    fun getSplitPaths(): Array<String> = PathUtil.getPlitPaths()

    /**
     * Returns null when no data operator is present, and nothing is cleared in that case.
     */
    fun clearMediaData(): Unit? {
        return MediaDataRepository.getInstance().getDataOperate()?.clear()
    }
}
