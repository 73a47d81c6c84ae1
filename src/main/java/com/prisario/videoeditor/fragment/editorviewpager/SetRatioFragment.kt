package com.prisario.videoeditor.fragment.editorviewpager

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.mediasdk.module.playControl.BackgroundInfo
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.CustomBackgroundEvent
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.adapter.RatioAdapter
import com.prisario.videoeditor.base.BaseFragment
import com.prisario.videoeditor.databinding.FragmentColorLayoutBinding
import com.prisario.videoeditor.databinding.PopupSetRatioAndZoomBinding
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.view.seekbar.ColorPickerView
import resource.ResourcePaths
import video.maker.photo.music.slideshow.R

/**
 * The editor's canvas page: the frame ratios of the video in a [RatioAdapter] row. Theme projects
 * offer the ratios themes are made for; other projects all ratios. Picking one reports it to the
 * editor's [OnRatioSelectListener] (or the one it is given), which changes the preview and saves the choice. Below the
 * ratios, the zoom of the clips over their background and the background itself (a colour from the
 * bar, or the blurred clip: a tap on the colour circle switches between the two) go into the
 * project's background and reach the editor as a [CustomBackgroundEvent].
 */
class SetRatioFragment(private val ratioListener: OnRatioSelectListener? = null) : BaseFragment() {

    fun interface OnRatioSelectListener {
        fun onRatioSelected(type: RatioType?)
    }

    private var recyclerView: RecyclerView? = null
    private var adapter: RatioAdapter? = null

    override fun createContentView(inflater: LayoutInflater): View {
        val ratio = ResourcePaths.ratioType ?: RatioType.NONE
        val ratioAdapter = adapter ?: RatioAdapter(inflater.context, ratio.getName()).also { adapter = it }
        if (!ratioAdapter.selectedRatio.hasObservers()) ratioAdapter.selectedRatio.observe(this) { type ->
            ratioAdapter.ratioName = type.getName()
            ratioAdapter.refreshCheckState()
            (ratioListener ?: (activity as? EditorActivity)?.ratioListener)?.onRatioSelected(type)
        }
        val zoomBinding = PopupSetRatioAndZoomBinding.inflate(inflater)
        val list = zoomBinding.recyclerRatio
        list.layoutManager = LinearLayoutManager(inflater.context, RecyclerView.HORIZONTAL, false)
        list.adapter = ratioAdapter
        recyclerView = list
        val background = MediaDataRepository.getInstance().getCurrentBackgroundInfo()
        zoomBinding.sbZoom.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                zoomBinding.tvZoomValue.text = getString(R.string.i14_zoom_value, Math.round(zoomBinding.sbZoom.zoomScale * 100))
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                AppBus.getInstance().post(CustomBackgroundEvent(zoomBinding.sbZoom.zoomScale, background.backgrondType))
            }
        })
        zoomBinding.sbZoom.zoomScale = background.zoomScale
        val colorBinding = FragmentColorLayoutBinding.inflate(inflater)
        showBackground(colorBinding, background.backgrondType, background.color)
        colorBinding.colorPickView.setOnColorPickerChangeListener(object : ColorPickerView.OnColorPickerChangeListener {
            override fun onStart(view: ColorPickerView) {
            }

            override fun onChanged(view: ColorPickerView, newColor: Int, oldColor: Int) {
            }

            override fun onStop(view: ColorPickerView) {
                setBackground(colorBinding, BackgroundInfo.MODE_COLOR, view.color)
            }
        })
        colorBinding.colorLayout.setOnClickListener {
            val mode = if (background.backgrondType == BackgroundInfo.MODE_COLOR) BackgroundInfo.MODE_BLUR else BackgroundInfo.MODE_COLOR
            setBackground(colorBinding, mode, background.color)
        }
        val page = LinearLayout(inflater.context)
        page.orientation = LinearLayout.VERTICAL
        page.addView(zoomBinding.root)
        page.addView(colorBinding.root)
        return page
    }

    /** The colour circle shows the colour, dimmed while the blurred clip is the background. */
    private fun showBackground(colorBinding: FragmentColorLayoutBinding, mode: Int, color: Int) {
        colorBinding.colorLayout.setColor(color)
        colorBinding.colorLayout.setAlhpa(if (mode == BackgroundInfo.MODE_COLOR) 255 else 80)
    }

    /** Keeps the background in the project and the preview, and tells the editor. */
    private fun setBackground(colorBinding: FragmentColorLayoutBinding, mode: Int, color: Int) {
        val background = MediaDataRepository.getInstance().getCurrentBackgroundInfo()
        background.backgrondType = mode
        background.color = color
        (activity as? EditorActivity)?.mediaPreview?.mediaConfig?.getBgInfo()?.color = color
        showBackground(colorBinding, mode, color)
        AppBus.getInstance().post(CustomBackgroundEvent(background.zoomScale, mode))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        recyclerView = null
    }

    /** True once the page's view exists. */
    fun isViewReady(): Boolean = recyclerView != null && view != null

    fun getRatioAdapter(): RatioAdapter = adapter ?: RatioAdapter(requireContext(), (ResourcePaths.ratioType ?: RatioType.NONE).getName()).also { adapter = it }

    /** Highlights the ratio in use. */
    fun setRatio(type: RatioType) {
        val ratioAdapter = getRatioAdapter()
        ratioAdapter.ratioName = type.getName()
        ratioAdapter.refresh()
    }
}
