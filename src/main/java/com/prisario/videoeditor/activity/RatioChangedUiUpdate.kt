/*
 * When invoked, dismisses the editor's loading dialog after a ratio change.
 */
package com.prisario.videoeditor.activity

/**
 * 画幅更改后的ui行为
 */
class RatioChangedUiUpdate(private val activity: EditorActivity) {
    suspend operator fun invoke(){
        activity.dismissLoadingDialog()
    }
}
