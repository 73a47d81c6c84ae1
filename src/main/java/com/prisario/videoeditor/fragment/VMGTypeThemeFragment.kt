package com.prisario.videoeditor.fragment

import com.prisario.videoeditor.Event.ConfigChangeEvent
import com.prisario.videoeditor.Event.DownloadState
import no.h_2
import video.maker.photo.music.slideshow.R

class VMGTypeThemeFragment : TypeThemeFragment() {

    /**
     * The item layout is the only thing this class changes.
     */
    override val itemLayoutId: Int = R.layout.vmg_item_all_theme

    @h_2
    override fun onConfigChange(event: ConfigChangeEvent?) {
        super.onConfigChange(event)
    }

    @h_2
    override fun onDownloadStateChange(downloadState: DownloadState) {
        super.onDownloadStateChange(downloadState)
    }

    companion object
}
