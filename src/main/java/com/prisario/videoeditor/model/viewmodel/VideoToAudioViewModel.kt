/*
 * Keeps an in-memory list of saved audio records in step with their files on disk and their
 * database rows. Loading and bulk deletion re-read the list from the database and emit it as event
 * type 0. A single delete emits the position as type 2, and a rename emits it as type 1.
 * outPutAudios has to be assigned by loadOutPutAudios before any rename or delete reads it.
 */
package com.prisario.videoeditor.model.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.prisario.mediasdk.common.utils.FileUtils
import com.prisario.mediasdk.common.utils.MediaSdkUtils
import com.prisario.videoeditor.entity.OutPutAudio
import com.prisario.videoeditor.utils.DatabaseHelper
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow

class VideoToAudioViewModel : ViewModel() {

    // (type, payload): 0 = list reloaded, 1 = item renamed, 2 = item deleted
    val events = MutableSharedFlow<Pair<Int, Any?>>();

    private val resultLiveData = MutableLiveData<Boolean>()

    companion object {}

    lateinit var outPutAudios: List<OutPutAudio>

    /**
     * Builds the new path by swapping name + ".mp3" inside the old path, so /a/song.mp3 renamed to
     * "clip" becomes /a/clip.mp3. Any exception, such as a bad position, returns false.
     */
    suspend fun renameAudio(name: String, position: Int): Boolean {
        return try {
            val audio = outPutAudios[position]
            val path = audio.path
            val newPath = path.replace(audio.name + ".mp3", name + ".mp3")
            val result = FileUtils.renameFile(path, newPath)
            // The entry, its database row and the event are updated only after the file rename
            // succeeds.
            if (result) {
                audio.path = newPath
                audio.name = name
                DatabaseHelper.updateOutPutAudio(audio)
                events.emit(Pair(1, position))
                MediaSdkUtils.release()
            }
            result
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    fun delete(position: Int) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // The in-memory list is not shortened here, so other positions keep pointing at
                // the same entries until the next load.
                File(outPutAudios[position].path).delete()
                DatabaseHelper.deleteOutPutAudio(outPutAudios[position].id)
                events.emit(Pair(2, position))
            }
        }

    }

    fun deleteIndexes(indexes: Set<Int>) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // Indexes refer to the list as it was before this call, because the list is
                // replaced only after every file and row is removed.
                for (index in indexes) {
                    File(outPutAudios[index].path).delete()
                    DatabaseHelper.deleteOutPutAudio(outPutAudios[index].id)
                }
                outPutAudios = DatabaseHelper.getOutPutAudios()
                events.emit(Pair(0, outPutAudios))
            }
        }
    }

    fun loadOutPutAudios() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                outPutAudios = DatabaseHelper.getOutPutAudios()
                events.emit(Pair(0, outPutAudios))
            }
        }
    }
}
