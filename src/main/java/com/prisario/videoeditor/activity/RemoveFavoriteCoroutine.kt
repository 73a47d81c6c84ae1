/*
 * Removes the holder's slideshow name from the activity's favorites, and throws if slideshowEntity
 * is null.
 */
package com.prisario.videoeditor.activity

class RemoveFavoriteCoroutine(
    private val activity: ThemePreviewActivity,
    private val holder: ThemePreviewActivity.MediaViewHolder.ThemeHolder
) {

    suspend operator fun invoke() {
        activity.favoritePreference.removeFavorite(holder.slideshowEntity!!.name)
    }
}
