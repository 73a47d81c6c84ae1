package com.prisario.videoeditor.activity

import download.Instance
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun CoroutineScope.loadThemeOnIntent() {
    // Returns at once; loading ends early if the scope is cancelled.
    launch {
        Instance.ensureResourcesLoaded(-1)
    }
}
