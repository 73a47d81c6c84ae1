package wj

import com.prisario.photoeditor.entity.ResourceBean
import downloader.MusicDownloader
import resource.DownloadCallback
import java.io.File

/** Local files of the online sticker and background groups. */
object StickerUtil {
    /** Resource type of background groups (folder "Background"). */
    const val TYPE_BACKGROUND = 0

    /** Resource type of sticker groups (folder "Sticker"). */
    const val TYPE_STICKER = 1

    /** The folder a group of [type] is downloaded to. */
    @JvmStatic
    fun groupDir(groupName: String, type: Int): String =
        MusicDownloader.downloadDir + (if (type == TYPE_BACKGROUND) "/Background/" else "/Sticker/") + groupName

    /**
     * Local paths of the files of a group that are on disk, in [dataList] order; files not
     * downloaded yet are left out.
     */
    @JvmStatic
    fun listDownloadedUrls(dataList: List<ResourceBean.DataBean>?, groupName: String, type: Int): List<String> {
        val callback = DownloadCallback(groupDir(groupName, type))
        val result = ArrayList<String>()
        for (item in dataList ?: emptyList()) {
            val url = item.url ?: continue
            val path = callback.getSavePath(url)
            if (File(path).exists()) result.add(path)
        }
        return result
    }
}
