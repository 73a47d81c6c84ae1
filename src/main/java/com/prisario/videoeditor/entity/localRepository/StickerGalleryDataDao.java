/*
 * Maps StickerGalleryData to the STICKER_GALLERY_DATA SQLite table for greenDAO's AbstractDao. The
 * schema, the Properties ordinals, the bind indexes (column plus one) and the cursor offsets
 * follow one column order, and all four must change together. Inserting with a null id lets
 * AUTOINCREMENT assign the key, which updateKeyAfterInsert puts back on the entity so later
 * updates and deletes find the row.
 */
package com.prisario.videoeditor.entity.localRepository;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import com.prisario.videoeditor.entity.DaoSession;

/**
 * DAO for table "STICKER_GALLERY_DATA" ({@link StickerGalleryData}).
 */
public class StickerGalleryDataDao extends AbstractDao<StickerGalleryData, Long> {

    public static final String TABLENAME = "STICKER_GALLERY_DATA";

    /**
     * Properties of entity StickerGalleryData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column position added to the cursor offset in
         * readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Path = new Property(1, String.class, "path", false, "PATH");
        public final static Property Gif = new Property(2, boolean.class, "gif", false, "GIF");
        public final static Property ResourceId = new Property(3, int.class, "resourceId", false, "RESOURCE_ID");
        public final static Property IsGallery = new Property(4, boolean.class, "isGallery", false, "IS_GALLERY");
        public final static Property UpdateTime = new Property(5, java.util.Date.class, "updateTime", false, "UPDATE_TIME");
    }

    public StickerGalleryDataDao(DaoConfig config) {
        super(config);
    }

    public StickerGalleryDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The gif, resourceId and isGallery fields are primitives, so their columns are NOT NULL;
        // PATH and UPDATE_TIME accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"STICKER_GALLERY_DATA\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"PATH\" TEXT," + // 1: path
                "\"GIF\" INTEGER NOT NULL," + // 2: gif
                "\"RESOURCE_ID\" INTEGER NOT NULL," + // 3: resourceId
                "\"IS_GALLERY\" INTEGER NOT NULL," + // 4: isGallery
                "\"UPDATE_TIME\" INTEGER);"); // 5: updateTime
        // The clause built from ifNotExists applies to the index as well, so a repeated call
        // leaves an existing index in place.
        db.execSQL("CREATE INDEX " + constraint + "IDX_STICKER_GALLERY_DATA_PATH ON \"STICKER_GALLERY_DATA\" (\"PATH\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STICKER_GALLERY_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StickerGalleryData entity) {
        // Clears values left from the previous entity on the reused statement, so a null path or
        // updateTime is written as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }
        stmt.bindLong(3, entity.isGif() ? 1L : 0L);
        // The int widens to long, and readEntity reads it back with getInt.
        stmt.bindLong(4, entity.getResourceId());
        stmt.bindLong(5, entity.getIsGallery() ? 1L : 0L);

        java.util.Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            // The date is stored as epoch milliseconds; readEntity rebuilds it with new Date of
            // the same long value.
            stmt.bindLong(6, updateTime.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StickerGalleryData entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the first column of this entity in the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public StickerGalleryData readEntity(Cursor cursor, int offset) {
        StickerGalleryData entity = new StickerGalleryData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // path
            cursor.getShort(offset + 2) != 0, // gif
            cursor.getInt(offset + 3), // resourceId
            cursor.getShort(offset + 4) != 0, // isGallery
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)) // updateTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, StickerGalleryData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGif(cursor.getShort(offset + 2) != 0);
        entity.setResourceId(cursor.getInt(offset + 3));
        entity.setIsGallery(cursor.getShort(offset + 4) != 0);
        // A NULL UPDATE_TIME gives a null date, not the epoch.
        entity.setUpdateTime(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
    }

    @Override
    protected final Long updateKeyAfterInsert(StickerGalleryData entity, long rowId) {
        // Stores the new row id on the entity so later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(StickerGalleryData entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(StickerGalleryData entity) {
        // True only after an insert or a load has set the id; entity must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
