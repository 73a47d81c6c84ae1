/*
 * Lets the user reorder menu entries by dragging them in a vertical list, then save or reset that
 * order. initData picks the theme or non-theme menu, loads the sorted items into list and hands
 * that same list to MenuSortAdapter, together with an ItemTouchHelper built from a drag callback.
 * Because the adapter holds this list, resetMenu refills it in place. saveMenu writes its current
 * order through MenuItemManager and then finishes with RESULT_OK. The theme flag is saved across
 * recreation so the same menu kind comes back.
 */
package com.prisario.videoeditor.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.Menu
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.prisario.videoeditor.adapter.MenuSortAdapter
import com.prisario.videoeditor.base.ViewBindingActivity
import com.prisario.videoeditor.databinding.ActivityMenuSortBinding
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.MenuItem
import com.prisario.videoeditor.model.MenuItemManager
import com.prisario.videoeditor.utils.DensityUtils
import com.prisario.videoeditor.view.recyclerview.ItemDragHelperCallback
import com.prisario.videoeditor.view.recyclerview.SpacesItemDecoration
import resource.ResourcePaths
import video.maker.photo.music.slideshow.R

class MenuSortActivity : ViewBindingActivity<ActivityMenuSortBinding>() {
    /**
     * Shared with MenuSortAdapter and so must stay the same instance, which is why resetMenu
     * clears and refills it rather than reassigning it.
     */
    private lateinit var list: MutableList<MenuItem>
    private lateinit var mItemTouchHelper: ItemTouchHelper
    private var isThemeTab: Boolean = false

    override fun createBinding(): ActivityMenuSortBinding {
        return ActivityMenuSortBinding.inflate(layoutInflater)
    }

    override fun initData(savedInstanceState: Bundle?) {
        binding.toolbarLayout.setup(
            this, getString(R.string.sort_by), ResourcesCompat.getDrawable(
                resources, R.drawable.vm_vector_close, null
            )?.apply {
                setTint(
                    ResourcesCompat.getColor(
                        resources, R.color.vm_image_color, null
                    )
                )
            }
        )
        binding.rvMenuSort.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.rvMenuSort.addItemDecoration(SpacesItemDecoration(DensityUtils.dp2px(this, 4f)))
        // A theme entry always uses the theme menu. Otherwise the current project's themeTab
        // value of 1 selects it, and with no project it stays false.
        var isTheme = ResourcePaths.isThemeEntry()
        if (!isTheme) {
            MediaDataRepository.instance.currentProject?.let { project ->
                isTheme = project.themeTab == 1
            }
        }
        isThemeTab = isTheme
        // After recreation the saved flag takes precedence over the recomputed one, so the screen
        // keeps showing the menu kind it was loaded with.
        isThemeTab = savedInstanceState?.getBoolean("isTheme", isTheme) ?: isTheme
        list = MenuItemManager.loadSortedMenuItems(this, isThemeTab)
        // isValidPosition rejects any negative position, such as RecyclerView.NO_POSITION, which
        // is -1.
        val dragItemTouchCallback = ItemDragHelperCallback { position -> isValidPosition(position) }
        dragItemTouchCallback.setDragEnabled(true)
        mItemTouchHelper = ItemTouchHelper(dragItemTouchCallback)
        val adapter = MenuSortAdapter(this, list, mItemTouchHelper, binding.rvMenuSort)
        binding.rvMenuSort.adapter = adapter
        mItemTouchHelper.attachToRecyclerView(binding.rvMenuSort)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_sort_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: android.view.MenuItem): Boolean {
        when (item.itemId) {
            R.id.agree_save -> {
                saveMenu()
            }

            R.id.reset_menu -> {
                resetMenu()
            }
        }
        // Both handled items still fall through to the base handler; after saveMenu the activity
        // is already finishing.
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("isTheme", isThemeTab)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun resetMenu() {
        list.clear()
        // Fills from getMenuItems instead of loadSortedMenuItems, so the saved sort is not
        // applied; the reset order is only kept if the user then saves.
        list.addAll(MenuItemManager.getMenuItems(isThemeTab))
        // A full refresh is used because after the refill any row may hold a different item.
        binding.rvMenuSort.adapter?.notifyDataSetChanged()
    }

    companion object {
        @JvmStatic
        fun isValidPosition(position: Int): Boolean = position >= 0
    }

    fun saveMenu() {
        // Writes the list in its current on-screen order under the same theme flag it was loaded
        // with.
        MenuItemManager.saveMenuSort(list, isThemeTab)
        setResult(Activity.RESULT_OK)
        finish()
    }
}
