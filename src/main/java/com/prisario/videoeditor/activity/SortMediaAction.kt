/*
 * Switches the media sort order and reloads media on the IO dispatcher, and only after that
 * returns refreshes the edit fragment and hides the loading dialog.
 */
package com.prisario.videoeditor.activity

import com.prisario.videoeditor.entity.MediaSortType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun sortMediaAction(activity: SelectClipActivity, type: Int) {
    SelectClipActivity.setSortType(activity, MediaSortType.getSortType(type))
    withContext(Dispatchers.IO) {
        val sortType2 = SelectClipActivity.getSortType(activity)!!
        activity.viewModel.loadMedia(sortType2)
    }
    activity.getEditFragment()!!.onRefresh()
    activity.hideLoading()
}
