/*
 * For each emitted position, records it, sets the show type from the activity's name, clears the
 * keyword, reloads media on the IO dispatcher, then updates progress, resets and refreshes the UI.
 */
package com.prisario.videoeditor.activity

import com.prisario.videoeditor.entity.MediaShowType
import com.prisario.videoeditor.model.viewmodel.LoadMediaViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

internal class ShowTypeCollector(
    private val activity: SelectClipActivity
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        activity.setPosition( value)

        (activity.viewModel as LoadMediaViewModel).setShowType(MediaShowType.valueOf(activity.getShowTypeName()))
        activity.setKeyword("")
        // The listener and UI calls below run only after this load returns, back on the collecting
        // context.
        withContext(Dispatchers.IO){
            (activity.viewModel as LoadMediaViewModel).loadMediaByType(activity.getSortType()!!)
        }
        // The listener must be set here, or the !! throws.
        activity.editActionListener()!!.onProgress(value)
        activity.editActionListener()!!.onReset()
        activity.refreshUi()
    }
}
