/*
 * Collects layout mode values: a value of 3 selects the mode-three button, image and text, and any
 * other value selects the not-three controls.
 */
package com.prisario.videoeditor.activity

import kotlinx.coroutines.flow.FlowCollector

internal class ModeThreeLayoutCollector(
    private val fragment: SelectClipActivity.LayoutFragment
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        val isMode3 = value == 3
        // The binding must be set while collecting, or the !! throws.
        fragment.binding!!.apply {
            modeThreeButton.isSelected = isMode3
            modeThreeImage.isSelected = isMode3
            modeThreeText.isSelected = isMode3
            modeNotThreeButton.isSelected = !isMode3
            modeNotThreeImage.isSelected = !isMode3
            modeNotThreeText.isSelected = !isMode3
        }
    }
}
