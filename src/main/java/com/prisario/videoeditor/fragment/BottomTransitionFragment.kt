/*
 * Drives the editor's bottom panel for choosing transitions: a horizontal list of transition sets
 * and, once a set is opened, a second list of the series in that group. Picking a series calls
 * applyTransitionSeries, which shows a loading dialog, stops the preview and hands work to a
 * background executor. prepareTransitionMusic then stores the series and may pick built-in music,
 * and applySingleAudio returns to the UI thread to refresh the preview and dismiss the dialog.
 * launcherSelect applies a given series once the view is resumed, and also opens its group and
 * scrolls to it.
 */
package com.prisario.videoeditor.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.prisario.mediasdk.module.entity.AudioMediaItem
import com.prisario.mediasdk.module.opengl.transition.TransitionSeries
import com.prisario.videoeditor.Event.ThemeStateEvent
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.adapter.TransitionGroupAdapter
import com.prisario.videoeditor.adapter.TransitionSetAdapter
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.BottomTransitionFragmentBinding
import com.prisario.videoeditor.entity.FilterEntity
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.fragment.SelectMultiMusicFragment
import com.prisario.videoeditor.utils.DensityUtils
import com.prisario.videoeditor.utils.ViewUtils as ViewVisibilityUtils
import com.prisario.videoeditor.view.SmoothScrollLinnerLayoutManager
import com.prisario.videoeditor.view.recyclerview.SpacesItemDecoration

import executor.TaskExecutor as BackgroundTaskRunner

import com.prisario.mediasdk.common.utils.MediaSdkUtils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

import com.prisario.videoeditor.model.MusicLibrary

import org.greenrobot.eventbus.Subscribe

import theme.download.TransitionHolder
import ti.TransitionGroupHelper

import video.maker.photo.music.slideshow.R

class BottomTransitionFragment : ViewBindingFragment<BottomTransitionFragmentBinding>() {
    /**
     * Null until onViewCreated builds it, and the click handlers dereference both adapters with
     * !!, so no selection method may run before the view exists.
     */
    var transitionSetAdapter: TransitionSetAdapter? = null
        private set
    var transitionGroupAdapter: TransitionGroupAdapter? = null
        private set

    override fun onViewCreated(view: View, inflater: LayoutInflater, bundle: Bundle?) {
        super.onViewCreated(view, inflater, bundle)
        binding.transitionBack.setOnClickListener { toggleTransitionLayout() }

        val layoutManager = SmoothScrollLinnerLayoutManager(hostActivity)
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
        binding.transitionSetRecyclerview.layoutManager = layoutManager
        binding.transitionSetRecyclerview.addItemDecoration(SpacesItemDecoration(DensityUtils.dp2px(hostActivity, 4F)))
        transitionSetAdapter = TransitionSetAdapter(hostActivity).apply {
            // The clear entry starts highlighted only when the repository's current series is
            // NONE.
            setHighlighted(MediaDataRepository.getCurrentTransitionSeries() == TransitionSeries.NONE)
        }
        binding.transitionSetRecyclerview.adapter = transitionSetAdapter
        transitionSetAdapter!!.setListener(itemClickListener)

        transitionGroupAdapter = TransitionGroupAdapter(hostActivity, false).apply {
            // A null series launches the transition launcher and applies nothing; a real series
            // drops the clear highlight, is applied and is marked selected.
            setOnItemClickListener(object : TransitionGroupAdapter.OnItemClickListener {
                override fun onItemClick(series: TransitionSeries?) {
                    if (series != null) {
                        transitionSetAdapter!!.setHighlighted(false)
                        applyTransitionSeries(series)
                        transitionGroupAdapter!!.setSelectedSeries(series)
                    } else {
                        (activity as EditorActivity).transitionLauncher.launch(Unit)
                    }
                }
            })
        }
        val layoutManager2 = SmoothScrollLinnerLayoutManager(hostActivity)
        layoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL)
        binding.transitionGroupRecyclerview.layoutManager = layoutManager2
        binding.transitionGroupRecyclerview.addItemDecoration(SpacesItemDecoration(DensityUtils.dp2px(hostActivity, 4F)))
        binding.transitionGroupRecyclerview.adapter = transitionGroupAdapter
    }

    @Subscribe
    fun onTransitionUpdate(event: ThemeStateEvent) {
        // Acts only when the bit with value 2 is set in the event flags; both lists are then
        // redrawn and the SDK is refreshed.
        if ((event.flags and 2) == 2) {
            transitionGroupAdapter?.notifyDataSetChanged()
            transitionSetAdapter?.notifyDataSetChanged()
            MediaSdkUtils.refresh()
        }
    }

    /**
     * Collapses an open group panel back to the set list and returns true; when the group panel is
     * already hidden it changes nothing and returns false.
     */
    fun toggleTransitionLayout(): Boolean {
        if (binding.transitionLayout.visibility == View.VISIBLE) {
            ViewVisibilityUtils.hide(binding.transitionLayout)
            ViewVisibilityUtils.show(binding.transitionSetRecyclerview)
            return true
        }
        return false
    }

    override fun createBinding(inflater: LayoutInflater) =
        BottomTransitionFragmentBinding.inflate(layoutInflater)

    /**
     * The loading dialog shown here is dismissed later by applySingleAudio on the UI thread, after
     * the background step finishes; service is passed on as notLoading and decides whether the
     * pause preview is shown.
     */
    fun applyTransitionSeries(transitionSeries: TransitionSeries, service: Boolean = true) {
        MediaSdkUtils.refresh()
        val editorActivity = hostActivity as EditorActivity
        editorActivity.showLoadingDialog("")
        editorActivity.stopPreviewAndShowPlay()
        BackgroundTaskRunner.getInstance().execute {
            prepareTransitionMusic(
                transitionSeries, editorActivity, service
            )
        }
    }

    fun launcherSelect(transitionSeries: TransitionSeries, service: Boolean) {
        // launchWhenResumed suspends the block until the view lifecycle is resumed, so the view
        // work below does not run while the fragment is stopped.
        viewLifecycleOwner.lifecycleScope.launchWhenResumed {
            (activity as BaseActivity).showLoadingDialog("")
            // The one-second wait runs on the Default dispatcher, and the block then resumes on
            // the lifecycle scope's main dispatcher before it touches any views.
            withContext(Dispatchers.Default) {
                delay(1000)
            }
            applyTransitionSeries(transitionSeries, service)
            transitionGroupAdapter!!.setSelectedSeries(transitionSeries)
            transitionSetAdapter!!.setHighlighted(transitionSeries == TransitionSeries.NONE)
            (activity as EditorActivity).showPausePreview()
            // Maps the series' position in the full series list to its group, then uses the entry
            // after that group's end index as the set-list position for onFilterClick, which opens
            // the group panel whenever that position is 2 or more.
            val groupIndex = TransitionGroupHelper.groupStartIndex(TransitionHolder.getAllSeries().indexOf(transitionSeries))
            val itemIndex = TransitionGroupHelper.groupEndIndex(groupIndex) + 1
            itemClickListener.onFilterClick(itemIndex, transitionSetAdapter!!.getFilterSets()[itemIndex])
            // Posting defers the scroll until the group list has laid out the data that
            // onFilterClick just swapped in.
            binding.transitionGroupRecyclerview.post {
                scrollToSeries(
                    groupIndex,
                    this@BottomTransitionFragment,
                    transitionSeries
                )
            }
        }

    }

    val itemClickListener: TransitionSetAdapter.OnFilterClickListener = object : TransitionSetAdapter.OnFilterClickListener {
        override fun onFilterClick(position: Int, filterEntity: FilterEntity) {
            // Position 0 opens the transition store, 1 clears the transition, and higher positions
            // open a group, mapped with an offset of 2.
            when (position) {
                0 -> (activity as EditorActivity).transitionLauncher.launch(Unit)
                // position 1 clears the transition
                1 -> {
                    transitionSetAdapter!!.setHighlighted(true)
                    transitionGroupAdapter?.setSelectedSeries(TransitionSeries.NONE)
                    applyTransitionSeries(TransitionSeries.NONE)
                }

                else -> {
                    // Position 2 maps to group 0 and position 5 to group 3; the group list's data
                    // is replaced wholesale and redrawn.
                    transitionGroupAdapter!!.data = TransitionGroupHelper.seriesOf(position - 2)
                    transitionGroupAdapter!!.notifyDataSetChanged()
                    // The group's first series supplies the panel icon, so the group must not be
                    // empty.
                    val series = transitionGroupAdapter!!.data[0]
                    // A remote icon URL for the series is used when the map holds one, otherwise
                    // the local iconId resource; the type of the result chooses the loading path
                    // below.
                    val icon: Any = TransitionSeries.getIconUrls()?.get(series) ?: series.iconId
                    if (icon is Int) {
                        binding.transitionGroupIcon.setBackgroundResource(series.iconId)
                    } else {
                        // Remote icons are loaded through Glide into BackgroundDrawableTarget, and
                        // the same placeholder image is shown while loading and on failure.
                        Glide.with(context!!).load(icon.toString().trim())
                            .centerCrop()
                            .placeholder(R.mipmap.material_error_dark)
                            .error(R.mipmap.material_error_dark).into(
                                BackgroundDrawableTarget(
                                    this@BottomTransitionFragment
                                )
                            )
                    }
                    binding.transitionGroupName.setText(filterEntity.nameId)
                    // toggleTransitionLayout later reverses this swap.
                    ViewVisibilityUtils.show(binding.transitionLayout)
                    ViewVisibilityUtils.hide(binding.transitionSetRecyclerview)
                }
            }
        }
    }

    companion object {
        private fun scrollToSeries(
            position: Int,
            fragment: BottomTransitionFragment,
            transitionSeries: TransitionSeries,
        ) {
            TransitionGroupHelper.seriesOf(position).indexOf(transitionSeries).let {
                fragment.binding.transitionGroupRecyclerview.smoothScrollToPosition(
                    it
                )
            }
        }

        /**
         * Runs on the background executor. It records the series and, when random music is on,
         * picks a built-in track at index (ordinal + 4) % 5: ordinal 0 gives 4 and ordinal 6 gives
         * 0. The track is stored as the single audio.
         */
        private fun prepareTransitionMusic(
            transitionSeries: TransitionSeries,
            editorActivity: EditorActivity,
            notLoading: Boolean,
        ) {
            MediaDataRepository.applySeries(transitionSeries)
            val audioItem = if (MediaDataRepository.randomMusic) {
                MusicLibrary.builtInMusic
                    .get((transitionSeries.ordinal + 4) % 5).toMediaItem().also {
                        MediaDataRepository.singleAudio = it
                    }
            } else null
            // The preview and the dialog are views, so the rest of the work is posted back to the
            // main thread.
            editorActivity.runOnUiThread {
                applySingleAudio(
                    audioItem,
                    editorActivity,
                    notLoading
                )
            }
        }

        private fun applySingleAudio(
            audioItem: AudioMediaItem?,
            editorActivity: EditorActivity,
            notLoading: Boolean,
        ) {
            // A null item keeps whatever audio the preview already has.
            audioItem?.let {
                editorActivity.mediaPreview.setSingleAudio(it)
            }

            // The music fragment, looked up under the key "music", may not exist yet; when it
            // does, its selection is refreshed to match the new audio.
            val musicFragment =
                editorActivity.functionsAdapter!!.getFragmentMap()["music"] as SelectMultiMusicFragment?
            musicFragment?.updateSelectedMusic()
            editorActivity.refreshPreview()
            editorActivity.refreshCurrentTime()
            editorActivity.mediaPreview.seekTo(0)
            if (notLoading) {
                editorActivity.showPausePreview()
            }
            // Closes the loading dialog opened by applyTransitionSeries or launcherSelect.
            editorActivity.dismissLoadingDialog()
        }
    }
}
