package com.prisario.videoeditor.fragment

import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.base.BaseFragment
import com.prisario.videoeditor.utils.DialogHelper

/**
 * Helpers the fragments of this package call under their own names. As extensions they give way
 * to a member of the same name that a class declares itself.
 */

/** Loads the fragment's data again: its load hooks run, then its result hooks. */
fun BaseFragment.reloadData() = startLoad()

/** The host's loading dialog with message. */
fun BaseActivity.showProgressDialog(message: String?) = showLoadingDialog(message)

/** Closes the host's loading dialog. */
fun BaseActivity.hideLoading() = dismissLoadingDialog()

/** A dialog around view with the rounded background, not shown yet (DialogHelper.createDialog). */
fun DialogHelper.createCustomDialog(context: Context, view: View?): AlertDialog = createDialog(context, view)

/** Hides the status and navigation bars over a dialog's window until the user swipes them in. */
@Suppress("DEPRECATION")
fun DialogHelper.hideSystemUi(decorView: View) {
    decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        or View.SYSTEM_UI_FLAG_FULLSCREEN)
}
