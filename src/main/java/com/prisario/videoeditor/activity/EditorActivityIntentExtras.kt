/*
 * Starts ensureResourcesLoaded in a new coroutine of the receiver scope and returns without
 * waiting for it to finish.
 */
package com.prisario.videoeditor.activity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import theme.download.DownloadDataHelper

fun CoroutineScope.loadThemeOnIntent() {
    launch {
        DownloadDataHelper.ensureResourcesLoaded(-1)
    }
}
