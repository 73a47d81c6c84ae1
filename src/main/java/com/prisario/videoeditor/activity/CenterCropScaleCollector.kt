/*
 * Collects scale-type values and mirrors them onto the layout fragment's toggle: the center-crop
 * button, image and text are selected together, and the fit ones get the opposite state.
 */
package com.prisario.videoeditor.activity

import android.widget.ImageView
import kotlinx.coroutines.flow.FlowCollector

internal class CenterCropScaleCollector(
    private val fragment: SelectClipActivity.LayoutFragment
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        // The comparison is against the enum ordinal, so any value other than CENTER_CROP's
        // ordinal selects the fit controls.
        val isCenterCrop = value == ImageView.ScaleType.CENTER_CROP.ordinal
        // The binding must be set while collecting, or the !! throws.
        fragment.binding!!.apply {
            centerCropButton.isSelected = isCenterCrop
            centerCropImage.isSelected = isCenterCrop
            centerCropText.isSelected = isCenterCrop
            fitButton.isSelected = !isCenterCrop
            fitImage.isSelected = !isCenterCrop
            fitText.isSelected = !isCenterCrop
        }
    }
}
