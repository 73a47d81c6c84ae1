/*
 * Maps ProjectVideo to the PROJECT_VIDEO SQLite table for greenDAO. createTable and dropTable
 * manage the schema. bindValues writes an entity's six fields into a statement by 1-based
 * parameter index, and the two readEntity overloads build or refill an entity from a cursor,
 * starting at a column offset. The column order in createTable, the Property ordinals, the bind
 * indexes (ordinal + 1) and the cursor offsets must all agree, so changing one column means
 * changing all four. After an insert, the new row id is copied back into the entity.
 */
package com.prisario.videoeditor.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;

/**
 * DAO for table "PROJECT_VIDEO" ({@link ProjectVideo}).
 */
public class ProjectVideoDao extends AbstractDao<ProjectVideo, Long> {

    public static final String TABLENAME = "PROJECT_VIDEO";

    /**
     * Properties of entity ProjectVideo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position relative to the cursor offset and is one
         * less than its bind index; Id is the only primary-key property.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Path = new Property(1, String.class, "path", false, "PATH");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Duration = new Property(3, long.class, "duration", false, "DURATION");
        /**
         * Date properties are kept as INTEGER epoch milliseconds, not as SQL date text.
         */
        public final static Property CreateTime = new Property(4, java.util.Date.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(5, java.util.Date.class, "updateTime", false, "UPDATE_TIME");
    }

    public ProjectVideoDao(DaoConfig config) {
        super(config);
    }

    public ProjectVideoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, running this on a database that already has the table does nothing
        // instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID is INTEGER PRIMARY KEY AUTOINCREMENT, so inserting with a null id lets SQLite choose
        // the key; DURATION alone is NOT NULL, matching the primitive field.
        db.execSQL("CREATE TABLE " + constraint + "\"PROJECT_VIDEO\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"PATH\" TEXT," + // 1: path
                "\"NAME\" TEXT," + // 2: name
                "\"DURATION\" INTEGER NOT NULL," + // 3: duration
                "\"CREATE_TIME\" INTEGER," + // 4: createTime
                "\"UPDATE_TIME\" INTEGER);"); // 5: updateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROJECT_VIDEO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ProjectVideo entity) {
        // Clearing first matters because a null field below is left unbound, which SQLite stores
        // as NULL; without the clear, a reused statement could keep the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound, so SQLite assigns the next row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        // Bound without a null check because the getter returns a primitive long.
        stmt.bindLong(4, entity.getDuration());

        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            // For example, a Date at 1000 ms after the epoch binds 1000, and readEntity rebuilds
            // it as new Date(1000).
            stmt.bindLong(5, createTime.getTime());
        }

        java.util.Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(6, updateTime.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ProjectVideo entity) {
        // Wraps the Android statement so both overloads share one binding path.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of the entity's columns; a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ProjectVideo readEntity(Cursor cursor, int offset) {
        // The offset lets the entity be read from a wider row: with offset 6, id comes from column
        // 6 and updateTime from column 11.
        ProjectVideo entity = new ProjectVideo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // path
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.getLong(offset + 3), // duration
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // createTime
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)) // updateTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ProjectVideo entity, int offset) {
        // Refills an existing instance in place with the same column mapping as the other
        // overload; the select flag is left as it was.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDuration(cursor.getLong(offset + 3));
        entity.setCreateTime(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setUpdateTime(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
    }

    @Override
    protected final Long updateKeyAfterInsert(ProjectVideo entity, long rowId) {
        // The id SQLite assigned becomes the entity's key, so later updates and deletes find this
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ProjectVideo entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ProjectVideo entity) {
        // True once the entity was inserted or loaded, since only then is id set.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing rows of this entity, not only insert them.
        return true;
    }

}
