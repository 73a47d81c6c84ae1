package com.prisario.videoeditor.base

import com.prisario.videoeditor.entity.DaoMaster
import com.prisario.videoeditor.entity.DaoSession

/**
 * Opens the app's greenDAO database once and hands out its session. The database file is
 * created on the first call; an older schema version is dropped and recreated by
 * [DaoMaster.DevOpenHelper].
 */
object DaoManager {
    const val DB_NAME = "video_maker.db"

    @Volatile
    private var daoSession: DaoSession? = null

    @JvmStatic
    fun getDaoSession(): DaoSession? {
        daoSession?.let { return it }
        synchronized(this) {
            if (daoSession == null) {
                val helper = DaoMaster.DevOpenHelper(MyApplication.instance, DB_NAME)
                daoSession = DaoMaster(helper.writableDb).newSession()
            }
            return daoSession
        }
    }
}
