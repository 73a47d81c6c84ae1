/*
 * Hides the activity's loading indicator, and it does nothing else.
 */
package com.prisario.videoeditor.activity

internal fun updateViewOnClick(activity: SelectClipActivity) {
    activity.hideLoading()
}
