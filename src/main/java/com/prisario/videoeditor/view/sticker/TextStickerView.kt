/*
 * Builds the concrete text-sticker panel and adds it to rootView. The constructor wires the
 * buttons and creates the four pages in the order bubble, font, color, style, giving bubble
 * position 0. It also attaches the pager adapter and registers a keyboard listener that keeps
 * keyboardVisible and panelHeight current. It opens with the keyboard shown and the edit button
 * selected. StickerTextWatcher copies every edit into the current text sticker and toggles the
 * delete and function buttons when the text turns empty or non-empty.
 */
package com.prisario.videoeditor.view.sticker

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.prisario.mediasdk.common.utils.StringUtils
import com.prisario.videoeditor.adapter.TextStickerPagerAdapter
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.utils.DensityUtils
import com.prisario.videoeditor.utils.SoftKeyboardHelper
import com.prisario.videoeditor.view.sticker.pager.TextBubblePagerItem
import com.prisario.videoeditor.view.sticker.pager.TextColorPager
import com.prisario.videoeditor.view.sticker.pager.TextFontPagerItem
import video.maker.photo.music.slideshow.R

/**
 * text is the sticker's starting string. If it is empty, the function buttons start disabled.
 */
class TextStickerView @SuppressLint("ClickableViewAccessibility")
constructor(activity: BaseActivity, stickerView: StickerView, rootView: HeighChangeLayout,
            text: String) : BaseTextStickerView(), View.OnClickListener {

    init {
        this.stickerView = stickerView
        this.activity = activity
        mView = activity.layoutInflater.inflate(R.layout.editor_text_sticker_view, null)
        // Consumes every touch on the panel so touches do not fall through to views beneath it.
        mView.setOnTouchListener { _, _ -> true }
        rootView.addView(mView)
        // Default panel height of 270dp, used until the keyboard listener reports the real
        // keyboard height.
        panelHeight = DensityUtils.dp2px(activity, 270f)
        // 获取布局中View控件
        mView.findViewById<View>(R.id.edit_btn).setOnClickListener(this)
        mView.findViewById<View>(R.id.ok_btn).setOnClickListener(this)
        bubbleButton = mView.findViewById(R.id.bubble_btn)
        fontButton = mView.findViewById(R.id.font_btn)
        colorButton = mView.findViewById(R.id.color_btn)
        styleButton = mView.findViewById(R.id.style_btn)
        editText = mView.findViewById(R.id.et_text)
        closeButton = mView.findViewById(R.id.iv_close)
        deleteButton = mView.findViewById(R.id.delete_button)
        editButton = mView.findViewById(R.id.edit_btn)
        // Clearing the field triggers StickerTextWatcher, which empties the sticker, hides this
        // delete button and disables the functions.
        mView.findViewById<View>(R.id.delete_button).setOnClickListener { editText!!.setText("") }
        bubbleButton?.setOnClickListener(this)
        fontButton!!.setOnClickListener(this)
        colorButton!!.setOnClickListener(this)
        styleButton!!.setOnClickListener(this)
        closeButton!!.setOnClickListener(this)
        viewPager = mView.findViewById(R.id.text_sticker_viewpager)
        viewPager!!.setScrollable(false)
        // A new list is created before initPagers fills it, and the adapter receives that same
        // list.
        pagerItems = ArrayList()
        initPagers()
        val adapter = TextStickerPagerAdapter(activity, stickerView, pagerItems)
        viewPager!!.adapter = adapter
        keyboardHelper = SoftKeyboardHelper()
        // When the keyboard is shown, its height becomes panelHeight so the pager can take its
        // place. When it is hidden, the last height is kept.
        keyboardHelper!!.setOnKeyboardChangeListener(rootView, object : SoftKeyboardHelper.OnKeyboardChangeListener {
            override fun onKeyboardChanged(isShow: Boolean, keyboardHeight: Int, previewHeight: Int) {
                stickerView.setInputEdit(isShow)
                keyboardVisible = isShow
                if (isShow) {
                    panelHeight = keyboardHeight
                }
            }
        })
        // Touching the field while the pager is hidden switches to pan mode. Returning false lets
        // the EditText still handle the touch.
        editText!!.setOnTouchListener { _, _ ->
            if (viewPager!!.visibility == View.GONE) {
                setPanMode()
            }
            false
        }
        editText!!.requestFocus()
        SoftKeyboardHelper.showKeyboard(editText)
        stickerView.setInputEdit(true)
        // The watcher is registered before the initial setText, so the starting text also reaches
        // the sticker and shows the delete button.
        editText!!.addTextChangedListener(StickerTextWatcher(stickerView, this))
        if (StringUtils.isEmpty(text)) {
            setFunctionsEnabled(false)
        } else {
            editText!!.setText(text)
            editText!!.setSelection(text.length)
            setFunctionsEnabled(true)
        }
        selectButton(editButton)
    }

    /**
     * Same behavior as the base class, except the disabled tint is posted to styleButton's message
     * queue and applied after already queued work rather than immediately.
     */
    override fun setFunctionsEnabled(enabled: Boolean) {
        if (bubbleButton != null) {
            bubbleButton!!.isEnabled = enabled
        }
        fontButton!!.isEnabled = enabled
        colorButton!!.isEnabled = enabled
        styleButton!!.isEnabled = enabled
        if (enabled) {
            val color = activity!!.resources.getColor(R.color.text_pager_function_unselected)
            fontButton!!.setColorFilter(color)
            colorButton!!.setColorFilter(color)
            styleButton!!.setColorFilter(color)
            bubbleButton!!.setColorFilter(color)
        } else {
            hidePager()
            val color = activity!!.resources.getColor(R.color.text_pager_function_disabled)

            // 通过post延后设置按钮颜色
            styleButton!!.post {
                fontButton!!.setColorFilter(color)
                colorButton!!.setColorFilter(color)
                styleButton!!.setColorFilter(color)
                bubbleButton!!.setColorFilter(color)
            }
            setPanMode()
        }
    }

    /**
     * Insertion order fixes the page positions that the base onClick relies on.
     */
    protected fun initPagers() {
        bubblePager = TextBubblePagerItem(activity, this, stickerView)
        fontPagerItem = VmgTextFontPagerItem(activity!!, stickerView, true)
        colorPagerItem = TextColorPager(activity, this, stickerView)
        stylePagerItem = TextStylePager(activity, stickerView)
        pagerItems.add(bubblePager!!)
        pagerItems.add(fontPagerItem!!)
        pagerItems.add(colorPagerItem!!)
        pagerItems.add(stylePagerItem!!)
    }

    /**
     * Keeps the sticker and the panel's buttons in step with the input field.
     */
    class StickerTextWatcher(private val stickerView: StickerView, private val textStickerView: TextStickerView) : TextWatcher {

        override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            // Edits are ignored when there is no current text sticker, and the button states are
            // then left unchanged.
            val handlingStickerView = stickerView.currentTextSticker
            if (handlingStickerView != null) {
                handlingStickerView.text = charSequence.toString()
                handlingStickerView.resizeText()
                stickerView.updateSticker(handlingStickerView, true)

                // Empty text hides the delete button and disables the functions. Any text restores
                // both.
                if (StringUtils.isEmpty(charSequence)) {
                    textStickerView.deleteButton!!.visibility = View.GONE
                    textStickerView.setFunctionsEnabled(false)
                } else {
                    textStickerView.deleteButton!!.visibility = View.VISIBLE
                    textStickerView.setFunctionsEnabled(true)
                }
            }
        }

        override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

        }

        override fun afterTextChanged(editable: Editable) {

        }
    }
}
