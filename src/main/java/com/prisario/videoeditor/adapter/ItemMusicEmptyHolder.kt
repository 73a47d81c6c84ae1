package com.prisario.videoeditor.adapter

import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.prisario.videoeditor.entity.MusicEntity
import video.maker.photo.music.slideshow.R

/**
 * The "nothing found" row of the music lists (layout item_search_empty). The lists mark its place
 * with the one shared empty MusicEntity, which they tell apart from real tracks by identity.
 */
class ItemMusicEmptyHolder @JvmOverloads constructor(
    itemView: View,
    @StringRes messageRes: Int = R.string.search_not_found
) : RecyclerView.ViewHolder(itemView) {

    init {
        itemView.findViewById<TextView>(R.id.empty_message).setText(messageRes)
    }

    companion object {
        /** The placeholder item; it stands for no track. */
        val emptyMusic: MusicEntity = MusicEntity()

        @JvmStatic
        fun getEmptyItem(): MusicEntity = emptyMusic
    }
}
