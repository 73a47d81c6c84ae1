/*
 * Binds transition series into rows inflated from item_transition_material, with
 * TransitionSeriesHolder as the holder. On a partial update that carries "preview", the icon
 * reloads into the holder's seriesView. Any other payloads still go on to the base bind.
 */
package com.prisario.videoeditor.fragment.material

import android.view.ViewGroup
import com.prisario.mediasdk.module.opengl.transition.TransitionSeries
import com.prisario.videoeditor.adapter.material.MaterialDownloadableAdapter
import com.prisario.videoeditor.base.BaseActivity
import video.maker.photo.music.slideshow.R

/**
 * Items are transition series, and rows use item_transition_material.
 */
class MaterialTransitionSeriesAdapter(mActivity: BaseActivity) : MaterialDownloadableAdapter<TransitionSeries, TransitionSeriesHolder>(mActivity) {
    override fun onBindViewHolder(holder: TransitionSeriesHolder, position: Int, payloads: MutableList<Any>) {
        // A lone "preview" payload only refreshes the icon.
        if (payloads.contains("preview")) {
            holder.loadIcon(holder.seriesView)
            // For example, payloads ["preview"] stop here. Payloads ["preview", "x"] reload the
            // icon and then also run the base bind.
            if (payloads.size == 1) {
                return
            }
        }
        super.onBindViewHolder(holder, position, payloads)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransitionSeriesHolder {
        return TransitionSeriesHolder(activity.layoutInflater.inflate(R.layout.item_transition_material, parent, false), activity)
    }
}
