/*
 * Wraps a container view in a Material bottom sheet so that expanding and collapsing it resizes an
 * inner RecyclerView and reports each change to an OnActionListener. The arrow click changes the
 * sheet's state. The sheet callback reacts to the resulting states: it swaps the arrow icon, calls
 * updateLayoutHeight according to the shared mode field, and notifies the listener. A scroll
 * listener stops the sheet from being dragged while the list itself is being dragged.
 * adjustHeightToParent sizes the sheet from its parent's height, so it only takes effect once the
 * parent has been laid out.
 */
package com.prisario.videoeditor.utils

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_COLLAPSED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_DRAGGING
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import video.maker.photo.music.slideshow.R

/**
 * collapsedHeight is the pixel height given to the list when collapsed, and heightRatio is the
 * fraction of the parent's height that the sheet takes.
 */
class BottomSheetHelper<T : ViewGroup> constructor(
    private val recyclerView: RecyclerView,
    val dragView: T,
    private val collapsedHeight: Int,
    private val heightRatio: Float,
    var listener: OnActionListener?,
) {
    val behavior: BottomSheetBehavior<T> = BottomSheetBehavior.from(dragView)

    /**
     * Only 0 and 2 are handled by updateLayoutHeight; any other value leaves the list's size
     * untouched in both directions.
     */
    var mode: Int = 0

    /**
     * Stays null when dragView has no child with this id; the click toggle and every icon swap are
     * then skipped.
     */
    var arrowView: ImageView? = dragView.findViewById(R.id.image_direct)
        private set

    private val bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback =
        object : BottomSheetBehavior.BottomSheetCallback() {
            // Starts as collapsed, so the first drag from rest is treated as leaving the collapsed
            // state.
            private var previousState = STATE_COLLAPSED

            override fun onStateChanged(view: View, newState: Int) {
                LogUtils.log("state", "previousState=" + previousState + ", newState=" + newState)
                // A drag out of the expanded state resets the arrow and calls onReset. A drag out
                // of the collapsed state enlarges the list before the sheet moves, so its content
                // is already sized while sliding.
                if (previousState == STATE_EXPANDED && newState == STATE_DRAGGING) {
                    arrowView?.setImageResource(R.drawable.vm_vector_up)
                    listener?.onReset()
                } else if (previousState == STATE_COLLAPSED && newState == STATE_DRAGGING) {
                    updateLayoutHeight(true)
                    listener?.onDismiss()
                }
                // Only settled expanded and collapsed states resize the list; states such as
                // settling only update previousState.
                when (newState) {
                    STATE_EXPANDED -> {
                        // 展开面板
                        arrowView?.setImageResource(R.drawable.vm_vector_down)
                        updateLayoutHeight(true)
                        listener?.onSelect()
                    }

                    STATE_COLLAPSED -> {
                        // 闭合面板
                        arrowView?.setImageResource(R.drawable.vm_vector_up)
                        updateLayoutHeight(false)
                        listener?.onConfirm()
                    }
                }
                // Recorded last, so the next call compares against this state rather than an older
                // one.
                previousState = newState
            }

            override fun onSlide(view: View, v: Float) {
            }
        }

    init {
        // onCancel fires on every click before the toggle. Expanding resizes the list first, while
        // collapsing leaves the shrink to the callback when the collapsed state is reached.
        arrowView?.setOnClickListener {
            listener?.onCancel()
            val bottomSheetBehavior: BottomSheetBehavior<*> =
                BottomSheetBehavior.from(dragView)
            if (bottomSheetBehavior.state == STATE_EXPANDED) {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            } else {
                updateLayoutHeight(true)
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Dragging is off only while a finger drags the list; idle and settling both turn
                // it back on, so list scrolling and sheet dragging don't compete.
                BottomSheetBehavior.from(dragView).setDraggable(
                    newState != RecyclerView.SCROLL_STATE_DRAGGING
                )
                super.onScrollStateChanged(recyclerView, newState)
            }
        })

        behavior.addBottomSheetCallback(bottomSheetCallback)
        // 拦截触摸事件，始终消费
        dragView.setOnTouchListener { view, event ->
            view.onTouchEvent(event)
            true
        }
    }

    fun updateLayoutHeight(isExpand: Boolean) {
        if (isExpand) {
            when (mode) {
                // 全屏模式
                0 -> {
                    // Skips reassigning layout params when the height is already MATCH_PARENT,
                    // which avoids a needless relayout.
                    if (recyclerView.layoutParams.height != FrameLayout.LayoutParams.MATCH_PARENT) {
                        val layoutParams = recyclerView.layoutParams
                        layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT
                        recyclerView.layoutParams = layoutParams
                    }
                }

                // 权重模式
                2 -> {
                    // Height 0 with vertical weight 1 makes the list a weighted match-constraint
                    // view, and pinning its bottom to the parent's bottom lets it fill the rest of
                    // the parent.
                    if (recyclerView.parent is ConstraintLayout) {
                        var layoutParams =
                            recyclerView.layoutParams as ConstraintLayout.LayoutParams
                        layoutParams.verticalWeight = 1f
                        layoutParams.height = 0
                        recyclerView.layoutParams = layoutParams
                        val constraintSet = ConstraintSet()
                        constraintSet.clone(recyclerView.parent as ConstraintLayout)
                        constraintSet.connect(
                            recyclerView.id,
                            ConstraintSet.BOTTOM,
                            ConstraintSet.PARENT_ID,
                            ConstraintSet.BOTTOM
                        )
                        constraintSet.applyTo(recyclerView.parent as ConstraintLayout)
                    } else if (recyclerView.parent is LinearLayout) {
                        val linearLayoutParams =
                            recyclerView.layoutParams as LinearLayout.LayoutParams
                        linearLayoutParams.weight = 1f
                        linearLayoutParams.height = 0
                        recyclerView.layoutParams = linearLayoutParams
                    }
                }
            }
        } else {
            when (mode) {
                // 全屏模式
                0 -> {
                    if (recyclerView.layoutParams.height != collapsedHeight) {
                        val layoutParams = recyclerView.layoutParams
                        layoutParams.height = collapsedHeight
                        recyclerView.layoutParams = layoutParams
                    }
                }

                // 权重模式
                2 -> {
                    // Collapsing in a ConstraintLayout pins the bottom of the view with id
                    // recycler to the top of navigation_bar_line. Height stays 0, so the list's
                    // size then comes from those constraints instead of a weight.
                    if (recyclerView.parent is ConstraintLayout) {
                        val constraintSet = ConstraintSet()
                        constraintSet.clone(recyclerView.parent as ConstraintLayout)
                        constraintSet.connect(
                            R.id.recycler, ConstraintSet.BOTTOM,
                            R.id.navigation_bar_line, ConstraintSet.TOP
                        )
                        constraintSet.applyTo(recyclerView.parent as ConstraintLayout)
                        val layoutParams =
                            recyclerView.layoutParams as ConstraintLayout.LayoutParams
                        layoutParams.verticalWeight = 0f
                        layoutParams.height = 0
                        recyclerView.layoutParams = layoutParams
                    } else if (recyclerView.parent is LinearLayout) {
                        val linearLayoutParams =
                            recyclerView.layoutParams as LinearLayout.LayoutParams
                        linearLayoutParams.weight = 0f
                        linearLayoutParams.height = collapsedHeight
                        recyclerView.layoutParams = linearLayoutParams
                    }
                }
            }
        }
    }

    /**
     * Returns false while the parent has not been measured (height 0), so the caller can retry
     * after layout. For example, a 1000 px parent with ratio 0.6 gives the sheet 600 px.
     */
    fun adjustHeightToParent(): Boolean {
        val layoutParams = dragView.layoutParams
        val height = (dragView.parent as ViewGroup).height
        if (height == 0) {
            return false
        }
        layoutParams.height = (height * heightRatio).toInt()
        dragView.layoutParams = layoutParams
        return true
    }

    companion object
}
