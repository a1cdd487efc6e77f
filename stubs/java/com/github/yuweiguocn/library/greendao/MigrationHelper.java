// Stand-in for GreenDaoUpgradeHelper's MigrationHelper (com.github.yuweiguocn, not served), on greenDAO
// 3.3.0 (served): upgrades the schema while keeping the rows of the given DAOs' tables: each table is
// copied aside, all tables are dropped and re-created through the listener, and the columns both versions
// share are copied back (new NOT NULL columns without a default get 0 / '').
package com.github.yuweiguocn.library.greendao;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Table names come from greenDAO's DaoConfig for each DAO class. A DAO whose table is not yet in
 * the database gets no copy, so it starts empty after re-creation. Any column missing from the new
 * schema loses its values, and a leftover copy from an earlier run is dropped before the new one
 * is made.
 */
public final class MigrationHelper {

    private static final String TEMP_SUFFIX = "_MIGRATION_TEMP";

    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    @SafeVarargs
    public static void migrate(Database db, ReCreateAllTableListener listener,
                               Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<String> tables = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            tables.add(new DaoConfig(db, daoClass).tablename);
        }
        List<String> saved = new ArrayList<>();
        for (String table : tables) {
            if (!tableExists(db, table)) {
                continue;
            }
            String temp = table + TEMP_SUFFIX;
            db.execSQL("DROP TABLE IF EXISTS " + quote(temp));
            db.execSQL("CREATE TABLE " + quote(temp) + " AS SELECT * FROM " + quote(table));
            saved.add(table);
        }
        listener.onDropAllTables(db, true);
        listener.onCreateAllTables(db, false);
        for (String table : saved) {
            String temp = table + TEMP_SUFFIX;
            Map<String, Column> oldColumns = columns(db, temp);
            List<String> into = new ArrayList<>();
            List<String> select = new ArrayList<>();
            for (Column column : columns(db, table).values()) {
                if (oldColumns.containsKey(column.name)) {
                    into.add(quote(column.name));
                    select.add(quote(column.name));
                } else if (column.notNull && column.defaultValue == null) {
                    into.add(quote(column.name));
                    select.add(column.type.contains("INT") || column.type.contains("REAL")
                            || column.type.contains("NUM") ? "0" : "''");
                }
            }
            if (!into.isEmpty()) {
                db.execSQL("INSERT INTO " + quote(table) + " (" + String.join(",", into) + ") SELECT "
                        + String.join(",", select) + " FROM " + quote(temp));
            }
            db.execSQL("DROP TABLE " + quote(temp));
        }
    }

    private static boolean tableExists(Database db, String table) {
        try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table})) {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        }
    }

    private static final class Column {
        String name;
        String type;
        boolean notNull;
        String defaultValue;
    }

    private static Map<String, Column> columns(Database db, String table) {
        Map<String, Column> columns = new LinkedHashMap<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null)) {
            while (cursor.moveToNext()) {
                Column column = new Column();
                column.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                String type = cursor.getString(cursor.getColumnIndexOrThrow("type"));
                column.type = type == null ? "" : type.toUpperCase();
                column.notNull = cursor.getInt(cursor.getColumnIndexOrThrow("notnull")) == 1;
                column.defaultValue = cursor.getString(cursor.getColumnIndexOrThrow("dflt_value"));
                columns.put(column.name, column);
            }
        }
        return columns;
    }

    private static String quote(String identifier) {
        return "\"" + identifier.replace("\"", "\"\"") + "\"";
    }
}
