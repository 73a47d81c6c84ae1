/*
 * Runs a screen for picking and trimming background music for the project. Recent, online and
 * local lists sit in a pager, and a search page can replace the online page. A chosen track
 * becomes `mediaEntity` and is loaded into a `VideoPlayer` and the `waveAudio` view. The player
 * keeps the cut bounds, and the waveform handles, the ±1 s buttons and the time sheet all change
 * them. Saving either closes the screen through `cutFlow` or trims the range with a background
 * media task. The activity-scoped view models carry state to and from other screens, and `h_2`
 * handlers get events only while the fragment is registered with `AppBus`.
 */
package com.prisario.videoeditor.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.media.MediaPlayer
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import checker.MusicDownloadChecker
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.prisario.mediasdk.common.utils.StringUtils
import com.prisario.mediasdk.common.utils.TimeFormatUtil
import com.prisario.mediasdk.module.entity.AudioMediaItem
import com.prisario.mediasdk.module.ffmpeg.VideoEditManager
import com.prisario.mediasdk.module.mediacodec.BackroundTask
import com.prisario.mediasdk.module.mediacodec.FfmpegTaskType
import com.prisario.mediasdk.module.mediacodec.TaskManager as MediaTaskManager
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.CopyRightClickEvent
import com.prisario.videoeditor.Event.MediaSelectEvent
import com.prisario.videoeditor.Event.MusicUpdateEvent
import com.prisario.videoeditor.Event.OriginVoiceEvent
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.activity.edit.EditMultiMusicActivity
import com.prisario.videoeditor.adapter.MusicViewPager
import com.prisario.videoeditor.base.BaseFragment
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.FragmentEditMusicBinding
import com.prisario.videoeditor.entity.CutMusicItem
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.entity.MusicSortType
import com.prisario.videoeditor.model.MediaBucketManager
import com.prisario.videoeditor.model.MediaTaskCallback
import com.prisario.videoeditor.model.viewmodel.EditorViewModel
import com.prisario.videoeditor.utils.ClickUtils
import com.prisario.videoeditor.utils.DialogHelper
import common.FileUtil
import com.prisario.videoeditor.utils.FileUtils2
import com.prisario.videoeditor.utils.PathUtil
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.utils.TimeFormatUtils
import com.prisario.videoeditor.view.waveAudio.WaveAudioView
import config.MusicConfig
import java.io.File
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe as h_2
import player.VideoPlayer
import popup.SortPopup
import keyboard.KeyboardUtils
import toast.ToastUtils
import video.maker.photo.music.slideshow.R

/**
 * The host screen also acts as the player listener, the search box watcher, the time sheet
 * listener and the back-press handler. Each role is served by the methods below.
 */
class EditMusicFragment : ViewBindingFragment<FragmentEditMusicBinding>(), View.OnClickListener,
    TextWatcher, VideoPlayer.PlayerListener, View.OnFocusChangeListener, MediaPlayer.OnErrorListener,
    SetTimeBottomSheet.TimeSelectionListener, BackPressHandler {

    /**
     * Taken from the host activity in `onInitView`, so it is shared with other screens. Its flows
     * carry voice state, music-tab requests, origin-sound removal and the close signal sent by
     * `save`.
     */
    lateinit var editorViewModel: EditorViewModel
    /**
     * Also scoped to the host activity. `currentAudio` is set by `setMusicItem` and read by
     * `showMusicChooser` and the `musicFlow` collector.
     */
    lateinit var viewModel: EditMultiMusicActivity.MusicViewModel

    /**
     * Compared with `singleOpenType` in `refreshOrInit`. When they are equal, the stored music is
     * not loaded.
     */
    private var openType = 0

    private var viewPager: MusicViewPager? = null
    /**
     * Holds the pages in order: 0 recent, 1 online, 2 local. Index 1 is swapped between the online
     * fragment and the search fragment. Every entry must implement `MusicInterface`, because page
     * changes and search text cast to it.
     */
    val fragments: MutableList<BaseFragment> = ArrayList()
    private var recentFragment: RecentMusicFragment? = null
    private var onlineFragment: OnlineMusicFragment? = null
    private var libraryFragment: LibraryMusicFragment? = null
    /**
     * Set in `initView`. It becomes null when the checker reports itself unavailable. Otherwise it
     * gates the first opening of the local tab.
     */
    var musicChecker: MusicDownloadChecker? = null
        private set
    private var searchFragment: TypeMusicSearchFragment? = null
    private var player: VideoPlayer? = null
    /**
     * Says whether releasing a waveform drag or seek should resume playback. It is set when a
     * track is picked and cleared by the play button unless that press left the player playing.
     */
    private var shouldPlay = false

    /**
     * Filled from the repository's `extAudioList`. A non-empty list means music was already added,
     * and element 0 is the track that is restored and compared with the theme audio.
     */
    private var audioList: MutableList<AudioMediaItem?>? = null
    private var audioListCopy: ArrayList<AudioMediaItem>? = null
    /**
     * The track being previewed. It comes from a `MediaSelectEvent` or is rebuilt in
     * `setMusicItem` from a stored `AudioMediaItem`, and `save` uses it to decide what to trim.
     */
    private var mediaEntity: MediaEntity? = null
    /**
     * The project's theme track, if any. `showThemeAudio` falls back to it when no added music
     * exists.
     */
    private var themeAudio: AudioMediaItem? = null

    private var sheet: SetTimeBottomSheet? = null
    private var sortPopup: SortPopup? = null
    private var sortType: MusicSortType? = null
    private var isReverseSort = false
    /**
     * `startMs` and `endMs` are written by `checkTime` and read by `applyTime` right after it, so
     * they only hold the last parsed input.
     */
    private var startMs: Long = 0
    private var endMs: Long = 0

    @h_2
    fun updateMusicUpdate(updateEvent: MusicUpdateEvent?) {
        // A `MusicUpdateEvent` only reloads the local list. The preview and the other pages are
        // left as they are.
        libraryFragment?.refreshMusicList()
    }

    private val openKey = "open_key"
    private val singleOpenType = 1
    /**
     * The order matters here. The view models and the sheet must exist before `initView` and
     * `initData` use them, and `initData` loads the stored music that `showMusicChooser` then
     * reads.
     */
    override fun onInitView(view: View?, layoutInflater: LayoutInflater?, bundle: Bundle?) {
        super.onInitView(view, layoutInflater, bundle)
        viewModel = ViewModelProvider(baseActivity)[EditMultiMusicActivity.MusicViewModel::class.java]
        editorViewModel = ViewModelProvider(baseActivity)[EditorViewModel::class.java]
        sheet = SetTimeBottomSheet()
        initView()
        initData()
        // Posted so that the pager jump runs after this setup pass, with the adapter and tab
        // mediator already attached. `false` makes the first jump happen without animation.
        binding.musicNameText.post { showMusicChooser(false) }
    }

    /**
     * 移除原音
     */
    @h_2
    fun removeOriginMusic(removeOriginMusicEvent: OriginVoiceEvent) {
        // Uses the view lifecycle scope, so the work stops with the view. Audio-control listeners
        // hear about the removal only after `RemoveOriginMusicTask.execute()` has been called.
        viewLifecycleOwner.lifecycleScope.launch {
            RemoveOriginMusicTask(removeOriginMusicEvent, this@EditMusicFragment).execute()
            if (removeOriginMusicEvent.isAudioControls) {
                editorViewModel.removeOriginMusicFlow().emit(null)
            }
        }
    }

    /**
     * These accessors let tasks that receive this fragment, such as the trim and origin-sound
     * tasks, reach the host activity and the child pages.
     */
    fun hostActivity(): com.prisario.videoeditor.base.BaseActivity = baseActivity

    fun dismissLoading() = baseActivity.dismissLoadingDialog()

    fun recentMusicFragment(): RecentMusicFragment? = recentFragment

    fun libraryMusicFragment(): LibraryMusicFragment? = libraryFragment

    /** Shows the clips' original sound as the project now has it. */
    fun updateOriginVoice() {
        // `open` is true when the repository reports that the clips' sound is not silenced. Both
        // child pages are passed the opposite value.
        val open = MediaDataRepository.getInstance().checkNotSilenceVoice()
        recentFragment?.updateVoiceState(!open)
        libraryFragment?.updateVolumeIcon(!open)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
    }

    override fun createBinding(layoutInflater: LayoutInflater): FragmentEditMusicBinding {
        return FragmentEditMusicBinding.inflate(layoutInflater)
    }

    /**
     * 选择音乐事件
     */
    @h_2
    fun selectMusicEvent(selectMusicEvent: MediaSelectEvent) {
        // A null entity resets the header to "please select" and zero times, and leaves any
        // current player running.
        if (selectMusicEvent.mediaEntity == null) {
            ToastUtils.showToast(
                baseActivity, resources.getString(
                    R.string.select_music_incorret
                )
            )
            binding.musicNameText.text = getString(R.string.please_select_music)
            binding.startTimeText.text = TimeFormatUtil.formatMs(0f)
            binding.endTimeText.text = TimeFormatUtil.formatMs(0f)
            binding.durationText.text = TimeFormatUtil.formatMs(0f)
            binding.waveAudio.reset()
            return
        }
        // The previous player is released and its listeners cleared before the new one is built.
        // Otherwise its position and error callbacks would keep updating this screen.
        if (player != null) {
            player!!.release()
            player!!.setPlayerListener(null)
            player!!.setOnErrorListener(null)
            player = null
        }
        shouldPlay = true
        mediaEntity = selectMusicEvent.mediaEntity
        // Records the full length before any cut. `save` and `trimMusic` later read
        // `originDuration` as the untrimmed length.
        mediaEntity!!.originDuration = mediaEntity!!.duration
        // The entity is rejected when its size string is exactly "0" or its duration formats as
        // "00:00" in mm:ss. In that case the header is reset but the old player has already been
        // released.
        if (mediaEntity!!.size == "0" || TimeFormatUtils.formatTime(
                mediaEntity!!.duration,
                "mm:ss"
            ) == "00:00"
        ) {
            ToastUtils.showToast(
                baseActivity,
                resources.getString(R.string.music_incorret)
            )
            binding.musicNameText.text = getString(R.string.please_select_music)
            binding.startTimeText.text = TimeFormatUtil.formatMs(0f)
            binding.endTimeText.text = TimeFormatUtil.formatMs(0f)
            binding.durationText.text = TimeFormatUtil.formatMs(0f)
            binding.waveAudio.reset()
            return
        }
        binding.musicNameText.text = mediaEntity!!.title
        binding.startTimeText.text = TimeFormatUtil.formatMs(
            0f
        )
        binding.endTimeText.text = format(
            mediaEntity!!.duration
        )
        binding.endTimeText.text = format(
            mediaEntity!!.duration
        )
        binding.durationText.text = format(
            mediaEntity!!.duration
        )
        // A new pick starts with the whole track selected: cut end = duration, and a waveform
        // range of 0..duration.
        player = VideoPlayer(mediaEntity!!.path, true)
        player!!.setCutEnd(mediaEntity!!.duration.toInt())
        player!!.setPlayerListener(this)
        player!!.setOnErrorListener(this)
        binding.chooseMusicLayout.visibility = View.VISIBLE
        binding.musicDeleteButton.visibility = View.VISIBLE
        // The delete button is hidden when the pick is the theme track itself, because there is
        // nothing to remove back to.
        if (themeAudio != null && themeAudio!!.path == selectMusicEvent.mediaEntity!!.path) {
            binding.musicDeleteButton.visibility = View.GONE
        }
        if (binding.layoutSearch.visibility == View.VISIBLE) {
            KeyboardUtils.hideKeyboard(binding.searchEditText, requireContext())
        }
        binding.waveAudio.setRange(
            0, mediaEntity!!.duration,
            mediaEntity!!.duration
        )
        binding.waveAudio.loadWave(this, mediaEntity!!.path)
        // The loading dialog stays up until the player reports a play-state change, an error, or a
        // reset through `resetPlayerViews`.
        baseActivity.showLoadingDialog("")
    }

    private fun showThemeAudio() {
        if (themeAudio != null) {
            // Theme music in a theme project cannot be deleted, so the button is hidden.
            setMusicItem(themeAudio!!, true)
            if (MediaDataRepository.getInstance().checkIsTheme()) {
                binding.musicDeleteButton.visibility = View.GONE
            }
        }
    }

    private fun initView() {
        // Back from the toolbar goes through `onBackPressed`, the same path as a system back.
        binding.toolbar.setNavigationOnClickListener { onBackPressed() }
        binding.musicSearchCloseButton.setOnClickListener(this)
        binding.musicSearchButton.setOnClickListener(this)
        binding.sortMenuIcon.setOnClickListener(this)
        val tabTitles = ArrayList<String>()
        tabTitles.add(getString(R.string.recent))
        tabTitles.add(getString(R.string.online))
        tabTitles.add(getString(R.string.local))
        // Only hosts other than `EditorActivity` get the voice state: 1 when the clips' sound is
        // not silenced, 0 otherwise. The emit runs on `Dispatchers.Default`.
        if (baseActivity !is EditorActivity) {
            lifecycleScope.launch(Dispatchers.Default) {
                editorViewModel.voiceFlow().emit(
                    if (MediaDataRepository.getInstance()
                            .checkNotSilenceVoice()
                    ) 1 else 0
                )
            }
        }
        recentFragment = RecentMusicFragment()
        onlineFragment = OnlineMusicFragment()
        libraryFragment = LibraryMusicFragment.newInstance()
        fragments.add(recentFragment!!)
        fragments.add(onlineFragment!!)
        fragments.add(libraryFragment!!)
        viewPager = MusicViewPager(this, fragments)
        // The pager's state is not saved. After recreation its pages therefore come from the
        // `fragments` list rebuilt here, not from restored instances.
        binding.musicViewPager.isSaveEnabled = false
        binding.searchEditText.addTextChangedListener(this)
        binding.musicViewPager.adapter = viewPager
        TabLayoutMediator(
            binding.tabLayout, binding.musicViewPager, true, true
        ) { tab: TabLayout.Tab, position: Int -> tab.text = tabTitles[position] }.attach()
        // On every page change, the sort icon is shown only for the local page, and the new page
        // gets the app bar so it can sync with it.
        binding.musicViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                setRatioVisibility(position)
                val fm = fragments[position] as MusicInterface
                fm.onAppBarOffsetChanged(binding.appBarLayout)
            }
        })

        // Library 懒加载：仅当 tab 切到 Local 时检查
        musicChecker = MusicDownloadChecker.create(this)
        // When the checker is available, the local list starts empty and does not load by itself.
        // Loading waits until the user opens tab 2 and the check passes.
        if (musicChecker!!.isUnavailable()) {
            musicChecker = null
        } else {
            MediaBucketManager.getInstance().mediaBuckets.clear()
            libraryFragment?.setAutoLoad(false)
            libraryFragment?.refreshMusicList()
            binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    if (tab != null && tab.position == 2) {
                        val listener = this
                        // The first callback sends the user back to the online tab. The second
                        // turns auto-load on, shows page 2, clears the pager's touch listener,
                        // removes this tab listener so the check runs only once, and then reloads
                        // the buckets.
                        musicChecker!!.launch(
                            lifecycleScope,
                            { binding.tabLayout.getTabAt(1)?.select() },
                            {
                                libraryFragment?.setAutoLoad(true)
                                binding.musicViewPager.currentItem = 2
                                binding.musicViewPager.setOnTouchListener(null)
                                binding.tabLayout.removeOnTabSelectedListener(listener)
                                MediaBucketManager.getInstance().mediaBuckets.clear()
                                libraryFragment?.loadData()
                            })
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {}
                override fun onTabReselected(tab: TabLayout.Tab?) {}
            })
        }
        // The screen opens on the online tab. Because that is tab 1, the local-tab check is not
        // triggered at startup.
        binding.tabLayout.getTabAt(1)?.select()
        binding.musicDeleteButton.setOnClickListener(this)
        binding.musicPlayButton.setOnClickListener(this)
        binding.startTimeReduceButton.setOnClickListener(this)
        binding.startTimeAddButton.setOnClickListener(this)
        binding.endTimeAddButton.setOnClickListener(this)
        binding.endTimeReduceButton.setOnClickListener(this)
        binding.startTimeText.setOnClickListener(this)
        binding.endTimeText.setOnClickListener(this)
        binding.saveText.setOnClickListener(this)
        binding.waveAudio.setOnSeekToProgressListener(object : WaveAudioView.SeekListener {
            // The waveform callbacks keep the player in step with the handles. A touch pauses
            // playback, a drag seeks, and edge moves update the cut start or end. Playback resumes
            // on release or seek only when `shouldPlay` is set.
            override fun onSeekTo(p0: Long) {
                if (shouldPlay && player != null) {
                    player!!.play()
                }
            }

            override fun onRightChanged(p0: Long) {
                if (player != null) {
                    player!!.setCutEnd(p0.toInt())
                }
            }

            override fun onLeftChanged(p0: Long) {
                if (player != null) {
                    player!!.setCutStart(p0.toInt())
                }
            }

            override fun onTouchDown() {
                if (player != null) {
                    player!!.pause()
                }
            }

            override fun onSeek(p0: Long) {
                if (player != null) {
                    player!!.seekTo(p0.toInt())
                }
            }

            override fun onTouchUp(p0: Boolean) {
                if (shouldPlay && player != null) {
                    player!!.play()
                }
            }
        })
        // Tapping the track name moves the pager to the source of the current track, with
        // animation.
        binding.musicNameText.setOnClickListener { showMusicChooser(true) }
        // Binds the waveform's work to the view lifecycle, so loading waves stops when the view is
        // destroyed.
        binding.waveAudio.bindScope(viewLifecycleOwner.lifecycleScope)
    }

    private fun initData() {
        // `audioListCopy` is a clone of the list taken at open time. `audioList` is the repository
        // list cast in place.
        audioList = MediaDataRepository.getInstance().extAudioList as MutableList<AudioMediaItem?>
        audioListCopy = MediaDataRepository.getInstance().extAudioList?.clone() as ArrayList<AudioMediaItem>
        themeAudio = MediaDataRepository.getInstance().themeAudio
        if (MediaDataRepository.getInstance().checkIsTheme()) {
            binding.musicDeleteButton.setImageResource(R.drawable.vector_choose_music_reset)
        }
        // The delete button is shown when there is either added music or a theme track to fall
        // back to.
        if (!StringUtils.isListEmpty(audioList) || themeAudio != null) {
            binding.musicDeleteButton.visibility = View.VISIBLE
        }
        // Restores the stored music, or the theme track, into the player before the task manager
        // and sort state are set up.
        refreshOrInit()
        // The task manager follows this fragment's lifecycle, and its callback is cleared again in
        // `onDestroy`.
        MediaTaskManager.getInstance().bindLifecycle(lifecycle, baseActivity.applicationContext)
        MediaTaskManager.getInstance().setCallback(MediaTaskCallback(baseActivity))
        // The sort type and the reverse flag are read from the same preference keys that
        // `applySort` writes.
        sortType = MusicSortType.getMusicSortType(SharedPreferencesUtil.getInt("music_sort", 0))
        lifecycleScope.launchWhenResumed {
            isReverseSort = SharedPreferencesUtil.getBoolean("music_re_sort", false)
            // A value of -1 closes search and returns to the online tab. Any other value selects
            // the online sub-tab for `currentAudio`'s type, which therefore must be set.
            // `EditorActivity` hosts ignore the flow.
            editorViewModel.musicFlow().collect {
                if (baseActivity is EditorActivity) return@collect
                baseActivity.runOnUiThread {
                    if (it == -1) {
                        hideSearch()
                        binding.tabLayout.getTabAt(1)?.select()
                    } else {
                        binding.musicViewPager.post {
                            onlineFragment?.selectTab(viewModel.currentAudio!!.type)
                        }
                    }
                }
            }
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_music_search -> {
                binding.musicSearchButton.visibility = View.GONE
                binding.layoutSearch.visibility = View.VISIBLE
                KeyboardUtils.showKeyboard(binding.searchEditText, requireContext())
                showSearch()
            }

            // The close button works in two steps. When there is text, it only clears it. When the
            // box is already empty, it closes search and puts the online page back at index 1.
            R.id.btn_music_search_close -> if (TextUtils.isEmpty(
                    binding.searchEditText.text
                )
            ) {
                binding.musicSearchButton.visibility = View.VISIBLE
                binding.layoutSearch.visibility = View.GONE
                KeyboardUtils.hideKeyboard(
                    binding.searchEditText, requireContext()
                )
                resetSearchAdapter()
            } else {
                binding.searchEditText.setText("")
            }

            R.id.btn_music_play -> {
                // The press clears `shouldPlay` first and sets it again only when the player ends
                // up playing. A pause therefore also stops drags from restarting playback.
                shouldPlay = false
                if (player != null) {
                    // A position outside [cutStart, cutEnd] restarts at cutStart instead of
                    // toggling. For example, with a cut of 5000..9000, position 9500 plays from
                    // 5000.
                    if (player!!.currentPosition() < player!!.cutStart() || player!!.currentPosition() > player!!.cutEnd()) {
                        player!!.playFrom(player!!.cutStart())
                    } else {
                        player!!.togglePlay()
                    }
                    if (player!!.isPlaying()) {
                        shouldPlay = true
                    }
                }
            }

            // There are three cases. With added music, the selection is cleared, random music is
            // turned off and the theme track is shown if present. In a theme project with only
            // theme audio, the theme track is reloaded through `refreshOrInit`. Otherwise
            // everything is cleared.
            R.id.btn_music_delete -> if (audioList!!.size > 0) {
                mediaEntity = null
                MediaDataRepository.getInstance().isRandomMusic = false
                resetPlayerViews()
                showThemeAudio()
            } else if (themeAudio != null && MediaDataRepository.getInstance().checkIsTheme()) {
                mediaEntity = null
                refreshOrInit()
            } else {
                if (mediaEntity != null) {
                    mediaEntity = null
                    if (player != null) {
                        player!!.release()
                        player = null
                        binding.waveAudio.reset()
                    }
                }
                binding.musicNameText.text = getString(R.string.please_select_music)
                binding.startTimeText.text = TimeFormatUtil.formatMs(0f)
                binding.endTimeText.text = TimeFormatUtil.formatMs(0f)
                binding.durationText.text = TimeFormatUtil.formatMs(0f)
                binding.playCurrentText.text = TimeFormatUtil.formatMs(0f)
                binding.waveAudio.reset()
            }

            R.id.btn_end_time_add -> if (player != null) {
                // This button moves the end 1 s earlier, but never before the start. For example,
                // with end 3000 and start 2500, the end becomes 2500.
                player!!.setCutEnd(max(player!!.cutEnd() - 1000, player!!.cutStart()))
                binding.waveAudio.setCurRightX(player!!.cutEnd())
                player!!.play()
            } else {
                ToastUtils.showToastRes(baseActivity, R.string.please_select_music)
            }

            R.id.btn_end_time_reduce -> if (player != null) {
                // This button moves the end 1 s later, capped at the track duration. For example,
                // with end 9500 and duration 10000, the end becomes 10000.
                player!!.setCutEnd(min(player!!.cutEnd() + 1000, player!!.duration()))
                binding.waveAudio.setCurRightX(player!!.cutEnd())
                player!!.play()
            } else {
                ToastUtils.showToastRes(baseActivity, R.string.please_select_music)
            }

            R.id.btn_start_time_add -> if (player != null) {
                // This button moves the start 1 s later, capped at the current end.
                player!!.setCutStart(min(player!!.cutStart() + 1000, player!!.cutEnd()))
                binding.waveAudio.setCurLeftX(player!!.cutStart())
                player!!.play()
            } else {
                ToastUtils.showToastRes(baseActivity, R.string.please_select_music)
            }

            R.id.btn_start_time_reduce -> if (player != null) {
                // This button moves the start 1 s earlier, floored at 0. For example, a start of
                // 400 becomes 0.
                player!!.setCutStart(max(player!!.cutStart() - 1000, 0))
                binding.waveAudio.setCurLeftX(player!!.cutStart())
                player!!.play()
            } else {
                ToastUtils.showToastRes(baseActivity, R.string.please_select_music)
            }

            R.id.iv_sort_menu -> {
                // The popup opens with the current sort type marked. `sortType` is set in
                // `initData`, so it is non-null here. The chosen value goes to `applySort`.
                sortPopup = SortPopup(
                    baseActivity, sortType!!.type
                ) { applySort(it) }
                sortPopup!!.show(binding.sortMenuIcon, Gravity.TOP or Gravity.END)
            }

            R.id.tv_start_time, R.id.tv_end_time -> if (player == null) {
                ToastUtils.showToastRes(baseActivity, R.string.please_select_music)
                return
            } else {
                // Fast repeated taps are ignored, so the sheet is not shown twice.
                if (!ClickUtils.isFastClick()) {
                    showSetTimeSheet()
                }
            }

            R.id.save -> save()
        }
    }

    private fun setRatioVisibility(pos: Int) {
        if (pos == 2) {
            binding.sortMenuIcon.visibility = View.VISIBLE
        } else {
            binding.sortMenuIcon.visibility = View.GONE
        }
    }

    override fun onRangeChanged(curPositionL: Int, curPositionR: Int) {
        // The texts come from the player's cut values, not from the arguments, which only gate the
        // update. A player must exist when this callback fires.
        if (curPositionL >= 0 && curPositionR >= 0) {
            binding.startTimeText.text = format(player!!.cutStart().toLong())
            binding.endTimeText.text = format(player!!.cutEnd().toLong())
            binding.durationText.text = format((player!!.cutEnd() - player!!.cutStart()).toLong())
        }
    }

    override fun onPositionChanged(position: Int) {
        if (player != null) {
            binding.waveAudio.setProgress(position)
            binding.playCurrentText.text = format(position.toLong())
        }
    }

    override fun previewEndTime(str: Array<String>): Long {
        if (player == null) {
            ToastUtils.showToastRes(baseActivity, R.string.please_select_music)
            return -1
        }
        // Returns the player's current position, not the parsed time. The check runs with `isTrim`
        // true, so a start at or after the end is allowed here.
        return if (checkTime(false, true, str)) player!!.currentPosition().toLong() else -1
    }

    override fun getCutRange(): LongArray {
        // Assumes a player exists. Callers of the sheet reach this only after the time-text click
        // has checked for a player.
        return longArrayOf(player!!.cutStart().toLong(), player!!.cutEnd().toLong())
    }

    override fun previewStartTime(str: Array<String>): Long {
        if (player == null) {
            ToastUtils.showToastRes(baseActivity, R.string.please_select_music)
            return -1
        }
        return if (checkTime(false, true, str)) player!!.currentPosition().toLong() else -1
    }

    /**
     * `isFullScreen` drives the play button's selected state. The first state change also closes
     * the loading dialog opened when a track was picked.
     */
    override fun onPlayStateChanged(isFullScreen: Boolean) {
        baseActivity.runOnUiThread {
            if (baseActivity.isLoadingDialogShowing) {
                baseActivity.dismissLoadingDialog()
            }
            binding.musicPlayButton.isSelected = isFullScreen
        }
    }

    override fun applyTime(str: Array<String>): Boolean {
        // On success the range is applied to both the waveform and the player, and playback
        // restarts.
        if (checkTime(false, false, str)) {
            binding.waveAudio.setCutRange(
                startMs, endMs
            )
            if (player != null) {
                player!!.setCutStart(startMs.toInt())
                player!!.setCutEnd(endMs.toInt())
                player!!.play()
            }
            return true
        }
        return false
    }

    /**
     * `times` holds six strings: start minutes, seconds and fraction, then the same three for the
     * end. For example, ["01","30","5","02","00","0"] builds "01:30.5" and "02:00.0". Both are
     * parsed with mm:ss.S, and the parse of "00:00.0" is subtracted so only the offset from zero
     * is left.
     */
    fun checkTime(isPreview: Boolean, isTrim: Boolean, times: Array<String>): Boolean {
        val sb =
            java.lang.StringBuilder().append(times[0]).append(":").append(times[1]).append(".")
                .append(times[2])
        val sb1 =
            java.lang.StringBuilder().append(times[3]).append(":").append(times[4]).append(".")
                .append(times[5])
        startMs =
            TimeFormatUtils.parse(
                sb.toString(),
                "mm:ss.S"
            ) - TimeFormatUtils.parse(
                "00:00.0", "mm:ss.S"
            )
        endMs =
            TimeFormatUtils.parse(
                sb1.toString(),
                "mm:ss.S"
            ) - TimeFormatUtils.parse(
                "00:00.0",
                "mm:ss.S"
            )
        // The end is checked against the player's duration. This needs a loaded player; both
        // callers check for one first.
        if (endMs > player!!.duration()) {
            ToastUtils.showToast(
                baseActivity,
                resources.getString(
                    R.string.time_out_of_bound_end
                )
            )
            return false
        }
        // Identical start and end strings always fail, whatever the flags.
        if (TextUtils.equals(sb1.toString(), sb.toString())) {
            ToastUtils.showToast(
                baseActivity,
                resources.getString(R.string.start_same_as_end)
            )
            return false
        }
        // Start at or after end is rejected only when both flags are false, as in `applyTime`. The
        // preview calls pass `isTrim` true and skip this check.
        if (!isPreview && !isTrim && startMs >= endMs) {
            ToastUtils.showToast(
                baseActivity,
                resources.getString(R.string.start_more_than_end)
            )
            return false
        }
        return true
    }

    fun showMusicChooser(smoothScroll: Boolean) {
        // `mediaEntity` takes priority over `viewModel.currentAudio`. Type -1 maps to the local
        // page, and types 0 and up map to the online page with that sub-tab. Lower types change
        // nothing.
        if (mediaEntity != null) {
            if (mediaEntity!!.type == -1) {
                if (binding.musicViewPager.currentItem != 2) {
                    binding.musicViewPager.setCurrentItem(2, smoothScroll)
                }
                return
            }
            if (mediaEntity!!.type > -1) {
                if (binding.musicViewPager.currentItem != 1) {
                    binding.musicViewPager.setCurrentItem(1, smoothScroll)
                }
                // The sub-tab is selected in a posted block, so the page switch is applied first.
                binding.musicViewPager.post {
                    onlineFragment?.selectTab(mediaEntity!!.type)
                }
                return
            }
            return
        }

        if (viewModel.currentAudio != null) {
            if (viewModel.currentAudio!!.type == -1) {
                if (binding.musicViewPager.currentItem != 2) {
                    binding.musicViewPager.setCurrentItem(2, smoothScroll)
                }
                return
            }
            if (viewModel.currentAudio!!.type > -1) {
                if (binding.musicViewPager.currentItem != 1) {
                    binding.musicViewPager.setCurrentItem(1, smoothScroll)
                }
                binding.musicViewPager.post {
                    onlineFragment?.selectTab(viewModel.currentAudio!!.type)
                }
            }
        }
    }

    fun showSearch() {
        if (searchFragment == null) {
            searchFragment = TypeMusicSearchFragment.newInstance()
        }
        // Only index 1 is replaced. The online fragment stays in `onlineFragment` so that
        // `resetSearchAdapter` can put it back.
        fragments[1] = searchFragment!!
        viewPager?.notifyItemChanged(1)
    }

    fun hideSearch() {
        // Unlike `resetSearchAdapter`, this leaves the search fragment in place at index 1.
        binding.searchEditText.setText("")
        binding.musicSearchButton.visibility = View.VISIBLE
        binding.layoutSearch.visibility = View.GONE
        if (KeyboardUtils.isKeyboardShowing(
                binding.searchEditText,
                requireContext()
            )
        ) {
            KeyboardUtils.hideKeyboard(binding.searchEditText, requireContext())
        }
    }

    fun resetSearchAdapter() {
        binding.searchEditText.setText("")
        fragments[1] = onlineFragment!!
        viewPager?.notifyItemChanged(1)
    }

    /**
     * Returns true after closing an open search and restoring the online page, and false when
     * search was not open.
     */
    override fun isReady(): Boolean {
        if (binding.layoutSearch.visibility == View.VISIBLE) {
            binding.musicSearchButton.visibility = View.VISIBLE
            binding.layoutSearch.visibility = View.GONE
            KeyboardUtils.hideKeyboard(
                binding.searchEditText, requireContext()
            )
            resetSearchAdapter()
            return true
        }
        return false
    }

    private fun save() {
        var entity: MediaEntity? = null
        if (mediaEntity != null) {
            // When the pick is the theme track, its length is at most the selected range, and the
            // first added track has the theme's origin path, `entity` stays null. No trim runs and
            // the screen simply closes.
            if (themeAudio != null && mediaEntity!!.path == themeAudio!!.path
                && themeAudio!!.duration <= player!!.cutEnd() - player!!.cutStart() && !audioList!!.isEmpty() && audioList!![0]!!.originPath == themeAudio!!.originPath
            ) {
                //主题音乐
            } else {
                entity = mediaEntity
                // `entity` is the same object as `mediaEntity`, so these writes also change the
                // current selection.
                entity!!.originPath = mediaEntity!!.path
                if(entity!!.originDuration ==0L){
                    entity!!.originDuration = mediaEntity!!.duration
                }
                //本地音乐
            }
        } else if (themeAudio != null && !audioList!!.isEmpty() && audioList!![0]!!.originPath != themeAudio!!.originPath) {
            //有主题音乐，但是自己添加了音乐
            entity = null
        } else if (player != null && themeAudio != null && themeAudio!!.duration > player!!.cutEnd() - player!!.cutStart()) {
            // Used when nothing is picked but the theme track is longer than the selected range.
            // The theme is trimmed, and if reading its file size fails, the trim is skipped and
            // the screen closes.
            entity = MediaEntity()
            entity.path = themeAudio!!.path
            try {
                entity.size =
                    FileUtil.getFileSize(File(entity.path)).toString()
                entity.duration = themeAudio!!.duration
                entity.originDuration = themeAudio!!.originDuration
                entity.title = themeAudio!!.title
                entity.originPath = themeAudio!!.originPath
            } catch (e: Exception) {
                e.printStackTrace()
                entity = null
            }
        }
        if (entity != null && player != null) {
            val duration = player!!.cutEnd() - player!!.cutStart()
            // A range of 2000 ms or less is refused. For example, a cut of 1000..2500 gives 1500
            // and shows a toast, while 1000..3500 gives 2500 and goes on to the trim.
            if (duration <= 2000 || player!!.cutStart() < 0) {
                ToastUtils.showToast(
                    baseActivity,
                    resources.getString(R.string.cut_video_min_time)
                )
            } else {
                val finalEntity = entity
                lifecycleScope.launch {
                    trimMusic(finalEntity, duration.toLong())
                }
            }
        } else {
            // The close path signals `cutFlow` first, then hides the search layout, goes back, and
            // finally clears any loading dialog.
            viewLifecycleOwner.lifecycleScope.launch {
                editorViewModel.cutFlow().emit(null)
                binding.layoutSearch.visibility = View.INVISIBLE
                baseActivity.onBackPressed()
                baseActivity.dismissLoadingDialog()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Stopping pauses the preview. It does not release the player, so it can resume when the
        // screen returns.
        if (player != null) {
            player!!.pause()
        }
    }

    override fun onPause() {
        super.onPause()
        // Registration is undone here and redone in `onResume`. The `h_2` handlers in this class
        // therefore see only the events posted while the fragment is resumed.
        AppBus.getInstance().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        AppBus.getInstance().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The preview player is released and destroyed when the fragment goes away, and the task
        // manager's callback is cleared so it no longer refers to this activity.
        if (player != null) {
            player!!.release()
            player!!.destroy()
        }
        MediaTaskManager.getInstance().setCallback(null)
    }

    override fun afterTextChanged(editable: Editable?) {}
    override fun beforeTextChanged(charSequence: CharSequence?, i2: Int, i3: Int, i4: Int) {}
    /**
     * Each page in `fragments` gets the text, and a null sequence becomes "". Index 1 may be the
     * search page or the online page, depending on whether search is open.
     */
    override fun onTextChanged(charSequence: CharSequence?, i2: Int, i3: Int, i4: Int) {
        val text = charSequence ?: ""
        for (fm in fragments) {
            (fm as MusicInterface).onSearchTextChanged(text.toString())
        }
    }

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        when (view.id) {
            // Focusing one of the minute, second or fraction fields puts the cursor at the end of
            // its text.
            R.id.bottom_edit_ms, R.id.edit_ms, R.id.bottom_min_edit, R.id.min_edit, R.id.bottom_sec_edit, R.id.sec_edit -> {
                val editText = view as EditText
                editText.setSelection(editText.text.toString().length)
            }

            else -> {}
        }
    }

    override fun onError(mediaPlayer: MediaPlayer?, i2: Int, i3: Int): Boolean {
        // A blank path returns false, leaving the error unhandled. Otherwise the player is reset,
        // the stored music is reloaded and the loading dialog is closed.
        if (StringUtils.isEmpty(mediaEntity!!.path)) {
            return false
        }
        val split = mediaEntity!!.path.split(Regex("\\.")).dropLastWhile { it.isEmpty() }.toTypedArray()
        val str = split[split.size - 1]
        refreshOrInit()
        baseActivity.dismissLoadingDialog()
        return true
    }

    /**
     * Clears the player and header first, so that `setMusicItem` always starts without an old
     * player.
     */
    fun refreshOrInit() {
        resetPlayerViews()
        if (openType == singleOpenType) {
            return
        }
        // With added music, the first entry is restored. Otherwise the theme track is restored, if
        // there is one.
        if (audioList!!.size > 0) {
            setMusicItem(
                audioList!![0], MusicConfig.isRandomMusicEnabled()
            )
        } else {
            showThemeAudio()
        }
    }

    fun resetPlayerViews() {
        if (player != null) {
            player!!.release()
            player = null
            // The dialog is closed only when a player existed, because only a pick or a restore
            // opens it.
            if (baseActivity.isLoadingDialogShowing) {
                baseActivity.dismissLoadingDialog()
            }
        }
        binding.musicNameText.text = getString(R.string.please_select_music)
        binding.startTimeText.text = TimeFormatUtil.formatMs(0f)
        binding.endTimeText.text = TimeFormatUtil.formatMs(0f)
        binding.durationText.text = TimeFormatUtil.formatMs(0f)
        binding.playCurrentText.text = TimeFormatUtil.formatMs(0f)
        binding.waveAudio.reset()
    }

    private fun setMusicItem(audioItem: AudioMediaItem?, isRandom: Boolean) {
        // Restores a saved cut. The player and waveform use `originPath` with the stored cut
        // bounds, over `originDuration`. The header falls back to `duration` when `cutEnd` is 0.
        viewModel.currentAudio = audioItem
        binding.musicNameText.text = audioItem!!.title
        // An item without an `originDuration` takes its `duration`, so the waveform range has a
        // full length.
        if (audioItem.originDuration == 0L) audioItem.originDuration = audioItem.duration
        val duration = audioItem.duration
        player = VideoPlayer(audioItem.originPath, false)
        player!!.setPlayerListener(this)
        player!!.setOnErrorListener(this)
        player!!.setCutStart(audioItem.cutStart.toInt())
        player!!.setCutEnd(audioItem.cutEnd.toInt())
        binding.waveAudio.setRange(
            audioItem.cutStart, audioItem.cutEnd,
            audioItem.originDuration
        )
        binding.waveAudio.loadWave(this, audioItem.originPath)
        binding.startTimeText.text = format(audioItem.cutStart)
        binding.endTimeText.text = format(
            if (audioItem.cutEnd == 0L) duration else audioItem.cutEnd
        )
        binding.durationText.text = format(
            if (audioItem.cut != 0L) audioItem.duration else duration
        )
        binding.playCurrentText.text = format(
            audioItem.cutStart
        )
        binding.chooseMusicLayout.visibility = View.VISIBLE
        // `mediaEntity` is rebuilt as a copy of the item, with `originPath` as its path. `save`
        // then trims from the untrimmed source file.
        mediaEntity = MediaEntity()
        mediaEntity!!.path = audioItem.originPath
        mediaEntity!!.duration = audioItem.duration
        mediaEntity!!.size = "" + audioItem.size
        mediaEntity!!.title = audioItem.title
        mediaEntity!!.type = audioItem.type
        mediaEntity!!.originDuration = audioItem.originDuration
        mediaEntity!!.originPath = audioItem.originPath
    }

    @h_2
    fun musicCopyrightEvent(copyRightClickEvent: CopyRightClickEvent) {
        val copyTitle = copyRightClickEvent.title
        val copyContent = copyRightClickEvent.copyrightInfo
        showCopyrightDialog(copyTitle, copyContent)
    }

    private fun showCopyrightDialog(copyTitle: String, copyContent: String) {
        val view: View = layoutInflater.inflate(R.layout.dialog_copyright_info_layout, null)
        val alertDialog: AlertDialog = DialogHelper.createCustomDialog(requireContext(), view)
        val contentTextView: TextView = view.findViewById(R.id.tv_copyright_content)
        // The displayed text turns literal backslash-n pairs into line breaks. The copy button
        // puts the raw `copyContent` on the clipboard without that change.
        contentTextView.text = copyContent.replace("\\n", "\n")
        val titleTextView: TextView = view.findViewById(R.id.tv_copyritht_title)
        titleTextView.text = copyTitle
        view.findViewById<View>(R.id.copy).setOnClickListener {
            alertDialog.dismiss()
            val clipboard =
                activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip: ClipData = ClipData.newPlainText("Label", copyContent)
            clipboard.setPrimaryClip(clip)
            ToastUtils.showToastRes(baseActivity, R.string.music_copyright_had_copy)
        }
        view.findViewById<View>(R.id.cancel).setOnClickListener { alertDialog.dismiss() }
        // The focus calls stay in this order around `show()`: not focusable first, then cleared
        // after the window exists.
        DialogHelper.setNotFocusable(alertDialog)
        alertDialog.show()
        DialogHelper.doNothing(alertDialog.window!!.decorView)
        DialogHelper.clearNotFocusable(alertDialog)
    }

    //=========== sort ==============//

    private fun applySort(sortType2: Int) {
        // Choosing reverse only flips the direction and keeps the current sort type. Any other
        // choice replaces the type and keeps the direction.
        if (sortType2 == MusicSortType.SORT_REVERSE.type) {
            isReverseSort = !isReverseSort
        } else {
            sortType = MusicSortType.getMusicSortType(sortType2)
        }
        // Both values are saved under the keys `initData` reads, then applied to the bucket
        // manager and the local list.
        SharedPreferencesUtil.putBoolean("music_re_sort", isReverseSort)
        SharedPreferencesUtil.putInt("music_sort", sortType!!.type)
        MediaBucketManager.getInstance().setSort(sortType, isReverseSort)
        libraryFragment?.updateSortIndex(sortType!!, isReverseSort)
    }

    private fun showSetTimeSheet() {
        sheet?.show(childFragmentManager, "setTime")
    }

    //=========== cut music ==============//

    private suspend fun trimMusic(entity: MediaEntity, duration: Long) {
        // The existence check runs on the IO dispatcher. The rest of this method continues on the
        // caller's dispatcher, and the UI work goes through `runOnUiThread`.
        if (!withContext(Dispatchers.IO) { TrimMusicExistCheck(entity).execute() }) {
            baseActivity.runOnUiThread {
                ToastUtils.showToast(baseActivity, getString(R.string.no_audio))
            }
            return
        }
        val recentList =
            SharedPreferencesUtil.getDataList("save_local_recent_music", MediaEntity::class.java)
                .toMutableList()
        // The recent list holds at most 20 entries. An existing entry with the same title is
        // removed, so the new one is not listed twice. Otherwise, when it is full, the last entry
        // is dropped. The new entry always goes to the front.
        val removeIndex = recentList.indexOfFirst { it.title == entity.title }.let {
            if (it != -1) it else if (recentList.size == 20) recentList.size - 1 else null
        }
        removeIndex?.let {
            recentList.removeAt(it)
        }
        recentList.add(0, entity)
        SharedPreferencesUtil.setDataList("save_local_recent_music", recentList)
        // `entity.duration * 1024 / 60000` is computed in whole numbers before the float division.
        // For example, a duration of 60000 gives 1024, so a size of 61440 gives 60 and passes,
        // while 40960 gives 40 and is refused. The recent-list write above has already happened by
        // this point.
        if (entity.size.toFloat() / (entity.duration * 1024 / (1000 * 60)) < 60f) {
            baseActivity.runOnUiThread {
                ToastUtils.showToast(baseActivity, getString(R.string.audio_error))
            }
            return
        }
        baseActivity.runOnUiThread { cutMusic(entity, duration) }
    }

    private fun cutMusic(entity: MediaEntity, duration: Long) {
        // The output path depends only on the project id, taken from the repository.
        val path: String = PathUtil.getAudioTrimPath(
            MediaDataRepository.getInstance().getProjectID()
        )
        // The size string must parse as a whole number here. When it is larger than the available
        // storage, a dialog is shown and no task starts.
        if (entity.size.toLong() > ClickUtils.availableStorage()) {
            val dialog = DialogHelper.createCommonDialog(
                requireContext()
            )
            dialog.setMessage(getString(R.string.memory_no_enough))
            dialog.setButton(-1, "ok") { dialog2: DialogInterface, _: Int ->
                dialog2.dismiss()
            }
            dialog.show()
            return
        }
        baseActivity.showLoadingDialog(resources.getString(R.string.cutting_tip))
        // MP3 sources use `cutAudio`. Other files use `cutAudioLossle`, which also receives the
        // range length. Both take start and end from the player's current cut.
        val cmds = if (FileUtils2.isMp3File(entity.path)) VideoEditManager.cutAudio(
            entity.path,
            path,
            TimeFormatUtil.toTimeString(player!!.cutStart()),
            TimeFormatUtil.toTimeString(player!!.cutEnd()),
            null,
            false
        )
        else VideoEditManager.cutAudioLossle(
            entity.path,
            path,
            TimeFormatUtil.toTimeString(player!!.cutStart()),
            TimeFormatUtil.toTimeString(player!!.cutEnd()),
            duration.toInt(),
            null,
            false
        )
        MediaTaskManager.getInstance().bindActivity(baseActivity)
        val backroundTask = BackroundTask(cmds, FfmpegTaskType.COMMON_TASK)
        // The item records the cut as it is when the task starts. `finish` releases the player, so
        // these values cannot be read from it afterwards.
        val cutMusicItem = CutMusicItem()
        cutMusicItem.originPath = entity.originPath
        cutMusicItem.title = entity.title
        cutMusicItem.duration = duration
        cutMusicItem.type = entity.type
        cutMusicItem.originDuration = entity.originDuration
        cutMusicItem.size = entity.size.toLong()
        cutMusicItem.cutStart = player!!.cutStart().toLong()
        cutMusicItem.cutEnd = player!!.cutEnd().toLong()
        cutMusicItem.volume = 100f
        MediaTaskManager.getInstance()
            .execute(backroundTask, duration.toInt(), object : MediaTaskManager.Callback {
                override fun onOutput(str: String) {}
                override fun onFailed() {
                    // On failure the dialog is closed and the error task runs on the main
                    // dispatcher.
                    baseActivity.dismissLoadingDialog()
                    lifecycleScope.launch(Dispatchers.Main) {
                        TrimMusicErrorTask(this@EditMusicFragment).execute()
                    }
                }

                override fun finish() {
                    // The preview player is released before the finish task runs, which receives
                    // the cut item and the output path.
                    if (player != null) {
                        player?.release()
                        player = null
                    }
                    viewLifecycleOwner.lifecycleScope.launch {
                        TrimMusicFinishTask(this@EditMusicFragment, cutMusicItem, path).execute()
                    }
                }

                override fun progress(progress: Int) {
                    // Each progress report re-shows the loading dialog with the cutting text
                    // followed by the percent.
                    baseActivity.showLoadingDialog(
                        resources.getString(
                            R.string.cutting_tip
                        ) + progress + " %"
                    )
                }
            })
    }

    /**
     * Every page in `fragments` must implement this, because search text and page changes are
     * passed through it.
     */
    interface MusicInterface {
        fun onSearchTextChanged(text: String)
        fun onAppBarOffsetChanged(appBarLayout: AppBarLayout)
    }

    interface EditMusicListener : MusicPageListener

    companion object {
        /**
         * Values of 3,600,000 ms or more use the hours format, and anything shorter uses mm:ss.
         * For example, 3,599,999 prints as mm:ss and 3,600,000 switches to hours.
         */
        fun format(timestamp: Long): String {
            if (timestamp >= 1000 * 60 * 60) {
                return TimeFormatUtils.formatHours(timestamp)
            }
            return TimeFormatUtils.formatTime(timestamp, "mm:ss")
        }
    }
}
