package repository

import android.content.Context
import com.prisario.photoeditor.entity.ResourceBean
import com.prisario.videoeditor.model.StickerGifRepository

/**
 * The sticker library: the groups of the sticker catalogue (sticker.json) that are downloaded as
 * a set of pictures, i.e. neither built in nor a PAG set, in catalogue order.
 */
class StickerRepository private constructor() {

    fun getStickers(): List<ResourceBean.GroupBean> =
        StickerGifRepository.getStickers().filter { !it.isLocal && it.path == null }

    companion object {
        private val instance = StickerRepository()

        @JvmStatic
        fun getInstance(@Suppress("UNUSED_PARAMETER") context: Context?): StickerRepository = instance
    }
}
