/*
 * Shows a download's progress for one URL in a dialog, along with an image loaded through Glide
 * and a native ad container. The caller sets the URL with setDownloadUrl, and the DownloadListener
 * callbacks then drive the status text and progress bar, ignoring any other URL. On success code
 * 0, a delayed message on a main-looper handler shared by all instances calls dismissSafely four
 * seconds later. dismissSafely waits until the activity is resumed before dismissing. The
 * wasShowing flag, captured at success, decides whether dismiss runs the dismiss callback.
 * _initView must bind the views before any callback arrives, because the callbacks dereference
 * them with !!.
 */
package com.prisario.videoeditor.view.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.google.android.gms.ads.nativead.NativeAdView
import com.prisario.adv.NativeAdsContainer
import com.prisario.mediasdk.common.utils.MediaSdkUtils
import com.prisario.mediasdk.common.utils.StringUtils
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.model.ThemeEditorConfig
import com.prisario.videoeditor.utils.CoroutineNames
import download.DownloadListener
import ui.ScreenUtils
import video.maker.photo.music.slideshow.R

class DownloadADDialog(
    activity: AppCompatActivity,
    imageSource: Any?,
    lightTheme: Boolean,
    onClickCallback: (() -> Unit)? = null
) : BaseDialog(activity),
    View.OnClickListener,
    DownloadListener {

    private var imageSource: Any? = imageSource
    private var downloadUrl: String? = null
    private var effectIcon: ImageView? = null
    private var lightTheme: Boolean = lightTheme
    /**
     * True only when a code 0 success arrives while the dialog is visible, and it is the sole gate
     * for dismissCallback in dismiss.
     */
    private var wasShowing = false
    private var onClickCallback: (() -> Unit)? = onClickCallback
    private var dismissCallback: (() -> Unit)? = null
    private var downloadSucceeded = false
    private var progressBar: ProgressBar? = null
    private var statusText: TextView? = null
    private var adImageView: ImageView? = null
    /**
     * Used as both the placeholder and the error image, and replaced by setImageSource.
     */
    private var errorImageRes: Int = R.mipmap.image_error

    init {
        // adsEnabled comes from BaseDialog and is on only when billing is active and the host is
        // an EditorActivity.
        adsEnabled = ThemeEditorConfig.isBillingActive() && mActivity is EditorActivity
    }

    constructor(activity: AppCompatActivity, imageSource: Any?) : this(activity, imageSource, true)

    override fun onDownloadEnd(url: String?, code: Int) {
        // A null downloadUrl matches only a null url, so callbacks are dropped until
        // setDownloadUrl is called with the same value.
        if (url != downloadUrl) {
            return
        }
        statusText!!.setText(R.string.success)
        downloadSucceeded = true
        // The message carries this dialog as its obj, so the shared handler knows which dialog to
        // dismiss.
        if (code == 0) {
            wasShowing = isShowing
            progressBar!!.progress = 100
            // Close the dialog automatically a few seconds after a successful download
            dismissHandler.removeMessages(MSG_DISMISS)
            dismissHandler.sendMessageDelayed(
                dismissHandler.obtainMessage(
                    MSG_DISMISS,
                    this
                ), 4000L
            )
            MediaSdkUtils.reportEvent()
        } else {
            (mActivity as AppCompatActivity).lifecycleScope.launchWhenResumed {
                dismissSafely()
            }
            MediaSdkUtils.reportEvent()
        }
    }

    override fun dismiss() {
        super.dismiss()
        // removeMessages by code alone on the companion handler clears pending auto-dismisses for
        // every DownloadADDialog, not just this one.
        dismissHandler.removeMessages(MSG_DISMISS)
        // Resetting the flag after the callback keeps a second dismiss from running it again.
        if (wasShowing) {
            if (dismissCallback != null) {
                dismissCallback!!.invoke()
            }
            wasShowing = false
        }
    }

    override fun onDownloadProgress(url: String?, downloaded: Long, total: Long) {
        if (url != downloadUrl) {
            return
        }
        // For example, 512 of 2048 bytes with max 100 gives 0.25 × 100 = 25; a total of zero
        // yields NaN or infinity, which toInt turns into 0 or Int.MAX_VALUE.
        progressBar!!.progress =
            (downloaded.toFloat() / total.toFloat() * progressBar!!.max.toFloat()).toInt()
    }

    override fun _initView(view: View) {
        // When the activity is invalid, nothing is bound, and the view fields stay null.
        if (CoroutineNames.isActivityInvalid(context)) {
            return
        }
        view.findViewById<View>(R.id.close_dialog).setOnClickListener(this)
        effectIcon = view.findViewById(R.id.effect_icon)
        adImageView = view.findViewById(com.google.android.material.R.id.spline)
        // Skipped when StringUtils treats the source as empty, so effectIcon keeps its layout
        // image.
        if (!StringUtils.isEmpty(imageSource)) {
            Glide.with(mActivity).load(imageSource).error(errorImageRes).placeholder(errorImageRes)
                .priority(Priority.HIGH).into(effectIcon!!)
        }
        statusText = view.findViewById<TextView>(R.id.download_text_view)
        progressBar = view.findViewById<ProgressBar>(R.id.download_progress_bar)
        (view.findViewById<View>(R.id.native_ads_container) as NativeAdsContainer).setOnNativeViewChangedListener { nativeView: NativeAdView? ->
            if (nativeView == null) {
                // The ad image is hidden while the container has no native ad view and shown once
                // one arrives.
                adImageView?.let {
                    CoroutineNames.hide(
                        it
                    )
                }
            } else {
                adImageView?.let {
                    CoroutineNames.show(
                        it
                    )
                }
            }
        }
    }

    override fun onDownloadStart(url: String?) {
        if (url != downloadUrl) {
            return
        }
        statusText!!.setText(R.string.downloading)
        progressBar!!.progress = 0
    }

    /**
     * The light theme keeps the base drawable, which is asserted non-null; the dark theme uses a
     * transparent background.
     */
    override fun getBackgroundDrawable(): Drawable =
        if (lightTheme) super.getBackgroundDrawable()!! else ColorDrawable(
            Color.TRANSPARENT
        )

    override fun getLayoutRes(): Int =
        if (lightTheme) R.layout.dialog_sticker_download_light else R.layout.dialog_sticker_download

    /**
     * Ninety percent of the screen width, for example 1080 px gives 972 px.
     */
    override fun getDialogWidth(): Int =
        (ScreenUtils.getScreenWidth(mActivity) * 0.9f).toInt()

    override fun onClick(v: View) {
        // Dismisses before running the callback, so the callback sees the dialog already closed.
        dismiss()
        if (this.onClickCallback != null) {
            this.onClickCallback!!.invoke()
        }
        MediaSdkUtils.reportEvent()
    }

    fun dismissSafely() {
        if (mActivity !== null) {
            // Dismisses immediately when resumed, otherwise defers until the activity next reaches
            // RESUMED; it does nothing when mActivity is null.
            if ((mActivity as AppCompatActivity).lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                dismiss()
            } else {
                (mActivity as AppCompatActivity).lifecycleScope.launchWhenResumed {
                    dismiss()
                }
            }
        }
    }

    override fun setOnDismissListener(onDismissListener: DialogInterface.OnDismissListener?) {
        super.setOnDismissListener(onDismissListener)
    }

    override fun show() {
        // wasShowing is reset only if the dialog is hidden, so calling show again while visible
        // keeps a recorded success.
        if (!this.isShowing) {
            wasShowing = false
        }
        super.show()
    }

    fun setImageSource(imageSource: Any?, defaultIcon: Int) {
        this.imageSource = imageSource
        this.errorImageRes = defaultIcon
        // Before _initView has run, only the fields are stored, and _initView later loads them.
        if (effectIcon !== null) {
            if (CoroutineNames.isActivityInvalid(context)) {
                return
            }
            Glide.with(
                effectIcon!!
            ).load(imageSource).error(defaultIcon).placeholder(defaultIcon)
                .priority(Priority.HIGH).into(effectIcon!!)
        }
    }

    fun setDismissCallback(dismissCallback: (() -> Unit)?) {
        this.dismissCallback = dismissCallback
    }

    fun setDownloadUrl(downloadUrl: String?) {
        this.downloadUrl = downloadUrl
        MediaSdkUtils.reportEvent()
        // Changing the URL cancels any pending auto-dismiss, for all instances, since the handler
        // is shared.
        dismissHandler.removeMessages(MSG_DISMISS)
    }

    companion object {
        // Message code for the delayed dismiss; the dialog travels as the message object
        private const val MSG_DISMISS = 100

        /**
         * A single handler on the main looper serves all instances, so dismissal always runs on
         * the UI thread.
         */
        private val dismissHandler: Handler =
            object : Handler(Looper.getMainLooper()) {
                override fun handleMessage(msg: Message) {
                    val dialog = msg.obj as DownloadADDialog?
                    dialog?.dismissSafely()
                    // Clearing obj drops the message's reference to the dialog.
                    msg.obj = null
                }
            }
    }
}
