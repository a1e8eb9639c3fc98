// Stand-in for the unserved LitePal library's query: an order ("column [asc|desc]") and the first row in that
// order, read back by reflection into a new object.
package org.litepal.crud;

import android.database.Cursor;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

public class ClusterQuery {
    private final String mOrderBy;

    ClusterQuery(String orderBy) {
        mOrderBy = orderBy == null ? null : orderBy.trim();
    }

    /**
     * The library's query also offers where, limit, offset, find and findLast; this stub has order
     * and findFirst only.
     */
    public <T> T findFirst(Class<T> modelClass) {
        Cursor cursor = DataSupport.table(modelClass).query(modelClass.getSimpleName(), null, null, null, null, null,
                mOrderBy, "1");
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            // Only the class's own declared fields are filled; the library also restores the
            // object's row id.
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            T model = constructor.newInstance();
            for (Field field : DataSupport.columns(modelClass)) {
                int index = cursor.getColumnIndex(field.getName());
                if (index >= 0 && !cursor.isNull(index)) {
                    field.set(model, read(cursor, index, field.getType()));
                }
            }
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
    }

    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == short.class || type == Short.class) {
            return cursor.getShort(index);
        } else if (type == byte.class || type == Byte.class) {
            return (byte) cursor.getInt(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        } else if (type == char.class || type == Character.class) {
            String text = cursor.getString(index);
            return text.isEmpty() ? '\0' : text.charAt(0);
        }
        return cursor.getString(index);
    }
}
