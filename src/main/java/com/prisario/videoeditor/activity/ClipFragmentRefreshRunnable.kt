/*
 * Runnable that tells the activity's edit action listener to play and then delete, skipping each
 * call when no listener is set.
 */
package com.prisario.videoeditor.activity

internal class ClipFragmentRefreshRunnable(
    private val activity: SelectClipActivity
) : Runnable {

    override fun run() {
        activity.editActionListener()?.onPlay()
        activity.editActionListener()?.onDelete()
    }
}
