/*
 * Sets the view model's load state from the select mode, then loads the media set named in the
 * event.
 */
package com.prisario.videoeditor.activity

import com.prisario.videoeditor.Event.MediaSetEvent

class SelectMediaSetEventTask(private val mActivity: SelectClipActivity, private val event: MediaSetEvent) {

    operator fun invoke() {
        // Mode -1 sets state 10 and any other mode sets 11, always before the load starts.
        if (mActivity.selectMode() == -1) {
            mActivity.viewModel.setLoadState(10)
        } else {
            mActivity.viewModel.setLoadState(11)
        }
        mActivity.viewModel.loadMediaSet(mActivity.selectMode(), event.name)
    }
}
