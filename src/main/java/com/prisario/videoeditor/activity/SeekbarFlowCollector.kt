package com.prisario.videoeditor.activity

import androidx.media3.common.Player
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class SeekbarFlowCollector(private val activity: ThemePreviewActivity) {
    // Emits a tick every 40 ms while the player is playing; never completes.
    suspend fun collect(collector: FlowCollector<Unit>) {
        while (true) {
            val p: Player? = activity.player
            if (p != null) {
                // Paused or missing players emit nothing, but the loop keeps polling until
                // cancelled.
                if (p.isPlaying) {
                    collector.emit(Unit)
                }
            }
            // The delay sits outside both checks so the loop always waits, even when nothing is
            // emitted.
            delay(40)
        }
    }
}
