/*
 * Runs the editor's bottom clip strip: a horizontal list of the project's media items that follows
 * the preview's current clip, plus a row of edit tabs for the selected item. Each action reads the
 * selected index from the select adapter and changes MediaDataRepository.dataOperate, the shared
 * list that getDataList also returns. After a change, the adapter is notified and the editor
 * activity's preview is given the list again and refreshed. Sub-screens report back through
 * registered result launchers or through numbered request codes in onActivityResult, and the
 * add-clip sheet reports through AppBus events. Photo duration is edited in tenths of a second on
 * a seek bar or typed in seconds, held in durationSeconds, and written to items in milliseconds
 * only when the duration sheet's OK is pressed.
 */
package com.prisario.videoeditor.fragment.editorviewpager

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.tabs.TabLayout
import com.prisario.mediasdk.common.utils.ConverterUtils
import com.prisario.mediasdk.common.utils.DebugUtils
import com.prisario.mediasdk.common.utils.FileUtils
import com.prisario.mediasdk.common.utils.MediaSdkUtils
import com.prisario.mediasdk.common.utils.StringUtils
import com.prisario.mediasdk.module.entity.DurationInterval
import com.prisario.mediasdk.module.entity.MediaItem
import com.prisario.mediasdk.module.entity.MediaType
import com.prisario.mediasdk.module.entity.PhotoMediaItem
import com.prisario.mediasdk.module.entity.VideoMediaItem
import com.prisario.mediasdk.module.mediacodec.BackroundTask
import com.prisario.mediasdk.module.mediacodec.FfmpegTaskType
import com.prisario.mediasdk.module.mediacodec.MediaCodecManager
import com.prisario.mediasdk.module.playControl.MediaConfig
import com.prisario.mediasdk.view.MediaPreviewView
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.activity.CropPhotoActivity
import com.prisario.videoeditor.activity.CropVideoActivity
import com.prisario.videoeditor.activity.EditorActivity
import com.prisario.videoeditor.activity.ReorderActivity
import com.prisario.videoeditor.activity.SelectClipActivity
import com.prisario.videoeditor.activity.SelectPhotoActivity
import com.prisario.videoeditor.activity.edit.AddBlankActivity
import com.prisario.videoeditor.activity.edit.EditFilterActivity
import com.prisario.videoeditor.activity.edit.EditSubTitleActivity
import com.prisario.videoeditor.adapter.bottomselect.MediaItemSelectAdapter
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.databinding.BottomEditPhotoLayoutBinding
import com.prisario.videoeditor.entity.MediaDataRepository
import com.prisario.videoeditor.entity.MediaEntity
import com.prisario.videoeditor.model.viewmodel.EditorViewModel
import com.prisario.videoeditor.model.ThemeEditorConfig
import com.prisario.videoeditor.utils.DecimalInputFilter
import com.prisario.videoeditor.utils.CoroutineNames
import com.prisario.videoeditor.utils.DialogHelper
import com.prisario.videoeditor.utils.LogUtils
import com.prisario.videoeditor.utils.PathUtil
import com.prisario.videoeditor.utils.FileUtils2
import com.prisario.videoeditor.utils.TabLayoutHelper
import com.prisario.videoeditor.view.CatchLayoutErrorLinearLayoutManager
import com.prisario.videoeditor.view.dialog.LibraryBottomSheetDialogFragment
import com.prisario.videoeditor.view.guide.model.GuidePage
import com.prisario.videoeditor.view.guide.model.HighLight
import com.prisario.videoeditor.view.guide.model.HighlightOptions
import com.prisario.videoeditor.view.seekbar.DurationSeekBar

import editconfig.MediaCountLimit
import resource.ResourcePaths

import org.greenrobot.eventbus.Subscribe

import guide.GuideFactory
import guidecore.GuideController
import guideview.RelativeGuide

import java.util.Locale
import com.prisario.mediasdk.common.utils.MediaSizeUtils
import com.prisario.videoeditor.activity.edit.EditClipTrimActivity
import common.AppConfig
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import transition.TransitionConstants

import toast.ToastUtils
import ui.WindowUtil

import video.maker.photo.music.slideshow.R

/**
 * Bottom-sheet page over MediaItem rows. The tab handles declared below are captured in onBindView
 * and switched between the photo set and the video set whenever the selected item changes.
 */
class EditPhotoFragment : BottomSelectFragment<BottomEditPhotoLayoutBinding, MediaItem, MediaItemSelectAdapter.MediaItemHolder, MediaItemSelectAdapter>() {
    /**
     * Activity-scoped, so this is the same EditorViewModel instance the hosting activity and its
     * other fragments get when they ask for it the same way.
     */
    val editorViewModel by activityViewModels<EditorViewModel>()
    /**
     * Guide built and shown by isDurationEditing. It is kept so that a click on the highlight can
     * dismiss it.
     */
    private var guideHelper: GuideController? = null
    /**
     * Set in onBindView from the inflated root view, which the cast there requires to be a
     * ConstraintLayout.
     */
    lateinit var rootLayout: ConstraintLayout;
    /**
     * These three views belong to the duration sheet or typed dialog built most recently.
     * createDurationView sets the seek bar and label, and popMoreDurationWindow sets the edit
     * field. applyDuration dereferences all three with !!, so it may only run once both have been
     * built.
     */
    private var durationSeekBar: DurationSeekBar? = null
    private var durationText: TextView? = null
    private var durationEditText: EditText? = null
    /** The duration dialog's field, as showKeyboardCoroutine names it. */
    val inputView: EditText? get() = durationEditText
    /** The page's state flows, as observeResumedCoroutine/observeValueCoroutine name them. */
    fun stateFlows(): EditorViewModel = editorViewModel
    /**
     * Working duration in seconds, shared by the seek bar listener, the typed-input watcher and
     * the OK handler. For example, seek bar step 35 becomes 3.5, which OK stores as 3500 ms.
     */
    var durationSeconds = 0f;
    /**
     * Carries the preview's current clip index to the list. postValue lets the preview callback
     * report from any thread, while positionObserver runs on the main thread only while the view
     * lifecycle is active.
     */
    val positionLiveData = MutableLiveData<Int>()

    /**
     * Moves the highlight to the clip the preview is showing. If the index is already selected, it
     * returns without rebinding anything.
     */
    private val positionObserver = Observer<Int> { index ->
        if (index == getSelectAdapter().getSelectPosition()) {
            return@Observer
        }
        val lastIndex = getSelectAdapter().getSelectPosition()
        getSelectAdapter().setSelectPosition(index)
        // Both the old row and the new row are rebound with the "check" payload, so only their
        // selection state is redrawn. The list then scrolls so the new row is visible.
        getSelectAdapter().notifyItemChanged(lastIndex, "check")
        getSelectAdapter().notifyItemChanged(index, "check")
        getBinding().bottomRecyclerview.scrollToPosition(index)
    }
    /**
     * Registered in onBindView. The launch calls in the tab handlers rely on that having happened,
     * because these fields are lateinit.
     */
    lateinit var cropPhotoLauncher: ActivityResultLauncher<Triple<String, Rect?, Int>>
    lateinit var filterLauncher: ActivityResultLauncher<Triple<MediaConfig, Int, Int>>
    lateinit var subtitleLauncher: ActivityResultLauncher<MediaConfig>
    lateinit var pickPhotoLauncher: ActivityResultLauncher<Unit>
    /**
     * Nullable, so startCrop skips the video crop launch instead of failing if registration has
     * not happened yet.
     */
    private var clipEditLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Lazy guide used only for its canShow check in isDurationEditing. The guide actually shown is
     * built fresh there with the same "clip_edit" label.
     */
    val guide: GuideController by lazy {
        GuideFactory.with(this)
            .setLabel("clip_edit")
            .build()
    }
    /**
     * True from an accepted replacement pick until the next onPause. While it is set, onResume
     * skips its full-list "check" rebind, so the replaced row is refreshed only by
     * updateItemCoroutine.
     */
    private var hasPendingEntity = false;
    /**
     * Tab handles read by onItemSelected, which hides or shows them by media type. Other code can
     * read them, but they are only assigned in onBindView.
     */
    var durationTab: TabLayout.Tab? = null
        private set
    var replaceTab: TabLayout.Tab? = null
        private set
    private var cropTab: TabLayout.Tab? = null
    var trimTab: TabLayout.Tab? = null
        private set

    /**
     * Contract for the photo crop screen. The input is (source path, previous crop rectangle or
     * null, rotation) and the output is (cropped path, crop rectangle) or null.
     */
    class EditCropContract : ActivityResultContract<Triple<String, Rect?, Int>, Pair<String, Rect?>?>() {
        override fun createIntent(context: Context, input: Triple<String, Rect?, Int>): Intent {
            return Intent(context, CropPhotoActivity::class.java).apply {
                putExtra("CROP_PATH", input.first)
                putExtra("rotation", input.third)
                // The rectangle extra is added only when a previous crop exists, so a first crop
                // sends no CROP_BITMAP_SIZE.
                if (input.second != null) {
                    putExtra("CROP_BITMAP_SIZE", input.second)
                }
            }
        }

        /**
         * Any result code other than RESULT_OK yields null. With RESULT_OK, both the intent and
         * its CROP_PATH extra must be present, because both are read with !!.
         */
        override fun parseResult(resultCode: Int, intent: Intent?): Pair<String, Rect?>? {
            var path: Pair<String, Rect?>? = null
            if (resultCode == Activity.RESULT_OK) {
                path = Pair(
                    intent!!.getStringExtra("CROP_PATH")!!,
                    intent.getParcelableExtra<Rect>("CROP_BITMAP_SIZE")
                )
            }
            return path
        }
    }

    /**
     * When ThemeEditorConfig.isCacheEnabled() is true, the clip list is switched to wrap-content
     * height and given a vertical weight of -1, replacing the values from the layout file.
     */
    override fun createBinding(inflater: LayoutInflater): BottomEditPhotoLayoutBinding {
        val binding = BottomEditPhotoLayoutBinding.inflate(inflater)
        if (ThemeEditorConfig.isCacheEnabled()) {
            val layoutParams = (binding.bottomRecyclerview.layoutParams as ConstraintLayout.LayoutParams)
            layoutParams.verticalWeight = -1f
            layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
            binding.bottomRecyclerview.layoutParams = layoutParams
        }
        return binding
    }

    /**
     * Sheet for choosing how to add a clip. Each row dismisses the sheet first and then posts a
     * DialogEvent on AppBus: 0 for the gallery row and 1 for the blank row. onDialogEvent turns
     * these into the matching activity start.
     */
    class PopAddClipDialog : HideNavigationDialog() {
        override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
            val view = layoutInflater.inflate(R.layout.add_clip_popwindow_layout, null)
            val gallery = view.findViewById<LinearLayout>(R.id.ll_gallery)
            val blank = view.findViewById<LinearLayout>(R.id.ll_blank)
            gallery.setOnClickListener { v: View? ->
                dismiss()
                AppBus.getInstance().post(DialogEvent(0))
            }
            blank.setOnClickListener { v: View? ->
                dismiss()
                AppBus.getInstance().post(DialogEvent(1))
            }
            return view
        }
    }

    /**
     * Duration sheet whose content comes from the owning fragment's createDurationView. The
     * no-argument constructor leaves fragment null, which is the case when the framework
     * re-creates the dialog fragment itself; the sheet then dismisses itself and returns an empty
     * View.
     */
    class ImageDurationPop(private val fragment: EditPhotoFragment?) : HideNavigationDialog() {
        constructor() : this(null) {}

        override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup, savedInstanceState: Bundle?): View {
            if (fragment == null) {
                dismiss()
                return View(container.context)
            }
            // The dismiss lambda passed here becomes the close action that onImageDurationOk calls
            // when OK succeeds.
            return fragment.createDurationView { dismiss() }
        }
    }

    /**
     * Base class for both sheets: a flat background from getBackgroundColor, with navigation
     * reported as hidden.
     */
    abstract class HideNavigationDialog : LibraryBottomSheetDialogFragment() {
        override fun createBackground(): ColorDrawable {
            val color = getBackgroundColor()
            return ColorDrawable(color)
        }

        /**
         * When billing is active, the navigation bar of the dialog window is set hidden before the
         * normal dismiss. The dialog is cast with "as", so this expects a live dialog.
         */
        override fun dismiss() {
            if (ThemeEditorConfig.isBillingActive()) {
                WindowUtil.setNavigationHidden((dialog as Dialog).window, true)
            }
            super.dismiss()
        }

        override fun getBackgroundColor(): Int {
            return -1
        }

        override fun isNavigationHidden(): Boolean {
            return true
        }
    }

    /**
     * Event posted by PopAddClipDialog. Type 0 selects the gallery flow and 1 the blank-clip flow;
     * onDialogEvent ignores any other value.
     */
    data class DialogEvent(val type: Int) {
        companion object
    }

    /**
     * A click on the guide highlight closes the guide that isDurationEditing showed.
     */
    private fun onGuideClicked(view: View) {
        LogUtils.debug("highltBuilder", "onClick")
        guideHelper?.dismiss()
    }

    private fun onDurationClicked(view: View) {
        showDurationDialog()
    }

    /**
     * Text tab: opens the subtitle editor with the preview's current media config.
     * onSubtitleResult handles the return.
     */
    private fun onLinkClicked(view: View) {
        subtitleLauncher.launch(getEditorActivity().getPreviewView().mediaConfig)
    }

    private fun onStickerClicked(view: View) {
        getEditorActivity().openStickerEditor()
    }

    /**
     * Filter and adjust open the same filter screen. The second Triple value is 0 for filter and 1
     * for adjust; the third is 0 in both cases.
     */
    private fun onFilterClicked(view: View) {
        showFilter(0)
    }

    private fun onAdjustClicked(view: View) {
        showFilter(1)
    }

    /**
     * prepareReplace runs before the picker opens. The chosen entity comes back in onEntityPicked
     * and replaces whichever item is selected when the result arrives.
     */
    private fun onReplaceClicked(view: View) {
        getEditorActivity().prepareReplace()
        pickPhotoLauncher.launch(Unit)
    }

    private fun onTrimClicked(view: View) {
        trimClip()
    }

    private fun onCropClicked(view: View) {
        startCrop()
    }

    private fun onCopyClicked(view: View) {
        copyClip()
    }

    /**
     * Request code 0 is the reorder result handled in onActivityResult. A long press on a list
     * item starts the same screen with the same code.
     */
    private fun onReorderClicked(view: View) {
        startActivityForResult(Intent(requireContext(), ReorderActivity::class.java), 0)
    }

    /**
     * A null result means the crop was cancelled, and nothing changes. Otherwise the selected item
     * gets the new cropPath and, cast as a PhotoMediaItem, the crop rectangle. The cast means the
     * selection must still be the photo that was cropped.
     */
    private fun onCropResult(path: Pair<String, Rect?>?) {
        if (path != null) {
            getDataList()[getSelectAdapter().getSelectPosition()].cropPath = path.first
            (getDataList()[getSelectAdapter().getSelectPosition()] as PhotoMediaItem).cropRect = path.second

            // pre treatment the pictures
            MediaDataRepository.cropPreTreament(getSelectAdapter().getSelectPosition())
        }
    }

    /**
     * Only a true result rebinds every row, hands the repository list to the preview and refreshes
     * it.
     */
    private fun onFilterResult(result: Boolean) {
        if (result) {
            lifecycleScope.launch {
                getSelectAdapter().notifyDataSetChanged()
                getEditorActivity().getPreviewView().setData(MediaDataRepository.dataOperate)
                getEditorActivity().refreshPreview()
            }
        }
    }

    /**
     * The activity is marked as subtitle-edited whatever the result. Rows and preview data are
     * reloaded only when the screen reports true.
     */
    private fun onSubtitleResult(result: Boolean) {
        if (getBaseActivity() is EditorActivity) {
            (getBaseActivity() as EditorActivity).setSubtitleEdited(true)
        }
        if (result) {
            lifecycleScope.launch {
                getSelectAdapter().notifyDataSetChanged()
                getEditorActivity().getPreviewView().setData(MediaDataRepository.dataOperate)
            }
        }
    }

    /**
     * The target position is read when the result arrives, not when the tab was tapped. The work
     * is posted to the list so it runs after pending layout passes, then launched as a coroutine
     * in the fragment's lifecycle scope.
     */
    private fun onEntityPicked(entity: MediaEntity?) {
        val replacePosition = getSelectAdapter().getSelectPosition()
        if (entity != null) {
            hasPendingEntity = true
            getRecyclerView().post {
                lifecycleScope.launch { updateItemCoroutine(entity, replacePosition) }
            }
        }
    }

    /**
     * The repository replacement runs on the IO dispatcher. Back on the launching dispatcher, only
     * the changed row is rebound; the preview then gets the full list and the project is
     * refreshed.
     */
    private suspend fun updateItemCoroutine(entity: MediaEntity, position: Int) {
        withContext(Dispatchers.IO) {
            MediaDataRepository.replaceMediaItem(position, entity)
        }
        getSelectAdapter().notifyItemChanged(position)
        getEditorActivity().getPreviewView().setData(MediaDataRepository.dataOperate)
        // Refreshing the project comes last, after both the adapter and the preview hold the
        // replaced item.
        getEditorActivity().refreshProject()
    }

    private fun onAddClipClicked(view: View) {
        showAddClipDialog()
    }

    /**
     * When MediaDataRepository.checkIsThemeOfTime() is true, duration edits are not allowed. The
     * sheet is not shown, and a toast explains why.
     */
    private fun showDurationDialog() {
        if (MediaDataRepository.checkIsThemeOfTime()) {
            ToastUtils.showToast(requireContext(), getString(R.string.theme_not_support_duration))
            return
        }
        ImageDurationPop(this).show(getBaseActivity().supportFragmentManager, null)
    }

    /**
     * The add sheet is blocked only when MediaCountLimit.checkPhotoCount returns true for both the
     * photo case and the video case with the current counts. If either kind can still be added,
     * the sheet opens.
     */
    private fun showAddClipDialog() {
        if (MediaCountLimit.checkPhotoCount(true, MediaDataRepository.photoCount, MediaDataRepository.videoCount)
            && MediaCountLimit.checkPhotoCount(false, MediaDataRepository.photoCount, MediaDataRepository.videoCount)
        ) {
            ToastUtils.showToastRes(requireContext(), R.string.not_add_more_photo)
        } else {
            PopAddClipDialog().show(getBaseActivity().supportFragmentManager, null)
        }
    }

    /**
     * Opens the typed-duration dialog, reached from the edit icon or by releasing the seek bar at
     * its top step of 100. The edit field is reassigned here, so applyDuration reads this dialog.
     * DecimalInputFilter is given 0..10000, while applyDuration later accepts only 0.2..3600.
     */
    private fun popMoreDurationWindow() {
        val rootView = layoutInflater.inflate(R.layout.pop_main_more_duration_layout, null)
        val dialog = DialogHelper.createDialog(getBaseActivity(), rootView)
        durationEditText = rootView.findViewById(R.id.more_duration_txt)
        val okTv = rootView.findViewById<TextView>(R.id.ok)
        val cancelTv = rootView.findViewById<TextView>(R.id.cancel)
        durationEditText?.filters = arrayOf<InputFilter>(DecimalInputFilter(0f, 10000f))
        durationEditText?.isFocusableInTouchMode = true
        durationEditText?.requestFocus()
        // The keyboard request waits 150 ms and then runs on the main thread, so that
        // showSoftInput is called after the dialog has been shown and the field has asked for
        // focus.
        lifecycleScope.launch(Dispatchers.Default) {
            delay(150)
            withContext(Dispatchers.Main) {
                val imm: InputMethodManager =
                    this@EditPhotoFragment.getEditorActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(this@EditPhotoFragment.durationEditText, InputMethodManager.SHOW_IMPLICIT)
            }
        }
        // OK and the keyboard's Done action both go through applyDuration. The dialog closes only
        // if the value is accepted.
        okTv.setOnClickListener { v: View? -> applyDuration { dialog.dismiss() } }
        // The field is pre-filled with the current working value, for example 3.5 becomes "3.5",
        // with the cursor placed at the end.
        durationEditText?.setText(durationSeconds.toString())
        durationEditText?.setSelection(durationEditText?.text?.length!!)
        durationEditText?.setOnEditorActionListener(TextView.OnEditorActionListener { v: TextView?, actionId: Int, event: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                applyDuration { dialog.dismiss() }
            }
            // Returning false leaves the editor action to the default handling as well.
            false
        })
        durationEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // Keeps durationSeconds in step with each edit. Empty text and a lone "." are skipped,
            // so a partial entry does not reset the value. The text passes through String.format
            // with the English locale and no arguments before toFloat; any parse failure is caught
            // and printed.
            override fun afterTextChanged(s: Editable) {
                try {
                    if (StringUtils.isEmpty(s.toString()) || s.toString() == ".") {
                        return
                    }
                    val str = String.format(Locale.ENGLISH, s.toString(), *arrayOfNulls<Any>(0))
                    durationSeconds = str.toFloat()
                    durationEditText?.setSelection(s.length)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        cancelTv.setOnClickListener { v: View? -> dialog.dismiss() }
        dialog.show()
        DialogHelper.adjustDialogWindow(getBaseActivity(), dialog)
    }

    /**
     * Deletes an audio file only when no video item in the list still names it as
     * videoTrimAudioPath. An empty path does nothing. Every non-image item is cast to
     * VideoMediaItem during the scan.
     */
    private fun removeUnusedAudio(items: List<MediaItem>, oldAudio: String) {
        if (StringUtils.isEmpty(oldAudio)) {
            return
        }
        var unused = true
        for (item in items) {
            if (!item.isImage && oldAudio == (item as VideoMediaItem).videoTrimAudioPath) {
                unused = false
                break
            }
        }
        if (unused) {
            FileUtils2.deleteFile(oldAudio)
        }
    }

    /**
     * Validates and displays the typed duration, then refreshes playback; it returns true only
     * when the value is accepted. It does not write item durations. That happens when the duration
     * sheet's OK passes the updated durationSeconds to onImageDurationOk.
     */
    private fun applyDuration(dismiss: () -> Unit): Boolean {
        if (StringUtils.isEmpty(durationEditText!!.text.toString()) || durationEditText!!.text.toString() == ".") {
            ToastUtils.showToast(requireContext(), resources.getString(R.string.duration_tip, TransitionConstants.MIN_TRANSITION_DURATION))
            return false
        }
        (getEditorActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
            durationEditText!!.windowToken,
            0
        )
        // The value is parsed the same way as in the text watcher: formatted with the English
        // locale, then converted to a float.
        durationSeconds = if (TextUtils.isEmpty(durationEditText!!.text.toString())) {
            0f
        } else {
            java.lang.Float.valueOf(
                String.format(
                    Locale.ENGLISH,
                    durationEditText!!.text.toString(),
                    *arrayOfNulls<Any>(0)
                )
            )
        }
        // The accepted range is 0.2 to 3600 seconds. Any value outside it shows the duration tip
        // toast and leaves the dialog open.
        if (durationSeconds > 3600.0f) {
            ToastUtils.showToast(requireContext(), resources.getString(R.string.duration_tip, TransitionConstants.MIN_TRANSITION_DURATION))
            return false
        }
        if (durationSeconds < 0.2) {
            ToastUtils.showToast(
                requireContext(),
                resources.getString(R.string.duration_tip, TransitionConstants.MIN_TRANSITION_DURATION)
            )
            return false
        } else if (durationSeconds > 10.0f) {
            durationText!!.text = durationSeconds.toString() + "s"
        } else if (durationSeconds >= 0.2 && durationSeconds <= 10.0f) {
            durationText!!.text = durationSeconds.toString() + "s"
            durationSeekBar!!.updateProgress((durationSeconds * 10).toInt())
            durationSeekBar!!.setCurrentTime((durationSeconds * 10).toInt())
        } else {
            ToastUtils.showToast(
                requireContext(),
                resources.getString(R.string.duration_tip, TransitionConstants.MIN_TRANSITION_DURATION)
            )
            return false
        }
        // After the dialog closes, playback is paused if it was running. The selected effect is
        // then cleared and the preview is reset and refreshed, and playback resumes only if it had
        // been playing.
        dismiss()
        val isPlaying = getEditorActivity().getPreviewView().isPlaying()
        if (isPlaying) {
            getEditorActivity().getPreviewView().pause()
        }
        getEditorActivity().setSelectedEffect("")
        getEditorActivity().getPreviewView().setData(MediaDataRepository.dataOperate)
        getEditorActivity().refreshPreview()
        if (isPlaying) {
            getEditorActivity().getPreviewView().resume()
        }
        return true
    }

    /**
     * Writes durationSeconds in milliseconds to the item the sheet was opened for, or to every
     * non-video item when the switch is on. For example, 2.5 s becomes 2500, and a pagDuration of
     * 3000 is clamped down to 2500. An item with a transition cannot go below
     * TransitionConstants.MIN_TRANSITION_DURATION; in that case a toast is shown and nothing is
     * changed or dismissed.
     */
    private fun onImageDurationOk(index: Int, fragment: EditPhotoFragment, isApplyAll: Switch?, dismiss: () -> Unit, view: View?) {
        val items = MediaDataRepository.dataOperate!!
        if (items[index].transitionFilter != null && items[index].transitionFilter.existTransition() && fragment.durationSeconds < TransitionConstants.MIN_TRANSITION_DURATION) {

            ToastUtils.showToast(
                fragment.requireContext(), fragment.getString(
                    R.string.min_transition_duration,
                    TransitionConstants.MIN_TRANSITION_DURATION
                )
            )
        } else {
            // isApplyAll is read with !!. createDurationView passes the switch it found in the
            // sheet layout.
            if (!isApplyAll!!.isChecked) {
                items[index].duration = (fragment.durationSeconds * 1000).toLong()
                if (items[index].pagDuration > items[index].duration) {
                    items[index].pagDuration = items[index].duration
                }
            } else {
                // In apply-all mode, items from index 1 onward are all checked before any item is
                // changed, so one blocking transition leaves every duration as it was.
                for (i in 1 until items.size) {
                    if (items[i].transitionFilter != null && items[i].transitionFilter.existTransition() && fragment.durationSeconds < TransitionConstants.MIN_TRANSITION_DURATION) {
                        ToastUtils.showToast(
                            fragment.requireContext(), fragment.getString(
                                R.string.min_transition_duration,
                                TransitionConstants.MIN_TRANSITION_DURATION
                            )
                        )
                        return
                    }
                }
                // Video items keep their own durations; photos and all other non-video types get
                // the new one.
                for (i in items.indices) {
                    if (items[i].mediaType != MediaType.VIDEO) {
                        items[i].duration = (fragment.durationSeconds * 1000).toLong()
                        if (items[i].pagDuration > items[i].duration) {
                            items[i].pagDuration = items[i].duration
                        }
                    }
                }
            }
            // The whole list is rebound, because apply-all may have changed any row.
            dismiss()
            fragment.getSelectAdapter().notifyItemRangeChanged(0, items.size)
            fragment.getEditorActivity().refreshProject()
        }
    }

    /**
     * Result handler for the video crop screen started by startCrop. Any result that carries data
     * is treated as a crop: the selected item's reversePath is set to the returned file, width and
     * height become param1 and param2 (old values are kept when these are absent), and rotation is
     * read from the new file.
     */
    private fun registerClipEditLauncher(): ActivityResultLauncher<Intent> {
        return registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult? ->
            if (result != null && result.data != null) {
                val item = (getDataList()[getSelectAdapter().getSelectPosition()] as MediaItem)
                (item as VideoMediaItem).reversePath = result.data!!.getStringExtra("edit_clip_crop")
                item.width = result.data!!.getIntExtra("param1", item.width)
                item.height = result.data!!.getIntExtra("param2", item.height)
                item.rotation = ConverterUtils.getVideoRotation(item.reversePath)
                // The preview gets a new list built with toList(), is resized to its current size,
                // and the resulting preview size is stored in ResourcePaths.
                getEditorActivity().getPreviewView().setData(getDataList().toList())
                val previewView = getEditorActivity().getPreviewView()
                previewView.resize(previewView.mWidth, previewView.mHeight, 0, 0)
                ResourcePaths.previewSize = getEditorActivity().getPreviewSize()
            }
        }
    }

    /**
     * Called after a trim result to refresh the audio and reverse files of a video item. Other
     * item types are ignored.
     */
    private fun handleTrimAudio(mediaItem: MediaItem) {
        if (mediaItem is VideoMediaItem) {
            val audioPath: String = PathUtil.getAudioTrimPath(mediaItem.projectId)
            // This runs only when both the source file and the trimmed file exist. The item is
            // pointed at the new audio output, and an EXTRACT_AUDIO task reading trimPath is
            // queued, with its id stored in extractTaskId. The path is reassigned before
            // removeUnusedAudio runs, so this item no longer counts as a user of its old audio
            // file.
            if (FileUtils.exists(mediaItem.path) && FileUtils.exists(mediaItem.trimPath)) {
                val oldAudio = mediaItem.videoTrimAudioPath
                mediaItem.videoTrimAudioPath = FileUtils.toOutputPath(audioPath)
                val task = BackroundTask(
                    arrayOf(mediaItem.trimPath, audioPath, audioPath),
                    FfmpegTaskType.EXTRACT_AUDIO
                )
                mediaItem.extractTaskId = task.id
                MediaCodecManager.getInstance().addTask(task)
                if (oldAudio != null) {
                    removeUnusedAudio(MediaDataRepository.dataOperate!!, oldAudio)
                }
            }
            // A non-empty reverse file is deleted unless another video item with a different
            // equalId still uses the same path. This item's reversePath is then cleared in either
            // case.
            if (!StringUtils.isEmpty(mediaItem.reversePath)) {
                // Delete old reverse video if it is not used
                var unused = true
                for (item in MediaDataRepository.dataOperate) {
                    if (item.equalId.equals(mediaItem.equalId) || !item.isVideo) {
                        continue
                    }
                    if (mediaItem.reversePath.equals((item as VideoMediaItem).reversePath)) {
                        unused = false
                        break
                    }
                }
                if (unused) {
                    FileUtils2.deleteFile(mediaItem.reversePath)
                }
                mediaItem.reversePath = ""
            }
        }
    }

    /**
     * Clips shorter than 1000 ms cannot be trimmed; for example, an 800 ms clip only shows the
     * duration_too_short toast. Otherwise the trim screen is prepared and started in a main-thread
     * coroutine.
     */
    private fun trimClip() {
        val items = MediaDataRepository.dataOperate
        val forceOld = items!![getSelectAdapter().getSelectPosition()].duration < 1000
        if (forceOld) {
            ToastUtils.showToast(requireContext(), resources.getString(R.string.duration_too_short))
            return
        }
        lifecycleScope.launch(Dispatchers.Main) {
            editClipTrimCoroutine(items)
        }
    }

    /**
     * Duplicates the selected item next to itself. When MediaCountLimit.checkPhotoCount returns
     * true for the item's kind, the copy is blocked with a toast.
     */
    private fun copyClip() {
        val items = MediaDataRepository.dataOperate
        val isImage = items!![getSelectAdapter().getSelectPosition()].isImage
        if (MediaCountLimit.checkPhotoCount(
                isImage,
                MediaDataRepository.photoCount,
                MediaDataRepository.videoCount
            )
        ) {
            ToastUtils.showToast(requireContext(), getString(R.string.select_over_photo))
            return
        }
        var count = 0
        for (item in items) {
            if (item.isImage) {
                count++
            }
        }
        // At exactly 60 photos an out-of-memory warning toast is shown, but the copy still goes
        // ahead.
        if (isImage && count == 60) {
            ToastUtils.showToast(requireContext(), resources.getString(R.string.out_of_memory))
        }
        LogUtils.debug("iaPosition", "positon===" + getSelectAdapter().getSelectPosition())
        val resultPath = MediaDataRepository.copyMediaItem(
            getSelectAdapter().getSelectPosition()
        )
        // An empty result from copyMediaItem means nothing was copied, so the adapter is left
        // untouched.
        if (StringUtils.isEmptyObject(resultPath)) {
            return
        }
        getSelectAdapter().updateData(items)
        // The copy is announced as inserted at the selected index, and the row after it is
        // rebound. For example, with row 3 selected, row 3 is inserted, row 4 is changed, and the
        // list scrolls back to row 3.
        getSelectAdapter().notifyItemInserted(getSelectAdapter().getSelectPosition())
        getSelectAdapter().notifyItemChanged(getSelectAdapter().getSelectPosition() + 1)
        getEditorActivity().onClipCopied()
        getRecyclerView().scrollToPosition(getSelectAdapter().getSelectPosition())
    }

    /**
     * Photos use the crop contract with their current crop rectangle and rotation. Videos go to
     * the video crop screen with the selected index, and the result returns through
     * clipEditLauncher.
     */
    private fun startCrop() {
        val item = getDataList()[getSelectAdapter().getSelectPosition()] as MediaItem
        if (item.isImage) {
            cropPhotoLauncher.launch(Triple(item.path, (item as PhotoMediaItem).cropRect, item.rotation))
        } else {
            val intent = Intent(getBaseActivity(), CropVideoActivity::class.java)
            intent.putExtra("edit_clip_crop", true)
            intent.putExtra("edit_clip_index", getSelectAdapter().getSelectPosition())
            clipEditLauncher?.launch(intent)
        }
    }

    private fun showFilter(itemPosition: Int) {
        filterLauncher.launch(Triple(getEditorActivity().getPreviewView().mediaConfig, itemPosition, 0))
    }

    /**
     * Builds and shows the "clip_edit" guide highlighting the first row of the list, and reports
     * whether it was shown. It returns false when the view is destroyed, when the lazy guide
     * cannot show, or when the list has no first child yet.
     */
    fun isDurationEditing(): Boolean {
        if (isViewDestroyed()) {
            return false
        }
        if (!guide.canShow()) {
            DebugUtils.trace()
            return false
        }
        val guideBuilder = GuideFactory.with(this)
        val builder = HighlightOptions.Builder()
        builder.setOnClickListener { view: View -> onGuideClicked(view) }
        builder.setRelativeGuide(
            RelativeGuide(R.layout.guide_view_long_press_reorder_layout, 80, -50)
        )
        if (getRecyclerView().getChildAt(0) == null) {
            return false
        }
        guideBuilder
            .setLabel("clip_edit")
            .addGuidePage(
                GuidePage.newInstance().addHighLight(
                    getRecyclerView().getChildAt(0),
                    HighLight.Shape.RECTANGLE,
                    builder.build()
                )
                    .setBackgroundColor(resources.getColor(R.color.bg_black_80))
                    .setEverywhereCancelable(true)
            )
        // The view state is checked again just before showing. The shown guide is kept in
        // guideHelper so that onGuideClicked can dismiss it.
        if (!isViewDestroyed()) {
            guideHelper = guideBuilder.show()
            return true
        }
        return false
    }

    /**
     * Sets up the list, the result launchers and the tab row. It then links the preview's current
     * index to the list selection, and sets the tab visibility rules for photos and videos.
     */
    override fun onBindView(view: View, inflater: LayoutInflater, savedInstanceState: Bundle?) {
        super.onBindView(view, inflater, savedInstanceState)
        getBinding().bottomRecyclerview.layoutManager = CatchLayoutErrorLinearLayoutManager(context, LinearLayout.HORIZONTAL, false)
        // All launchers are registered here, before any tab listener can call launch on them.
        cropPhotoLauncher = registerForActivityResult(EditCropContract()) { result -> onCropResult(result) }
        filterLauncher = registerForActivityResult(EditFilterActivity.EditFilterActivityContract()) { result -> onFilterResult(result) }
        subtitleLauncher = registerForActivityResult(EditSubTitleActivity.EditSubtitleContract()) { result -> onSubtitleResult(result) }
        clipEditLauncher = registerClipEditLauncher()
        pickPhotoLauncher = registerForActivityResult(SelectPhotoActivity.PickSingleMediaEntityContact()) { entity ->
            onEntityPicked(entity)
        }
        rootLayout = view as ConstraintLayout
        ThemeEditorConfig.styleTabs(getBinding().editTabs)
        // Each tab gets a click listener chosen by its id, and the duration, replace, trim and
        // crop tabs are kept. A tab with any other id gets no listener.
        for (i in 0 until getBinding().editTabs.tabCount) {
            val tab = getBinding().editTabs.getTabAt(i)
            if (tab != null) {
                var lis: View.OnClickListener? = null
                when(tab.id) {
                    R.id.sticker -> { lis = View.OnClickListener { v -> onStickerClicked(v) }}
                    R.id.text -> { lis = View.OnClickListener { v -> onLinkClicked(v) }}
                    R.id.duration -> {
                        lis = View.OnClickListener { v -> onDurationClicked(v) }
                        durationTab = tab
                    }
                    R.id.filter -> { lis = View.OnClickListener { v -> onFilterClicked(v) }}
                    R.id.adjust -> { lis = View.OnClickListener { v -> onAdjustClicked(v) }}
                    R.id.replace -> {
                        lis = View.OnClickListener { v -> onReplaceClicked(v) }
                        replaceTab = tab
                    }
                    R.id.trim -> {
                        lis = View.OnClickListener { v -> onTrimClicked(v) }
                        trimTab = tab
                    }
                    R.id.crop -> {
                        lis = View.OnClickListener { v -> onCropClicked(v) }
                        cropTab = tab
                    }
                    R.id.copy -> { lis = View.OnClickListener { v -> onCopyClicked(v) }}
                    R.id.reorder -> {
                        lis = View.OnClickListener { v -> onReorderClicked(v) }
                    }
                    R.id.add -> {
                        lis = View.OnClickListener { v -> onAddClipClicked(v) }
                    }
                }
                if (lis != null) {
                    tab.view.setOnClickListener(lis)
                }
                // With the cache option on, the bottom margin of each tab's first child is set to
                // 0.
                if(ThemeEditorConfig.isCacheEnabled()) {
                    val tabLayout = tab.view as LinearLayout;
                    val lay = tabLayout.getChildAt(0)
                    val startLp = lay.layoutParams as LinearLayout.LayoutParams
                    startLp.bottomMargin = 0
                    lay.layoutParams = startLp
                }
            }
        }
        // The tab row is then sized to the first tab's icon height plus its label height. A child
        // not yet laid out has height 0, so its measured height is used instead, measuring it
        // unconstrained first if needed. For example, 48 + 20 gives a row 68 pixels high.
        if(ThemeEditorConfig.isCacheEnabled()) {
            val startLp = getBinding().editTabs.layoutParams
            val tab = getBinding().editTabs.getTabAt(0)!!.view
            val tabIcon=tab.getChildAt(0)
            val iconHeight = if(tabIcon.height == 0) if (tabIcon.measuredHeight != 0) tabIcon.measuredHeight else {tabIcon.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)); tabIcon.measuredHeight }
                    else tabIcon.height
            val tabText=tab.getChildAt(1)
            val textHeight = if(tabText.height == 0) if (tabText.measuredHeight != 0) tabText.measuredHeight else {tabText.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)); tabText.measuredHeight }
                else tabText.height
            startLp.height = iconHeight+textHeight
            getBinding().editTabs.layoutParams = startLp
        }
        TabLayoutHelper.setupTabs(getBinding().editTabs)
        // The preview reports index changes through the callback below, and the list selection
        // follows them via positionLiveData.
        positionLiveData.observe(viewLifecycleOwner, positionObserver)
        (activity as EditorActivity).getPreviewView().setMediaPreviewChangeCallback(object : MediaPreviewView.MediaPreviewChangeCallback {
            override fun onIndexChanged(curPosition: Int) {
                positionLiveData.postValue(curPosition)
            }
        })
        // Every resume of the view reloads the adapter from the repository list, which other
        // screens may have changed meanwhile.
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { lifecycleOwner: LifecycleOwner, event: Lifecycle.Event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                getSelectAdapter().setData(MediaDataRepository.dataOperate)
                DebugUtils.trace()
            }
        })
        // A long press opens reorder with request code 0. Selecting a video shows trim and hides
        // duration and replace; selecting any other item does the opposite.
        getSelectAdapter().setItemListener(object : MediaItemSelectAdapter.OnItemListener {
            override fun onItemLongClick(item: MediaItem) {
                val intent = Intent(requireContext(), ReorderActivity::class.java)
                startActivityForResult(intent, 0)
            }

            override fun onItemSelected(item: MediaItem) {
                if (item.isVideo) {
                    durationTab?.view?.let { CoroutineNames.hide(it) }
                    trimTab?.view?.let { CoroutineNames.show(it) }
                    replaceTab?.view?.let { CoroutineNames.hide(it) }
                } else {
                    durationTab?.view?.let { CoroutineNames.show(it) }
                    trimTab?.view?.let { CoroutineNames.hide(it) }
                    replaceTab?.view?.let { CoroutineNames.show(it) }
                }
            }
        })
        // Re-runs onItemSelected for the selected item whenever a change covers it, so the visible
        // tabs keep matching that item's type. A range covers index c when start <= c < start +
        // count; for example, inserting 1 item at 2 while row 2 is selected re-runs it. For moves,
        // the test is from <= c < to.
        getSelectAdapter().registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                getSelectAdapter().getItemListener()?.onItemSelected(getDataList()[getSelectAdapter().getSelectPosition()])
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                val curIndex = getSelectAdapter().getSelectPosition()
                if (positionStart <= curIndex && curIndex < positionStart + itemCount) {
                    getSelectAdapter().getItemListener()?.onItemSelected(getDataList()[getSelectAdapter().getSelectPosition()])
                }
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                val curIndex = getSelectAdapter().getSelectPosition()
                if (positionStart <= curIndex && curIndex < positionStart + itemCount) {
                    getSelectAdapter().getItemListener()?.onItemSelected(getDataList()[getSelectAdapter().getSelectPosition()])
                }
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                val curIndex = getSelectAdapter().getSelectPosition()
                if (positionStart <= curIndex && curIndex < positionStart + itemCount) {
                    getSelectAdapter().getItemListener()?.onItemSelected(getDataList()[getSelectAdapter().getSelectPosition()])
                }
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                val curIndex = getSelectAdapter().getSelectPosition()
                if (fromPosition <= curIndex && curIndex < toPosition) {
                    getSelectAdapter().getItemListener()?.onItemSelected(getDataList()[getSelectAdapter().getSelectPosition()])
                }
            }
        })
    }

    /**
     * Releases the adapter only if it was created; before that it does nothing.
     */
    fun releaseAdapter() {
        if (isAdapterCreated()) {
            getSelectAdapter().release()
        }
    }

    override fun createAdapter(): MediaItemSelectAdapter {
        // The hosting activity must be a BaseActivity for this cast.
        return MediaItemSelectAdapter(activity as BaseActivity)
    }

    /**
     * Builds the duration sheet for the selected item. The item's index is captured now, and OK
     * uses that index even if the selection changes later. The seek bar works in tenths of a
     * second over 2..100, meaning 0.2 to 10 s.
     */
    fun createDurationView(dismiss: () -> Unit): View {
        val currentPosition = getSelectAdapter().getSelectPosition()
        val item = MediaDataRepository.dataOperate!![currentPosition]
        val durationView = layoutInflater.inflate(R.layout.image_duration_popwindow_layout, null)
        durationView.findViewById<View>(R.id.ll_applyall).visibility = View.VISIBLE
        durationSeekBar = durationView.findViewById<DurationSeekBar>(R.id.duration_seekbar)
        durationSeekBar?.setRange(2, 100)
        val fApplyAllSwitch = durationView.findViewById<Switch>(R.id.switch_image_duration)
        durationText = durationView.findViewById<TextView>(R.id.tv_image_duration)
        durationSeconds = MediaSdkUtils.toSeconds(item.duration)
        // For example, an item of 12000 ms gives 12000 / 1000 = 12, which is over 10, so the bar
        // is set to 100 and the label shows durationSeconds. A 2500 ms item sets the bar to 2500 /
        // 100 = 25.
        if (item.duration / 1000 > 10) {
            durationSeekBar?.setCurrentTime(100)
            durationText?.text = durationSeconds.toString() + "s"
        } else {
            durationSeekBar?.setCurrentTime((item.duration / 100).toInt())
            if (durationText != null) {
                durationText!!.text = "${durationSeekBar?.curTime}s"
            }
        }
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, resources.getDimension(R.dimen.dp_214)
                .toInt()
        )
        layoutParams.gravity = Gravity.CENTER
        durationView.layoutParams = layoutParams
        // Dragging sets durationSeconds with MediaSdkUtils.divide(time, 10), and releasing uses
        // divideRounded. Releasing at 100 also opens the typed dialog, for values above 10 s.
        durationSeekBar?.setOnProgressListener(object : DurationSeekBar.OnProgressListener {
            @SuppressLint("SetTextI18n")
            override fun onStop(time: Int) {
                durationSeekBar?.updateProgress(time)
                durationSeconds = MediaSdkUtils.divideRounded(time, 10)
                if (durationText != null) {
                    durationText!!.text = durationSeconds.toString() + "s"
                }
                if (time == 100) {
                    popMoreDurationWindow()
                }
            }

            override fun onStart() {}

            override fun onProgress(time: Int) {
                durationSeekBar?.updateProgress(time)
                durationSeconds = MediaSdkUtils.divide(time, 10)
                if (durationText != null) {
                    durationText!!.text = durationSeconds.toString() + "s"
                }
            }
        })
        // The edit icon opens the typed dialog directly. OK hands durationSeconds, the captured
        // index, the switch and this sheet's dismiss to onImageDurationOk.
        durationView.findViewById<View>(R.id.iv_edit_label).setOnClickListener { v: View? -> popMoreDurationWindow() }
        durationView.findViewById<View>(R.id.tv_ok).setOnClickListener { v: View? ->
            onImageDurationOk(
                currentPosition,
                this@EditPhotoFragment,
                fApplyAllSwitch,
                dismiss,
                v
            )
        }
        return durationView
    }

    /**
     * A plain call with no dispatcher switch of its own; the request 8 result runs it inside
     * withContext(Dispatchers.IO).
     */
    private fun trimResultCoroutine(items: List<MediaItem>) {
        MediaDataRepository.refreshItemDuration(items[getSelectAdapter().getSelectPosition()])
    }

    /**
     * Inserts the blank item relative to the selected index. The request 11 result runs this on
     * the IO dispatcher.
     */
    private fun addBlankCoroutine(blankEntity: MediaEntity) {
        MediaDataRepository.addBlankItem(blankEntity, getSelectAdapter().getSelectPosition())
    }

    /**
     * Used for request 17. It is launched on IO, so only the adapter, preview and project refresh
     * switch to the main thread.
     */
    private suspend fun splitCoroutine(data: Intent?) {
        val items = MediaDataRepository.dataOperate
        withContext(Dispatchers.Main) {
            getSelectAdapter().setData(items)
            getEditorActivity().getPreviewView().setData(items)
            getEditorActivity().refreshProject()
        }
    }

    /**
     * Receives DialogEvent from AppBus. The gallery choice starts the clip selector to insert
     * after the selected row (selected + 1) with request 10; the blank choice starts the
     * blank-clip screen with request 11.
     */
    @Subscribe
    fun onDialogEvent(event: DialogEvent) {
        when (event.type) {
            0 -> {
                val intent = Intent(requireContext(), SelectClipActivity::class.java)
                intent.putExtra("add_clip", true)
                intent.putExtra("show_origin_item", false)
                intent.putExtra("insert", getSelectAdapter().getSelectPosition() + 1)
                startActivityForResult(intent, 10)
            }
            1 -> {
                val intent = Intent(requireContext(), AddBlankActivity::class.java)
                startActivityForResult(intent, 11)
            }
        }
    }

    /**
     * Clears the pending-replacement flag, so only the resume directly after a pick skips the full
     * refresh.
     */
    override fun onPause() {
        super.onPause()
        hasPendingEntity = false
    }

    /**
     * Re-syncs the highlight to the preview's current clip. Then, unless a replacement is pending,
     * every row is rebound with the "check" payload.
     */
    override fun onResume() {
        super.onResume()
        getSelectAdapter().setSelectPosition(getEditorActivity().getPreviewView().curIndex)
        if (!hasPendingEntity) {
            getSelectAdapter().notifyItemRangeChanged(0, getSelectAdapter().getData().size, "check")
        }
    }

    /**
     * When restoring from saved state, the adapter is refilled from getDataList.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        DebugUtils.trace()
        if (savedInstanceState != null) {
            DebugUtils.trace()
            getSelectAdapter().setData(getDataList())
            DebugUtils.trace()
        }
    }

    /**
     * Returns the shared repository list, which must be non-null when this is called.
     */
    override fun getDataList(): List<MediaItem> {
        return MediaDataRepository.dataOperate!!
    }

    /**
     * Handles screens started with startActivityForResult: 0 is reorder, 8 is trim, 10 is add
     * clip, 11 is add blank, and 2 and 17 reload as shown.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // reorder
            0 -> if (resultCode == Activity.RESULT_OK) {
                // After a successful reorder, the adapter is reloaded, the selection goes back to
                // row 0, and the project is refreshed.
                val index = getSelectAdapter().getSelectPosition()
                val items = MediaDataRepository.dataOperate
                if (index >= items!!.size) {
                    getSelectAdapter().setSelectPosition(0)
                }
                getSelectAdapter().setData(items)
                getSelectAdapter().setSelectPosition(0)
                getEditorActivity().refreshProject()
            }
            // Reloads the list and rebuilds music, passing the repository audio list and an empty
            // second list to the preview. The result code is not checked.
            2 -> {
                getSelectAdapter().setData(MediaDataRepository.dataOperate)
                MediaDataRepository.resetMusic()
                getEditorActivity().getPreviewView().setAudioList(MediaDataRepository.audioList, emptyList())
            }
            // video trim
            8 -> {
                // Clip-editing mode is cleared whatever the outcome. RESULT_OK only reloads the
                // preview. Trim values arrive with RESULT_CANCELED plus data: start, end and cut
                // mode form a new DurationInterval, and the returned path becomes the item's
                // trimPath before handleTrimAudio runs.
                getEditorActivity().setClipEditing(false)
                val items = MediaDataRepository.dataOperate
                if (StringUtils.isEmptyList(items)) {
                    return
                }
                if (resultCode == Activity.RESULT_OK) {
                    getEditorActivity().getPreviewView().setData(items)
                    return
                }
                if (resultCode == Activity.RESULT_CANCELED && data != null) {
                    val startTime = data.getIntExtra("edit_clip_video_trim_start", 0)
                    val endTime = data.getIntExtra("edit_clip_video_trim_end", 0)
                    val isModeCut = data.getBooleanExtra("is_cut", false)
                    val trimInterval = DurationInterval()
                    trimInterval.setModeCut(isModeCut)
                    trimInterval.setStartDuration(startTime)
                    trimInterval.setEndDuration(endTime)
                    val mediaItem = items!![getSelectAdapter().getSelectPosition()]
                    mediaItem.trimPath = data.getStringExtra("path")
                    mediaItem.videoCutInterval = trimInterval
                    handleTrimAudio(mediaItem)
                    // The duration refresh runs on IO. Then, on the main thread, the row is
                    // rebound, the preview is reloaded and moved to this clip, and the project is
                    // refreshed. The queued event redraws a frame only when the editor is not
                    // playing.
                    lifecycleScope.launch(Dispatchers.Main) {
                        withContext(Dispatchers.IO) {
                            trimResultCoroutine(items)
                        }
                        getSelectAdapter().notifyItemChanged(getSelectAdapter().getSelectPosition())
                        getEditorActivity().getPreviewView().setData(items)
                        getEditorActivity().getPreviewView().seekToClip(getSelectAdapter().getSelectPosition())
                        getEditorActivity().refreshProject()
                        getEditorActivity().getPreviewView().queueEvent {
                            if (!getEditorActivity().isInPlayState()) {
                                getEditorActivity().getPreviewView().refreshFrame(false)
                            }
                        }
                    }
                }
            }
            // Only a successful result runs splitCoroutine; that function switches to the main
            // thread itself.
            17 -> if (resultCode == Activity.RESULT_OK) {
                lifecycleScope.launch(Dispatchers.IO) {
                    splitCoroutine(data)
                }
            }
            // add clip
            10 -> {
                // Handled whatever the result code. An out-of-range selection is reset to 0, and
                // then the list, preview, music and project are all rebuilt.
                val index = getSelectAdapter().getSelectPosition()
                val items = MediaDataRepository.dataOperate
                if (index >= items!!.size) {
                    getSelectAdapter().setSelectPosition(0)
                }
                getSelectAdapter().setData(MediaDataRepository.dataOperate)
                getEditorActivity().getPreviewView().setData(MediaDataRepository.dataOperate)
                MediaDataRepository.resetMusic()
                getEditorActivity().getPreviewView().setAudioList(MediaDataRepository.audioList, emptyList())
                getEditorActivity().refreshProject()
            }
            // add blank clip
            11 -> if (resultCode == Activity.RESULT_CANCELED && data != null) {
                // The blank clip arrives with RESULT_CANCELED and the serialized entity. It is
                // inserted on IO, music is rebuilt only for theme projects, and the list is
                // reloaded after the project refresh.
                val blankEntity =
                    data.getSerializableExtra("add_blank_item") as MediaEntity
                lifecycleScope.launch {
                    withContext(Dispatchers.IO) {
                        addBlankCoroutine(blankEntity)
                    }
                    if (MediaDataRepository.checkIsTheme()) {
                        MediaDataRepository.resetMusic()
                        getEditorActivity().getPreviewView().setAudioList(MediaDataRepository.audioList, emptyList())
                    }
                    getEditorActivity().refreshProject()
                    getSelectAdapter().setData(MediaDataRepository.dataOperate)
                }
            }
        }
    }

    /**
     * Wraps an ImageDurationPop's dismiss in the () -> Unit form that the duration sheet takes as
     * its close action.
     */
    private class DismissReference(private val receiver: ImageDurationPop) : () -> Unit {
        override fun invoke() {
            receiver.dismiss()
        }
    }

    /**
     * 进入裁剪
     */
    @SuppressLint("LongLogTag")
    private suspend fun editClipTrimCoroutine(dataList: MutableList<MediaItem>) {
        // Reads the selection through adapter.currentPosition. A loading dialog stays up while the
        // size of the item's final file is read on IO.
        val position = adapter.currentPosition
        val curItem = dataList[position] as VideoMediaItem
        val intent = Intent(requireContext(), EditClipTrimActivity::class.java)
        (requireActivity() as BaseActivity).showLoadingDialog("")
        val sizes = originSizeCoroutine(curItem)
        (requireActivity() as BaseActivity).dismissLoadingDialog()
        // If the read size matches the item's width and height, the trim screen gets the current
        // trim bounds; with no interval these default to 0 through videoOriginDuration, so a 9000
        // ms clip with no cut opens at 0..9000. Otherwise the screen is told not to show the
        // origin item. Either way the item's equalId is passed, and request 8 returns to
        // onActivityResult.
        when {
            (sizes[0] == curItem.width && sizes[1] == curItem.height) -> {
                val item = dataList[adapter.currentPosition]
                var startDuration = 0
                var endDuration = item.videoOriginDuration.toInt()
                item.videoCutInterval?.let {
                    startDuration = it.startDuration
                    endDuration = it.endDuration
                }
                intent.putExtra("edit_clip_video_trim_start", startDuration)
                intent.putExtra("edit_clip_video_trim_end", endDuration)
                intent.putExtra("is_cut", item.videoCutInterval?.isModeCut ?: false)
            }
            else -> {
                intent.putExtra("show_origin_item", false)
            }
        }
        intent.putExtra("edit_clip_video_trim_path_id", dataList[adapter.currentPosition].equalId)
        startActivityForResult(intent, 8)
    }

    /**
     * Returns the size array that editClipTrimCoroutine compares as [width, height], read on IO
     * from the path given by getFinalPath(true).
     */
    private suspend fun originSizeCoroutine(curItem: VideoMediaItem): IntArray {
        return withContext(Dispatchers.IO) {
            MediaSizeUtils.size(curItem.getFinalPath(true))
        }
    }

    /**
     * 添加媒体
     **/
    @SuppressLint("LongLogTag")
    private suspend fun addMediaCoroutine(mediaEntity: MediaEntity) {
        // Suspends until the repository's completion callback resumes it, so the reordering below
        // sees the added item.
        suspendCoroutine<Unit> {
            MediaDataRepository.addMediaItemWhole(mediaEntity, true) { _ -> it.resume(Unit) }
        }
        // Then moves the last item down by adjacent swaps until it sits right after the selected
        // row. With 6 items and row 1 selected, indices 5, 4 and 3 are each swapped with the one
        // before, leaving the item at 2. With row 4 selected, it is already at 5 and nothing
        // moves.
        if (MediaDataRepository.dataOperate.size - 2 != adapter.currentPosition) {
            for (i in MediaDataRepository.dataOperate.size - 1 downTo adapter.currentPosition + 2) {
                MediaDataRepository.swapAdjoinOperate(i, i - 1)
            }
        }
    }

    /**
     * Copies the cropped file into the save folder, creating the folder if needed. The selected
     * item's cropPath then points at the copy, before pre-treatment and the row refresh run on the
     * main thread.
     */
    private suspend fun cropResultCoroutine(data: Intent?) {
        val imageCropFilePath = data?.getStringExtra("CROP_PATH")
        val folderPath = AppConfig.getInstance().getSaveFolderPath()
        val folder = File(folderPath)
        if (!folder.exists())
            folder.mkdirs()
        // The file name is the last path segment up to its first dot. The extension is .png when
        // the image format setting is 1, otherwise .jpg. For example, "/x/y/pic.tmp.jpg" with
        // format 1 gives "<folder>/pic.png".
        val imageName = imageCropFilePath?.split('/')?.lastOrNull()?.split('.')?.firstOrNull()
        val imageCropCompleteFilePath = StringBuilder().apply {
            append(folderPath)
            append("/")
            append(imageName)
            append(if (AppConfig.getInstance().getImageFormat() == 1) ".png" else ".jpg")
        }.toString()
        FileUtils2.copyFile(imageCropFilePath, imageCropCompleteFilePath)
        dataList[adapter.currentPosition].cropPath = imageCropCompleteFilePath
        cropPreTreamentCoroutine()
        notifyItemChangedCoroutine()
    }

    private suspend fun cropPreTreamentCoroutine() {
        withContext(Dispatchers.Main) {
            MediaDataRepository.cropPreTreament(adapter.currentPosition)
        }
    }

    private suspend fun notifyItemChangedCoroutine() {
        withContext(Dispatchers.Main) {
            adapter.notifyItemChanged(adapter.currentPosition)
        }
    }

    /**
     * Passes the selected item, read through adapter.currentPosition, to the repository's
     * origin-trim update.
     */
    private suspend fun updateOriginTrimCoroutine(dataList: MutableList<MediaItem>) {
        MediaDataRepository.updateOriginTrimVideo(dataList[adapter.currentPosition])
    }

    /**
     * Replaces the item at the given position with the entity, without notifying the adapter or
     * the preview.
     */
    private suspend fun applyMediaEntityCoroutine(editStickerPosition: Int, it: MediaEntity) {
        MediaDataRepository.replaceMediaItem(editStickerPosition, it)
    }
}
