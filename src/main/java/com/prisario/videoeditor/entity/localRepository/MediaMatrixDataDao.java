/*
 * Maps MediaMatrixData to the MEDIA_MATRIX_DATA SQLite table for greenDAO's AbstractDao.
 * createTable and dropTable manage the schema. bindValues writes an entity into an insert or
 * update statement, and the readEntity pair builds or refreshes an entity from a cursor row. The
 * key methods tie the ID column to the entity's id, so an insert stores the new row id back on the
 * object. The column order in Properties, in CREATE TABLE, in the 1-based bind indexes and in the
 * 0-based cursor offsets must stay in step; changing one alone misplaces data.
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
 * DAO for table "MEDIA_MATRIX_DATA" ({@link MediaMatrixData}).
 */
public class MediaMatrixDataDao extends AbstractDao<MediaMatrixData, Long> {

    public static final String TABLENAME = "MEDIA_MATRIX_DATA";

    /**
     * Properties of entity MediaMatrixData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column's position, which readEntity adds to the
         * cursor offset; true marks ID as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property ProjectId = new Property(1, String.class, "projectId", false, "PROJECT_ID");
        public final static Property Parentid = new Property(2, String.class, "parentid", false, "PARENTID");
        public final static Property HasCropRect = new Property(3, boolean.class, "hasCropRect", false, "HAS_CROP_RECT");
        public final static Property CropLeft = new Property(4, float.class, "cropLeft", false, "CROP_LEFT");
        public final static Property CropTop = new Property(5, float.class, "cropTop", false, "CROP_TOP");
        public final static Property CropRight = new Property(6, float.class, "cropRight", false, "CROP_RIGHT");
        public final static Property CropBottom = new Property(7, float.class, "cropBottom", false, "CROP_BOTTOM");
        public final static Property CropTexture = new Property(8, String.class, "cropTexture", false, "CROP_TEXTURE");
    }

    public MediaMatrixDataDao(DaoConfig config) {
        super(config);
    }

    public MediaMatrixDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same IF NOT EXISTS clause goes on both the table and its index, so calling this on
        // an existing schema does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns backed by Java primitives are NOT NULL, since those fields cannot hold null; the
        // Long and String columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"MEDIA_MATRIX_DATA\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"PROJECT_ID\" TEXT," + // 1: projectId
                "\"PARENTID\" TEXT," + // 2: parentid
                "\"HAS_CROP_RECT\" INTEGER NOT NULL," + // 3: hasCropRect
                "\"CROP_LEFT\" REAL NOT NULL," + // 4: cropLeft
                "\"CROP_TOP\" REAL NOT NULL," + // 5: cropTop
                "\"CROP_RIGHT\" REAL NOT NULL," + // 6: cropRight
                "\"CROP_BOTTOM\" REAL NOT NULL," + // 7: cropBottom
                "\"CROP_TEXTURE\" TEXT);"); // 8: cropTexture
        // Indexes PARENTID so that looking up a clip's crop by its mediaId avoids a full table
        // scan.
        db.execSQL("CREATE INDEX " + constraint + "IDX_MEDIA_MATRIX_DATA_PARENTID ON \"MEDIA_MATRIX_DATA\" (\"PARENTID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops the table's indexes along with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEDIA_MATRIX_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MediaMatrixData entity) {
        // Statements are reused, so clearing first keeps a value from the previous entity from
        // staying bound where this entity has null; an unbound parameter is written as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so ID is NULL and AUTOINCREMENT picks the new key.
        if (id != null) {
            // SQLite parameters are 1-based, so each bind index is the column position plus one;
            // for example, projectId in column 1 binds as parameter 2.
            stmt.bindLong(1, id);
        }

        String projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindString(2, projectId);
        }

        String parentid = entity.getParentid();
        if (parentid != null) {
            stmt.bindString(3, parentid);
        }
        // The boolean is stored as 1 or 0 and read back as any nonzero value meaning true.
        stmt.bindLong(4, entity.getHasCropRect() ? 1L : 0L);
        // The floats widen to double for binding and are read back with getFloat.
        stmt.bindDouble(5, entity.getCropLeft());
        stmt.bindDouble(6, entity.getCropTop());
        stmt.bindDouble(7, entity.getCropRight());
        stmt.bindDouble(8, entity.getCropBottom());

        String cropTexture = entity.getCropTexture();
        if (cropTexture != null) {
            stmt.bindString(9, cropTexture);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MediaMatrixData entity) {
        // Wraps the platform statement so both overloads run the same binding code.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row; it is nonzero when the cursor
        // also carries other tables' columns.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MediaMatrixData readEntity(Cursor cursor, int offset) {
        MediaMatrixData entity = new MediaMatrixData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // projectId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // parentid
            cursor.getShort(offset + 3) != 0, // hasCropRect
            cursor.getFloat(offset + 4), // cropLeft
            cursor.getFloat(offset + 5), // cropTop
            cursor.getFloat(offset + 6), // cropRight
            cursor.getFloat(offset + 7), // cropBottom
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // cropTexture
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MediaMatrixData entity, int offset) {
        // Overwrites every field of an existing object in place, including setting id and the
        // nullable fields back to null when the row holds NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProjectId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setParentid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHasCropRect(cursor.getShort(offset + 3) != 0);
        entity.setCropLeft(cursor.getFloat(offset + 4));
        entity.setCropTop(cursor.getFloat(offset + 5));
        entity.setCropRight(cursor.getFloat(offset + 6));
        entity.setCropBottom(cursor.getFloat(offset + 7));
        entity.setCropTexture(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(MediaMatrixData entity, long rowId) {
        // Storing the row id on the entity lets a later update or delete find this row by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MediaMatrixData entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MediaMatrixData entity) {
        // An entity counts as stored once it has an id; the caller must pass a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update() to rewrite a row located by its ID.
        return true;
    }

}
