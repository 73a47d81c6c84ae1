/*
 * Maps MediaItemData objects to and from the MEDIA_ITEM_DATA table through greenDAO's AbstractDao,
 * keyed by the String mediaId. createTable and dropTable manage the schema, which has an index on
 * PROJECT_ID, and bindValues writes all 28 fields into a prepared statement. The two readEntity
 * methods rebuild or refresh an object from a cursor row. attachEntity passes this DAO's session
 * to each attached entity so that its own delete, update and getMediaMatrix work. Each field's
 * position is shared by the Properties ordinal, the CREATE column order, the bind index (ordinal +
 * 1) and the cursor offset (offset + ordinal), so moving or adding a column means changing all
 * four.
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
 * DAO for table "MEDIA_ITEM_DATA" ({@link MediaItemData}).
 */
public class MediaItemDataDao extends AbstractDao<MediaItemData, String> {

    public static final String TABLENAME = "MEDIA_ITEM_DATA";

    /**
     * Properties of entity MediaItemData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set; because the key is a String, the DAO never
         * takes its value from SQLite's row id.
         */
        public final static Property MediaId = new Property(0, String.class, "mediaId", true, "MEDIA_ID");
        public final static Property ProjectId = new Property(1, String.class, "projectId", false, "PROJECT_ID");
        public final static Property Sort = new Property(2, int.class, "sort", false, "SORT");
        public final static Property MediaType = new Property(3, int.class, "mediaType", false, "MEDIA_TYPE");
        public final static Property EqualId = new Property(4, String.class, "equalId", false, "EQUAL_ID");
        public final static Property Path = new Property(5, String.class, "path", false, "PATH");
        public final static Property OriginPath = new Property(6, String.class, "originPath", false, "ORIGIN_PATH");
        public final static Property TrimPath = new Property(7, String.class, "trimPath", false, "TRIM_PATH");
        public final static Property ReversePath = new Property(8, String.class, "reversePath", false, "REVERSE_PATH");
        public final static Property Reverse = new Property(9, boolean.class, "reverse", false, "REVERSE");
        public final static Property Title = new Property(10, String.class, "title", false, "TITLE");
        public final static Property Size = new Property(11, long.class, "size", false, "SIZE");
        public final static Property Width = new Property(12, int.class, "width", false, "WIDTH");
        public final static Property Height = new Property(13, int.class, "height", false, "HEIGHT");
        public final static Property Rotation = new Property(14, int.class, "rotation", false, "ROTATION");
        public final static Property Duration = new Property(15, long.class, "duration", false, "DURATION");
        public final static Property VideoOriginDuration = new Property(16, long.class, "videoOriginDuration", false, "VIDEO_ORIGIN_DURATION");
        public final static Property PagDuration = new Property(17, long.class, "pagDuration", false, "PAG_DURATION");
        public final static Property Speed = new Property(18, float.class, "speed", false, "SPEED");
        public final static Property Volume = new Property(19, float.class, "volume", false, "VOLUME");
        public final static Property PlayVolume = new Property(20, float.class, "playVolume", false, "PLAY_VOLUME");
        public final static Property CutStart = new Property(21, int.class, "cutStart", false, "CUT_START");
        public final static Property CutEnd = new Property(22, int.class, "cutEnd", false, "CUT_END");
        public final static Property CutInterval = new Property(23, int.class, "cutInterval", false, "CUT_INTERVAL");
        public final static Property ModeCut = new Property(24, boolean.class, "modeCut", false, "MODE_CUT");
        public final static Property HasCut = new Property(25, boolean.class, "hasCut", false, "HAS_CUT");
        public final static Property TransitionName = new Property(26, String.class, "transitionName", false, "TRANSITION_NAME");
        /**
         * The last ordinal, 27, so this field is bound at index 28 and read at offset + 27.
         */
        public final static Property FilterProgress = new Property(27, int.class, "filterProgress", false, "FILTER_PROGRESS");
    }

    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null,
     * and attachEntity then gives entities no session.
     */
    private DaoSession daoSession;

    public MediaItemDataDao(DaoConfig config) {
        super(config);
    }

    public MediaItemDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, both the table and the index statement get IF NOT EXISTS, so
        // repeated calls on an existing schema do nothing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // MEDIA_ID is TEXT PRIMARY KEY NOT NULL, so an entity without a mediaId cannot be
        // inserted. The boolean fields are stored in INTEGER columns as 0 or 1, and the float
        // fields in REAL columns.
        db.execSQL("CREATE TABLE " + constraint + "\"MEDIA_ITEM_DATA\" (" + //
                "\"MEDIA_ID\" TEXT PRIMARY KEY NOT NULL," + // 0: mediaId
                "\"PROJECT_ID\" TEXT," + // 1: projectId
                "\"SORT\" INTEGER NOT NULL," + // 2: sort
                "\"MEDIA_TYPE\" INTEGER NOT NULL," + // 3: mediaType
                "\"EQUAL_ID\" TEXT," + // 4: equalId
                "\"PATH\" TEXT," + // 5: path
                "\"ORIGIN_PATH\" TEXT," + // 6: originPath
                "\"TRIM_PATH\" TEXT," + // 7: trimPath
                "\"REVERSE_PATH\" TEXT," + // 8: reversePath
                "\"REVERSE\" INTEGER NOT NULL," + // 9: reverse
                "\"TITLE\" TEXT," + // 10: title
                "\"SIZE\" INTEGER NOT NULL," + // 11: size
                "\"WIDTH\" INTEGER NOT NULL," + // 12: width
                "\"HEIGHT\" INTEGER NOT NULL," + // 13: height
                "\"ROTATION\" INTEGER NOT NULL," + // 14: rotation
                "\"DURATION\" INTEGER NOT NULL," + // 15: duration
                "\"VIDEO_ORIGIN_DURATION\" INTEGER NOT NULL," + // 16: videoOriginDuration
                "\"PAG_DURATION\" INTEGER NOT NULL," + // 17: pagDuration
                "\"SPEED\" REAL NOT NULL," + // 18: speed
                "\"VOLUME\" REAL NOT NULL," + // 19: volume
                "\"PLAY_VOLUME\" REAL NOT NULL," + // 20: playVolume
                "\"CUT_START\" INTEGER NOT NULL," + // 21: cutStart
                "\"CUT_END\" INTEGER NOT NULL," + // 22: cutEnd
                "\"CUT_INTERVAL\" INTEGER NOT NULL," + // 23: cutInterval
                "\"MODE_CUT\" INTEGER NOT NULL," + // 24: modeCut
                "\"HAS_CUT\" INTEGER NOT NULL," + // 25: hasCut
                "\"TRANSITION_NAME\" TEXT," + // 26: transitionName
                "\"FILTER_PROGRESS\" INTEGER NOT NULL);"); // 27: filterProgress
        // The index on PROJECT_ID serves fetching all clips of one project.
        db.execSQL("CREATE INDEX " + constraint + "IDX_MEDIA_ITEM_DATA_PROJECT_ID ON \"MEDIA_ITEM_DATA\" (\"PROJECT_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops the PROJECT_ID index along with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEDIA_ITEM_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MediaItemData entity) {
        // Statements are reused across entities; clearing first makes every parameter skipped
        // below for a null field bind as SQL NULL instead of a stale value.
        stmt.clearBindings();

        String mediaId = entity.getMediaId();
        // A null mediaId is left unbound, so the insert binds NULL and is rejected by the NOT NULL
        // primary key.
        if (mediaId != null) {
            stmt.bindString(1, mediaId);
        }

        String projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindString(2, projectId);
        }
        // Primitive fields are always bound, matching their NOT NULL columns; a default 0 is
        // stored as 0, not as NULL.
        stmt.bindLong(3, entity.getSort());
        stmt.bindLong(4, entity.getMediaType());

        String equalId = entity.getEqualId();
        if (equalId != null) {
            stmt.bindString(5, equalId);
        }

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(6, path);
        }

        String originPath = entity.getOriginPath();
        if (originPath != null) {
            stmt.bindString(7, originPath);
        }

        String trimPath = entity.getTrimPath();
        if (trimPath != null) {
            stmt.bindString(8, trimPath);
        }

        String reversePath = entity.getReversePath();
        if (reversePath != null) {
            stmt.bindString(9, reversePath);
        }
        // true and false become 1 and 0, and readEntity maps any nonzero value back to true.
        stmt.bindLong(10, entity.getReverse() ? 1L : 0L);

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(11, title);
        }
        stmt.bindLong(12, entity.getSize());
        stmt.bindLong(13, entity.getWidth());
        stmt.bindLong(14, entity.getHeight());
        stmt.bindLong(15, entity.getRotation());
        stmt.bindLong(16, entity.getDuration());
        stmt.bindLong(17, entity.getVideoOriginDuration());
        stmt.bindLong(18, entity.getPagDuration());
        // Each float is widened to double for the REAL column and narrowed with getFloat on read,
        // so the value read back equals the one written.
        stmt.bindDouble(19, entity.getSpeed());
        stmt.bindDouble(20, entity.getVolume());
        stmt.bindDouble(21, entity.getPlayVolume());
        stmt.bindLong(22, entity.getCutStart());
        stmt.bindLong(23, entity.getCutEnd());
        stmt.bindLong(24, entity.getCutInterval());
        stmt.bindLong(25, entity.getModeCut() ? 1L : 0L);
        stmt.bindLong(26, entity.getHasCut() ? 1L : 0L);

        String transitionName = entity.getTransitionName();
        if (transitionName != null) {
            stmt.bindString(27, transitionName);
        }
        // Index 28 is the last parameter, one past FilterProgress's ordinal 27.
        stmt.bindLong(28, entity.getFilterProgress());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MediaItemData entity) {
        // Wraps the raw Android statement in the DatabaseStatement interface, so both overloads
        // share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(MediaItemData entity) {
        // After the base class registers the entity, the session is handed on so that entity-side
        // calls such as delete and getMediaMatrix can reach the database.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the mediaId string from the first of this entity's columns.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public MediaItemData readEntity(Cursor cursor, int offset) {
        // Each argument reads column offset + n in constructor order. Nullable TEXT columns are
        // checked with isNull first, and NOT NULL numeric columns are read directly; with offset
        // 0, width comes from column 12 and transitionName from column 26.
        MediaItemData entity = new MediaItemData( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // mediaId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // projectId
            cursor.getInt(offset + 2), // sort
            cursor.getInt(offset + 3), // mediaType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // equalId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // path
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // originPath
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // trimPath
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // reversePath
            cursor.getShort(offset + 9) != 0, // reverse
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // title
            cursor.getLong(offset + 11), // size
            cursor.getInt(offset + 12), // width
            cursor.getInt(offset + 13), // height
            cursor.getInt(offset + 14), // rotation
            cursor.getLong(offset + 15), // duration
            cursor.getLong(offset + 16), // videoOriginDuration
            cursor.getLong(offset + 17), // pagDuration
            cursor.getFloat(offset + 18), // speed
            cursor.getFloat(offset + 19), // volume
            cursor.getFloat(offset + 20), // playVolume
            cursor.getInt(offset + 21), // cutStart
            cursor.getInt(offset + 22), // cutEnd
            cursor.getInt(offset + 23), // cutInterval
            cursor.getShort(offset + 24) != 0, // modeCut
            cursor.getShort(offset + 25) != 0, // hasCut
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // transitionName
            cursor.getInt(offset + 27) // filterProgress
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MediaItemData entity, int offset) {
        // Overwrites every stored field of an existing instance and leaves the transient crop
        // cache and session as they were.
        entity.setMediaId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setProjectId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSort(cursor.getInt(offset + 2));
        entity.setMediaType(cursor.getInt(offset + 3));
        entity.setEqualId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPath(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOriginPath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTrimPath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setReversePath(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setReverse(cursor.getShort(offset + 9) != 0);
        entity.setTitle(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSize(cursor.getLong(offset + 11));
        entity.setWidth(cursor.getInt(offset + 12));
        entity.setHeight(cursor.getInt(offset + 13));
        entity.setRotation(cursor.getInt(offset + 14));
        entity.setDuration(cursor.getLong(offset + 15));
        entity.setVideoOriginDuration(cursor.getLong(offset + 16));
        entity.setPagDuration(cursor.getLong(offset + 17));
        entity.setSpeed(cursor.getFloat(offset + 18));
        entity.setVolume(cursor.getFloat(offset + 19));
        entity.setPlayVolume(cursor.getFloat(offset + 20));
        entity.setCutStart(cursor.getInt(offset + 21));
        entity.setCutEnd(cursor.getInt(offset + 22));
        entity.setCutInterval(cursor.getInt(offset + 23));
        entity.setModeCut(cursor.getShort(offset + 24) != 0);
        entity.setHasCut(cursor.getShort(offset + 25) != 0);
        entity.setTransitionName(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setFilterProgress(cursor.getInt(offset + 27));
    }

    @Override
    protected final String updateKeyAfterInsert(MediaItemData entity, long rowId) {
        // The key is the mediaId already on the entity, so the rowId passed in is ignored and
        // nothing is written back.
        return entity.getMediaId();
    }

    @Override
    public String getKey(MediaItemData entity) {
        // Null-safe: a null entity yields a null key.
        if (entity != null) {
            return entity.getMediaId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MediaItemData entity) {
        // True whenever mediaId is set, which for this table holds before the insert as well as
        // after it.
        return entity.getMediaId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets the DAO refresh an existing instance through the three-argument readEntity.
        return true;
    }

}
