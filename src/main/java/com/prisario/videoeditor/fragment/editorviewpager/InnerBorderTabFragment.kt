package com.prisario.videoeditor.fragment.editorviewpager

import com.prisario.mediasdk.module.opengl.InnerBorder
import resource.ResourcePaths
import video.maker.photo.music.slideshow.R
import java.io.File

/**
 * The editor's frame page: the downloaded frames, a "none" button for the default frame and the
 * frame store. The chosen frame is drawn over every clip of the preview and the export.
 */
class InnerBorderTabFragment : EffectPickerFragment<InnerBorder>() {

    override fun loadItems(): List<InnerBorder> =
        InnerBorder.getIdMap().values.filter { it !== InnerBorder.getDefault() }.sortedBy { it.id }

    override fun noneItem(): InnerBorder = InnerBorder.getDefault()

    override fun labelOf(item: InnerBorder): String = item.name ?: ""

    override fun iconOf(item: InnerBorder): Any? {
        val dir = item.localDir ?: return null
        val name = item.iconName ?: return null
        return File(dir, name).takeIf { it.exists() }
    }

    override fun isReady(item: InnerBorder): Boolean = item.isDownloaded

    override fun applyEffect(item: InnerBorder) {
        ResourcePaths.innerBorder = item
        val preview = getEditorActivity().mediaPreview
        preview.mediaConfig.setInnerBorder(item)
        preview.requestRender()
    }

    override fun openStore() {
        val activity = getEditorActivity()
        activity.setResumePending(activity.mediaPreview.isPlaying)
        activity.pausePreview()
        activity.innerBorderLauncher.launch(Unit)
    }

    override fun tabTitle(): Int = R.string.activity_editor_frame

    /** Highlights the frame in use, e.g. when the editor opens with a frame already applied. */
    fun setSelectedBorder(border: InnerBorder?) {
        select(border)
    }

    /** A frame picked in the store: applied, highlighted, and playback resumed when asked. */
    fun onBorderSelected(border: InnerBorder, resume: Boolean) {
        refreshState()
        choose(border)
        if (resume) {
            getEditorActivity().playPreview()
        }
    }
}
