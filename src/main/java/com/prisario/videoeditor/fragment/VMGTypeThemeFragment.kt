/*
 * A type theme fragment that uses its own item layout and redeclares the config and download
 * handlers with @Subscribe, each only delegating to the parent's implementation.
 */
package com.prisario.videoeditor.fragment

import com.prisario.videoeditor.Event.ConfigChangeEvent
import com.prisario.videoeditor.Event.DownloadState
import org.greenrobot.eventbus.Subscribe
import video.maker.photo.music.slideshow.R

class VMGTypeThemeFragment : TypeThemeFragment() {

    override val itemLayoutId: Int = R.layout.vmg_item_all_theme

    @Subscribe
    override fun onConfigChange(event: ConfigChangeEvent?) {
        super.onConfigChange(event)
    }

    @Subscribe
    override fun onDownloadStateChange(downloadState: DownloadState) {
        super.onDownloadStateChange(downloadState)
    }

    companion object
}
