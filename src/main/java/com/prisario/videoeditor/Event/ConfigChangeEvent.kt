package com.prisario.videoeditor.Event

import android.content.res.Configuration

/**
 * Posted on AppBus when the device configuration changed (rotation, screen size), so lists can
 * recompute their column counts.
 */
class ConfigChangeEvent(val configuration: Configuration? = null)
