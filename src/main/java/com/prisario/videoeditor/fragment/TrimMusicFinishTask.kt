/*
 * Finishes a successful trim: saves the new path on the IO dispatcher, then on the caller's
 * context closes loading, disables random music, publishes the item and navigates back.
 */
package com.prisario.videoeditor.fragment

import android.view.View
import com.prisario.videoeditor.entity.CutMusicItem
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TrimMusicFinishTask(
    private val fragment: EditMusicFragment,
    private val item: CutMusicItem,
    private val path: String
) {
    suspend fun execute() {
        // The path is written before the item is emitted, so collectors see the trimmed path.
        withContext(Dispatchers.IO) {
            TrimMusicSaveTask(item, path).execute()
        }
        fragment.dismissLoading()
        // Random music is turned off both in memory and in this project's preferences.
        MediaDataRepository.setRandomMusic(false)
        SharedPreferencesUtil.setRandomMusicEnabled(MediaDataRepository.projectID, false)
        fragment.editorViewModel.cutFlow().emit(item)
        fragment.binding.layoutSearch.visibility = View.INVISIBLE
        fragment.hostActivity().onBackPressed()
    }
}
