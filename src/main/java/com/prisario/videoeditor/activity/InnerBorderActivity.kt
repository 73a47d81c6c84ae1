/*
 * Hosts the inner-border picker as one fragment under a toolbar, and the boolean "type" extra
 * decides whether that fragment is a category pager or a flat border list. onInitView reads the
 * flag before calling super.onInitView, because createContentFragment reads it to pick the
 * fragment. onResumeFragments reads the flag again to cast currentFragment to the matching type.
 * On each resume of fragments, every item of the shown adapter is rebound with a "state" payload.
 */
package com.prisario.videoeditor.activity

import android.os.Bundle
import android.view.View
import androidx.viewbinding.ViewBinding
import com.prisario.videoeditor.base.ViewBindingFragment
import com.prisario.videoeditor.fragment.material.InnerBorderCategoryFragment
import com.prisario.videoeditor.fragment.material.InnerBorderFragment
import com.prisario.videoeditor.view.dialog.DownloadADDialog
import launcher.LaunchHelper
import video.maker.photo.music.slideshow.R

class InnerBorderActivity : SingleFragmentWithToolbarActivity(), ControllerProvider {
    private val viewBinder = LaunchHelper.create(this)
    /**
     * Set once from the intent in onInitView and read by createContentFragment and
     * onResumeFragments, which must agree on which fragment type is shown.
     */
    private var categoryMode: Boolean = false

    val adDialog by lazy { createAdDialog(this) }

    private fun createAdDialog(activity: InnerBorderActivity): DownloadADDialog {
        return DownloadADDialog(activity, null)
    }

    override fun getController(): LaunchHelper {
        return viewBinder
    }

    override fun checkMediaData(savedInstanceState: Bundle?) {
        // Only a launch with mode "return", as both select contracts send, goes on to the base
        // check; any other launch skips it.
        if ("return" == intent.getStringExtra("mode")) {
            super.checkMediaData(savedInstanceState)
        }
    }

    override fun getDownloadAdDialog(): DownloadADDialog {
        return adDialog
    }

    override fun onInitView(rootView: View, savedInstanceState: Bundle?) {
        categoryMode = intent.getBooleanExtra("type", false)
        onFullscreenChanged(true)
        // Must follow the categoryMode assignment, since the base setup may call
        // createContentFragment, which depends on it.
        super.onInitView(rootView, savedInstanceState)

    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        if (categoryMode) {
            val categoryFragment = currentFragment as InnerBorderCategoryFragment?
            val pageAdapter = categoryFragment?.pageAdapter
            // Covers positions 0 to itemCount - 1, for example 0 to 11 for 12 items; a null
            // fragment or adapter turns the call into a no-op through the safe calls.
            pageAdapter?.notifyItemRangeChanged(
                0,
                pageAdapter.itemCount,
                "state"
            )
        } else {
            val innerBorderFragment = currentFragment as InnerBorderFragment?
            val innerBorderAdapter = innerBorderFragment?.adapter
            innerBorderAdapter?.notifyItemRangeChanged(
                0,
                innerBorderAdapter.itemCount,
                "state"
            )
        }
    }


    override fun getTitleRes(): Int {
        return R.string.activity_editor_frame
    }

    override fun createContentFragment(): ViewBindingFragment<out ViewBinding> {
        return if (categoryMode) {
            InnerBorderCategoryFragment()
        } else {
            InnerBorderFragment()
        }
    }
}
