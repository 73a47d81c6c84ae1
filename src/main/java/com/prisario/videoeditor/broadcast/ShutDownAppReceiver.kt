package com.prisario.videoeditor.broadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.prisario.videoeditor.entity.MediaDataRepository

/**
 * Registered by the home screen for ACTION_CLOSE_SYSTEM_DIALOGS: when the user presses home or
 * opens recent apps ("homekey" / "recentapps"), the current project is saved, since the app may be
 * killed while in the background.
 */
class ShutDownAppReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        val reason = intent?.getStringExtra("reason") ?: return
        if (reason == "homekey" || reason == "recentapps") {
            MediaDataRepository.getInstance().save2Local()
        }
    }
}
