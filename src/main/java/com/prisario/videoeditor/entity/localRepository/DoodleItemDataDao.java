/*
 * Maps DoodleItemData to the DOODLE_ITEM_DATA table, keyed by the String doodleId that the caller
 * supplies. bindValues writes the seventeen fields as statement parameters 1 to 17, and readEntity
 * reads them back from cursor offsets 0 to 16, in the order used by Properties and CREATE TABLE.
 * Adding or moving a column means changing all four places together. Entities that pass through
 * attachEntity receive the DaoSession, which their update, delete and lazy getDurationInterval
 * need.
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
 * DAO for table "DOODLE_ITEM_DATA" ({@link DoodleItemData}).
 */
public class DoodleItemDataDao extends AbstractDao<DoodleItemData, String> {

    public static final String TABLENAME = "DOODLE_ITEM_DATA";

    /**
     * Properties of entity DoodleItemData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's index: parameter ordinal + 1 in bindValues and offset +
         * ordinal in readEntity. The true flag marks DoodleId as the primary key.
         */
        public final static Property DoodleId = new Property(0, String.class, "doodleId", true, "DOODLE_ID");
        public final static Property ProjectId = new Property(1, String.class, "projectId", false, "PROJECT_ID");
        public final static Property Sort = new Property(2, int.class, "sort", false, "SORT");
        public final static Property WaterMarkType = new Property(3, String.class, "waterMarkType", false, "WATER_MARK_TYPE");
        public final static Property Path = new Property(4, String.class, "path", false, "PATH");
        public final static Property DoodleSrcPath = new Property(5, String.class, "doodleSrcPath", false, "DOODLE_SRC_PATH");
        public final static Property ResourceId = new Property(6, int.class, "resourceId", false, "RESOURCE_ID");
        /**
         * A boolean property. It is stored in an INTEGER column as 1 or 0.
         */
        public final static Property Gif = new Property(7, boolean.class, "gif", false, "GIF");
        public final static Property TranX = new Property(8, float.class, "tranX", false, "TRAN_X");
        public final static Property TranY = new Property(9, float.class, "tranY", false, "TRAN_Y");
        public final static Property Scale = new Property(10, float.class, "scale", false, "SCALE");
        public final static Property Angle = new Property(11, float.class, "angle", false, "ANGLE");
        public final static Property FlipState = new Property(12, int.class, "flipState", false, "FLIP_STATE");
        public final static Property BaseW = new Property(13, float.class, "baseW", false, "BASE_W");
        public final static Property BaseH = new Property(14, float.class, "baseH", false, "BASE_H");
        public final static Property Width = new Property(15, int.class, "width", false, "WIDTH");
        public final static Property Height = new Property(16, int.class, "height", false, "HEIGHT");
    }

    /**
     * Set only by the two-argument constructor. With the one-argument constructor, attached
     * entities get a null session and their update and delete throw.
     */
    private DaoSession daoSession;

    public DoodleItemDataDao(DaoConfig config) {
        super(config);
    }

    public DoodleItemDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // One prefix covers both the table and the index, so calling again with ifNotExists true
        // does not fail on an existing schema.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // DOODLE_ID is a NOT NULL TEXT key that does not alias the row id, so an overlay without a
        // doodleId cannot be inserted. The nullable columns are the text ones.
        db.execSQL("CREATE TABLE " + constraint + "\"DOODLE_ITEM_DATA\" (" + //
                "\"DOODLE_ID\" TEXT PRIMARY KEY NOT NULL," + // 0: doodleId
                "\"PROJECT_ID\" TEXT," + // 1: projectId
                "\"SORT\" INTEGER NOT NULL," + // 2: sort
                "\"WATER_MARK_TYPE\" TEXT," + // 3: waterMarkType
                "\"PATH\" TEXT," + // 4: path
                "\"DOODLE_SRC_PATH\" TEXT," + // 5: doodleSrcPath
                "\"RESOURCE_ID\" INTEGER NOT NULL," + // 6: resourceId
                "\"GIF\" INTEGER NOT NULL," + // 7: gif
                "\"TRAN_X\" REAL NOT NULL," + // 8: tranX
                "\"TRAN_Y\" REAL NOT NULL," + // 9: tranY
                "\"SCALE\" REAL NOT NULL," + // 10: scale
                "\"ANGLE\" REAL NOT NULL," + // 11: angle
                "\"FLIP_STATE\" INTEGER NOT NULL," + // 12: flipState
                "\"BASE_W\" REAL NOT NULL," + // 13: baseW
                "\"BASE_H\" REAL NOT NULL," + // 14: baseH
                "\"WIDTH\" INTEGER NOT NULL," + // 15: width
                "\"HEIGHT\" INTEGER NOT NULL);"); // 16: height
        // Indexes PROJECT_ID so that loading one project's overlays by project id does not scan
        // the whole table.
        db.execSQL("CREATE INDEX " + constraint + "IDX_DOODLE_ITEM_DATA_PROJECT_ID ON \"DOODLE_ITEM_DATA\" (\"PROJECT_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOODLE_ITEM_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DoodleItemData entity) {
        // Null text fields are skipped below, so clearing first is what binds them as NULL.
        // Without it, a reused statement would keep the previous entity's strings.
        stmt.clearBindings();

        String doodleId = entity.getDoodleId();
        // A null doodleId stays unbound, and the NOT NULL primary key then makes the insert fail.
        if (doodleId != null) {
            stmt.bindString(1, doodleId);
        }

        String projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindString(2, projectId);
        }
        // sort is an int, widened for bindLong.
        stmt.bindLong(3, entity.getSort());

        String waterMarkType = entity.getWaterMarkType();
        if (waterMarkType != null) {
            stmt.bindString(4, waterMarkType);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(5, path);
        }

        String doodleSrcPath = entity.getDoodleSrcPath();
        if (doodleSrcPath != null) {
            stmt.bindString(6, doodleSrcPath);
        }
        // resourceId is an int, widened for bindLong.
        stmt.bindLong(7, entity.getResourceId());
        // The boolean becomes 1 or 0. readEntity turns it back with getShort != 0, so any nonzero
        // stored value reads as true.
        stmt.bindLong(8, entity.getGif() ? 1L : 0L);
        // The float transform values and base sizes are widened to double for their REAL columns
        // and narrowed back by getFloat when read.
        stmt.bindDouble(9, entity.getTranX());
        stmt.bindDouble(10, entity.getTranY());
        stmt.bindDouble(11, entity.getScale());
        stmt.bindDouble(12, entity.getAngle());
        // flipState is an int stored with bindLong.
        stmt.bindLong(13, entity.getFlipState());
        stmt.bindDouble(14, entity.getBaseW());
        stmt.bindDouble(15, entity.getBaseH());
        // The int width and height are stored with bindLong, as parameters 16 and 17.
        stmt.bindLong(16, entity.getWidth());
        stmt.bindLong(17, entity.getHeight());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DoodleItemData entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(DoodleItemData entity) {
        // After the base class has handled the entity, it gets this DAO's session, so its active
        // methods and lazy lookup work.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the text key at this entity's starting offset in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public DoodleItemData readEntity(Cursor cursor, int offset) {
        // The four text columns are checked with isNull first so NULL comes back as null. The
        // numeric columns are NOT NULL and are read directly.
        DoodleItemData entity = new DoodleItemData( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // doodleId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // projectId
            cursor.getInt(offset + 2), // sort
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // waterMarkType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // path
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // doodleSrcPath
            cursor.getInt(offset + 6), // resourceId
            cursor.getShort(offset + 7) != 0, // gif
            cursor.getFloat(offset + 8), // tranX
            cursor.getFloat(offset + 9), // tranY
            cursor.getFloat(offset + 10), // scale
            cursor.getFloat(offset + 11), // angle
            cursor.getInt(offset + 12), // flipState
            cursor.getFloat(offset + 13), // baseW
            cursor.getFloat(offset + 14), // baseH
            cursor.getInt(offset + 15), // width
            cursor.getInt(offset + 16) // height
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DoodleItemData entity, int offset) {
        // Refills an existing object in place, using the same offsets as the constructing
        // readEntity.
        entity.setDoodleId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setProjectId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSort(cursor.getInt(offset + 2));
        entity.setWaterMarkType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDoodleSrcPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setResourceId(cursor.getInt(offset + 6));
        // Reverses the 1 or 0 that bindValues stored for gif.
        entity.setGif(cursor.getShort(offset + 7) != 0);
        entity.setTranX(cursor.getFloat(offset + 8));
        entity.setTranY(cursor.getFloat(offset + 9));
        entity.setScale(cursor.getFloat(offset + 10));
        entity.setAngle(cursor.getFloat(offset + 11));
        entity.setFlipState(cursor.getInt(offset + 12));
        entity.setBaseW(cursor.getFloat(offset + 13));
        entity.setBaseH(cursor.getFloat(offset + 14));
        entity.setWidth(cursor.getInt(offset + 15));
        entity.setHeight(cursor.getInt(offset + 16));
    }

    @Override
    protected final String updateKeyAfterInsert(DoodleItemData entity, long rowId) {
        // The key is text chosen by the caller, so the SQLite rowId is ignored. For example, an
        // insert that returns rowId 3 still leaves the entity keyed by its doodleId.
        return entity.getDoodleId();
    }

    @Override
    public String getKey(DoodleItemData entity) {
        if (entity != null) {
            return entity.getDoodleId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DoodleItemData entity) {
        // Returns false for an entity whose doodleId was never set. Unlike getKey, the argument
        // must not be null.
        return entity.getDoodleId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update() to rewrite rows of this table.
        return true;
    }

}
