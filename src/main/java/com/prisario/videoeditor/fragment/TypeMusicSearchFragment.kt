package com.prisario.videoeditor.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.prisario.mediasdk.common.utils.StringUtils
import com.prisario.mediasdk.common.utils.TimeFormatUtil
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.CopyRightClickEvent
import com.prisario.videoeditor.Event.MediaSelectEvent
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.FragmentMusicBinding
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.entity.MusicEntity
import com.prisario.videoeditor.model.MusicLibrary
import com.prisario.videoeditor.model.download.DownloadProgressView
import com.prisario.videoeditor.utils.ClickUtils
import com.prisario.videoeditor.utils.FileNameUtils2
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import common.NetworkUtil
import download.DownloadListener
import download.DownloadListenerRegistry
import downloader.MusicDownloader
import java.io.File
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import toast.ToastUtils
import video.maker.photo.music.slideshow.R

/**
 * The search page of the music screen: it takes the Online slot while the search bar is open and
 * lists the online tracks of every type whose name contains the search text.
 */
class TypeMusicSearchFragment : ViewBindingFragment<FragmentMusicBinding>(),
    EditMusicFragment.EditMusicListener {

    /**
     * What a track row needs from its list: the scope for its background work, the search text
     * to highlight, and the state callback (onStateChanged / notifyStateChanged) to refresh the
     * rows once a download ends.
     */
    interface MusicSearchCallback : MusicSearchStateListener {
        /**
         * The fragment's lifecycleScope, so duration reads started by rows are cancelled along
         * with it.
         */
        val scope: CoroutineScope
        /**
         * Read on each bind, so a row highlights the text that is current at that moment.
         */
        val keyword: String
    }

    /**
     * Empty until the first onSearchTextChanged, so the page first opens with an empty list.
     */
    private var keyword = ""
    private var adapter: SearchAdapter? = null

    override fun createBinding(inflater: LayoutInflater): FragmentMusicBinding =
        FragmentMusicBinding.inflate(inflater)

    override fun onInitView(view: View, inflater: LayoutInflater, savedInstanceState: Bundle?) {
        binding.emptyText.setText(R.string.search_not_found)
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        adapter = SearchAdapter(inflater)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.setEmptyView(binding.emptyView)
        // Lists matches for whatever keyword the fragment already holds, which is none on first
        // open.
        adapter!!.filter()
    }

    override fun onSearchTextChanged(text: String) {
        keyword = text
        // Null before onInitView; the text is still stored for the first filter call.
        adapter?.filter()
    }

    private inner class SearchAdapter(private val inflater: LayoutInflater) :
        RecyclerView.Adapter<MusicHolder>() {
        private val items = ArrayList<MusicEntity>()
        /**
         * One callback shared by all rows of this adapter.
         */
        private val callback = object : MusicSearchCallback {
            override val scope: CoroutineScope
                get() = lifecycleScope
            override val keyword: String
                get() = this@TypeMusicSearchFragment.keyword

            override fun onStateChanged() {
                // Sends the "state" payload, which onBindViewHolder turns into refreshState
                // instead of a full bind.
                notifyItemRangeChanged(0, itemCount, "state")
            }
        }

        /** Empty text lists nothing; otherwise every track whose name contains it, ignoring case. */
        fun filter() {
            items.clear()
            if (keyword.isNotEmpty()) {
                // Both sides are lower-cased with the default locale, so "rai" matches "Rain".
                val key = keyword.lowercase(Locale.getDefault())
                for (music in MusicLibrary.allMusic) {
                    val name = music.name
                    // Tracks with an empty name never match.
                    if (!StringUtils.isEmpty(name) && name.lowercase(Locale.getDefault()).contains(key)) {
                        items.add(music)
                    }
                }
            }
            // The whole list is redrawn because any number of rows may have come or gone.
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MusicHolder =
            MusicHolder(inflater.inflate(R.layout.item_music, parent, false), callback)

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: MusicHolder, position: Int) {
            holder.bind(items[position])
        }

        override fun onBindViewHolder(holder: MusicHolder, position: Int, payloads: MutableList<Any>) {
            // With no payload this is a full bind; super passes it on to the two-argument
            // onBindViewHolder.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads)
            } else {
                // Any payload, here only "state", refreshes the download state and leaves name and
                // duration as they are.
                holder.refreshState()
            }
        }
    }

    /**
     * One online track: name (search text highlighted), duration, copyright icon and download
     * state. A tap selects the downloaded file, or starts its download.
     */
    class MusicHolder(itemView: View, private val callback: MusicSearchCallback) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener, DownloadListener {
        private val nameView: TextView = itemView.findViewById(R.id.tv_music_name)
        private val durationView: TextView = itemView.findViewById(R.id.tv_music_duration)
        private val progressView: DownloadProgressView = itemView.findViewById(R.id.download_progress)
        private val copyRightView: ImageView = itemView.findViewById(R.id.iv_copy_right)
        /**
         * Null until bind, so clicks and state refreshes before then do nothing.
         */
        private var music: MusicEntity? = null

        init {
            itemView.setOnClickListener(this)
            copyRightView.setOnClickListener(this)
        }

        fun bind(music: MusicEntity) {
            this.music = music
            nameView.text = FileNameUtils2.highlight(
                music.name, callback.keyword,
                ContextCompat.getColor(itemView.context, R.color.activity_theme)
            )
            durationView.text = TimeFormatUtil.formatTime(music.duration.toLong())
            copyRightView.visibility = if (music.copyRight != null) View.VISIBLE else View.GONE
            refreshState()
        }

        /** Shows the track's download state; a downloaded track shows its duration instead. */
        fun refreshState() {
            val music = music ?: return
            // The state comes from the downloader for the track's url and local path, not from the
            // row.
            val state = MusicDownloader.getState(music.path, music.localPath)
            progressView.state = state
            // Registering on every refresh makes the holder receive the download callbacks for the
            // track it now shows.
            DownloadListenerRegistry.register(music.path, this)
            // 3 is the state onDownloadEnd sets for code 0; rows in it show the duration instead
            // of progress.
            if (state == 3) {
                progressView.visibility = View.GONE
                durationView.visibility = View.VISIBLE
                // A stored duration of 0 means none has been read yet; the file is read on the IO
                // dispatcher and the result stored, so later binds skip the read.
                if (SharedPreferencesUtil.getMusicDuration(music.localPath) == 0L) {
                    callback.scope.launch {
                        val duration = withContext(Dispatchers.IO) {
                            ClickUtils.getMediaDuration(music.localPath).also {
                                SharedPreferencesUtil.putMusicDuration(music.localPath, it)
                            }
                        }
                        music.duration = duration
                        // The text changes only if the holder still shows this track; the entity
                        // gets the duration either way.
                        if (this@MusicHolder.music === music) {
                            durationView.text = TimeFormatUtil.formatTime(duration)
                        }
                    }
                }
                // A size of 0 blocks selection in onClick, so it is filled from the file once the
                // download is done.
                if (music.size == 0L) {
                    val file = File(music.localPath)
                    if (file.exists()) music.size = file.length()
                }
            } else {
                progressView.visibility = View.VISIBLE
                durationView.visibility = View.GONE
            }
        }

        override fun onClick(v: View) {
            val music = music ?: return
            if (v.id == R.id.iv_copy_right) {
                if (!StringUtils.isEmpty(music.copyRight)) {
                    AppBus.getInstance().post(CopyRightClickEvent(music.name, music.copyRight))
                }
                return
            }
            val localPath = music.localPath
            // A track counts as downloaded only when its file exists and its size is non-zero;
            // otherwise the tap goes on to the download path.
            if (localPath != null && File(localPath).exists() && music.size != 0L) {
                AppBus.getInstance().post(MediaSelectEvent(toMediaEntity(music, File(localPath))))
                return
            }
            val state = MusicDownloader.getState(music.path, localPath)
            // 1 is set below when a tap starts a download and 2 by the start and progress
            // callbacks, so a second tap during a download does nothing.
            if (state == 1 || state == 2) return
            if (!NetworkUtil.isConnected(itemView.context.applicationContext)) {
                ToastUtils.show(itemView.context, R.string.network_request_exception, 500)
                return
            }
            // Marks the row at once, before the downloader reports the start.
            progressView.state = 1
            MusicDownloader.download(music.path, localPath, true, this)
        }

        override fun onDownloadStart(url: String?) {
            // Callbacks for another url are ignored, which covers a holder that has been rebound
            // to another track.
            if (url != null && url == music?.path) {
                progressView.state = 2
                progressView.progress = 0f
            }
        }

        override fun onDownloadProgress(url: String?, current: Long, total: Long) {
            // total must be positive to avoid dividing by zero; 300 of 1200 bytes shows 0.25.
            if (url != null && url == music?.path && total > 0) {
                progressView.state = 2
                progressView.progress = current.toFloat() / total
            }
        }

        override fun onDownloadEnd(url: String?, code: Int) {
            if (url != null && url == music?.path) {
                // Any code other than 0 puts the row back to state 0, so a new tap can start the
                // download again.
                progressView.state = if (code == 0) 3 else 0
                // Then every row refreshes, which hides this row's progress once its state is 3.
                callback.onStateChanged()
            }
        }

        /** The downloaded file as a music-screen selection; its type is the index of its type. */
        private fun toMediaEntity(music: MusicEntity, file: File): MediaEntity {
            val entity = MediaEntity()
            entity.id = music.id.toInt()
            entity.path = file.absolutePath
            entity.title = music.name
            entity.duration = music.duration.toLong()
            // The size is the file length in bytes, as text.
            entity.size = file.length().toString()
            entity.type = MusicLibrary.indexOfType(music.typeName)
            return entity
        }
    }

    companion object {
        /**
         * JvmStatic lets Java callers write TypeMusicSearchFragment.newInstance().
         */
        @JvmStatic
        fun newInstance(): TypeMusicSearchFragment = TypeMusicSearchFragment()
    }
}
