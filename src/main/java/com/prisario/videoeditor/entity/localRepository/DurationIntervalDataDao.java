/*
 * Maps DurationIntervalData objects to and from the DURATION_INTERVAL_DATA table through
 * greenDAO's AbstractDao. createTable and dropTable manage the schema, and bindValues writes an
 * entity's fields into an insert or update statement. The readEntity pair turns a cursor row back
 * into an object, and the key methods tie the Long id to SQLite's row id. Each field has one
 * position shared by the Properties ordinal, the CREATE column order, the bind index (ordinal + 1)
 * and the cursor offset (offset + ordinal), so all four must change together.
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
 * DAO for table "DURATION_INTERVAL_DATA" ({@link DurationIntervalData}).
 */
public class DurationIntervalDataDao extends AbstractDao<DurationIntervalData, Long> {

    public static final String TABLENAME = "DURATION_INTERVAL_DATA";

    /**
     * Properties of entity DurationIntervalData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key's cursor offset and bind index 1; the true flag marks it as the
         * primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property ProjectId = new Property(1, String.class, "projectId", false, "PROJECT_ID");
        public final static Property ParentId = new Property(2, String.class, "parentId", false, "PARENT_ID");
        public final static Property StartDuration = new Property(3, int.class, "startDuration", false, "START_DURATION");
        public final static Property EndDuration = new Property(4, int.class, "endDuration", false, "END_DURATION");
        public final static Property Interval = new Property(5, int.class, "interval", false, "INTERVAL");
        public final static Property ModeCut = new Property(6, boolean.class, "modeCut", false, "MODE_CUT");
    }

    public DurationIntervalDataDao(DaoConfig config) {
        super(config);
    }

    public DurationIntervalDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, both the table and the index statement get IF NOT EXISTS, so
        // calling this on an existing schema does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DURATION_INTERVAL_DATA\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"PROJECT_ID\" TEXT," + // 1: projectId
                "\"PARENT_ID\" TEXT," + // 2: parentId
                "\"START_DURATION\" INTEGER NOT NULL," + // 3: startDuration
                "\"END_DURATION\" INTEGER NOT NULL," + // 4: endDuration
                "\"INTERVAL\" INTEGER NOT NULL," + // 5: interval
                "\"MODE_CUT\" INTEGER NOT NULL);"); // 6: modeCut
        // The index on PARENT_ID serves lookups of all ranges that belong to one parent row.
        db.execSQL("CREATE INDEX " + constraint + "IDX_DURATION_INTERVAL_DATA_PARENT_ID ON \"DURATION_INTERVAL_DATA\" (\"PARENT_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops a table's indexes with it, so the PARENT_ID index needs no separate
        // statement.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DURATION_INTERVAL_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DurationIntervalData entity) {
        // Statements are reused across entities; clearing first means a parameter skipped below
        // for a null field is bound as SQL NULL rather than keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound, so the INTEGER PRIMARY KEY column receives NULL and SQLite
        // picks the next id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindString(2, projectId);
        }

        String parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindString(3, parentId);
        }
        stmt.bindLong(4, entity.getStartDuration());
        stmt.bindLong(5, entity.getEndDuration());
        stmt.bindLong(6, entity.getInterval());
        // The boolean is stored as 1 or 0 in an INTEGER column, and readEntity turns any nonzero
        // value back into true.
        stmt.bindLong(7, entity.getModeCut() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DurationIntervalData entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DurationIntervalData readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so column n is read at offset
        // + n; with offset 0, endDuration comes from column 4. The int columns are NOT NULL and
        // are read without null checks.
        DurationIntervalData entity = new DurationIntervalData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // projectId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // parentId
            cursor.getInt(offset + 3), // startDuration
            cursor.getInt(offset + 4), // endDuration
            cursor.getInt(offset + 5), // interval
            cursor.getShort(offset + 6) != 0 // modeCut
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DurationIntervalData entity, int offset) {
        // Refreshes an existing instance in place, using the same column order as the constructor
        // path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProjectId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setParentId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStartDuration(cursor.getInt(offset + 3));
        entity.setEndDuration(cursor.getInt(offset + 4));
        entity.setInterval(cursor.getInt(offset + 5));
        entity.setModeCut(cursor.getShort(offset + 6) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(DurationIntervalData entity, long rowId) {
        // ID is an INTEGER PRIMARY KEY, so the new row id is the key; writing it back lets later
        // update or delete calls find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DurationIntervalData entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DurationIntervalData entity) {
        // Unlike getKey, this dereferences entity directly, so it must not be given null; a copy
        // made by clone() reports false here.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
