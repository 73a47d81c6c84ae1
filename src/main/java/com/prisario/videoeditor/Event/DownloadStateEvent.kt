package com.prisario.videoeditor.Event

/**
 * Posted on AppBus by a theme list page when one of its rows finished or failed a download:
 * [fromType] is the theme type of the page that posted it (that page skips it), [themeType] the
 * type of the theme whose state changed.
 */
class DownloadStateEvent(val fromType: Int, val themeType: Int)
