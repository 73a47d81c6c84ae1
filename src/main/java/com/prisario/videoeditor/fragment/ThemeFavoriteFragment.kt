/*
 * Shows the user's favorited themes as a grid of previews. collectTypeThemeData first waits for
 * the theme data flow to emit once. It then maps each emitted favorite ID through ThemeManager's
 * theme map and replaces the adapter's items with the result. Any download state change calls
 * run(). Each item either loads its preview with Glide or uses the parent's binding. A tap opens
 * the preview screen or falls back to the normal click, depending on the hosting activity's mode.
 */
package com.prisario.videoeditor.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.prisario.mediasdk.module.entity.RatioType
import com.prisario.videoeditor.Event.DownloadState
import com.prisario.videoeditor.activity.FavoriteThemeActivity
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.entity.SlideshowEntity
import com.prisario.videoeditor.model.ThemeEditorConfig
import com.prisario.videoeditor.utils.FavoritePreference
import com.prisario.videoeditor.utils.threelayerscrollconflict.NestScrollVerticalRecyclerView
import com.prisario.videoeditor.view.square.SquareUtils
import com.prisario.videoeditor.viewmodel.ThemePreviewViewModel
import kotlin.Pair
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import theme.download.DownloadDataHelper
import theme.download.ThemeManager
import video.maker.photo.music.slideshow.R

class ThemeFavoriteFragment : WebpThemeFragment() {

    /**
     * The preference is created lazily on first access, so baseActivity() is only called once the
     * fragment is in use.
     */
    val favoritePreference: FavoritePreference by lazy { FavoritePreference(baseActivity()) }

    override fun createAdapter(): FavoriteAdapter {
        return FavoriteAdapter(baseActivity())
    }

    /**
     * The state value is ignored, so every kind of download change triggers the same refresh.
     */
    override fun onDownloadStateChange(state: DownloadState) {
        run()
    }


    /**
     * The message view loses its text and compound drawables and shows the tinted no_video image
     * as its background. The info line shows no_data in the same tint.
     */
    override fun setupEmptyView() {
        val messageView = getEmptyView()!!.findViewById<TextView>(R.id.empty_message)
        val infoView = getEmptyView()!!.findViewById<TextView>(R.id.empty_message_info)

        val noDataDrawable =
            ContextCompat.getDrawable(baseActivity(), R.mipmap.no_video)
                ?.apply {
                    setTint(
                        ResourcesCompat.getColor(resources, R.color.delete_theme_tint,
                            null)
                    )
                }
        // The !! throws if the drawable cannot be loaded; the bounds use the drawable's minimum
        // size.
        noDataDrawable!!.setBounds(
            0, 0, noDataDrawable.minimumWidth, noDataDrawable.minimumHeight
        )
        messageView.setCompoundDrawables(null, null, null, null)
        messageView.text = ""
        messageView.setBackgroundDrawable(noDataDrawable)
        infoView.setText(R.string.no_data)
        infoView.setTextColor(
            ResourcesCompat.getColor(resources, R.color.delete_theme_tint, null)
        )
    }

    override fun collectTypeThemeData() {
        viewLifecycleOwner.lifecycleScope.launch {
            // 先等待主题数据流，再监听收藏列表
            DownloadDataHelper.getCombinedFlow
                .first()
            // Every emission replaces the whole list. Favorite IDs with no entry in the theme map
            // are dropped, so three favorites with one unknown ID give two items.
            favoritePreference.getFavoriteFlow().collect { list ->
                val themes = list.toList().mapNotNull {
                    ThemeManager.getThemeMap()[it]
                }
                getAdapter()?.setItems(themes)
                // The empty view is attached only when the list is the nested-scroll type, and it
                // is attached again on every emission.
                if (recyclerView is NestScrollVerticalRecyclerView) {
                    (recyclerView as NestScrollVerticalRecyclerView).setEmptyView(
                        getEmptyView()!!
                    )
                }
            }
        }
    }


    /**
     * This fragment has no extra state, so it returns Unit.
     */
    override fun getExtraState(): Any {
        return Unit
    }


    open inner class FavoriteAdapter(
        activity: BaseActivity
    ) : PVTThemeAdapter(activity) {

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): FavoriteThemeHolder {
            val view = layoutInflater.inflate(itemLayoutId, parent, false)
            val holder = FavoriteThemeHolder(view)
            // The holder is recorded against this adapter in holderMap.
            holderMap[holder] = this
            // The view type is read as a preview ratio, and the square gets the reciprocal of its
            // value: a value of 2 gives 0.5.
            val ratioType = RatioType.getRatioTypeForPreview(viewType)
            holder.squareLayout.setSquare(
                SquareUtils.createSquare(0, 1f / ratioType.value)
            )
            return holder
        }

        open inner class FavoriteThemeHolder(itemView: View) : PagThemeHolder(itemView) {
            override fun bindPag(position: Int) {
                // Nothing is bound once baseActivity() reports destroyed.
                if (baseActivity().isDestroyed) return
                // Without Fresco, Glide loads pagPreviewPath with the same placeholder for loading
                // and error, chosen from the inverse of isLightStatusBar. Only the source data is
                // cached on disk, and the memory cache is skipped.
                if (!isFrescoEnabled) {
                    val theme = getItems()?.get(position)
                    theme?.let {
                        val request = Glide.with(baseActivity())
                            .load(it.pagPreviewPath)
                            .placeholder(
                                ThemeEditorConfig.getPlaceholder(
                                    !baseActivity().isLightStatusBar,
                                    false
                                )
                            )
                            .error(
                                ThemeEditorConfig.getPlaceholder(
                                    !baseActivity().isLightStatusBar,
                                    false
                                )
                            )
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .skipMemoryCache(true)

                        request.into(getThemeIcon())
                    }
                } else {
                    super.bindPag(position)
                }

            }


            override fun openTemplatePreview(entity: SlideshowEntity) {
                // Only in mode 0 of FavoriteThemeActivity is Fresco cleared and the preview
                // launched with the preview source and the holder's adapter position; every other
                // case goes to onItemClicked().
                if (baseActivity() is FavoriteThemeActivity && (baseActivity() as FavoriteThemeActivity).getCurrentMode() == 0) {
                    clearFresco()
                    themePreviewLauncher.launch(Pair(ThemePreviewViewModel.getPreviewSource(), bindingAdapterPosition))
                } else {
                    onItemClicked()
                }
            }
        }
    }

    companion object {
        /**
         * Creates the fragment with no arguments.
         */
        fun newInstance(): ThemeFavoriteFragment = ThemeFavoriteFragment()
    }
}
