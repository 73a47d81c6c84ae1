/*
 * Selects and scrolls to the starting sticker tab once the tabs exist. It suspends until the
 * fragment's event flow emits, then picks the tab that matches the requested sticker group, or
 * else the stored tab position.
 */
package com.prisario.videoeditor.fragment

import com.prisario.mediasdk.common.utils.LogUtil
import com.prisario.videoeditor.model.StickerGifRepository
import com.prisario.videoeditor.utils.SharedPreferencesUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

class TabScrollCoroutine(private val fragment: MyStickerDialogFragment) {
    suspend fun run(scope: CoroutineScope) {
        fragment.eventFlow.first()
        if (fragment.selectedSticker != null) {
            StickerGifRepository.getStickerGroups().forEachIndexed { index, bean ->
                LogUtil.debug(scope.javaClass.simpleName, bean.group_name)
                if (bean.group_name.equals(fragment.selectedSticker)) {
                    // The group at list index i sits at tab i + 2, so group 0 selects tab 2.
                    if (fragment.tabLayout!!.tabCount > index + 2) {
                        fragment.tabLayout!!.getTabAt(index + 2)!!.select()
                        fragment.tabLayout!!.post { fragment.scrollTabAt(index + 2) }
                    }
                }
            }
            // Cleared so that the request applies only once.
            fragment.selectedSticker = null
        } else {
            var position = SharedPreferencesUtil.getSelectStickerTypeSuspend()
            // A stored position past the last tab falls back to tab 2; for example, 7 with 5 tabs
            // becomes 2.
            if (position >= fragment.tabLayout!!.tabCount) {
                position = 2
            }
            fragment.tabLayout!!.getTabAt(position)?.select()
            fragment.tabLayout!!.post { fragment.scrollTabAt(position) }
            if (position < 3) {
                fragment.tabLayout!!.post { fragment.tabLayout!!.scrollTo(0, 0) }
            }
        }
    }
}
