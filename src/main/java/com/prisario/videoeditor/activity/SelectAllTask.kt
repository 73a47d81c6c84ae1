/*
 * Loads the repository's operated media list into the activity's adapter and brings the selection
 * screen up to date. It sets panel visibility, the count text and the listener callbacks, then
 * shows warning toasts. The adapter and listener are force-unwrapped, so both must exist before
 * invoke runs.
 */
package com.prisario.videoeditor.activity

import android.view.View
import com.prisario.videoeditor.entity.MediaDataRepository
import toast.ToastUtils
import video.maker.photo.music.slideshow.R

class SelectAllTask(private val mActivity: SelectClipActivity) {

    operator fun invoke() {
        val size = MediaDataRepository.getDataOperate()!!.size
        // The toast only warns; invoke still goes on with every step after it.
        if (size > 60 && mActivity.selectType != 2) {
            ToastUtils.show(mActivity, R.string.out_of_memory)
        }
        // The panels are shown only when items remain outside the locked and frozen counts. For
        // example, 10 items with 2 locked and 1 frozen leaves 7. If none remain, visibility stays
        // as it was.
        if (MediaDataRepository.getDataOperate()!!.size - mActivity.getLockedCount() - mActivity.getFrozenCount() > 0) {
            mActivity.binding.selectedListLayout.visibility = View.VISIBLE
            mActivity.binding.emptyHintView.visibility = View.INVISIBLE
            mActivity.binding.confirmButton.visibility = View.VISIBLE
        }
        if (mActivity.getLockedCount() > 0 || mActivity.getFrozenCount() > 0) {
            // Only the items between the leading and trailing counts go to the adapter
            mActivity.getAdapter()!!.setData(
                MediaDataRepository.getDataOperate()!!.subList(
                    mActivity.getLockedCount(),
                    MediaDataRepository.getDataOperate()!!.size - mActivity.getFrozenCount()
                )
            )
        } else {
            mActivity.getAdapter()!!.setData(MediaDataRepository.getDataOperate())
        }
        // This runs after setData, so the counts come from the data just set.
        mActivity.updateCountText(mActivity.getAdapter()!!.selectedCount, mActivity.getAdapter()!!.totalCount)
        mActivity.getEditActionListener()!!.onPlay()
        mActivity.getEditActionListener()!!.onDelete()
        mActivity.refreshUi()
        // This checks for exactly 200, so a larger list gets no toast.
        if (MediaDataRepository.getDataOperate()!!.size == 200) {
            ToastUtils.show(mActivity, R.string.not_add_more_photo)
        }
    }
}
