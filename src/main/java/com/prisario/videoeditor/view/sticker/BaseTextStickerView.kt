/*
 * Runs the editing panel for a text sticker. It holds an input field, the function buttons
 * (bubble, font, color, style, edit) and a ViewPager of option pages. onClick sends each button to
 * its page through switchToPager, and close/ok end the edit. Close puts back the text that
 * startEditing saved, and ok keeps the edited text. Subclasses must assign activity, the views,
 * stickerView and pagerItems before any method runs, because most methods dereference them with
 * !!. setResizeMode and setPanMode switch the window's soft input mode only when
 * ThemeEditorConfig.isPurchased is true.
 */
package com.prisario.videoeditor.view.sticker

import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import com.prisario.mediasdk.common.utils.StringUtils
import com.prisario.videoeditor.Event.AppBus
import com.prisario.videoeditor.Event.InputStateEvent
import com.prisario.videoeditor.base.BaseActivity
import com.prisario.videoeditor.model.ThemeEditorConfig
import com.prisario.videoeditor.utils.SoftKeyboardHelper
import com.prisario.videoeditor.view.NoScrollViewPager
import com.prisario.videoeditor.view.sticker.pager.TextBubblePagerItem
import com.prisario.videoeditor.view.sticker.pager.TextColorPagerItem
import com.prisario.videoeditor.view.sticker.pager.TextFontPagerItem
import com.prisario.videoeditor.view.sticker.pager.TextPagerItem
import video.maker.photo.music.slideshow.R

open class BaseTextStickerView protected constructor() : View.OnClickListener {

	/**
	 * Required by every color lookup and soft-input change. It must be assigned before
	 * setFunctionsEnabled, selectButton or onClick runs.
	 */
	protected var activity: BaseActivity? = null
	// 当前界面
	protected lateinit var mView: View
	// 滑动切换panel
	protected var viewPager: NoScrollViewPager? = null
	// 气泡、字体、颜色、样式集合
	protected var bubblePager: TextBubblePagerItem? = null
	protected var fontPagerItem: TextFontPagerItem? = null
	protected var colorPagerItem: TextPagerItem? = null
	protected var stylePagerItem: TextStylePager? = null
	/**
	 * List order gives the ViewPager page positions. onClick finds the font, color and style pages
	 * with indexOf, but treats position 0 as the bubble page.
	 */
	protected var pagerItems = ArrayList<TextPagerItem>()
	// 输入框
	protected var editText: EditText? = null
	// 软键盘工具
	protected var keyboardHelper: SoftKeyboardHelper? = null
	// 当前选中的功能按钮
	private var selectedButton: ImageView? = null
	protected var bubbleButton: ImageView? = null
	protected var fontButton: ImageView? = null
	protected var colorButton: ImageView? = null
	protected var styleButton: ImageView? = null
	protected var editButton: ImageView? = null
	protected var closeButton: ImageView? = null
	protected var deleteButton: ImageView? = null
	// 当前的StickerView
	protected var stickerView: StickerView? = null
	@JvmField
	protected var panelHeight: Int = 0
	// 记录软键盘是否弹出
	protected var keyboardVisible = true

	// 记录当前编辑的字符串，点击关闭按钮时还原该值
	private var currentText: String = ""

	private val TAG = "EditorTextStickerView"

	/**
	 * Disabling also hides the pager and switches to pan mode, so the user returns to typing. The
	 * edit, close and delete buttons are not touched.
	 */
	protected open fun setFunctionsEnabled(enabled: Boolean) {
		bubbleButton?.isEnabled = enabled
		fontButton?.isEnabled = enabled
		colorButton?.isEnabled = enabled
		styleButton?.isEnabled = enabled
		if (enabled) {
			val color = activity!!.resources.getColor(R.color.text_pager_function_unselected)
			bubbleButton?.setColorFilter(color)
			fontButton?.setColorFilter(color)
			colorButton?.setColorFilter(color)
			styleButton?.setColorFilter(color)
		} else {
			hidePager()
			val color = activity!!.resources.getColor(R.color.text_pager_function_disabled)
			bubbleButton?.setColorFilter(color)
			fontButton?.setColorFilter(color)
			colorButton?.setColorFilter(color)
			styleButton?.setColorFilter(color)
			setPanMode()
		}
	}

	/**
	 * Does nothing unless isPurchased is true.
	 */
	fun hidePager() {
		if (ThemeEditorConfig.isPurchased) {
			viewPager!!.visibility = View.GONE
			viewPager!!.requestLayout()
		}
	}

	fun setStyleIndex(index: Int) {
		if (stylePagerItem != null) {
			stylePagerItem!!.updateSizeProgress(index)
		}
	}

	fun hideKeyboard() {
		if (editText != null) {
			SoftKeyboardHelper.hideKeyboard(editText)
		}
	}

	fun resetPagers() {
		colorPagerItem!!.refreshState()
		fontPagerItem!!.refreshState()
	}

	fun runWithFonts(runnable: Runnable) {
		fontPagerItem!!.runWithStorage(runnable)
	}

	/**
	 * Passing null only clears the previous button's highlight. That button stays stored, so a
	 * later call tints it again.
	 */
	protected fun selectButton(button: ImageView?) {
		if (selectedButton != null) {
			selectedButton!!.isSelected = false
			selectedButton!!.setColorFilter(activity!!.resources.getColor(R.color.text_pager_function_unselected))
		}
		if (button != null) {
			selectedButton = button
			button.isSelected = true
			selectedButton!!.setColorFilter(activity!!.resources.getColor(R.color.text_pager_function_selected))
		}
	}

	/**
	 * The input field is hidden in all three cases. Keyboard up and pager hidden: show the pager
	 * at panelHeight, hide the keyboard and stop window resizing. Keyboard up and pager shown:
	 * setPanMode, which hides the pager when purchased. Keyboard down: show the pager.
	 */
	protected fun switchToPager(button: ImageView?) {
		editText!!.visibility = View.GONE
		if (keyboardVisible) {
			if (viewPager!!.visibility == View.GONE) {
				val lp = viewPager!!.layoutParams
				// The height is set before the pager becomes visible, so it is shown at the
				// keyboard-sized panelHeight.
				lp.height = panelHeight
				viewPager!!.visibility = View.VISIBLE
				SoftKeyboardHelper.hideKeyboard(editText)
				editText!!.clearFocus()
				setResizeMode()
			} else {
				setPanMode()
				SoftKeyboardHelper.hideKeyboard(editText)
			}
		} else {
			SoftKeyboardHelper.hideKeyboard(editText)
			editText!!.clearFocus()
			setResizeMode()
			val lp = viewPager!!.layoutParams
			lp.height = panelHeight
			viewPager!!.visibility = View.VISIBLE
		}
		selectButton(button)
	}

	override fun onClick(v: View) {
		when (v.id) {
			R.id.iv_close -> {
				val textSticker: StickerView = stickerView!!
				textSticker.invalidate()
				SoftKeyboardHelper.hideKeyboard(editText)
				hidePager()
				// An empty snapshot means the sticker had no text when editing began, so close
				// discards it instead of restoring.
				if (StringUtils.isEmpty(currentText)) {
					// 文字为空，直接删除
					textSticker.removeCurrentSticker()
					textSticker.handlingSticker = null
				} else if (textSticker.currentTextSticker != null) {
					// 还原编辑框文字
					textSticker.currentTextSticker.text = currentText
					// The text is resized before updateSticker so the sticker's bounds match the
					// restored string.
					textSticker.currentTextSticker.resizeText()
					textSticker.updateSticker(textSticker.currentTextSticker, true)
				}
				textSticker.setIsAdding(false)
				// Tells AppBus subscribers that text input has ended. The ok branch posts the same
				// event.
				AppBus.getInstance().post(InputStateEvent(false))
			}
			R.id.ok_btn -> {
				SoftKeyboardHelper.hideKeyboard(editText)
				// ok keeps whatever was typed. The sticker is removed only when the field is
				// empty, and handlingSticker is cleared either way.
				if (StringUtils.isEmpty(editText!!.text.toString())) {
					stickerView!!.removeCurrentSticker()
				}
				stickerView!!.handlingSticker = null
				stickerView!!.invalidate()
				if (ThemeEditorConfig.isPurchased) {
					viewPager!!.visibility = View.GONE
					viewPager!!.requestLayout()
				}
				AppBus.getInstance().post(InputStateEvent(false))
				selectButton(null)
				stickerView!!.setIsAdding(false)
			}
			R.id.edit_btn -> {
				// Returns to typing: the field is shown and the keyboard opened. The previously
				// selected function button is tinted disabled or unselected depending on whether
				// the field is empty.
				editText!!.visibility = View.VISIBLE
				setPanMode()
				SoftKeyboardHelper.showKeyboard(editText)
				if (selectedButton != null) {
					selectedButton!!.isSelected = false
					if (StringUtils.isEmpty(editText!!.text.toString())) {
						selectedButton!!.setColorFilter(activity!!.resources.getColor(R.color.text_pager_function_disabled))
					} else {
						selectedButton!!.setColorFilter(activity!!.resources.getColor(R.color.text_pager_function_unselected))
					}
				}
				selectButton(editButton)
			}
			R.id.font_btn -> {
				// The page position comes from pagerItems order rather than a fixed number.
				val index = pagerItems.indexOf(fontPagerItem as TextPagerItem)
				viewPager!!.setCurrentItem(index, false)
				fontPagerItem!!.notifyFontChanged()
				switchToPager(fontButton)
			}
			R.id.color_btn -> {
				val index2 = pagerItems.indexOf(colorPagerItem as TextPagerItem)
				viewPager!!.setCurrentItem(index2, false)
				(colorPagerItem as TextColorPagerItem).refreshColors(false)
				switchToPager(colorButton)
			}
			R.id.bubble_btn -> {
				// The bubble page is assumed to be at position 0, matching the order in which
				// pages are added to pagerItems.
				viewPager!!.setCurrentItem(0, false)
				bubblePager?.refreshState()
				switchToPager(bubbleButton)
			}
			R.id.style_btn -> {
				val indexOfStyle = pagerItems.indexOf(stylePagerItem as TextPagerItem)
				viewPager!!.setCurrentItem(indexOfStyle, false)
				// The page is switched first, then the style page refreshes its state and shadow
				// settings.
				switchToPager(styleButton)
				if (stylePagerItem != null) {
					stylePagerItem!!.refreshState()
				}
				if (stylePagerItem != null) {
					stylePagerItem!!.updateShadowState()
				}
			}
			else -> {
			}
		}
	}

	/**
	 * 设置打开软键盘方式为nothing，Activity布局不调整
	 */
	protected fun setResizeMode() {
		if (ThemeEditorConfig.isPurchased) {
			activity!!.window
					.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
		}
	}

	/**
	 * 设置打开软键盘方式为resize并显示软键盘，同时隐藏panel
	 */
	protected fun setPanMode() {
		if (ThemeEditorConfig.isPurchased) {
			activity!!.window
					.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
			if (viewPager!!.visibility == View.VISIBLE) {
				viewPager!!.visibility = View.GONE
			}
		}
	}

	/**
	 * Reopens the panel for an existing or new text. The pager is made visible and sized, but it
	 * ends hidden again through hidePager and setPanMode, leaving the keyboard in front.
	 */
	fun startEditing(text: String) {
		currentText = text
		editText!!.visibility = View.VISIBLE
		editText!!.setText(text)
		if (viewPager!!.visibility == View.GONE) {
			viewPager!!.visibility = View.VISIBLE
		}
		// A panelHeight of 0 means no height is known yet, so the layout's own height is kept.
		if (panelHeight != 0) {
			val lp = viewPager!!.layoutParams
			lp.height = panelHeight
		}
		setResizeMode()
		editText!!.requestFocus()
		SoftKeyboardHelper.showKeyboard(editText)
		stickerView!!.setInputEdit(true)
		// For empty text, setFunctionsEnabled(false) also hides the pager and switches to pan
		// mode. Non-empty text is set again with the cursor at its end.
		if (StringUtils.isEmpty(text)) {
			setFunctionsEnabled(false)
		} else {
			editText!!.setText(text)
			editText!!.setSelection(text.length)
		}
		selectButton(editButton)
		hidePager()
		setPanMode()
	}

}
