// Stand-in for the unserved LitePal library's DataSupport: save() inserts the object's fields as a row of a SQLite
// table named after its class, created when missing. The database is opened with LitePalApplication's context.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePalApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataSupport {
    private static SQLiteDatabase sDatabase;
    private static Context sDatabaseContext;

    public static ClusterQuery order(String column) {
        return new ClusterQuery(column);
    }

    public boolean save() {
        Class<?> type = getClass();
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(type)) {
                Object value = field.get(this);
                if (value == null) {
                    values.putNull(field.getName());
                } else if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(field.getName(), ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(field.getName(), ((Number) value).longValue());
                } else {
                    values.put(field.getName(), value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // Unlike the library, a save does not record the new row id on the object, so saving it
        // again inserts another row instead of updating it.
        return table(type).insert(type.getSimpleName(), null, values) != -1;
    }

    private static final List<Class<?>> BOXES = Arrays.<Class<?>>asList(Integer.class, Long.class, Short.class,
            Byte.class, Boolean.class, Float.class, Double.class, Character.class, String.class);

    /** The stored fields: declared, neither static nor transient, of a primitive, boxed or String type. */
    static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Field field : type.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            Class<?> t = field.getType();
            boolean stored = t.isPrimitive() || BOXES.contains(t);
            if (stored && !field.isSynthetic() && !Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    /** Opens the database and creates the class's table when it is missing. */
    static synchronized SQLiteDatabase table(Class<?> type) {
        Context context = LitePalApplication.getContext();
        if (sDatabase == null || !sDatabase.isOpen() || sDatabaseContext != context) {
            if (sDatabase != null) {
                sDatabase.close();
            }
            // The library names the database and lists the mapped classes in litepal.xml; here the
            // file is always litepal.db and any class gets a table on first use.
            sDatabase = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
            sDatabaseContext = context;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(type.getSimpleName())
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(type)) {
            Class<?> t = field.getType();
            String column = t == float.class || t == double.class || t == Float.class || t == Double.class ? "REAL"
                    : t == String.class || t == char.class || t == Character.class ? "TEXT" : "INTEGER";
            sql.append(", ").append(field.getName()).append(' ').append(column);
        }
        sDatabase.execSQL(sql.append(')').toString());
        return sDatabase;
    }
}
