/*
 * Runs a theme search screen: text typed into g flows through a debounced callback flow into
 * viewModel.searchResults, and each result switches which views are shown, fills the adapter and
 * scrolls the list back to the top. Search history from SearchHistoryPreference is drawn into a
 * fixed pool of tag views in t, followed by one toggle icon. updateTagVisibility measures t to
 * limit the tags to two lines unless viewModel.expandedState is true. Tag taps, keyboard changes
 * and the done key save or apply text. onBindView wires all of this and must run after
 * createContentView has set binding.
 */
package com.prisario.videoeditor.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.material.appbar.AppBarLayout
import com.prisario.mediasdk.common.utils.MediaSdkUtils
import com.prisario.videoeditor.activity.ThemePreviewActivity
import com.prisario.videoeditor.databinding.LayoutThemeSearchBinding
import com.prisario.videoeditor.utils.DensityUtils
import com.prisario.videoeditor.utils.DialogHelper
import com.prisario.videoeditor.utils.KeyboardWatcher
import com.prisario.videoeditor.utils.ScreenUtil
import com.prisario.videoeditor.utils.SearchHistoryPreference
import com.prisario.videoeditor.utils.SoftKeyboardHelper
import com.prisario.videoeditor.view.recyclerview.SafeStaggeredGridLayoutManager
import com.prisario.videoeditor.viewmodel.ThemeSearchViewModel
import loader.DraweeConfig
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import pn.ViewCorners
import device.DeviceCapability
import video.maker.photo.music.slideshow.R
import ui.ScreenUtils

class ThemeSearchFragment : WebpThemeFragment() {

    /**
     * Set in createContentView; most methods use it with !!, so they assume the view exists.
     */
    private var binding: LayoutThemeSearchBinding? = null

    val viewModel: ThemeSearchViewModel by viewModels()
    private var historyHelper: KeyboardWatcher? = null
    private var deleteDialog: AlertDialog? = null
    /**
     * Read from the "open_type" argument in onBindView; 0 (also the default when the argument is
     * missing) makes isPickMode return true.
     */
    private var openType = 0

    /**
     * Loaded once on first use. The toggle icon shows it while the tags are expanded past two
     * lines.
     */
    val collapseIcon by lazy {
        ResourcesCompat.getDrawable(
            resources,
            R.drawable.vector_search_history_to_collapse,
            null
        )
    }
    val expandIcon by lazy {
        ResourcesCompat.getDrawable(
            resources,
            R.drawable.vector_search_history_to_expand,
            null
        )
    }

    /**
     * Created in onBindView; until then the history calls that use ?. do nothing.
     */
    var searchHistory: SearchHistoryPreference? = null
        private set

    /**
     * Holds the single collector started by collectSearchHistory, so a new collection can cancel
     * the old one first.
     */
    private var historyJob: Job? = null

    private val showHideClickListener = View.OnClickListener {
        toggleTagsExpansion(it)
    }

    private val tagClickListener = View.OnClickListener {
        onTagClicked(it)
    }

    /**
     * Inverts the current expanded state. The collector started at the end of onBindView sees the
     * change and calls updateTagVisibility.
     */
    private fun toggleTagsExpansion(view: View) {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.expandedState.emit(!viewModel.expandedState.value)
        }
    }

    /**
     * Called by the KeyboardWatcher listener. When it reports false and g holds non-blank text,
     * that text is saved to history. Blank text such as "  " is not saved.
     */
    private fun onSearchFieldToggled(isVisible: Boolean) {
        MediaSdkUtils.clearFocus()
        if (!isVisible && binding!!.g.text.toString().isNotBlank()) {
            lifecycleScope.launch {
                searchHistory?.saveHistory(binding!!.g.text.toString())
            }
        }
    }

    /**
     * The dialog is built once, on the first call, and reused after that. Its yes and no listeners
     * keep the view from that first call. The title view is hidden, so only the dialog's remaining
     * content is shown.
     */
    private fun showDeleteDialog(view: View) {
        if (deleteDialog == null) {
            val contentView =
                layoutInflater.inflate(R.layout.dialog_work_delete_layout, null)
            deleteDialog = DialogHelper.createDialog(
                getAttachedActivity(), contentView
            )
            contentView.findViewById<TextView>(R.id.title_delete).visibility = View.GONE
            val yes = contentView.findViewById<TextView>(R.id.yes)
            val no = contentView.findViewById<TextView>(R.id.no)
            yes.setOnClickListener { clearAllHistory(view) }
            no.setOnClickListener { cancelClear(view) }
        }
        deleteDialog!!.show()
    }

    /**
     * The clear runs in a coroutine, and the dialog is dismissed without waiting for it to finish.
     */
    private fun clearAllHistory(view: View) {
        viewLifecycleOwner.lifecycleScope.launch {
            searchHistory?.clearHistory()
        }
        deleteDialog!!.dismiss()
    }

    private fun cancelClear(view: View) {
        deleteDialog!!.dismiss()
    }

    private fun requestFocusAndShowKeyboard() {
        binding!!.g.requestFocus()
        SoftKeyboardHelper.showKeyboard(binding!!.g)
    }

    /**
     * Sets m's top margin to 20 dp when a native ad view is present and to 10 dp when it is null.
     */
    private fun onNativeAdStateChanged(nativeAdView: NativeAdView?) {
        binding?.apply {
            val isAdVisible = nativeAdView != null
            val params = m.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = DensityUtils.dp2px((if (isAdVisible) 20 else 10).toFloat())
            m.layoutParams = params
        }
    }

    /**
     * Only IME_ACTION_DONE is consumed: it hides the keyboard and returns true. Any other action
     * returns false, so the default handling still runs.
     */
    private fun handleSearchAction(textView: TextView, actionId: Int, event: KeyEvent?): Boolean {
        return if (actionId == EditorInfo.IME_ACTION_DONE) {
            viewLifecycleOwner.lifecycleScope.launch {
                SoftKeyboardHelper.hideKeyboard(textView)
            }
            true
        } else false
    }

    private fun clearSearchInput(view: View) {
        binding!!.g.setText("")
    }

    private fun dismissFragment(view: View) {
        exitPage()
    }

    /**
     * Strips one leading '#', saves the rest to history, puts it into g and moves the cursor to
     * its end. For example, "#cat" saves "cat" and sets the selection to 3. The new text then
     * reaches the search through the text flow.
     */
    private fun onTagClicked(view: View) {
        lifecycleScope.launch {
            var tagText = (view as TextView).text
            if (tagText.startsWith('#')) {
                tagText = tagText.subSequence(1, tagText.length).toString()
            }
            searchHistory?.saveHistory(tagText.toString())
            binding!!.g.setText(tagText)
            binding!!.g.setSelection(tagText.length)
        }
    }

    /**
     * Builds the list of names from the adapter items, skipping null items and null names, and
     * does nothing when that list is empty. On low-memory devices both image caches are cleared
     * before the preview activity starts.
     */
    override fun openThemePreview(adapterPosition: Int) {
        val names = getAdapter()?.getItems()
            ?.mapNotNull { it?.name }
            ?: emptyList()
        if (names.isEmpty()) return
        if (DeviceCapability.isLowMemoryDevice()) {
            clearFresco()
            DraweeConfig.getInstance().clearMemory()
        }
        ThemePreviewActivity.start(getAttachedActivity(), names, adapterPosition)
    }

    override fun isPickMode(): Boolean {
        return openType == 0
    }

    /**
     * The inherited empty view is always hidden here.
     */
    override fun setupEmptyView() {
        getEmptyView()!!.visibility = View.GONE
    }

    override fun collectTypeThemeData() {
    }

    override fun createContentView(inflater: LayoutInflater): View {
        binding = LayoutThemeSearchBinding.inflate(inflater)
        return binding!!.root
    }

    /**
     * Cancels any earlier collector, so only one writes to t. An empty history hides c and v.
     * Otherwise the first historyList.size children get the entries and the other tag children are
     * blanked. Index maxSize() is skipped because that child is the toggle ImageView added in
     * onBindView, and casting it to TextView would throw. Visibility is then worked out again for
     * the current expanded state.
     */
    fun collectSearchHistory() {
        cancelHistoryJob()
        historyJob = viewLifecycleOwner.lifecycleScope.launch {
            searchHistory!!.historyFlow()
                .collectLatest { historyList ->
                    val binding = binding
                    if (historyList.isEmpty()) {
                        binding?.c?.visibility = View.GONE
                        binding?.v?.visibility = View.GONE
                    } else {
                        binding?.v?.visibility = View.VISIBLE
                        binding?.c?.visibility = View.VISIBLE
                        binding?.t?.children?.forEachIndexed { i, child ->
                            if (i < historyList.size) {
                                (child as TextView).text = historyList[i]
                            } else if (i != SearchHistoryPreference.maxSize()) {
                                (child as TextView).text = ""
                            }
                        }
                        updateTagVisibility(viewModel.expandedState.value)
                    }
                }
        }
    }

    fun cancelHistoryJob(): Unit? = historyJob?.cancel()

    fun getBinding(): LayoutThemeSearchBinding? {
        return binding
    }

    fun getTagClickListener(): View.OnClickListener {
        return tagClickListener
    }

    /**
     * Order matters here: the tag pool and toggle must be added to t before collectSearchHistory
     * and updateTagVisibility index into it.
     */
    override fun onBindView(view: View, inflater: LayoutInflater, savedInstanceState: Bundle?) {
        super.onBindView(view, inflater, savedInstanceState)
        openType = arguments?.getInt("open_type") ?: 0

        searchHistory = SearchHistoryPreference(getAttachedActivity())

        binding?.l?.setOnNativeViewChangedListener {
            onNativeAdStateChanged(it)
        }

        ViewCorners.applyRadius(binding!!.m, DensityUtils.dp2px(getAttachedActivity(), 10f))
        viewLifecycleOwner.lifecycleScope.launch {
            // Rebuilds o from scratch on each emission. Each tag is shown with a "#" prefix, which
            // onTagClicked strips off again.
            viewModel.historyTags.collectLatest { tags ->
                binding?.o?.apply {
                    removeAllViews()
                    for (tag in tags) {
                        val tagView = layoutInflater.inflate(
                            R.layout.layout_label_serach_tag, this, false
                        ) as TextView
                        tagView.text = "#${tag}"
                        addView(tagView)
                        tagView.setOnClickListener(tagClickListener)
                    }
                }
            }
        }
        binding!!.g.setOnEditorActionListener { tv, actionId, event ->
            handleSearchAction(tv, actionId, event)
        }
        binding!!.e.setOnClickListener { clearSearchInput(it) }
        binding!!.d.setOnClickListener { dismissFragment(it) }

        // Any earlier watcher is released before a new one is made, so binding the view again does
        // not leave two listeners. onDestroy releases the last one.
        historyHelper?.release()
        historyHelper = KeyboardWatcher(requireActivity()).apply {
            setOnKeyboardChangeListener {
                onSearchFieldToggled(it)
            }
        }
        binding!!.f.setOnClickListener { showDeleteDialog(it) }

        viewLifecycleOwner.lifecycleScope.launch {
            // Each text change is sent from a coroutine. awaitClose removes the watcher when
            // collection stops, for example when the view lifecycle ends.
            val textFlow = callbackFlow {
                val textWatcher = object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                        viewLifecycleOwner.lifecycleScope.launch {
                            send(s.toString())
                        }
                    }

                    override fun afterTextChanged(s: Editable?) {
                    }
                }
                binding!!.g.addTextChangedListener(textWatcher)
                awaitClose {
                    binding!!.g.removeTextChangedListener(textWatcher)
                }
            }
                .distinctUntilChanged()
                .debounce(300)
                .onStart {
                    // trigger search with the current text immediately
                    emit(binding!!.g.text.toString())
                }
            // collectLatest cancels work for an older result when a newer one arrives. The app bar
            // offset is saved and reset to 0, then restored by a scroll after the next layout of
            // q. For example, an offset of -120 leads to nestedScrollBy(0, 120).
            viewModel.searchResults(textFlow).collectLatest { searchResult ->
                val offset = ((binding!!.b.layoutParams as CoordinatorLayout.LayoutParams?)
                    ?.behavior as AppBarLayout.Behavior?)?.topAndBottomOffset ?: 0
                // reset the offset before the list updates
                binding!!.b.updateLayoutParams<CoordinatorLayout.LayoutParams> {
                    (behavior as AppBarLayout.Behavior?)?.topAndBottomOffset = 0
                }
                // Result code 1 hides h and j and shows e. Code 0 shows the history area s, hides
                // k and e, and restarts history collection. Any other code hides s, shows k and e,
                // and stops history collection.
                when (searchResult.first) {
                    1 -> {
                        binding!!.h.visibility = View.GONE
                        binding!!.j.visibility = View.GONE
                        binding!!.e.visibility = View.VISIBLE
                    }
                    0 -> {
                        binding!!.h.visibility = View.VISIBLE
                        binding!!.j.visibility = View.VISIBLE
                        binding!!.s.visibility = View.VISIBLE
                        binding!!.k.visibility = View.GONE
                        binding!!.e.visibility = View.GONE
                        collectSearchHistory()
                    }
                    else -> {
                        binding!!.h.visibility = View.VISIBLE
                        binding!!.j.visibility = View.VISIBLE
                        binding!!.s.visibility = View.GONE
                        binding!!.k.visibility = View.VISIBLE
                        binding!!.e.visibility = View.VISIBLE
                        cancelHistoryJob()
                    }
                }
                getAdapter()!!.setItems(searchResult.second)
                binding!!.q.scrollToPosition(0)
                // restore the previous offset once the list has been laid out
                binding!!.q.addOnLayoutChangeListener(
                    object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            v: View,
                            left: Int,
                            top: Int,
                            right: Int,
                            bottom: Int,
                            oldLeft: Int,
                            oldTop: Int,
                            oldRight: Int,
                            oldBottom: Int
                        ) {
                            // The listener removes itself first, so the offset is restored only
                            // once per result.
                            v.removeOnLayoutChangeListener(this)
                            binding!!.q.nestedScrollBy(0, -offset)
                        }
                    }
                )
            }
        }

        // Creates maxSize() reusable tag views followed by one toggle icon, giving t maxSize() + 1
        // children. The toggle is always at index maxSize().
        for (i in 0 until SearchHistoryPreference.maxSize()) {
            val tagView = layoutInflater.inflate(
                R.layout.layout_label_serach_tag,
                binding!!.t,
                false
            )
            binding!!.t.addView(tagView)
            tagView.setOnClickListener(tagClickListener)
        }
        val showHideView = layoutInflater.inflate(
            R.layout.layout_show_hide_serach_tag,
            binding!!.t,
            false
        ) as ImageView
        showHideView.setImageDrawable(expandIcon)
        showHideView.setOnClickListener(showHideClickListener)
        binding!!.t.addView(showHideView)
        collectSearchHistory()
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.expandedState.collectLatest {
                updateTagVisibility(it)
            }
        }
        // The 150 ms delay gives the view time to attach before focus and the keyboard are
        // requested.
        binding!!.g.postDelayed({
            requestFocusAndShowKeyboard()
        }, 150)
    }

    override fun onDestroy() {
        super.onDestroy()
        historyHelper?.release()
    }

    /**
     * Hides empty tags, shows the toggle, then measures t at the screen width minus dp_24 and t's
     * padding, with unbounded height. Two lines or fewer hide the toggle. A third line that holds
     * only the toggle also counts as fitting.
     */
    fun updateTagVisibility(expanded: Boolean) {
        val binding = binding ?: return
        binding.t.children.forEachIndexed { index, child ->
            if (index < SearchHistoryPreference.maxSize()) {
                child.visibility = if ((child as TextView).text.isEmpty()) View.GONE else View.VISIBLE
            }
        }
        (binding.t.getChildAt(SearchHistoryPreference.maxSize()) as ImageView).visibility = View.VISIBLE
        val availableWidth = ScreenUtil.getScreenWidth(getAttachedActivity()) -
            resources.getDimension(R.dimen.dp_24) -
            binding.t.paddingStart - binding.t.paddingEnd
        val width = availableWidth.toInt()
        binding.t.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val flexLines = binding.t.flexLines
        // more than two lines, unless the third one holds only the toggle icon
        if (flexLines.size >= 3 && (flexLines.size != 3 || flexLines[2].itemCountNotGone != 1)) {
            // When expanded, every tag stays visible and the toggle shows the collapse icon.
            if (expanded) {
                val toggleView = binding.t.getChildAt(SearchHistoryPreference.maxSize()) as ImageView
                toggleView.visibility = View.VISIBLE
                toggleView.setImageDrawable(collapseIcon)
                return
            }
            val toggleView = binding.t.getChildAt(SearchHistoryPreference.maxSize()) as ImageView
            toggleView.visibility = View.VISIBLE
            toggleView.setImageDrawable(expandIcon)
            var overflowCount = 0
            for (i in 2 until flexLines.size) {
                overflowCount += flexLines[i].itemCount
            }
            val firstHidden = SearchHistoryPreference.maxSize() + 1 - overflowCount
            binding.t.children.forEachIndexed { index, child ->
                if (index >= firstHidden && index < SearchHistoryPreference.maxSize()) {
                    child.visibility = View.GONE
                }
            }
            // Measures again after hiding. If a third line still has visible items, the last
            // visible item on line two is hidden. For example, lines of 5 and 4 items hide child
            // 8.
            binding.t.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            )
            val collapsedLines = binding.t.flexLines
            // hide one more tag so the toggle icon fits on the second line
            if (collapsedLines.size > 2 && collapsedLines[2].itemCountNotGone > 0) {
                binding.t.getChildAt(
                    collapsedLines[0].itemCountNotGone + collapsedLines[1].itemCountNotGone - 1
                ).visibility = View.GONE
            }
            return
        }
        binding.t.getChildAt(SearchHistoryPreference.maxSize()).visibility = View.GONE
    }

    /**
     * Uses 3 columns in landscape and 2 in portrait, with item prefetch turned on.
     */
    override fun updateLayoutManager() {
        val spanCount = if (ScreenUtils.isLandscape(getAttachedActivity())) 3 else 2
        val manager = SafeStaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL)
        manager.isItemPrefetchEnabled = true
        recyclerView?.layoutManager = manager
    }
}
