/*
 * Shows one editing page in a full-width, bottom-anchored dialog with no dim, selected by a string
 * resource id that doubles as the title. The id lives in the fragment arguments; getFragment maps
 * it to a page fragment cached per id, and showCurrentFragment puts that page into the child
 * container when the dialog attaches. onCreateView wires the close and done buttons, which both
 * just dismiss, and onStart sizes and styles the window. show first removes any fragment already
 * added under the same tag.
 */
package com.prisario.videoeditor.fragment

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.annotation.StringRes
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.prisario.videoeditor.base.BaseFragment
import com.prisario.videoeditor.databinding.EditBottomDialogFragmentBinding
import com.prisario.videoeditor.fragment.material.InnerBorderFragment
import com.prisario.videoeditor.fragment.editorviewpager.ParticlesCategoryTabFragment
import com.prisario.videoeditor.fragment.editorviewpager.SetRatioFragment
import com.prisario.videoeditor.fragment.editorviewpager.SingleButtonFragment
import com.prisario.videoeditor.fragment.editorviewpager.TransitionSeriesFragment
import com.prisario.videoeditor.fragment.editorviewpager.VolumeFragment
import ui.WindowUtil

import video.maker.photo.music.slideshow.R

class BottomDialogFragment : DialogFragment {
    /**
     * A value of 0 makes onStart fall back to the dp_180 dimension.
     */
    private var height = 0

    constructor() {
    }
    /**
     * drawable is stored as the title string resource, which also picks the page in getFragment;
     * the ratio listener only reaches a SetRatioFragment.
     */
    constructor(drawable: Int, ratioListener: SetRatioFragment.OnRatioSelectListener?) {
        titleRes = drawable
        this.ratioListener = ratioListener
    }
    /** Kept in the arguments, so a dialog the system re-creates shows the same page and title. */
    private var titleRes: Int
        get() = arguments?.getInt("titleRes") ?: 0
        set(value) { arguments = Bundle().apply { putInt("titleRes", value) } }

    private var binding: EditBottomDialogFragmentBinding? = null

    /**
     * Pages cached by title id, so showing the same id again within this instance reuses its
     * fragment.
     */
    private val fragments = mutableMapOf<Int, BaseFragment>()
    private var ratioListener: SetRatioFragment.OnRatioSelectListener? = null


    private fun onCloseClick(view: View) {
        dismissAllowingStateLoss()
    }

    private fun onDoneClick(view: View) {
        dismissAllowingStateLoss()
    }

    fun showCurrentFragment() {
        // Adds on first use and replaces afterwards, so the container holds one page; when called
        // from onAttach the binding is still null, which is why onCreateView sets the title again.
        if (childFragmentManager.findFragmentById(R.id.fragmentContainer) == null) childFragmentManager
            .beginTransaction()
            .add(R.id.fragmentContainer, getFragment(titleRes))
            .commit()
        else childFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, getFragment(titleRes))
            .commit()
        binding?.titleFragment?.setText(getString(titleRes))
    }


    fun getFragment(@StringRes titleRes: Int): Fragment {
        if (fragments[titleRes] == null) when (titleRes) {
            R.string.activity_editor_effect -> fragments[titleRes] = ParticlesCategoryTabFragment()
            R.string.transition -> fragments[titleRes] = TransitionSeriesFragment()
            R.string.activity_editor_frame -> fragments[titleRes] = InnerBorderFragment()
            // The listener is captured at creation, so a cached SetRatioFragment keeps the
            // listener it was first given.
            R.string.canvas -> fragments[titleRes] = SetRatioFragment(ratioListener)
            R.string.music -> fragments[titleRes] = SelectMultiMusicFragment()
            R.string.volume -> fragments[titleRes] = VolumeFragment()

        }
        // Ids not matched above get a SingleButtonFragment(1), which is cached under that id as
        // well.
        return fragments[titleRes] ?: SingleButtonFragment(1).also {
            fragments[titleRes] = it
        }
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Queues the page transaction at attach time, before onCreateView inflates the container.
        showCurrentFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = EditBottomDialogFragmentBinding.inflate(inflater, container, false)
        binding?.closeButton?.setOnClickListener (this::onCloseClick)
        binding?.doneButton?.setOnClickListener (this::onDoneClick)
        binding?.titleFragment?.text = getString(titleRes)
        return binding!!.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the listener so the destroyed dialog no longer holds the caller's callback.
        ratioListener = null
    }

    override fun onStart() {
        super.onStart()
        val window = dialog!!.window
        // ColorDrawable(0) is fully transparent, so only the layout's own background is visible.
        window!!.setBackgroundDrawable(ColorDrawable(0))

        // The window stays not focusable while the navigation bar is hidden and attributes are
        // applied, and the flag is cleared at the end of onStart.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        )
        WindowUtil.hideNavigationBar(window.decorView)
        window.setDimAmount(0f)
        val dm = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(dm)
        val attributes = window.attributes
        attributes.gravity = Gravity.BOTTOM
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        // With height at 0 the dp_180 dimension is read in pixels and truncated by toInt; any
        // other value is used as given.
        attributes.height = if (height == 0) resources.getDimension(R.dimen.dp_180).toInt() else height
        window.attributes = attributes
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Remove any fragment already added under this tag before showing
        val fragment = manager.findFragmentByTag(tag)
        // Committed with state loss allowed, so the old fragment is removed even after state has
        // been saved.
        if (fragment != null) {
            val transaction = manager.beginTransaction()
            transaction.remove(fragment)
            transaction.commitAllowingStateLoss()
        }
        // An IllegalStateException from super.show, such as showing after state is saved, is only
        // printed and the dialog stays hidden.
        try {
            super.show(manager, tag)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }
}
