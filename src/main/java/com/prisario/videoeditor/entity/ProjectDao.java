/*
 * Maps Project to the PROJECT table through greenDAO's AbstractDao. Its key is the text projectId,
 * not a row id, so the entity must carry its id before it is saved. innerBorder goes through an
 * InnerBorderConverter to an integer column, and dates are stored as epoch milliseconds. Fields
 * such as select, adapterW, adapterH and themeTab are not among the ten columns, so this DAO
 * neither saves nor loads them.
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
import com.prisario.videoeditor.entity.localRepository.InnerBorderConverter;

/**
 * DAO for table "PROJECT" ({@link Project}).
 */
public class ProjectDao extends AbstractDao<Project, String> {

    public static final String TABLENAME = "PROJECT";

    /**
     * Properties of entity Project.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks projectId as the primary key. Its ordinal 0 matches parameter 1 and
         * cursor column offset+0, as every later ordinal does in turn.
         */
        public final static Property ProjectId = new Property(0, String.class, "projectId", true, "PROJECT_ID");
        public final static Property ProjectName = new Property(1, String.class, "projectName", false, "PROJECT_NAME");
        public final static Property CoverPath = new Property(2, String.class, "coverPath", false, "COVER_PATH");
        public final static Property Duration = new Property(3, long.class, "duration", false, "DURATION");
        public final static Property CopyId = new Property(4, String.class, "copyId", false, "COPY_ID");
        public final static Property CreateTime = new Property(5, java.util.Date.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(6, java.util.Date.class, "updateTime", false, "UPDATE_TIME");
        public final static Property ThemeName = new Property(7, String.class, "themeName", false, "THEME_NAME");
        public final static Property TransitionSeries = new Property(8, String.class, "transitionSeries", false, "TRANSITION_SERIES");
        /**
         * Declared as Integer because the column holds the converter's number, not the border
         * object.
         */
        public final static Property InnerBorder = new Property(9, Integer.class, "innerBorder", false, "INNER_BORDER");
    }

    /**
     * One converter per DAO instance, used both when binding and when reading.
     */
    private final InnerBorderConverter innerBorderConverter = new InnerBorderConverter();
    public ProjectDao(DaoConfig config) {
        super(config);
    }

    public ProjectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // PROJECT_ID is TEXT PRIMARY KEY NOT NULL. A project with a null id leaves parameter 1
        // unbound, which binds NULL, and SQLite then refuses the row. A second insert with the
        // same id also breaks the key constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"PROJECT\" (" + //
                "\"PROJECT_ID\" TEXT PRIMARY KEY NOT NULL," + // 0: projectId
                "\"PROJECT_NAME\" TEXT," + // 1: projectName
                "\"COVER_PATH\" TEXT," + // 2: coverPath
                "\"DURATION\" INTEGER NOT NULL," + // 3: duration
                "\"COPY_ID\" TEXT," + // 4: copyId
                "\"CREATE_TIME\" INTEGER," + // 5: createTime
                "\"UPDATE_TIME\" INTEGER," + // 6: updateTime
                "\"THEME_NAME\" TEXT," + // 7: themeName
                "\"TRANSITION_SERIES\" TEXT," + // 8: transitionSeries
                "\"INNER_BORDER\" INTEGER);"); // 9: innerBorder
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROJECT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Project entity) {
        // Removes the last entity's values from this reused statement, so each null field skipped
        // below binds as NULL.
        stmt.clearBindings();

        String projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindString(1, projectId);
        }

        String projectName = entity.getProjectName();
        if (projectName != null) {
            stmt.bindString(2, projectName);
        }

        String coverPath = entity.getCoverPath();
        if (coverPath != null) {
            stmt.bindString(3, coverPath);
        }
        // Always bound, because the column is NOT NULL and the getter returns a primitive.
        stmt.bindLong(4, entity.getDuration());

        String copyId = entity.getCopyId();
        if (copyId != null) {
            stmt.bindString(5, copyId);
        }

        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            // Dates are written as getTime() milliseconds and turned back into Date objects in
            // readEntity.
            stmt.bindLong(6, createTime.getTime());
        }

        java.util.Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(7, updateTime.getTime());
        }

        String themeName = entity.getThemeName();
        if (themeName != null) {
            stmt.bindString(8, themeName);
        }

        String transitionSeries = entity.getTransitionSeries();
        if (transitionSeries != null) {
            stmt.bindString(9, transitionSeries);
        }

        // A null border leaves parameter 10 as NULL. Otherwise the converter's database value is
        // bound as an integer.
        com.prisario.mediasdk.module.opengl.InnerBorder innerBorder = entity.getInnerBorder();
        if (innerBorder != null) {
            stmt.bindLong(10, innerBorderConverter.convertToDatabaseValue(innerBorder));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Project entity) {
        // Routes the plain SQLite statement through the same binding code as above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the text key from the first of this entity's columns, which start at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Project readEntity(Cursor cursor, int offset) {
        // Values are passed in the order of Project's ten-argument constructor, which matches the
        // column order.
        Project entity = new Project( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // projectId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // projectName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // coverPath
            cursor.getLong(offset + 3), // duration
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // copyId
            cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)), // createTime
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // updateTime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // themeName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // transitionSeries
            cursor.isNull(offset + 9) ? null : innerBorderConverter.convertToEntityProperty(cursor.getInt(offset + 9)) // innerBorder
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Project entity, int offset) {
        // Refills an existing Project in place with the same column mapping, so any field outside
        // the ten columns keeps its current value.
        entity.setProjectId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setProjectName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCoverPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDuration(cursor.getLong(offset + 3));
        entity.setCopyId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreateTime(cursor.isNull(offset + 5) ? null : new java.util.Date(cursor.getLong(offset + 5)));
        entity.setUpdateTime(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setThemeName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTransitionSeries(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // A NULL column gives a null border. Otherwise the stored int goes back through the
        // converter.
        entity.setInnerBorder(cursor.isNull(offset + 9) ? null : innerBorderConverter.convertToEntityProperty(cursor.getInt(offset + 9)));
    }

    @Override
    protected final String updateKeyAfterInsert(Project entity, long rowId) {
        // The SQLite row id is ignored because the key is the projectId the entity already holds,
        // so nothing is written back.
        return entity.getProjectId();
    }

    @Override
    public String getKey(Project entity) {
        if (entity != null) {
            return entity.getProjectId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Project entity) {
        // A project without an id counts as unsaved, so greenDAO's save tries an insert, which the
        // NOT NULL key then rejects.
        return entity.getProjectId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
