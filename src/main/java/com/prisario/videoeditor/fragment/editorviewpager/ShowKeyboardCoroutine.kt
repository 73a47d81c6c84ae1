package com.prisario.videoeditor.fragment.editorviewpager

import android.content.Context
import android.view.inputmethod.InputMethodManager

suspend fun EditPhotoFragment.showKeyboardCoroutine() {
    // If inputView or its context is null, the keyboard request is skipped.
    val inputManager =
        inputView?.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    inputManager?.showSoftInput(inputView, 0)
}
