/*
 * Collects layout mode values: a value of 0 selects the mode-zero button, image and text, and any
 * other value selects the not-zero controls.
 */
package com.prisario.videoeditor.activity

import kotlinx.coroutines.flow.FlowCollector

internal class ModeZeroLayoutCollector(
    private val fragment: SelectClipActivity.LayoutFragment
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        val isMode0 = value == 0
        // The binding must be set while collecting, or the !! throws.
        fragment.binding!!.apply {
            modeZeroButton.isSelected = isMode0
            modeZeroImage.isSelected = isMode0
            modeZeroText.isSelected = isMode0
            modeNotZeroButton.isSelected = !isMode0
            modeNotZeroImage.isSelected = !isMode0
            modeNotZeroText.isSelected = !isMode0
        }
    }
}
