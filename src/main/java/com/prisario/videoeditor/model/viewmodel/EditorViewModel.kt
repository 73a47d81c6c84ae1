package com.prisario.videoeditor.model.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.photoeditor.entity.FontEntity
import com.prisario.videoeditor.entity.CutMusicItem
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Events shared by the editor screen and the pages and editors shown in it. The editor collects
 * pause, play, mute, duration and sticker events to drive its preview; the music, sticker,
 * filter and subtitle editors emit them.
 */
class EditorViewModel : ViewModel() {

    /** Pause the preview. */
    val pauseEvent = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)

    /** Start the preview. */
    val playEvent = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)

    /** True mutes the clips' own sound, false restores it. */
    val muteEvent = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)

    /** The project length changed; the editor refreshes its time line. */
    val durationEvent = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)

    /** The stickers changed; the editor hands them to the preview again. */
    val doodleEvent = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)

    /** The sticker editor's name for [doodleEvent]. */
    val doodleRefresh: MutableSharedFlow<Boolean> get() = doodleEvent

    /** The filter editor saved its changes. */
    val saveEvent = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)

    /** The clips were replaced; the Boolean tells whether playback should restart from 0. */
    val mediaItemsEvent = MutableSharedFlow<Pair<List<MediaItem>, Boolean>>(extraBufferCapacity = 1)

    private val voice = MutableSharedFlow<Int>(extraBufferCapacity = 1)
    private val music = MutableSharedFlow<Int>(extraBufferCapacity = 1)
    private val removeOriginMusic = MutableSharedFlow<Any?>(extraBufferCapacity = 1)
    private val cut = MutableSharedFlow<CutMusicItem?>(extraBufferCapacity = 1)
    private val addFontRequests = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    private val font = MutableLiveData<FontEntity>()

    /** 1 when the clips have audible sound of their own, else 0. */
    fun voiceFlow(): MutableSharedFlow<Int> = voice

    /** A music category to show, or -1 to leave the search. */
    fun musicFlow(): MutableSharedFlow<Int> = music

    /** The clips' own sound was removed from the project. */
    fun removeOriginMusicFlow(): MutableSharedFlow<Any?> = removeOriginMusic

    private val keyboard = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)
    private val value = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)

    /** The clip page's keyboard was asked for (observeResumedCoroutine). */
    fun keyboardVisible(): MutableSharedFlow<Boolean> = keyboard

    /** A value of the clip page changed (observeValueCoroutine). */
    fun valueChanged(): MutableSharedFlow<Boolean> = value

    /** A trimmed piece of music, or null when trimming was cancelled. */
    fun cutFlow(): MutableSharedFlow<CutMusicItem?> = cut

    fun updateMediaItems(items: List<MediaItem>, restart: Boolean) {
        mediaItemsEvent.tryEmit(Pair(items, restart))
    }

    /** Asks the host to let the user add a font. */
    fun addFont() {
        addFontRequests.tryEmit(Unit)
    }

    fun addFontFlow(): MutableSharedFlow<Unit> = addFontRequests

    /** The font chosen for the text being edited. */
    fun getFontLiveData(): LiveData<FontEntity> = font

    fun setFont(fontEntity: FontEntity) {
        font.value = fontEntity
    }
}
