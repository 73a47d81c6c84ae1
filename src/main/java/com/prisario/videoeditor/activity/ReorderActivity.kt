/*
 * Lets the user reorder, delete and add the clips held in MediaDataRepository, in a 4-column grid
 * where clips are dragged and a final add tile opens SelectClipActivity. When the screen starts it
 * stores a copy of the repository data. Back writes that copy back with RESULT_CANCELED, while
 * choosing a menu item keeps the edits and returns RESULT_OK. The adapter reloads from the
 * repository on every resume and after every activity result, so clips added elsewhere appear
 * here. Preview events open a single-clip preview only while this screen is resumed.
 */
package com.prisario.videoeditor.activity

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.os.Vibrator
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.SimpleColorFilter
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.videoeditor.Event.PreviewEvent
import com.prisario.videoeditor.adapter.BottomContentRecyclerAdapter
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.ActivityReorderBinding
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.utils.ClickUtils
import com.prisario.videoeditor.view.SmoothScrollLayoutManager
import com.prisario.videoeditor.view.recyclerview.ItemDragHelperCallback

import org.greenrobot.eventbus.Subscribe

import thread.ThreadPoolManager

import video.maker.photo.music.slideshow.R

import toast.ToastUtils

/**
 * The suppressions cover the deprecated onBackPressed, onActivityResult, startActivityForResult
 * and vibrate(Long) used below.
 */
@Suppress("OVERRIDE_DEPRECATION", "DEPRECATION")
class ReorderActivity  : ViewBindingActivity<ActivityReorderBinding>() {
    // Log標籤
    private val tag = "ReorderActivity"
    // 副本數據列表
    private var dataCopy: List<MediaItem>? = null
    // 選中的媒體實體
    private var selectedEntity: MediaEntity = MediaEntity()
    // Adapter 和震動器
    private lateinit var adapter: AddMediaItemAdapter
    private lateinit var vibrator: Vibrator

    /**
     * The copy must be taken here, before any delete or drag can change the repository, or back
     * could not restore the starting order.
     */
    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        // clone數據並設置佈局
        dataCopy = MediaDataRepository.getDataOperateCopy()
        // As a drawable, so the bar is the action bar and shows the Save item of the menu.
        binding.titleBar.setup(this, resources.getString(R.string.activity_reorder_title), getDrawable(R.drawable.vector_back))
        // 初始化震動器並設置 RecyclerView
        vibrator = getSystemService(VIBRATOR_SERVICE) as Vibrator
        // Runs after vibrator is assigned, because the long-press listener set up there reads it.
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        // 設置滑動佈局管理器與拖拽回調
        val layoutManager = SmoothScrollLayoutManager(this, 4)
        binding.recyclerView.layoutManager = layoutManager
        val itemDragHelperCallback = ItemDragHelperCallback(ReorderDragCallback())
        itemDragHelperCallback.setDragEnabled(true)
        val touchHelper = ItemTouchHelper(itemDragHelperCallback)
        touchHelper.attachToRecyclerView(binding.recyclerView)
        // 初始化 Adapter 並設定事件
        adapter = AddMediaItemAdapter(this, ArrayList())
        adapter.setData(MediaDataRepository.getDataOperate())
        // 隱藏佔位視圖並顯示列表
        binding.placeholderView.visibility = View.GONE
        binding.recyclerView.visibility = View.VISIBLE
        // item 刪除與長按事件
        adapter.setOnItemActionListener(object : BottomContentRecyclerAdapter.ItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Drops repeated taps that ClickUtils treats as too quick, so one clip is not
                // removed twice.
                if (ClickUtils.isFastClick()) return
                // The last remaining clip cannot be deleted; a tip is shown instead.
                if (adapter.getItems().size == 1) {
                    ToastUtils.show(this@ReorderActivity, resources.getString(R.string.save_at_least_one_clip))
                    return
                }
                val dataOperate = MediaDataRepository.getDataOperate()
                // Checks the index against the repository list before removing, because the
                // adapter and repository lists can differ in size.
                if (dataOperate == null || position >= dataOperate.size) {
                    ToastUtils.show(this@ReorderActivity, resources.getString(R.string.delete_media_tip))
                    return
                }
                // The repository removal runs on the thread pool, while the adapter is updated
                // right away on the main thread below.
                ThreadPoolManager.getInstance().execute {
                    MediaDataRepository.remove(position, false)
                }
                if (position >= adapter.getItems().size) return
                adapter.removeItem(view, position)
                // Posting defers the full rebind to a later main-thread message, so the remaining
                // holders are rebound with their shifted positions.
                view.post { adapter.notifyDataSetChanged() }
            }

            override fun onItemLongPress() {
                // 長按時震動
                vibrator.vibrate(100)
            }
        })
        adapter.setMoveTipListener { showMoveTip(this) }
        binding.recyclerView.adapter = adapter
    }

    override fun createBinding(): ActivityReorderBinding = ActivityReorderBinding.inflate(layoutInflater)

    fun hasActionBarBack(): Boolean {
        return true
    }

    override fun isTranslucentStatusBar(): Boolean {
        return true
    }

    /**
     * Reloads whatever the request or result code, for example after SelectClipActivity (request
     * 21) added clips.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        adapter.setData(MediaDataRepository.getDataOperate())
    }

    /**
     * Restores the copy taken in initView, so drags and deletions made here are discarded.
     */
    override fun onBackPressed() {
        MediaDataRepository.overideData(dataCopy)
        setResult(RESULT_CANCELED)
        super.onBackPressed()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.reorder_menu, menu)
        // On API 26 and above the first menu item is tinted through iconTintList. Older versions
        // tint its icon drawable with a color filter instead.
        if (Build.VERSION.SDK_INT >= 26) {
            menu?.getItem(0)?.iconTintList = ColorStateList.valueOf(ResourcesCompat.getColor(resources, R.color.vm_image_color, null))
        } else {
            menu?.getItem(0)?.icon?.colorFilter = SimpleColorFilter(ResourcesCompat.getColor(resources, R.color.vm_image_color, null))
        }
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The item id is never checked, so every item selected saves. It calls super.onBackPressed
     * directly to skip this class's override, which would restore the old data.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // 保存並返回
        setResult(RESULT_OK)
        super.onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        refreshOnResume()
    }

    private fun refreshOnResume() {
        // Shows the repository's current clips, which another screen may have changed meanwhile.
        if (::adapter.isInitialized) adapter.setData(MediaDataRepository.getDataOperate())
    }

    @Subscribe
    fun setPreviewImg(previewImg: PreviewEvent) {
        // Events that arrive while this screen is not in front are ignored.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return
        selectedEntity = previewImg.getMediaEntity()
        // Entities of type 2 are replaced by the repository's temporary entity, and the !! throws
        // if that entity is null.
        if (selectedEntity.type == 2) {
            selectedEntity = MediaDataRepository.getTempMediaEntity()!!
        }
        PreviewSingleMediaItemActivity.start(this, selectedEntity, true, previewImg.getPosition(), false)
    }

    /**
     * Adds one position past the clips for the add tile. With 3 clips, getItemCount returns 4 and
     * position 3 has view type 1.
     */
    inner class AddMediaItemAdapter(context: Context?, data: MutableList<MediaItem>?) : BottomContentRecyclerAdapter(context, data) {
        private val baseItemCount = super.getItemCount()

        override fun getItemCount(): Int {
            return super.getItemCount() + 1
        }

        override fun getItemViewType(position: Int): Int {
            return if (position == super.getItemCount()) 1 else 0
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as MyViewHolder
            // The add tile hides the action view and turns off dragging. The clip branch sets each
            // of the same properties back, so a clip never shows add-tile settings.
            if (position == super.getItemCount()) {
                viewHolder.getActionView().visibility = View.GONE
                viewHolder.getImageView().setImageResource(R.drawable.vector_gallery_add)
                viewHolder.getImageView().setOnClickListener { openSelectClip(this@ReorderActivity, it) }
                viewHolder.getImageView().scaleType = ImageView.ScaleType.FIT_CENTER
                viewHolder.setDraggable(false)
            } else {
                viewHolder.getImageView().setOnClickListener(viewHolder::onClick)
                viewHolder.getActionView().visibility = View.VISIBLE
                viewHolder.getImageView().scaleType = ImageView.ScaleType.CENTER_CROP
                super.onBindViewHolder(holder, position)
            }
        }

        /**
         * The two extras configure SelectClipActivity, and the result comes back under request
         * code 21.
         */
        private fun openSelectClip(activity: AppCompatActivity, view: View?) {
            Intent(activity, SelectClipActivity::class.java).let {
                it.putExtra("add_clip", true)
                it.putExtra("show_origin_item", false)
                activity.startActivityForResult(it, 21)
            }
        }
    }

    /**
     * These helpers need no instance state. Because companion members have no outer this,
     * showMoveTip takes the activity as a parameter.
     */
    companion object {
        /** Clips (view type 0) may be dragged; the add tile (1) stays at the end. */
        @JvmStatic
        fun canDrag(viewType: Int): Boolean = viewType == 0

        // 顯示移動提示
        private fun showMoveTip(activity: ReorderActivity) {
            ToastUtils.show(activity, activity.resources.getString(R.string.move_media_tip))
        }
    }
}
