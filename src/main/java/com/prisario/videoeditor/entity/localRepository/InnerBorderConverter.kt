/*
 * Stores an InnerBorder in greenDAO as its integer id and reads it back through InnerBorder's id
 * map. On construction, if that map has fewer than five entries and the user is not pro, resources
 * are loaded through DownloadDataHelper and MediaSdk resources are reloaded before any conversion
 * runs.
 */
package com.prisario.videoeditor.entity.localRepository

import android.util.Log
import com.prisario.mediasdk.common.utils.MediaSdkUtils
import com.prisario.mediasdk.module.opengl.InnerBorder
import com.prisario.videoeditor.base.MyApplication
import theme.download.DownloadDataHelper
import org.greenrobot.greendao.converter.PropertyConverter
import pro.ProStatus

class InnerBorderConverter :
    PropertyConverter<InnerBorder, Int> {
    init {
        if (InnerBorder.getIdMap().size < 5 && !ProStatus.isPro(MyApplication.instance)) {
            DownloadDataHelper.ensureResourcesLoaded(4)
            MediaSdkUtils.reloadResources()
        }
    }

    override fun convertToDatabaseValue(entityProperty: InnerBorder?): Int {
        return entityProperty!!.id
    }

    override fun convertToEntityProperty(databaseValue: Int?): InnerBorder? {
        // An id that is not in the map yields null, after an error is logged.
        val ornament = InnerBorder.getIdMap()[databaseValue]
        if (ornament == null) Log.e(
            "InnerBorderConverter",
            "InnerBorder convert failed, idMap is null"
        )
        return ornament
    }
}
