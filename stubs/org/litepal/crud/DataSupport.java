// Stand-in for LitePal's DataSupport: each model class is a table of the app's SQLite database.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.annotation.Column;
import org.litepal.tablemanager.Connector;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * The table is named after the class and made on first use, with a hidden "id" key and one column
 * per non-static, non-transient field of a simple type (String, numbers, boolean), the
 * superclasses' fields included, except @Column(ignore = true). An int/long field named id holds
 * the row id. Conditions take LitePal's form: {"planListId = ? and normal = ?", args...}.
 */
public class DataSupport {

    private static final Map<Class<?>, List<Field>> sColumns = new HashMap<>();
    /** The classes whose table has been made in sTablesDb. */
    private static final Set<Class<?>> sTables = new HashSet<>();
    private static SQLiteDatabase sTablesDb;

    /** Row id; 0 means not saved. */
    long baseObjId;

    /**
     * Takes no ids, unlike LitePal's findAll, which can narrow the result to given row ids.
     */
    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, new String[0], "id");
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static <T extends DataSupport> void saveAll(Collection<T> collection) {
        // Each model is saved on its own with no transaction around the loop, so a failure partway
        // leaves the earlier rows written; LitePal's saveAll runs in one transaction.
        for (T model : collection)
            model.save();
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return db().delete(table(modelClass), clause(conditions), args(conditions));
    }

    /** Inserts a new row, or rewrites this object's row when it came from the database or was saved. */
    public boolean save() {
        // Only this object's simple fields are written; associated models are not saved, as
        // LitePal's save() would do.
        ContentValues values = values(this, null);
        if (baseObjId > 0) {
            db().update(table(getClass()), values, "id = ?", new String[]{String.valueOf(baseObjId)});
            return true;
        }
        long id = db().insert(table(getClass()), null, values);
        if (id <= 0)
            return false;
        setId(this, id);
        return true;
    }

    /** Like LitePal, only the fields that differ from a new instance's values are written. */
    public int updateAll(String... conditions) {
        ContentValues values = values(this, newInstance(getClass()));
        if (values.size() == 0)
            return 0;
        return db().update(table(getClass()), values, clause(conditions), args(conditions));
    }

    public int delete() {
        if (baseObjId <= 0)
            return 0;
        int n = db().delete(table(getClass()), "id = ?", new String[]{String.valueOf(baseObjId)});
        clearSavedState();
        return n;
    }

    /** The next save() inserts a new row. */
    public void clearSavedState() {
        baseObjId = 0;
    }

    static <T> List<T> query(Class<T> modelClass, String[] conditions, String orderBy) {
        List<T> list = new ArrayList<>();
        List<Field> fields = columns(modelClass);
        try (Cursor c = db().query(table(modelClass), null, clause(conditions), args(conditions), null, null, orderBy)) {
            while (c.moveToNext()) {
                T model = newInstance(modelClass);
                setId((DataSupport) model, c.getLong(c.getColumnIndexOrThrow("id")));
                for (Field f : fields) {
                    int i = c.getColumnIndex(f.getName());
                    if (i >= 0 && !c.isNull(i))
                        f.set(model, read(c, i, f.getType()));
                }
                list.add(model);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    private static SQLiteDatabase db() {
        return Connector.getDatabase();
    }

    private static String clause(String[] conditions) {
        return conditions.length > 0 ? conditions[0] : null;
    }

    private static String[] args(String[] conditions) {
        return conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
    }

    /** The table name, making the table on first use in this process. */
    private static synchronized String table(Class<?> modelClass) {
        String name = modelClass.getSimpleName();
        if (db() != sTablesDb) {
            sTablesDb = db();
            sTables.clear();
        }
        if (sTables.add(modelClass)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : columns(modelClass)) {
                Class<?> t = f.getType();
                sql.append(", ").append(f.getName()).append(t == String.class || t == char.class || t == Character.class ? " TEXT"
                        : t == float.class || t == double.class || t == Float.class || t == Double.class ? " REAL" : " INTEGER");
            }
            db().execSQL(sql.append(")").toString());
        }
        return name;
    }

    private static synchronized List<Field> columns(Class<?> modelClass) {
        List<Field> fields = sColumns.get(modelClass);
        if (fields != null)
            return fields;
        fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                Column column = f.getAnnotation(Column.class);
                // Fields of java.util.Date get no column here, whereas LitePal stores them as
                // numbers.
                if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0 || column != null && column.ignore()
                        || isId(f) || !(f.getType().isPrimitive() || f.getType() == String.class
                        || f.getType().getName().startsWith("java.lang.") && (Number.class.isAssignableFrom(f.getType())
                        || f.getType() == Boolean.class || f.getType() == Character.class)))
                    continue;
                f.setAccessible(true);
                fields.add(f);
            }
        }
        sColumns.put(modelClass, fields);
        return fields;
    }

    private static boolean isId(Field f) {
        return "id".equalsIgnoreCase(f.getName()) && (f.getType() == int.class || f.getType() == long.class);
    }

    private static void setId(DataSupport model, long id) {
        model.baseObjId = id;
        for (Class<?> c = model.getClass(); c != DataSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (isId(f) && !Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    try {
                        if (f.getType() == int.class)
                            f.setInt(model, (int) id);
                        else
                            f.setLong(model, id);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    /** The column values of model; with defaults given, only the fields whose value differs from it. */
    private static ContentValues values(Object model, Object defaults) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(model.getClass())) {
                Object v = f.get(model);
                if (defaults != null && Objects.equals(v, f.get(defaults)))
                    continue;
                if (v == null)
                    values.putNull(f.getName());
                else if (v instanceof Boolean)
                    values.put(f.getName(), (Boolean) v ? 1 : 0);
                else if (v instanceof Float || v instanceof Double)
                    values.put(f.getName(), ((Number) v).doubleValue());
                else if (v instanceof Number)
                    values.put(f.getName(), ((Number) v).longValue());
                else
                    values.put(f.getName(), v.toString());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        if (t == String.class)
            return c.getString(i);
        if (t == char.class || t == Character.class)
            return c.getString(i).charAt(0);
        if (t == boolean.class || t == Boolean.class)
            return c.getInt(i) != 0;
        if (t == float.class || t == Float.class)
            return c.getFloat(i);
        if (t == double.class || t == Double.class)
            return c.getDouble(i);
        if (t == long.class || t == Long.class)
            return c.getLong(i);
        if (t == short.class || t == Short.class)
            return c.getShort(i);
        if (t == byte.class || t == Byte.class)
            return (byte) c.getInt(i);
        return c.getInt(i);
    }

    private static <T> T newInstance(Class<T> modelClass) {
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(modelClass.getName() + " needs a constructor without arguments", e);
        }
    }
}
