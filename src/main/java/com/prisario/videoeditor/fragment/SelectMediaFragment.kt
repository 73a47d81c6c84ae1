/*
 * Shows a tabbed pager of media-picking child fragments and relays editor actions to them. The
 * "mediaMode" argument decides which children exist: all three (directory, photo, video) or the
 * directory page plus either photos or videos. Every EditActionListener callback is forwarded to
 * whichever child fields are non-null, and selecting a tab posts a MediaTypeEvent for that page.
 * The clip bar controller comes lazily from the host activity. disableAutoLoad/enableAutoLoad only
 * have an effect when called before the view is bound, because the flag is read once while the
 * pager is built.
 */
package com.prisario.videoeditor.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.MediaTypeEvent
import com.prisario.videoeditor.activity.SelectClipActivity
import com.prisario.videoeditor.adapter.TitlePagerViewAdapter
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.databinding.SelecteMediaFragmentLayoutBinding
import com.prisario.videoeditor.model.ThemeEditorConfig
import com.prisario.videoeditor.utils.TabLayoutHelper
import clipbar.ClipBarController
import video.maker.photo.music.slideshow.R

import java.util.ArrayList

class SelectMediaFragment : ViewBindingFragment<SelecteMediaFragmentLayoutBinding>(),
    EditActionListener {
    private var mediaMode = 0 // 0 全部 1 图片 2 视频
    private var dirFragment: SelectMediaFromDirFragment? = null
    private var photoFragment: PhotoFragment? = null
    private var videoFragment: VideoFragment? = null
    lateinit var listFragment: MutableList<Fragment>
    /**
     * Lazy, so the host activity is cast on first use in onBindView; a host that is not
     * SelectClipActivity fails there with a ClassCastException.
     */
    private val clipBarLazy: ClipBarController by lazy { createClipBar(this) }
    /**
     * Read only in setupViewPager, so changing it after the view is bound leaves existing children
     * untouched.
     */
    private var shouldLoad = true
    override fun onBindView(rootView: View, layoutInflater: LayoutInflater, savedInstanceState: Bundle?) {
        // A missing key falls back to 0, the three-tab layout; requireArguments throws if no
        // arguments were set, which newInstance always does.
        mediaMode = requireArguments().getInt("mediaMode", 0)
        setupViewPager()
        binding.banner.visibility = if (clipBar.isBannerVisible()) View.VISIBLE else View.GONE
        binding.banner.setOnClickListener(clipBar.getBannerClickListener())
        binding.bannerClose.setOnClickListener(View.OnClickListener { view: View? -> binding.banner.setVisibility(View.GONE) })
    }

    /**
     * Fills the child list and the title array in page order, so title i and listFragment[i]
     * describe the same tab.
     */
    private fun setupViewPager() {
        listFragment = ArrayList()
        val titles = arrayOfNulls<String>(3)
        if (mediaMode == 0) {
            dirFragment = SelectMediaFromDirFragment.newInstance(-1)
            photoFragment = PhotoFragment()
            videoFragment = VideoFragment()
            // Each child receives its own copy of the bundle, since a Bundle should not be shared
            // between fragments' arguments.
            if (null != arguments && requireArguments().getBoolean("alpha")) {
                val bundle = Bundle()
                bundle.putBoolean("alpha", true)
                dirFragment!!.arguments = bundle
                photoFragment!!.arguments = Bundle(bundle)
                videoFragment!!.arguments = Bundle(bundle)
            }
            if (shouldLoad) {
                dirFragment!!.enableAutoLoad()
                photoFragment!!.enableAutoLoad()
                videoFragment!!.enableAutoLoad()
            }
            // Page order follows the configured title ids: photo and video ids map to those
            // fragments, and any other id maps to the directory fragment. For example, [all,
            // photo, video] gives dir, photo, video.
            val tabTitleIds = ThemeEditorConfig.tabTitleRes
            for (i in tabTitleIds.indices) {
                if (tabTitleIds[i] == R.string.photo) {
                    titles[i] = resources.getString(tabTitleIds[i])
                    listFragment.add(photoFragment!!)
                } else if (tabTitleIds[i] == R.string.video) {
                    titles[i] = resources.getString(tabTitleIds[i])
                    listFragment.add(videoFragment!!)
                } else {
                    titles[i] = resources.getString(tabTitleIds[i])
                    listFragment.add(dirFragment!!)
                }
            }
            // The limit exceeds the page count, so every page stays created while the user
            // switches tabs.
            binding.viewPager.setOffscreenPageLimit(4)
        } else if (mediaMode == 1) {
            titles[0] = resources.getString(R.string.all)
            titles[1] = resources.getString(R.string.photo)
            dirFragment = SelectMediaFromDirFragment.newInstance(-1)
            listFragment.add(dirFragment!!)
            photoFragment = PhotoFragment()
            if (shouldLoad) {
                dirFragment!!.enableAutoLoad()
                photoFragment!!.enableAutoLoad()
            }
            listFragment.add(photoFragment!!)
            binding.viewPager.setOffscreenPageLimit(2)
        } else {
            dirFragment = SelectMediaFromDirFragment.newInstance(-1)
            videoFragment = VideoFragment()
            if (shouldLoad) {
                dirFragment!!.enableAutoLoad()
                videoFragment!!.enableAutoLoad()
            }
            titles[0] = resources.getString(R.string.all)
            titles[1] = resources.getString(R.string.video)
            listFragment.add(dirFragment!!)
            listFragment.add(videoFragment!!)
            binding.viewPager.setOffscreenPageLimit(2)
        }
        val adapter = TitlePagerViewAdapter(childFragmentManager, listFragment, titles)
        binding.viewPager.setAdapter(adapter)
        binding.tablayout.setupWithViewPager(binding.viewPager)
        binding.tablayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The type is taken from the fragment class at the tab position. Photo gives 1,
                // video gives 2, and the directory page stays 0; for example, selecting position 2
                // in [dir, photo, video] posts 2.
                var mediaType = 0 //all
                val fragment = listFragment[tab.position]
                if (fragment is PhotoFragment) {
                    mediaType = 1
                } else if (fragment is VideoFragment) {
                    mediaType = 2
                }
                AppBus.getInstance().post(MediaTypeEvent(mediaType))
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        TabLayoutHelper.setupTabLayout(binding.tablayout)
    }

    override fun createBinding(inflater: LayoutInflater): SelecteMediaFragmentLayoutBinding {
        // Detach the previously created view from its old parent before inflating again
        if (null != contentView) {
            (contentView!!.parent as ViewGroup).removeView(contentView)
        }
        return SelecteMediaFragmentLayoutBinding.inflate(inflater)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Fan-out pattern shared by the callbacks below: null fields, meaning tabs not built for this
     * mode, are skipped, and the order differs between methods.
     */
    override fun onCancel() {
        if (dirFragment != null) {
            dirFragment!!.onCancel()
        }
        if (this.videoFragment != null) {
            this.videoFragment!!.onCancel()
        }
        if (photoFragment != null) {
            photoFragment!!.onCancel()
        }
    }

    override fun onConfirm() {
        if (dirFragment != null) {
            dirFragment!!.onConfirm()
        }
        if (this.videoFragment != null) {
            this.videoFragment!!.onConfirm()
        }
        if (photoFragment != null) {
            photoFragment!!.onConfirm()
        }
    }

    override fun onProgress(progress: Int) {
        if (dirFragment != null) {
            dirFragment!!.onProgress(progress)
        }
        if (this.videoFragment != null) {
            this.videoFragment!!.onProgress(progress)
        }
        if (photoFragment != null) {
            photoFragment!!.onProgress(progress)
        }
    }

    override fun onPlay() {
        if (dirFragment != null) {
            dirFragment!!.onPlay()
        }
        if (this.videoFragment != null) {
            this.videoFragment!!.onPlay()
        }
        if (photoFragment != null) {
            photoFragment!!.onPlay()
        }
    }

    /**
     * Only children whose hasBinding() is true receive play/pause, so pages whose view does not
     * exist yet are skipped.
     */
    override fun onPlayPause() {
        if (dirFragment != null) {
            if (dirFragment!!.hasBinding()) {
                dirFragment!!.onPlayPause()
            }
        }
        if (photoFragment != null) {
            if (photoFragment!!.hasBinding()) {
                photoFragment!!.onPlayPause()
            }
        }
        if (videoFragment != null) {
            if (videoFragment!!.hasBinding()) {
                videoFragment!!.onPlayPause()
            }
        }
    }

    override fun onRefresh() {
        if (dirFragment != null) {
            dirFragment!!.onRefresh()
        }
        if (photoFragment != null) {
            photoFragment!!.onRefresh()
        }
        if (this.videoFragment != null) {
            this.videoFragment!!.onRefresh()
        }
    }

    override fun onSave() {
        if (dirFragment != null) {
            dirFragment!!.onSave()
        }
        if (this.videoFragment != null) {
            this.videoFragment!!.onSave()
        }
        if (photoFragment != null) {
            photoFragment!!.onSave()
        }
    }

    /**
     * The directory page gets every update, while videos get only eventType 2 and photos only
     * eventType 1, the same numbering as the tab media types; eventType 1 therefore reaches dir
     * and photo.
     */
    override fun onUpdate(date: String, eventType: Int, isSaved: Boolean) {
        if (dirFragment != null) {
            dirFragment!!.onUpdate(date, eventType, isSaved)
        }
        if (this.videoFragment != null && eventType == 2) {
            this.videoFragment!!.onUpdate(date, eventType, isSaved)
        }
        if (photoFragment != null && eventType == 1) {
            photoFragment!!.onUpdate(date, eventType, isSaved)
        }
    }

    /**
     * Like onPlayPause, deletion is passed only to children that currently have a binding.
     */
    override fun onDelete() {
        if (dirFragment != null) {
            if (dirFragment!!.hasBinding()) {
                dirFragment!!.onDelete()
            }
        }
        if (videoFragment != null) {
            if (videoFragment!!.hasBinding()) {
                videoFragment!!.onDelete()
            }
        }
        if (photoFragment != null) {
            if (photoFragment!!.hasBinding()) {
                photoFragment!!.onDelete()
            }
        }
    }

    override fun onSelect(path: String) {
        if (dirFragment != null) {
            dirFragment!!.onSelect(path)
        }
        if (this.videoFragment != null) {
            this.videoFragment!!.onSelect(path)
        }
        if (photoFragment != null) {
            photoFragment!!.onSelect(path)
        }
    }

    override fun onNext() {
        if (dirFragment != null) {
            dirFragment!!.onNext()
        }
        if (photoFragment != null) {
            photoFragment!!.onNext()
        }
        if (this.videoFragment != null) {
            this.videoFragment!!.onNext()
        }
    }

    /**
     * Must be called before onBindView; afterwards it has no effect on the pager already built.
     */
    fun enableAutoLoad() {
        shouldLoad = true
    }

    fun disableAutoLoad() {
        shouldLoad = false
    }

    /**
     * Null before setupViewPager has run, and also null in modes that lack this page; the same
     * holds for the two getters below.
     */
    fun getDirFragment(): SelectMediaFromDirFragment? {
        return dirFragment
    }

    fun getVideoFragment(): VideoFragment? {
        return videoFragment
    }

    fun getPhotoFragment(): PhotoFragment? {
        return photoFragment
    }

    val clipBar: ClipBarController
        get() = clipBarLazy

    private fun createClipBar(fragment: SelectMediaFragment): ClipBarController {
        val activity = fragment.requireActivity() as SelectClipActivity
        return activity.getClipBarController()
    }

    /**
     * Only ever hides the banner; passing true leaves the current visibility as it is.
     */
    fun setBannerVisible(visible: Boolean) {
        if (!visible) {
            binding.banner.visibility = View.GONE
        }
    }

    companion object {
        /**
         * Stores both values as arguments, which onBindView and setupViewPager read back by the
         * same keys.
         */
        fun newInstance(mediaMode: Int, alpha: Boolean): SelectMediaFragment {
            val fragment = SelectMediaFragment()
            val bundle = Bundle()
            bundle.putInt("mediaMode", mediaMode)
            bundle.putBoolean("alpha", alpha)
            fragment.arguments = bundle
            return fragment
        }
    }
}
