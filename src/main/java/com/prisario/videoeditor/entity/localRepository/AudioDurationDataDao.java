/*
 * Maps AudioDurationData objects to rows of the AUDIO_DURATION_DATA table through greenDAO's
 * AbstractDao, keyed by a Long id. createTable and dropTable manage the schema. bindValues turns
 * an entity into statement parameters for insert and update, and readKey and readEntity turn a
 * cursor row back into an entity, all using the column order 0 to 4 that Properties lists. After
 * an insert, updateKeyAfterInsert copies the SQLite row id into the entity, so later updates and
 * deletes can find it by key.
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
 * DAO for table "AUDIO_DURATION_DATA" ({@link AudioDurationData}).
 */
public class AudioDurationDataDao extends AbstractDao<AudioDurationData, Long> {

    public static final String TABLENAME = "AUDIO_DURATION_DATA";

    /**
     * Properties of entity AudioDurationData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal must match the column's place in CREATE TABLE, in bindValues (ordinal + 1)
         * and in readEntity (offset + ordinal). The true flag marks Id as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property ProjectId = new Property(1, String.class, "projectId", false, "PROJECT_ID");
        public final static Property VideoVolume = new Property(2, float.class, "videoVolume", false, "VIDEO_VOLUME");
        public final static Property RandomMusic = new Property(3, boolean.class, "randomMusic", false, "RANDOM_MUSIC");
        public final static Property TotalDuration = new Property(4, long.class, "totalDuration", false, "TOTAL_DURATION");
    }

    public AudioDurationDataDao(DaoConfig config) {
        super(config);
    }

    public AudioDurationDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes on the table and on the index, so with ifNotExists true a second
        // call on an existing schema does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"AUDIO_DURATION_DATA\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"PROJECT_ID\" TEXT," + // 1: projectId
                "\"VIDEO_VOLUME\" REAL NOT NULL," + // 2: videoVolume
                "\"RANDOM_MUSIC\" INTEGER NOT NULL," + // 3: randomMusic
                "\"TOTAL_DURATION\" INTEGER NOT NULL);"); // 4: totalDuration
        // Indexes PROJECT_ID so that lookups of a project's audio settings by project id do not
        // scan the whole table.
        db.execSQL("CREATE INDEX " + constraint + "IDX_AUDIO_DURATION_DATA_PROJECT_ID ON \"AUDIO_DURATION_DATA\" (\"PROJECT_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AUDIO_DURATION_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AudioDurationData entity) {
        // Null fields are skipped rather than bound, so clearing first is what makes them NULL.
        // Without it, a reused statement would keep the previous entity's id or projectId.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound and is inserted as NULL, which lets the AUTOINCREMENT primary
        // key choose the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindString(2, projectId);
        }
        // The float is widened to double for the REAL column and narrowed back by getFloat in
        // readEntity.
        stmt.bindDouble(3, entity.getVideoVolume());
        // The boolean is stored as 1 or 0 in an INTEGER column, and readEntity turns it back with
        // getShort != 0.
        stmt.bindLong(4, entity.getRandomMusic() ? 1L : 0L);
        stmt.bindLong(5, entity.getTotalDuration());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AudioDurationData entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor, so the same code can read
        // a row at any column position.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AudioDurationData readEntity(Cursor cursor, int offset) {
        // Nullable columns are checked with isNull first, because getLong or getString would not
        // give null for them. NOT NULL columns are read directly.
        AudioDurationData entity = new AudioDurationData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // projectId
            cursor.getFloat(offset + 2), // videoVolume
            cursor.getShort(offset + 3) != 0, // randomMusic
            cursor.getLong(offset + 4) // totalDuration
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AudioDurationData entity, int offset) {
        // Refills an existing object in place, reading the same offsets as the constructing
        // readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProjectId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVideoVolume(cursor.getFloat(offset + 2));
        entity.setRandomMusic(cursor.getShort(offset + 3) != 0);
        entity.setTotalDuration(cursor.getLong(offset + 4));
    }

    @Override
    protected final Long updateKeyAfterInsert(AudioDurationData entity, long rowId) {
        // Because the key is INTEGER PRIMARY KEY, the row id is the key. For example, an entity
        // inserted with a null id into a table whose highest id is 4 gets rowId 5, and getId()
        // then returns 5.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AudioDurationData entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AudioDurationData entity) {
        // Returns false for an entity that was never inserted, since its id is still null. Unlike
        // getKey, it reads the entity without a null check, so the argument must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update() to rewrite rows of this table.
        return true;
    }

}
