/*
 * Lists the slideshow themes that are not built in and whose music file and extracted folder both
 * exist on disk, in a grid where tapping a cell applies that theme. loadMusicList builds the
 * entity list, and onDataLoaded casts the data it receives to that list type and hands it to
 * ThemeAdapter2, whose ThemeHolder binds each cell. The fragment is on the AppBus from onCreate to
 * onDestroy: a ConfigChangeEvent rebuilds the grid's layout manager, and a DownloadState event
 * starts a new load.
 */
package com.prisario.videoeditor.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.prisario.mediasdk.common.utils.FileUtils
import com.prisario.mediasdk.common.utils.MediaSdkUtils
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.ConfigChangeEvent
import com.prisario.videoeditor.Event.DownloadState
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.MyThemeFragmentBinding
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.model.ThemeEditorConfig
import com.prisario.videoeditor.model.download.DownloadProgressView2
import com.prisario.videoeditor.utils.ClickUtils
import com.prisario.videoeditor.utils.ImageLoader2
import com.prisario.videoeditor.view.recyclerview.SpacesItemDecoration
import downloader.MusicDownloader
import org.greenrobot.eventbus.Subscribe
import theme.download.ThemeListProvider
import com.prisario.videoeditor.utils.DensityUtils
import ui.ScreenUtils
import video.maker.photo.music.slideshow.R

class MyThemeFragment : ViewBindingFragment<MyThemeFragmentBinding>(),
	SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Read from the "themeType" argument, defaulting to -1 when the argument is absent.
	 */
	private var themeType = 0

	private var adapter: ThemeAdapter2? = null
	/**
	 * When true and the fragment becomes visible to the user, setUserVisibleHint rebinds every row
	 * and clears it.
	 */
	private var pendingRefresh = false
	/**
	 * Rebuilt on each load with the enumName of each listed theme, in the same order as the
	 * returned list.
	 */
	private val themeNames = ArrayList<String>()
	private var userVisible = true

	private fun setupLayoutManager() {
		// Two columns in portrait and three in landscape; onConfigChange calls this again so the
		// grid follows rotation.
		val spanCount =  if (!ScreenUtils.isLandscape(this.baseActivity)) 2 else 3
		val layoutManager = GridLayoutManager(baseActivity, spanCount)
		binding.recyclerView.setLayoutManager(layoutManager)
	}

	override fun loadMusicList(): Any? {
		val list = ArrayList<SlideshowEntity>()
		// Cleared first so repeated loads do not pile up duplicate names.
		themeNames.clear()
		for (entity in ThemeListProvider.getThemes()) {
			// A theme qualifies only when it is not built in, its music file exists and its zip's
			// extracted path exists, so half-finished downloads stay hidden.
			if (!ThemeListProvider.isBuiltInTheme(entity?.themeEnum) && FileUtils.exists(entity?.musicLocalPath) && FileUtils.exists(
					MusicDownloader.getExtractedPath(entity?.zipPath)
				)
			) {
				list.add(entity!!)
				themeNames.add(entity.themeEnum.enumName)
			}
		}
		return list
	}

	override fun onInitView(view: View, inflater: LayoutInflater, savedInstanceState: Bundle?) {
		MediaSdkUtils.checkMainThread()
		arguments?.let { bundle ->
			themeType = bundle.getInt("themeType", -1)
		}
		binding.swipeRefreshLayout.setColorSchemeResources(R.color.activity_theme)
		binding.swipeRefreshLayout.setOnRefreshListener(this)
		// Pull-to-refresh stays disabled, which matches the empty onRefresh; reloads come from
		// download events.
		binding.swipeRefreshLayout.setEnabled(false)
		binding.recyclerView.setHasFixedSize(false)
		binding.recyclerView.setEmptyView(binding.emptyView)
		// Item spacing of 5dp and 10dp, converted to pixels for the current screen density.
		binding.recyclerView.addItemDecoration(SpacesItemDecoration(DensityUtils.dp2px(baseActivity, 5f), DensityUtils.dp2px(baseActivity, 10f)))
		adapter = ThemeAdapter2(baseActivity)
		adapter!!.setHasStableIds(false)
		binding.recyclerView.setAdapter(adapter)
		setupLayoutManager()
		startLoad()
	}

	override fun onDataLoaded(data: Any?) {
		MediaSdkUtils.checkMainThread()
		// Unchecked cast: the data must be the List<SlideshowEntity> that loadMusicList returns.
		val entities = data as List<SlideshowEntity>

		// An empty result hides the whole content layout, but the adapter still receives the empty
		// list.
		if (entities.size <= 0) {
			binding.contentLayout.setVisibility(View.GONE)
		} else {
			binding.contentLayout.setVisibility(View.VISIBLE)
		}
		adapter!!.setEntities(entities)
		// Ends any refresh spinner once the new list is shown.
		binding.swipeRefreshLayout.setRefreshing(false)
	}

	override fun onRefresh() {}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		AppBus.getInstance().register(this)
	}

	override fun onDestroy() {
		AppBus.getInstance().unregister(this)
		super.onDestroy()
	}

	@Subscribe
	fun onConfigChange(event: ConfigChangeEvent) {
		setupLayoutManager()
	}

	@Subscribe
	fun onDownloadStateChange(state: DownloadState) {
		MediaSdkUtils.checkMainThread()
		// Every download state change reloads the full list, so a theme appears as soon as its
		// files are in place.
		startLoad()
	}

	override fun setUserVisibleHint(isVisibleToUser: Boolean) {
		super.setUserVisibleHint(isVisibleToUser)
		this.userVisible = isVisibleToUser
		if (isVisibleToUser && this.pendingRefresh) {
			adapter!!.refreshState()
			pendingRefresh = false
		}
	}

	override fun createBinding(inflater: LayoutInflater): MyThemeFragmentBinding {
		return MyThemeFragmentBinding.inflate(inflater, null, false)
	}

	private inner class ThemeAdapter2(activity: BaseActivity) :
		RecyclerView.Adapter<ThemeHolder>() {
		private var entities: List<SlideshowEntity>? = arrayListOf()
		private val inflater = activity.layoutInflater

		fun setEntities(entities: List<SlideshowEntity>?) {
			MediaSdkUtils.checkMainThread()
			this.entities = entities
			notifyDataSetChanged()
		}

		fun refreshState() {
			// The "state" payload reaches only the two-argument onBindViewHolder here, so each row
			// is fully rebound.
			notifyItemRangeChanged(0, this.itemCount, "state")
		}

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemeHolder {
			val view = inflater.inflate(R.layout.item_all_theme, parent, false)
			return ThemeHolder(view)
		}

		override fun onBindViewHolder(holder: ThemeHolder, position: Int) {
			holder.bindEntity(this.entities!![position])
		}

		override fun getItemCount(): Int {
			// A null list counts as zero rows.
			return this.entities?.size ?: 0
		}
	}

	inner class ThemeHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
		View.OnClickListener {
		private var entity: SlideshowEntity? = null
		private val themeIcon: ImageView = itemView.findViewById(R.id.iv_theme_icon)
		private val themeName: TextView = itemView.findViewById(R.id.tv_theme_name)
		private val progressView: DownloadProgressView2 = itemView.findViewById(R.id.progress)
		private val downloadIcon: ImageView = itemView.findViewById(R.id.download_icon)
		private val resourcePaths = ArrayList<String>()
		private val resourceNames = ArrayList<String>()

		init {
			itemView.setOnClickListener(this)
		}

		fun bindEntity(entity: SlideshowEntity) {
			this.entity = entity
			// The same view id and index are passed to ImageLoader2 below, so the image request
			// and the view carry matching values.
			themeIcon.setTag(R.id.iv_theme_icon, entity.getIndex())
			val isLocal = ThemeListProvider.isBuiltInTheme(entity.getThemeEnum())
			// Built-in themes load their cover from the app assets
			val resRequestPath = if (isLocal) {
				"file:///android_asset/cover/cover_" + entity.getThemeEnum().enumName + ".webp"
			} else {
				// A theme with no remote cover path gets an empty request path instead of null.
				entity.resRequestPath ?: ""
			}
			ImageLoader2.loadImage(
				baseActivity,
				resRequestPath,
				themeIcon,
				R.id.iv_theme_icon,
				entity.getIndex(),
				isLocal
			)
			themeName.text = entity.getResName()
			// Both download indicators are hidden because this list holds only themes whose files
			// already exist.
			progressView.visibility = (View.GONE)
			downloadIcon.visibility = (View.GONE)
		}

		override fun onClick(v: View) {
			// Rapid repeat taps are ignored; the entity applied is the one last bound to this
			// holder.
			if (!ClickUtils.isFastDoubleClick()) {
				ThemeEditorConfig.applyThemeToActivity(baseActivity, entity)
			}
		}
	}
}
