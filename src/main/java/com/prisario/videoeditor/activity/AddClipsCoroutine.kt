/*
 * Suspending activity extension that hands the chosen clips to addSelectedMedia.
 */
package com.prisario.videoeditor.activity

import com.prisario.videoeditor.entity.MediaEntity

suspend fun SelectClipActivity.AddClipsCoroutine(clips: List<MediaEntity>) {
    addSelectedMedia(clips)
}
