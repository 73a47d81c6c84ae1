/*
 * Shows the music list held by MediaBucketManager and lets the user filter it by keyword, jump to
 * a letter, pick an audio file from another app, and toggle the original audio. Data flows one
 * way. loadData sorts the shared list using the saved sort preferences, and updateSortIndex or
 * refreshMusicList hands it to MusicAdapter. The adapter's matchData then builds displayList on a
 * background coroutine and swaps it in on the main thread. Selections leave the fragment only as
 * MediaSelectEvent posts on AppBus, and the mute toggle leaves as OriginVoiceEvent, based on the
 * muted flag that updateVolumeIcon keeps in step.
 */
package com.prisario.videoeditor.fragment

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.prisario.mediasdk.common.utils.LogUtil
import com.prisario.mediasdk.common.utils.StringUtils
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.MediaSelectEvent
import com.prisario.videoeditor.Event.OriginVoiceEvent
import com.prisario.videoeditor.adapter.ItemMusicEmptyHolder
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.FragmentLibraryMusicBinding
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.entity.MusicEntity
import com.prisario.videoeditor.entity.MusicSortType
import com.prisario.videoeditor.model.MediaBucketManager
import com.prisario.videoeditor.model.MusicLoadTask
import com.prisario.videoeditor.model.MusicLibrary
import com.prisario.videoeditor.model.ThemeEditorConfig
import com.prisario.videoeditor.utils.ClickUtils
import com.prisario.videoeditor.utils.DensityUtils
import com.prisario.videoeditor.utils.FileNameUtils2
import com.prisario.videoeditor.utils.FileUtils2
import com.prisario.videoeditor.utils.MediaDurationUtils
import com.prisario.videoeditor.utils.ScreenUtil
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import com.prisario.videoeditor.utils.TimeFormatUtils
import com.prisario.videoeditor.view.CatchLayoutErrorLinearLayoutManager
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import video.maker.photo.music.slideshow.R

class LibraryMusicFragment :
    ViewBindingFragment<FragmentLibraryMusicBinding>(),
    EditMusicFragment.EditMusicListener,
    View.OnClickListener {
    private val requestCode = 111
    private var pickMusicLauncher: ActivityResultLauncher<Unit>? = null
    private var musicAdapter: MusicAdapter? = null
    private var musicLoadTask: MusicLoadTask? = null

    /**
     * When false, loadData never starts a MusicLoadTask, even if the shared list is empty, so it
     * has to be set before loadData runs to have any effect.
     */
    private var autoLoad = true

    fun setAutoLoad(autoLoad: Boolean) {
        this.autoLoad = autoLoad
    }

    /**
     * Re-reads the shared list without sorting it again; the adapter then refilters it with
     * whatever keyword is current.
     */
    fun refreshMusicList() {
        musicAdapter?.setMusicList(MediaBucketManager.getInstance().getMediaList())
    }

    /**
     * An unchanged keyword does not refilter; the adapter only rebinds its existing rows.
     */
    override fun onSearchTextChanged(matchText: String) {
        musicAdapter?.setKeyword(matchText)
    }

    override fun onAppBarOffsetChanged(appBarLayout: AppBarLayout) {
    }

    override fun createBinding(inflater: LayoutInflater): FragmentLibraryMusicBinding {
        return FragmentLibraryMusicBinding.inflate(inflater)
    }

    inner class pickMusicContract : ActivityResultContract<Unit, Uri?>() {
        override fun createIntent(context: Context, input: Unit): Intent {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.type = "audio/*"
            return intent
        }

        override fun parseResult(resultCode: Int, intent: Intent?): Uri? {
            return if (resultCode == android.app.Activity.RESULT_OK && null != intent) {
                intent.data
            } else {
                null
            }
        }
    }

    override fun onBindView(view: View, inflater: LayoutInflater, savedInstanceState: Bundle?) {
        binding.e.setOnClickListener(this)
        binding.g.visibility =
            if (ThemeEditorConfig.isPreviewEnabled()) View.VISIBLE else View.GONE
        binding.g.setOnClickListener(this)
        // muted starts as the value of checkNotSilenceVoice, and the icon set here has to agree
        // with it, because onClick reads muted to choose which OriginVoiceEvent to post.
        muted = MediaDataRepository.getInstance().checkNotSilenceVoice()
        if (muted) {
            binding.d.setImageResource(R.drawable.vector_volume_off)
        } else {
            binding.d.setImageResource(R.drawable.vector_volume_on)
        }
        binding.h.setHasFixedSize(true)
        val musicLinearLayoutManager = CatchLayoutErrorLinearLayoutManager(activity)
        binding.h.setLayoutManager(musicLinearLayoutManager)
        musicAdapter = MusicAdapter()
        binding.h.setAdapter(musicAdapter)
        // The adapter is attached before reloading because updateSortIndex dereferences
        // musicAdapter with !! once data arrives.
        reloadData()

        // binding.g and binding.e each get half of the screen width minus 48dp. On a 1080px-wide
        // screen at density 3, 48dp is 144px, so each gets (1080 - 144) / 2 = 468px.
        val width =
            (ScreenUtil.getScreenWidth(requireContext()) - DensityUtils.dp2px(requireContext(), 48f)) / 2
        val params1 = binding.g.layoutParams
        params1.width = width
        binding.g.layoutParams = params1

        val params2 = binding.e.layoutParams
        params2.width = width
        binding.e.layoutParams = params2

        // binding.e is only switched to VISIBLE when a video exists; otherwise it keeps the
        // visibility from the layout.
        if (MediaDataRepository.getInstance().checkExistVideo()) {
            binding.e.visibility = View.VISIBLE
        }
        binding.h.setNestedScrollingEnabled(true)

        binding.h.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            // Keeps binding.i's current letter in step with the first visible row; -1 means no row
            // is laid out, for example while the list is empty.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager: LinearLayoutManager = binding.h.getLayoutManager() as LinearLayoutManager
                val first = layoutManager.findFirstVisibleItemPosition()
                if (first != -1) {
                    binding.i.setCurrentLetter(musicAdapter!!.getIndexCharAt(first))
                }
            }
        })
        binding.i.setTextView(binding.m)
        // Touching a letter scrolls to the first row whose pinyinChar equals it; letters with no
        // matching row do nothing.
        binding.i.setOnTouchingLetterChangedListener { letter: Char ->
            scrollToLetter(letter)
        }
        // An ActivityResult launcher has to be registered before the fragment is started, which is
        // why this happens during view binding and not in onClick.
        pickMusicLauncher =
            registerForActivityResult(pickMusicContract()) { uri: Uri? ->
                lifecycleScope.launchWhenResumed {
                    if (uri == null) return@launchWhenResumed
                    var entity = FileUtils2.getMediaEntity(
                        context,
                        uri,
                    )
                    if (null == entity && ContentResolver.SCHEME_CONTENT == uri.scheme) {
                        baseActivity.showLoadingDialog("")
                        withContext(Dispatchers.IO) {
                            entity = MediaDurationUtils.getMediaEntity(requireContext(), uri)
                        }
                        baseActivity.dismissLoadingDialog()
                    }
                    // The event is posted with whatever entity resulted, including null when both
                    // lookups found nothing or the scheme was not content.
                    AppBus.getInstance().post(MediaSelectEvent(entity))
                }
            }
    }

    /**
     * scrollToPositionWithOffset with offset 0 puts the matched row at the top edge, while
     * scrollToPosition alone only scrolls far enough to bring it into view.
     */
    private fun scrollToLetter(letter: Char) {
        val position = musicAdapter!!.positionOfChar(letter)
        if (position != -1) {
            binding.h.scrollToPosition(position)
            val mLayoutManager: LinearLayoutManager = binding.h.layoutManager as LinearLayoutManager
            mLayoutManager.scrollToPositionWithOffset(position, 0)
        }
    }

    /**
     * Sorts the shared list with the saved "music_sort" index and "music_re_sort" flag (defaults 0
     * and false) and returns it. When that list is empty and autoLoad is on, it also starts a
     * MusicLoadTask whose finish callback applies the same sort settings again on the UI thread.
     */
    public override fun loadData(): Any? {
        if (StringUtils.isEmptyList(MediaBucketManager.getInstance().getMediaList()) && autoLoad) {
            musicLoadTask = MusicLoadTask(true)
            musicLoadTask!!.execute()
            musicLoadTask!!.setFinishCallback { onMusicLoadFinished(this) }
        }
        val type = MusicSortType.getMusicSortType(SharedPreferencesUtil.getInt("music_sort", 0))
        val reverse = SharedPreferencesUtil.getBoolean("music_re_sort", false)
        MediaBucketManager.getInstance().sort(type, reverse)
        return MediaBucketManager.getInstance().getMediaList()
    }

    companion object {
        @JvmStatic
        fun newInstance(): LibraryMusicFragment {
            return LibraryMusicFragment()
        }

        /**
         * A match on either the title or the file name counts. The file name comes from
         * originPath, falling back to path when originPath is null. For example, "rock" matches
         * the title "Rock Anthem" even if the file is named track01.mp3.
         */
        fun matchesMusic(matchText: String, mediaItem: MediaEntity): Boolean {
            return containsIgnoreCase(mediaItem.title, matchText) || containsIgnoreCase(
                FileUtils2.getFileName(if (mediaItem.originPath == null) mediaItem.path else mediaItem.originPath),
                matchText
            )
        }

        /**
         * A null or empty text returns false before any lowercasing. Both sides are lowercased
         * with the default locale, so case folding follows the device's language rules.
         */
        fun containsIgnoreCase(text: String?, string2: String): Boolean {
            return !StringUtils.isEmpty(text) &&
                text!!.lowercase(Locale.getDefault()).contains(string2.lowercase(Locale.getDefault()))
        }

        /**
         * Stops the task and then moves to the UI thread, because updateSortIndex touches views.
         */
        private fun onMusicLoadFinished(musicFragment: LibraryMusicFragment) {
            musicFragment.musicLoadTask!!.stop()
            musicFragment.baseActivity.runOnUiThread { applySortSettings(musicFragment) }
        }

        /**
         * Reads the same preference keys and defaults as loadData, so the view setup matches the
         * order the list was sorted in.
         */
        private fun applySortSettings(musicFragment: LibraryMusicFragment) {
            musicFragment.updateSortIndex(
                MusicSortType.getMusicSortType(
                    SharedPreferencesUtil.getInt(
                        "music_sort",
                        0
                    )
                ), SharedPreferencesUtil.getBoolean("music_re_sort", false)
            )
        }
    }

    /**
     * The data argument is not used; updateSortIndex reads the shared list again from
     * MediaBucketManager.
     */
    override fun onDataReady(data: Any?) {
        musicLoadTask?.stop()
        updateSortIndex(
            MusicSortType.getMusicSortType(SharedPreferencesUtil.getInt("music_sort", 0)),
            SharedPreferencesUtil.getBoolean("music_re_sort", false)
        )
        if (binding != null) {
            binding.h.setEmptyView(binding.b)
        }
    }

    /**
     * binding.i is shown only for SORT_NAME, with its letters set according to newReSort and the
     * current letter reset to a blank. Every other sort type hides it. In every case where
     * binding.i is not null, the shared list is then pushed to the adapter, which refilters it
     * with the current keyword.
     */
    fun updateSortIndex(newType: MusicSortType, newReSort: Boolean) {
        if (binding.i == null) return
        if (newType == MusicSortType.SORT_NAME) {
            binding.i.visibility = View.VISIBLE
            binding.i.setIndexText(newReSort)
            binding.i.setCurrentLetter(' ')
        } else {
            binding.i.visibility = View.GONE
        }
        musicAdapter!!.setMusicList(MediaBucketManager.getInstance().getMediaList())
    }

    /**
     * onClick posts OriginVoiceEvent(true) while this is true and false otherwise. The flag itself
     * only changes in updateVolumeIcon, so the icon and the next posted event flip only once that
     * method is called.
     */
    private var muted = false

    override fun onClick(view: View) {
        when (view.id) {
            R.id.ll_close_orginal_audio -> {
                if (muted) {
                    AppBus.getInstance().post(OriginVoiceEvent(true))
                } else {
                    AppBus.getInstance().post(OriginVoiceEvent(false))
                }
            }

            R.id.ll_open_folder -> {
                pickMusicLauncher?.launch(Unit)
            }
        }
    }

    /**
     * Returns early when there is no binding. Otherwise it sets the icon and muted together, so
     * the next click posts the opposite of the state shown.
     */
    fun updateVolumeIcon(openVoice: Boolean) {
        if (!hasBinding()) return
        if (openVoice) {
            binding.d.setImageResource(R.drawable.vector_volume_on)
            muted = false
        } else {
            binding.d.setImageResource(R.drawable.vector_volume_off)
            muted = true
        }
    }

    /**
     * musicList is the unfiltered input and displayList is what the rows are drawn from. When
     * nothing matches, displayList holds the empty marker followed by MusicLibrary.featuredMusic.
     * View type 0 is any item that is not a MusicEntity, 2 is the empty marker, and 1 is any other
     * MusicEntity.
     */
    inner class MusicAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var musicList: List<MediaEntity?>? = emptyList()
        val displayList: MutableList<Any> = ArrayList()
        private val inflater: LayoutInflater
        private var keyword = ""
        private var searchJob: Job? = null
        /**
         * Shared by every TypeMusicSearchFragment.MusicHolder. A state change rebinds all rows
         * with the "state" payload, which onBindViewHolder turns into refreshState instead of a
         * full bind.
         */
        private val holderCallback = object : TypeMusicSearchFragment.MusicSearchCallback {
            override fun onStateChanged() {
                notifyItemRangeChanged(0, itemCount, "state")
            }

            override val scope: CoroutineScope
                get() = lifecycleScope

            override val keyword: String
                get() = this@MusicAdapter.getKeyword()
        }

        /**
         * 搜索栏关键字
         */
        fun getKeyword(): String {
            return keyword
        }

        init {
            inflater = baseActivity.layoutInflater
        }

        /**
         * 竖条的下标所在字符(#or字母)
         */
        fun getIndexCharAt(position: Int): Char {
            // Falls back to '#' for an out-of-range position, for an item that is not a
            // MediaEntity, and for a null pinyinChar.
            return (displayList.getOrNull(position) as? MediaEntity)?.pinyinChar ?: '#'
        }

        /**
         * 在协程中按关键字过滤列表
         */
        fun matchData(content: String = keyword) {
            // notifyDataSetChanged is not allowed while the RecyclerView is computing layout, so
            // filtering is deferred and retried while the list is scrolling or laying out.
            if (binding.h.scrollState != RecyclerView.SCROLL_STATE_IDLE || binding.h.isComputingLayout) {
                // The retry calls matchData() without arguments, so it filters by the keyword
                // field as it stands at retry time, not by the content passed to this call.
                binding.h.post { if (hasBinding()) matchData() }
                return
            }

            // Each search cancels and waits for the previous one before building its own list, so
            // an older, slower filter cannot overwrite a newer result.
            val oldJob = searchJob
            searchJob = lifecycleScope.launch(Dispatchers.Default) {
                oldJob?.cancelAndJoin()
                val newList = ArrayList<Any>()
                if (TextUtils.isEmpty(content)) {
                    newList.addAll(musicList!!.filterNotNull())
                } else {
                    for (item in musicList!!) {
                        // Checked once per item so that a cancelled search stops early; the
                        // empty-keyword branch copies the list without checking.
                        if (!isActive) return@launch
                        if (item != null && matchesMusic(content, item)) {
                            newList.add(item)
                        }
                    }
                }

                // An empty result, from no matches or an empty musicList, becomes the empty marker
                // plus the featured entries, and binding.i is hidden. For example, "zzz" against
                // three titles gives 1 + featuredMusic.size rows.
                if (newList.isEmpty()) {
                    // 1. 添加空状态
                    newList.add(ItemMusicEmptyHolder.getEmptyItem())
                    // 2. 添加推荐项
                    newList.addAll(MusicLibrary.featuredMusic)

                    // displayList is only changed on Main, the thread the RecyclerView reads it
                    // from.
                    withContext(Dispatchers.Main) {
                        binding.i.visibility = View.GONE
                        displayList.clear()
                        displayList.addAll(newList)
                        notifyDataSetChanged() // 列表结构变了，直接 refresh
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        binding.i.visibility = View.VISIBLE
                        displayList.clear()
                        displayList.addAll(newList)
                        notifyDataSetChanged() // 列表结构变了，直接 refresh
                    }
                }
            }
        }

        /**
         * 根据首字母获取列表中的位置
         */
        fun positionOfChar(target: Char): Int {
            // A linear scan that returns the first row whose pinyinChar equals target, or -1,
            // which makes scrollToLetter do nothing.
            if (displayList.isEmpty()) {
                return -1
            }
            val size = displayList.size
            for (i in 0 until size) {
                if ((displayList[i] as? MediaEntity)?.pinyinChar == target) {
                    return i
                }
            }
            return -1
        }

        /**
         * A null list is treated as empty, which after filtering leaves only the empty marker and
         * the featured entries.
         */
        fun setMusicList(mediaEntities: List<MediaEntity?>?) {
            musicList = mediaEntities ?: emptyList()
            matchData()
        }

        fun setKeyword(value: String) {
            if (value != keyword) {
                keyword = value
                matchData(value)
            } else {
                notifyDataSetChanged()
            }
        }

        override fun getItemCount(): Int {
            LogUtil.debug("test", "matchMusics?.size:${displayList.size}")
            return displayList.size
        }

        override fun getItemViewType(position: Int): Int {
            val item = displayList[position]
            return if (item is MusicEntity) {
                // This is an identity comparison, so only the exact object returned by
                // getEmptyItem gets type 2.
                if (item === ItemMusicEmptyHolder.getEmptyItem()) {
                    2
                } else {
                    1
                }
            } else {
                0
            }
        }

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int,
            payloads: MutableList<Any>
        ) {
            // An empty payload list means a full bind, which super routes to the two-argument
            // overload below. Any payload only refreshes TypeMusicSearchFragment.MusicHolder rows.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads)
            } else {
                if (holder is TypeMusicSearchFragment.MusicHolder) {
                    holder.refreshState()
                }
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): RecyclerView.ViewHolder {
            return when (viewType) {
                0 -> MusicHolder(inflater.inflate(R.layout.item_music, parent, false))
                2 -> ItemMusicEmptyHolder(
                    inflater.inflate(
                        R.layout.item_search_empty,
                        parent,
                        false
                    )
                )

                else -> TypeMusicSearchFragment.MusicHolder(
                    inflater.inflate(R.layout.item_music, parent, false),
                    holderCallback
                )
            }
        }

        /**
         * ItemMusicEmptyHolder rows get no bind call here.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val itemData = displayList[position]
            if (holder is MusicHolder) {
                holder.bindEntity(itemData as MediaEntity)
            } else if (holder is TypeMusicSearchFragment.MusicHolder) {
                holder.bind(itemData as MusicEntity)
            }
        }
    }

    /**
     * Binds one MediaEntity row and hides the iv_copy_right view for every row of this type.
     */
    inner class MusicHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        private val titleView: TextView = itemView.findViewById(R.id.tv_music_name)
        private val durationView: TextView = itemView.findViewById(R.id.tv_music_duration)
        private var boundEntity: MediaEntity? = null

        init {
            itemView.findViewById<View>(R.id.iv_copy_right).visibility = View.GONE
            itemView.setOnClickListener(this)
        }

        fun bindEntity(entity: MediaEntity?) {
            boundEntity = entity
            // With no keyword the title is shown. With a keyword, the row shows the file name from
            // originPath or path with the keyword highlighted in the activity_theme color.
            if (musicAdapter!!.getKeyword().isEmpty()) {
                titleView.text = entity!!.title
            } else {
                titleView.text = FileNameUtils2.highlight(
                    FileUtils2.getFileName(
                        if (entity!!.originPath == null) entity.path else entity.originPath
                    ),
                    musicAdapter!!.getKeyword(),
                    ContextCompat.getColor(baseActivity, R.color.activity_theme)
                )
            }
            val duration = entity.duration
            // 3600000 ms is one hour. For example, 3,725,000 ms goes through formatHms, while
            // 245,000 ms (4 min 5 s) uses the mm:ss pattern.
            if (duration >= 3600000) {
                durationView.text = TimeFormatUtils.formatHms(duration)
            } else {
                durationView.text = TimeFormatUtils.format(duration, "mm:ss")
            }
        }

        /**
         * The posted entity is a clone() of the bound one with its type set to -1. Its duration is
         * read again from the file on the IO dispatcher, and only the clone is given the new
         * value.
         */
        override fun onClick(v: View) {
            val mediaEntity: MediaEntity = boundEntity!!.clone() as MediaEntity
            mediaEntity.setType(-1)
            lifecycleScope.launch {
                var duration = 0L
                withContext(Dispatchers.IO) {
                    duration = ClickUtils.getDuration(mediaEntity.path)
                }
                if (duration != mediaEntity.duration) {
                    mediaEntity.duration = duration
                    // 找到这条数据，更新 UI
                    val adapter = musicAdapter
                    if (adapter != null) {
                        // The row is found by looking up boundEntity in displayList, and that
                        // position is rebound.
                        val pos = adapter.displayList.indexOf(boundEntity!!)
                        adapter.notifyItemChanged(pos)
                    }
                }
                // The selection is posted after the duration check, whether or not the duration
                // changed.
                AppBus.getInstance().post(MediaSelectEvent(mediaEntity))
            }
        }
    }
}
