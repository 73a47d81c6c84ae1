package com.prisario.videoeditor.activity

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.entity.MediaShowType
import com.prisario.videoeditor.entity.MediaSortType
import com.prisario.videoeditor.utils.cacheStore
import kotlinx.coroutines.launch
import video.maker.photo.music.slideshow.R
import java.lang.ref.WeakReference

/**
 * Clip selection: where the user picks the photos and videos of a project. The intent's "mode"
 * ("edit_photo" with "edit_photo" 1 grid, 2 freestyle, 3 stitch) says what the pick is for.
 */
class SelectClipActivity : SimpleScreenActivity() {

    /** Told the selection once the user confirms it. */
    fun interface SelectCallback {
        fun onSelected(entities: List<MediaEntity>)
    }

    private var sortType: MediaSortType? = null
    private var listOffset = 0
    private var listOffsetY = 0
    private val selected = ArrayList<MediaEntity>()
    private val media = ArrayList<MediaEntity>()

    override fun screenTitle(): CharSequence = getString(R.string.g1_select_clip_title)

    override fun screenMessage(): CharSequence = getString(R.string.g1_select_clip_message)

    override fun onCreate(savedInstanceState: Bundle?) {
        activityRef = WeakReference(this)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        if (activityRef?.get() === this) activityRef = null
        super.onDestroy()
    }

    /**
     * Chooses which media the picker shows (photos and videos, photos, videos); the choice is
     * stored where the pickers read it (the cache store's "selectCameraFlashType").
     */
    class LayoutFragment : BottomSheetDialogFragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val context = requireContext()
            val list = LinearLayout(context)
            list.orientation = LinearLayout.VERTICAL
            val padding = (16 * resources.displayMetrics.density).toInt()
            list.setPadding(padding, padding, padding, padding)
            val title = TextView(context)
            title.setText(R.string.g1_layout_title)
            title.textSize = 16f
            list.addView(title)
            val labels = mapOf(
                MediaShowType.ALL to R.string.g1_show_all,
                MediaShowType.PHOTO to R.string.g1_show_photo,
                MediaShowType.VIDEO to R.string.g1_show_video
            )
            for ((type, label) in labels) {
                val item = TextView(context)
                item.setText(label)
                item.setPadding(0, padding, 0, padding)
                item.setOnClickListener {
                    val app = context.applicationContext
                    lifecycleScope.launch {
                        app.cacheStore.edit { it[intPreferencesKey("selectCameraFlashType")] = type.type }
                    }
                    dismiss()
                }
                list.addView(item)
            }
            return list
        }
    }

    companion object {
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
        fun getSortType(activity: SelectClipActivity): MediaSortType? = activity.sortType

        @JvmStatic
        fun setSortType(activity: SelectClipActivity, type: MediaSortType?) {
            activity.sortType = type
        }

        @JvmStatic
        fun isAllSelected(activity: SelectClipActivity): Boolean =
            activity.media.isNotEmpty() && activity.selected.containsAll(activity.media)

        @JvmStatic
        fun hasUnselectedMedia(activity: SelectClipActivity): Boolean = !isAllSelected(activity)

        /** Hands the current selection to selectCallback; data is the result intent, if any. */
        @JvmStatic
        fun applySelection(activity: SelectClipActivity, data: Intent?) {
            selectCallback?.onSelected(ArrayList(activity.selected))
        }

        /** Only media items (view type 0) can be dragged to reorder. */
        @JvmStatic
        fun canDrag(viewType: Int): Boolean = viewType == 0
    }
}
