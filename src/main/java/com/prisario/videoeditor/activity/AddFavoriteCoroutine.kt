/*
 * Adds the holder's slideshow name to the activity's favorites, and throws if slideshowEntity is
 * null.
 */
package com.prisario.videoeditor.activity

class AddFavoriteCoroutine(
    private val activity: ThemePreviewActivity,
    private val holder: ThemePreviewActivity.MediaViewHolder.ThemeHolder
) {

    suspend operator fun invoke() {
        activity.favoritePreference.addFavorite(holder.slideshowEntity!!.name)
    }
}
