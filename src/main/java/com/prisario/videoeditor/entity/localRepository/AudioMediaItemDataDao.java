/*
 * Maps AudioMediaItemData to the AUDIO_MEDIA_ITEM_DATA table, keyed by the String audioId that the
 * caller supplies rather than by an id the database assigns. bindValues writes the fields as
 * statement parameters 1 to 14, and readEntity reads them back from cursor offsets 0 to 13, in the
 * order used by Properties and CREATE TABLE. A column that is added or moved must change in all
 * four places together. Entities that pass through attachEntity receive the DaoSession, which
 * their update, delete and lazy getDurationInterval need.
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
 * DAO for table "AUDIO_MEDIA_ITEM_DATA" ({@link AudioMediaItemData}).
 */
public class AudioMediaItemDataDao extends AbstractDao<AudioMediaItemData, String> {

    public static final String TABLENAME = "AUDIO_MEDIA_ITEM_DATA";

    /**
     * Properties of entity AudioMediaItemData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's index: parameter ordinal + 1 in bindValues and offset +
         * ordinal in readEntity. The true flag marks AudioId as the primary key.
         */
        public final static Property AudioId = new Property(0, String.class, "audioId", true, "AUDIO_ID");
        public final static Property ProjectId = new Property(1, String.class, "projectId", false, "PROJECT_ID");
        public final static Property Sort = new Property(2, int.class, "sort", false, "SORT");
        public final static Property Kind = new Property(3, int.class, "kind", false, "KIND");
        public final static Property Path = new Property(4, String.class, "path", false, "PATH");
        public final static Property OriginPath = new Property(5, String.class, "originPath", false, "ORIGIN_PATH");
        public final static Property Title = new Property(6, String.class, "title", false, "TITLE");
        public final static Property Size = new Property(7, long.class, "size", false, "SIZE");
        public final static Property Duration = new Property(8, long.class, "duration", false, "DURATION");
        public final static Property OriginDuration = new Property(9, long.class, "originDuration", false, "ORIGIN_DURATION");
        public final static Property CutStart = new Property(10, long.class, "cutStart", false, "CUT_START");
        public final static Property CutEnd = new Property(11, long.class, "cutEnd", false, "CUT_END");
        public final static Property Volume = new Property(12, float.class, "volume", false, "VOLUME");
        public final static Property Type = new Property(13, int.class, "type", false, "TYPE");
    }

    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null,
     * so attached entities get no session and their update and delete throw.
     */
    private DaoSession daoSession;

    public AudioMediaItemDataDao(DaoConfig config) {
        super(config);
    }

    public AudioMediaItemDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // One prefix covers both the table and the index, so calling again with ifNotExists true
        // does not fail on an existing schema.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // A TEXT primary key does not alias the row id and is declared NOT NULL, so a row without
        // an audioId is rejected rather than given a generated key.
        db.execSQL("CREATE TABLE " + constraint + "\"AUDIO_MEDIA_ITEM_DATA\" (" + //
                "\"AUDIO_ID\" TEXT PRIMARY KEY NOT NULL," + // 0: audioId
                "\"PROJECT_ID\" TEXT," + // 1: projectId
                "\"SORT\" INTEGER NOT NULL," + // 2: sort
                "\"KIND\" INTEGER NOT NULL," + // 3: kind
                "\"PATH\" TEXT," + // 4: path
                "\"ORIGIN_PATH\" TEXT," + // 5: originPath
                "\"TITLE\" TEXT," + // 6: title
                "\"SIZE\" INTEGER NOT NULL," + // 7: size
                "\"DURATION\" INTEGER NOT NULL," + // 8: duration
                "\"ORIGIN_DURATION\" INTEGER NOT NULL," + // 9: originDuration
                "\"CUT_START\" INTEGER NOT NULL," + // 10: cutStart
                "\"CUT_END\" INTEGER NOT NULL," + // 11: cutEnd
                "\"VOLUME\" REAL NOT NULL," + // 12: volume
                "\"TYPE\" INTEGER NOT NULL);"); // 13: type
        // Indexes PROJECT_ID so that loading one project's tracks by project id does not scan the
        // whole table.
        db.execSQL("CREATE INDEX " + constraint + "IDX_AUDIO_MEDIA_ITEM_DATA_PROJECT_ID ON \"AUDIO_MEDIA_ITEM_DATA\" (\"PROJECT_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AUDIO_MEDIA_ITEM_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AudioMediaItemData entity) {
        // Null text fields are skipped below, so clearing first is what binds them as NULL.
        // Without it, a reused statement would keep the previous entity's strings.
        stmt.clearBindings();

        String audioId = entity.getAudioId();
        // A null audioId stays unbound, and the NOT NULL primary key then makes the insert fail.
        if (audioId != null) {
            stmt.bindString(1, audioId);
        }

        String projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindString(2, projectId);
        }
        // The int columns sort and kind are bound through bindLong by widening.
        stmt.bindLong(3, entity.getSort());
        stmt.bindLong(4, entity.getKind());

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(5, path);
        }

        String originPath = entity.getOriginPath();
        if (originPath != null) {
            stmt.bindString(6, originPath);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(7, title);
        }
        // The long fields go in unchanged. The schema declares them NOT NULL, and as primitives
        // they can never be null here.
        stmt.bindLong(8, entity.getSize());
        stmt.bindLong(9, entity.getDuration());
        stmt.bindLong(10, entity.getOriginDuration());
        stmt.bindLong(11, entity.getCutStart());
        stmt.bindLong(12, entity.getCutEnd());
        // The float volume is widened to double for the REAL column.
        stmt.bindDouble(13, entity.getVolume());
        stmt.bindLong(14, entity.getType());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AudioMediaItemData entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(AudioMediaItemData entity) {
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
    public AudioMediaItemData readEntity(Cursor cursor, int offset) {
        // Text columns are checked with isNull first so NULL comes back as null. Numeric columns
        // are NOT NULL and are read directly.
        AudioMediaItemData entity = new AudioMediaItemData( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // audioId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // projectId
            cursor.getInt(offset + 2), // sort
            cursor.getInt(offset + 3), // kind
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // path
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // originPath
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // title
            cursor.getLong(offset + 7), // size
            cursor.getLong(offset + 8), // duration
            cursor.getLong(offset + 9), // originDuration
            cursor.getLong(offset + 10), // cutStart
            cursor.getLong(offset + 11), // cutEnd
            cursor.getFloat(offset + 12), // volume
            cursor.getInt(offset + 13) // type
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AudioMediaItemData entity, int offset) {
        // Refills an existing object in place, using the same offsets as the constructing
        // readEntity.
        entity.setAudioId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setProjectId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSort(cursor.getInt(offset + 2));
        entity.setKind(cursor.getInt(offset + 3));
        entity.setPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOriginPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTitle(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSize(cursor.getLong(offset + 7));
        entity.setDuration(cursor.getLong(offset + 8));
        entity.setOriginDuration(cursor.getLong(offset + 9));
        entity.setCutStart(cursor.getLong(offset + 10));
        entity.setCutEnd(cursor.getLong(offset + 11));
        entity.setVolume(cursor.getFloat(offset + 12));
        entity.setType(cursor.getInt(offset + 13));
    }

    /**
     * The key is text chosen by the caller, so the SQLite rowId is ignored. For example, an insert
     * that returns rowId 7 still leaves the entity keyed by its audioId.
     */
    @Override
    protected final String updateKeyAfterInsert(AudioMediaItemData entity, long rowId) {
        return entity.getAudioId();
    }

    @Override
    public String getKey(AudioMediaItemData entity) {
        if (entity != null) {
            return entity.getAudioId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AudioMediaItemData entity) {
        // Returns false for an entity whose audioId was never set. Unlike getKey, the argument
        // must not be null.
        return entity.getAudioId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update() to rewrite rows of this table.
        return true;
    }

}
