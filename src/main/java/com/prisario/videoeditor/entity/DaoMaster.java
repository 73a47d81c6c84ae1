/*
 * Defines the greenDAO database schema at version 296. The same list of DAO classes is created,
 * dropped and registered in the same order by createAllTables, dropAllTables and the constructor.
 * A DaoMaster wraps an open database, registers each DAO's configuration, and hands that
 * configuration map to every DaoSession it creates. OpenHelper creates all tables for a new
 * database, while DevOpenHelper answers a version change by dropping every table and creating it
 * again, which discards stored rows. Adding an entity means adding its DAO to all three lists.
 */
package com.prisario.videoeditor.entity;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.prisario.videoeditor.entity.localRepository.AudioDurationDataDao;
import com.prisario.videoeditor.entity.localRepository.AudioMediaItemDataDao;
import com.prisario.videoeditor.entity.localRepository.DoodleItemDataDao;
import com.prisario.videoeditor.entity.localRepository.DurationIntervalDataDao;
import com.prisario.videoeditor.entity.localRepository.MediaItemDataDao;
import com.prisario.videoeditor.entity.localRepository.MediaMatrixDataDao;
import com.prisario.videoeditor.entity.localRepository.StickerGalleryDataDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 296): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the base DaoMaster and to every OpenHelper; raising it sends an existing
     * database through onUpgrade the next time it is opened.
     */
    public static final int SCHEMA_VERSION = 296;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // ifNotExists chooses whether each CREATE TABLE tolerates an existing table; onCreate
        // passes false because it runs for a newly created database.
        ProjectDao.createTable(db, ifNotExists);
        OutPutAudioDao.createTable(db, ifNotExists);
        ProjectVideoDao.createTable(db, ifNotExists);
        AudioDurationDataDao.createTable(db, ifNotExists);
        AudioMediaItemDataDao.createTable(db, ifNotExists);
        DoodleItemDataDao.createTable(db, ifNotExists);
        DurationIntervalDataDao.createTable(db, ifNotExists);
        MediaItemDataDao.createTable(db, ifNotExists);
        MediaMatrixDataDao.createTable(db, ifNotExists);
        StickerGalleryDataDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, as DevOpenHelper passes it, dropping a table that is absent is not
        // an error.
        ProjectDao.dropTable(db, ifExists);
        OutPutAudioDao.dropTable(db, ifExists);
        ProjectVideoDao.dropTable(db, ifExists);
        AudioDurationDataDao.dropTable(db, ifExists);
        AudioMediaItemDataDao.dropTable(db, ifExists);
        DoodleItemDataDao.dropTable(db, ifExists);
        DurationIntervalDataDao.dropTable(db, ifExists);
        MediaItemDataDao.dropTable(db, ifExists);
        MediaMatrixDataDao.dropTable(db, ifExists);
        StickerGalleryDataDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the database named by name, running onCreate or the
        // drop-and-recreate onUpgrade as the stored version requires.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps a platform SQLiteDatabase in greenDAO's Database interface so that both
        // constructors share one path.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration adds that DAO's configuration to daoConfigMap, which every session
        // built below receives.
        registerDaoClass(ProjectDao.class);
        registerDaoClass(OutPutAudioDao.class);
        registerDaoClass(ProjectVideoDao.class);
        registerDaoClass(AudioDurationDataDao.class);
        registerDaoClass(AudioMediaItemDataDao.class);
        registerDaoClass(DoodleItemDataDao.class);
        registerDaoClass(DurationIntervalDataDao.class);
        registerDaoClass(MediaItemDataDao.class);
        registerDaoClass(MediaMatrixDataDao.class);
        registerDaoClass(StickerGalleryDataDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope lets a session return the same entity object for repeated loads of one
        // row; the overload below lets callers choose another scope.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drops with ifExists true so that tables absent from the old schema do not fail, then
            // reuses onCreate to build the current tables. All stored rows are lost, whatever
            // oldVersion and newVersion are.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
