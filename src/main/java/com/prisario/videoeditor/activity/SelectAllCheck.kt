/*
 * Reports true when no media in the activity remains unselected.
 */
package com.prisario.videoeditor.activity

internal suspend fun selectAllCheck(activity: SelectClipActivity): Boolean = !SelectClipActivity.hasUnselectedMedia(activity)
