/*
 * Applies a music choice emitted by a Flow to the editor. A non-null CutMusicItem is copied into a
 * new AudioMediaItem, stored as the project's single audio and given to the preview. Null removes
 * the choice: theme audio is used when enabled and present, otherwise the audio is emptied. Both
 * paths then ask the music fragment, when one is registered, to refresh its state.
 */
package com.prisario.videoeditor.activity

import com.prisario.mediasdk.module.entity.AudioMediaItem
import com.prisario.mediasdk.module.entity.DurationInterval
import com.prisario.videoeditor.entity.CutMusicItem
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.fragment.SelectMultiMusicFragment
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import resource.ResourcePaths
import toast.ToastUtils
import video.maker.photo.music.slideshow.R

/**
 * 音乐选择
 */
class MusicSelectCollector(private val activity: EditorActivity) : FlowCollector<CutMusicItem?> {
    override suspend fun emit(value: CutMusicItem?) {
        value?.let {
            ToastUtils.show(
                activity,
                activity.resources.getString(R.string.add_music_successfully)
            )
            val musicItem = AudioMediaItem()
            musicItem.projectId = MediaDataRepository.getInstance().projectID
            musicItem.path = it.path
            // The music spans the timeline from 0 to the preview's totalTime, whatever the track's
            // own duration.
            musicItem.durationInterval =
                DurationInterval(0, activity.binding.mediaPreview.totalTime)
            musicItem.duration = it.duration
            musicItem.originDuration = it.originDuration
            musicItem.originPath = it.originPath
            musicItem.size = it.size
            musicItem.title = it.title
            // The key is the project ID followed by "key_video_volume"; the default is 0 when
            // nothing is saved.
            val loadVolume: Float = SharedPreferencesUtil.getFloat(
                MediaDataRepository.getProjectID().toString() + "key_video_volume", 0f
            )
            // A stored 0, or no stored value, keeps the item's own volume; any other saved value
            // replaces it.
            musicItem.setVolume(if (loadVolume == 0f) it.volume else loadVolume)
            musicItem.cutStart = it.cutStart
            musicItem.cutEnd = it.cutEnd
            musicItem.type = it.type
            // The user's own track is no random music, which removeDefaultMusic would drop.
            MediaDataRepository.setRandomMusic(false)
            MediaDataRepository.getInstance().setSingleAudio(musicItem)
            activity.binding.mediaPreview.setSingleAudio(musicItem)
            // The !! throws if functionsAdapter is null; the nullable cast lets a missing "music"
            // entry pass as null.
            val adapter = activity.functionsAdapter!!
            val fragment = adapter.getFragmentMap()["music"]
            val musicFragment = fragment as SelectMultiMusicFragment?
            musicFragment?.refreshMusicState()
            delay(200)
            // The rewind runs only after the 200 ms pause.
            activity.binding.mediaPreview.seekTo(0)
        } ?: run {
            // Theme audio is used only when both the switch is on and a theme audio is stored.
            if (ResourcePaths.isThemeAudioEnabled() && MediaDataRepository.getThemeAudio() != null) {
                val themeAudio = MediaDataRepository.getThemeAudio()
                MediaDataRepository.setSingleAudio(themeAudio!!)
                activity.mediaPreview.setSingleAudio(MediaDataRepository.getThemeAudio())
                val extAudioList = MediaDataRepository.getExtAudioList()
                // Any extra audio list is emptied; a null list is skipped.
                extAudioList?.clear()
            } else {
                // Random music is switched off and the multi-audio list emptied before the preview
                // reloads the repository's audio and record lists.
                MediaDataRepository.setRandomMusic(false)
                MediaDataRepository.setMultiAudio(arrayListOf())
                activity.mediaPreview.setAudioList(
                    MediaDataRepository.getAudioListKotlin(),
                    MediaDataRepository.getRecordList()
                )
                // Audio is refreshed at the preview's current position, not rewound to 0.
                activity.mediaPreview.refreshAudio(activity.mediaPreview.curPosition)
            }
            val fragment =
                activity.functionsAdapter!!.getFragmentMap()["music"]
            val musicFragment = fragment as SelectMultiMusicFragment?
            musicFragment?.refreshMusicState()
        }
    }
}
