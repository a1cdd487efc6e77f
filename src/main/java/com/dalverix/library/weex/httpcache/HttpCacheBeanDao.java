/*
 * Maps HttpCacheBean objects to the HTTP_CACHE_BEAN table. Each Property's ordinal is its column
 * position. The bindValues methods write an entity into a statement in that order, and the
 * readEntity methods read a cursor row back starting at an offset. After an insert, the new _id is
 * written back into the entity.
 */
package com.dalverix.library.weex.httpcache;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalverix.library.httpcache.bean.HttpCacheBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO of table "HTTP_CACHE_BEAN" (HttpCacheBean), written in greenDAO's generated form. KEY is
 * unique, so insertOrReplace replaces the row of the same key.
 */
public class HttpCacheBeanDao extends AbstractDao<HttpCacheBean, Long> {

    public static final String TABLENAME = "HTTP_CACHE_BEAN";

    /**
     * Properties of entity HttpCacheBean.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 6 must match three things: the CREATE TABLE column order, the 1-based bind
         * indexes (ordinal + 1) and the cursor positions (offset + ordinal).
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Key = new Property(1, String.class, "key", false, "KEY");
        public static final Property Etag = new Property(2, String.class, "etag", false, "ETAG");
        public static final Property ContentMd5 = new Property(3, String.class, "contentMd5", false, "CONTENT_MD5");
        public static final Property OriginalUrl = new Property(4, String.class, "originalUrl", false, "ORIGINAL_URL");
        /**
         * This is the only primitive column. It is NOT NULL in the table, so it is always bound
         * and read without a null check.
         */
        public static final Property ReceivedResponseMillis = new Property(5, long.class, "receivedResponseMillis", false, "RECEIVED_RESPONSE_MILLIS");
        public static final Property UserId = new Property(6, String.class, "userId", false, "USER_ID");
    }

    public HttpCacheBeanDao(DaoConfig config) {
        super(config);
    }

    public HttpCacheBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // KEY is UNIQUE, so a plain insert of a second row with the same key fails. SQLite still
        // allows several rows whose KEY is null.
        db.execSQL("CREATE TABLE " + constraint + "\"HTTP_CACHE_BEAN\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + "\"KEY\" TEXT UNIQUE ,"
                + "\"ETAG\" TEXT,"
                + "\"CONTENT_MD5\" TEXT,"
                + "\"ORIGINAL_URL\" TEXT,"
                + "\"RECEIVED_RESPONSE_MILLIS\" INTEGER NOT NULL ,"
                + "\"USER_ID\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HTTP_CACHE_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HttpCacheBean entity) {
        // Statements are reused, and null fields below are skipped rather than bound. Clearing
        // first makes those fields NULL instead of the previous entity's values.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves _id unbound, so on insert SQLite picks the next rowid itself.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        bindText(stmt, 2, entity.getKey());
        bindText(stmt, 3, entity.getEtag());
        bindText(stmt, 4, entity.getContentMd5());
        bindText(stmt, 5, entity.getOriginalUrl());
        stmt.bindLong(6, entity.getReceivedResponseMillis());
        bindText(stmt, 7, entity.getUserId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HttpCacheBean entity) {
        // Same binding as the method above, using the platform SQLiteStatement and the same
        // clearing and null rules.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        if (entity.getKey() != null) stmt.bindString(2, entity.getKey());
        if (entity.getEtag() != null) stmt.bindString(3, entity.getEtag());
        if (entity.getContentMd5() != null) stmt.bindString(4, entity.getContentMd5());
        if (entity.getOriginalUrl() != null) stmt.bindString(5, entity.getOriginalUrl());
        stmt.bindLong(6, entity.getReceivedResponseMillis());
        if (entity.getUserId() != null) stmt.bindString(7, entity.getUserId());
    }

    private static void bindText(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor. It is 0 for a plain query and
        // larger when the row follows other columns.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public HttpCacheBean readEntity(Cursor cursor, int offset) {
        // Reads columns offset + 0 to offset + 6. Every column except the NOT NULL millis column
        // can become null.
        return new HttpCacheBean(
                cursor.isNull(offset) ? null : cursor.getLong(offset),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.getLong(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    public void readEntity(Cursor cursor, HttpCacheBean entity, int offset) {
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEtag(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContentMd5(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOriginalUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setReceivedResponseMillis(cursor.getLong(offset + 5));
        entity.setUserId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(HttpCacheBean entity, long rowId) {
        // _id is the INTEGER PRIMARY KEY, so the rowid is its value. Storing it lets later updates
        // and deletes find this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HttpCacheBean entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(HttpCacheBean entity) {
        // An entity with no id counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows greenDAO to update and refresh entities of this type.
        return true;
    }
}
