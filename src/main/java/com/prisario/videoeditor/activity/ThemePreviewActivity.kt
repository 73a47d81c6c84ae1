/*
 * Shows a list of themes as swipeable pages in a layout built in code: a toolbar, a ViewPager2 and
 * a "use" button. The view model supplies the list, either from the names passed in the intent or
 * from a list key. Each page is a ThemeHolder that binds the theme's cover, name, favourite button
 * and download button. When a page is selected, play is posted so that the one shared ExoPlayer
 * switches to that theme's local music, and a new collector follows it on that page. The player
 * and its job live in the activity, so one page plays at a time.
 */
package com.prisario.videoeditor.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContract
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.databinding.ItemThemePreviewBinding
import com.prisario.videoeditor.view.dialog.DownloadADDialog
import download.DownloadListener
import downloader.MusicDownloader
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.utils.FavoritePreference
import com.prisario.videoeditor.viewmodel.ThemePreviewViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import theme.download.ThemeListProvider
import video.maker.photo.music.slideshow.R
import java.io.File

/**
 * Pages through a list of themes (named by a key, see [ThemePreviewViewModel]) starting at a
 * position. "Use" ends the screen with the shown position; back ends it without a choice.
 */
class ThemePreviewActivity : BaseActivity() {

    private lateinit var viewModel: ThemePreviewViewModel
    private lateinit var pager: ViewPager2
    /**
     * The page to open on. It is clamped to the list's range once the themes arrive.
     */
    private var startPosition = 0
    val favoritePreference by lazy { FavoritePreference(this) }

    /** Plays the shown theme's music once it is on this device; its page's progress bar follows it. */
    var player: Player? = null
        /**
         * Set to null in onDestroy after release, so a late play call returns instead of touching
         * a released player.
         */
        private set
    /**
     * Cancelled on every play call, so only the current page's collector follows the player.
     */
    private var playJob: Job? = null

    /** The download's dialog, while a theme of this screen downloads. */
    var downloadDialog: DownloadADDialog? = null

    /** A tick while the player plays ([SeekbarFlowCollector]). */
    fun playbackFlow(): Flow<Unit> = flow { SeekbarFlowCollector(this@ThemePreviewActivity).collect(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this)[ThemePreviewViewModel::class.java]
        val key = intent.getStringExtra(EXTRA_KEY) ?: ThemePreviewViewModel.KEY_DOWNLOADED
        // The saved position wins over the extra, so recreation keeps the page that was shown. For
        // example, saved 3 and extra 0 reopen at 3.
        startPosition = savedInstanceState?.getInt(EXTRA_POSITION) ?: intent.getIntExtra(EXTRA_POSITION, 0)

        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(getColor(R.color.edit_bg))

        val toolbar = Toolbar(this)
        toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        toolbar.setNavigationOnClickListener { finish() }
        root.addView(toolbar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        pager = ViewPager2(this)
        pager.id = R.id.g3_theme_preview_pager
        // Height 0 with weight 1 lets the pager take all the height the toolbar and button leave.
        root.addView(pager, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))

        val use = Button(this)
        use.id = R.id.g3_theme_preview_use
        use.setText(R.string.g3_use_theme)
        use.setOnClickListener { choose() }
        root.addView(use, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        setContentView(root)
        // Built before the page callback is registered, so the first onPageSelected already finds
        // a player.
        player = ExoPlayer.Builder(this).build()
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Posted, not called directly, so the selected page's holder is laid out first.
                // Otherwise findViewHolderForAdapterPosition could return null and play would
                // silently return.
                pager.post { play(position) }
            }
        })

        // Each emission replaces the adapter. The start position is clamped: 7 with 5 themes opens
        // page 4, and -2 opens page 0. An empty list sets no page.
        viewModel.getThemes().observe(this) { themes ->
            pager.adapter = PreviewAdapter(themes)
            if (themes.isNotEmpty()) {
                pager.setCurrentItem(startPosition.coerceIn(0, themes.size - 1), false)
            }
        }
        val names = intent.getStringArrayListExtra(EXTRA_NAMES)
        if (names != null) viewModel.loadNames(names) else viewModel.load(key)
    }

    override fun checkMediaData(savedInstanceState: Bundle?) {
    }

    /** Fetches a page's theme (package and music) through the code's downloader; the dialog and the page follow it. */
    private fun download(holder: MediaViewHolder.ThemeHolder, theme: SlideshowEntity) {
        // Each download gets a new dialog, which replaces the field's previous one.
        downloadDialog = DownloadADDialog(this, null).apply {
            setDownloadUrl(holder.downloadUrl)
            show()
        }
        // Sources and destinations pair by index: the package zip goes to its local path and the
        // music goes to musicLocalPath. theme.size is passed as the expected size.
        MusicDownloader.download(
            holder.downloadUrl,
            listOf(theme.zipPath, theme.musicDownPath),
            listOf(MusicDownloader.localPath(theme.zipPath), theme.musicLocalPath),
            theme.size,
            DownloadProgressListener(this, holder)
        )
    }

    private fun play(position: Int) {
        // A ViewPager2's first child is its internal RecyclerView, which holds the page holders.
        val list = pager.getChildAt(0) as RecyclerView
        val holder = list.findViewHolderForAdapterPosition(position) as? MediaViewHolder.ThemeHolder ?: return
        val player = player ?: return
        // The player is stopped and the job cancelled before the music file is checked. A theme
        // without a local music file therefore stays silent instead of playing the previous page's
        // music.
        player.stop()
        playJob?.cancel()
        val music = holder.slideshowEntity?.musicLocalPath?.let { File(it) }?.takeIf { it.isFile } ?: return
        player.setMediaItem(MediaItem.fromUri(Uri.fromFile(music)))
        player.prepare()
        player.play()
        // Runs in lifecycleScope, so it ends with the screen or at the next play call.
        playJob = lifecycleScope.launch { PlayVideoCollector(this@ThemePreviewActivity, holder).playVideo() }
    }

    override fun onPause() {
        super.onPause()
        // Only paused here, so returning continues the music. Release happens in onDestroy.
        player?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        player?.release()
        player = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onCreate to restore the shown page.
        outState.putInt(EXTRA_POSITION, pager.currentItem)
    }

    private fun choose() {
        // With no adapter or an empty list there is nothing to choose, so the screen stays open.
        if ((pager.adapter?.itemCount ?: 0) == 0) return
        // The result is the index in the view model's list, which ThemePreviewContract reads back.
        setResult(RESULT_OK, Intent().putExtra(EXTRA_POSITION, pager.currentItem))
        finish()
    }

    /**
     * Inner so it can use the activity's layoutInflater and pass the activity to each holder.
     */
    private inner class PreviewAdapter(private val themes: List<SlideshowEntity>) :
        RecyclerView.Adapter<MediaViewHolder.ThemeHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MediaViewHolder.ThemeHolder =
            MediaViewHolder.ThemeHolder(ItemThemePreviewBinding.inflate(layoutInflater, parent, false))

        override fun onBindViewHolder(holder: MediaViewHolder.ThemeHolder, position: Int) {
            holder.bind(this@ThemePreviewActivity, themes[position])
        }

        override fun getItemCount(): Int = themes.size
    }

    sealed class MediaViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /** One theme's page: its cover, name and favourite button. */
        class ThemeHolder(val binding: ItemThemePreviewBinding) : MediaViewHolder(binding.root) {
            var slideshowEntity: SlideshowEntity? = null
            private var favoriteJob: Job? = null
            /**
             * Empty until bind, which copies the theme's zip path here, or "" when that path is
             * null.
             */
            var downloadUrl = ""
            var zipPath: String? = null
            var unzipPath: String? = null

            /** The page's own download events: the button shows the download, then the downloaded state. */
            val downloadListener = object : DownloadListener {
                override fun onDownloadProgress(url: String, current: Long, total: Long) {
                    binding.downloadView.state = 1
                }

                override fun onDownloadStart(url: String) {
                    binding.downloadView.state = 1
                }

                override fun onDownloadEnd(url: String, failCode: Int) {
                    // Extraction runs only when the download succeeded.
                    if (failCode == MusicDownloader.RESULT_OK) ExtractSlideshowCoroutine(this@ThemeHolder)()
                    ThemeListProvider.markDownloaded(slideshowEntity)
                    // A failure returns the button to 0, so a tap can start the download again.
                    binding.downloadView.state = if (failCode == MusicDownloader.RESULT_OK) 2 else 0
                }
            }

            fun bind(activity: ThemePreviewActivity, theme: SlideshowEntity) {
                slideshowEntity = theme
                binding.tvName.text = theme.resName
                // Bundled themes have their cover in assets; downloaded ones a preview file.
                val cover = if (ThemeListProvider.isAssetTheme(theme.themeEnum)) {
                    "file:///android_asset/cover/cover_" + theme.themeEnum?.enumName + ".webp"
                } else {
                    theme.pagPreviewPath ?: ""
                }
                Glide.with(binding.ivPreview).load(cover).into(binding.ivPreview)
                binding.tvName.visibility = if (theme.resName.isNullOrEmpty()) View.GONE else View.VISIBLE
                // The previous job is passed on rather than dropped, because a recycled holder can
                // be rebound while the last theme's favourite coroutine may still be running.
                val previous = favoriteJob
                favoriteJob = activity.lifecycleScope.launch { FavoriteBindCoroutine(previous, activity, theme, this@ThemeHolder)() }
                downloadUrl = theme.zipPath ?: ""
                zipPath = theme.zipPath
                // The folder the package unpacks into, derived from the same zip path as the
                // download.
                unzipPath = MusicDownloader.getUnzipDir(theme.zipPath)
                // Sets the button's state from the theme's download state, off the main binding
                // path.
                activity.lifecycleScope.launch { DownloadStateUpdater(theme, this@ThemeHolder)() }
                // Downloaded, the button uses the theme; else it fetches it.
                binding.downloadView.setOnClickListener {
                    when (binding.downloadView.state) {
                        0 -> activity.download(this, theme)
                        2 -> activity.lifecycleScope.launch { SelectThemeCoroutine(activity, this@ThemeHolder).invokeWithFlag(true) }
                    }
                }
                binding.ivFavorite.setOnClickListener {
                    activity.lifecycleScope.launch {
                        // The button's selected state stands for "is a favourite", so a tap
                        // removes or adds the favourite according to it.
                        if (binding.ivFavorite.isSelected) RemoveFavoriteCoroutine(activity, this@ThemeHolder)()
                        else AddFavoriteCoroutine(activity, this@ThemeHolder)()
                    }
                }
            }
        }
    }

    /**
     * Opens the preview of the list named by the pair's key at the pair's position. The result
     * pairs "a theme was chosen" with the position shown last (-1 when unknown).
     */
    class ThemePreviewContract : ActivityResultContract<Pair<String, Int>, Pair<Boolean, Int>>() {
        /**
         * The pair's first value is the list key and its second the start position.
         */
        override fun createIntent(context: Context, input: Pair<String, Int>): Intent =
            Intent(context, ThemePreviewActivity::class.java)
                .putExtra(EXTRA_KEY, input.first)
                .putExtra(EXTRA_POSITION, input.second)

        /**
         * A cancelled screen gives false. A missing intent or extra gives -1 as the position.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): Pair<Boolean, Int> =
            Pair(resultCode == RESULT_OK, intent?.getIntExtra(EXTRA_POSITION, -1) ?: -1)
    }

    companion object {
        const val EXTRA_KEY = "preview_key"
        const val EXTRA_POSITION = "preview_position"
        const val EXTRA_NAMES = "preview_names"

        /** Opens the preview over the themes of those names, in that order, at position. */
        fun start(context: Context, names: List<String>, position: Int) {
            // Passes a names list, so onCreate loads those names instead of a key. No result is
            // expected.
            context.startActivity(
                Intent(context, ThemePreviewActivity::class.java)
                    .putStringArrayListExtra(EXTRA_NAMES, ArrayList(names))
                    .putExtra(EXTRA_POSITION, position)
            )
        }
    }
}
