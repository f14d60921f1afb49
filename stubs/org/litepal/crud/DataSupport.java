// Replacement for LitePal's DataSupport (LitePal is not served), with the calls the app makes on
// its tables: rows really kept in SQLite. assets/litepal.xml gives the database name, its version
// and the model classes (<list><mapping class=".."/></list>); each gets a table named after the
// class, with one column per stored field (String, numbers, booleans) named after the field.
// The key column is "id", as LitePal names it: a model's own "id" field is never written from, it
// is given the new key after a save and the stored key on a find.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.LitePalApplication;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class DataSupport {

    private static SQLiteDatabase database;
    private static Context openedWith;

    /** The row's key (column "id") once saved or found; 0 while it is not stored. */
    private long baseObjId;

    public boolean save() {
        synchronized (DataSupport.class) {
            return store();
        }
    }

    private boolean store() {
        try {
            ContentValues values = new ContentValues();
            Field idField = null;
            for (Field f : fields(getClass())) {
                if (isKey(f)) {
                    idField = f;
                    continue;
                }
                Object v = f.get(this);
                if (v == null) values.putNull(f.getName());
                else if (v instanceof Boolean) values.put(f.getName(), (Boolean) v ? 1 : 0);
                else values.put(f.getName(), v.toString());
            }
            SQLiteDatabase db = db();
            String table = getClass().getSimpleName();
            if (baseObjId <= 0 || db.update(table, values, "id = ?",
                    new String[]{String.valueOf(baseObjId)}) <= 0) {
                baseObjId = db.insert(table, null, values);
            }
            if (baseObjId > 0 && idField != null) {
                idField.set(this, read(baseObjId, idField.getType()));
            }
            return baseObjId > 0;
        } catch (Exception e) {
            return false;
        }
    }

    public static synchronized <T> List<T> findAll(Class<T> modelClass) {
        List<T> rows = new ArrayList<>();
        Cursor c = db().query(modelClass.getSimpleName(), null, null, null, null, null, "id");
        try {
            List<Field> fields = fields(modelClass);
            while (c.moveToNext()) {
                T row = modelClass.newInstance();
                for (Field f : fields) {
                    int i = c.getColumnIndex(f.getName());
                    if (i >= 0 && !c.isNull(i)) f.set(row, read(c, i, f.getType()));
                }
                ((DataSupport) row).baseObjId = c.getLong(c.getColumnIndex("id"));
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            c.close();
        }
        return rows;
    }

    /** conditions: a where clause, then its arguments; none deletes every row. */
    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        return db().delete(modelClass.getSimpleName(), where(conditions), args(conditions));
    }

    public static synchronized int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return db().update(modelClass.getSimpleName(), values, where(conditions), args(conditions));
    }

    private static String where(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        if (conditions == null || conditions.length < 2) return null;
        String[] a = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, a, 0, a.length);
        return a;
    }

    /** A model's "id" field: the row's key. */
    private static boolean isKey(Field f) {
        return "id".equalsIgnoreCase(f.getName()) && sqlType(f.getType()).equals("INTEGER");
    }

    private static Object read(long key, Class<?> t) {
        return t == int.class || t == Integer.class ? (Object) (int) key : (Object) key;
    }

    private static Object read(Cursor c, int i, Class<?> t) {
        if (t == String.class) return c.getString(i);
        if (t == boolean.class || t == Boolean.class) return c.getInt(i) != 0;
        if (t == int.class || t == Integer.class) return c.getInt(i);
        if (t == long.class || t == Long.class) return c.getLong(i);
        if (t == short.class || t == Short.class) return c.getShort(i);
        if (t == float.class || t == Float.class) return c.getFloat(i);
        return c.getDouble(i);
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) return "TEXT";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
        boolean whole = t == boolean.class || t == int.class || t == long.class || t == short.class;
        return whole || t == Boolean.class || t == Integer.class || t == Long.class || t == Short.class ? "INTEGER" : null;
    }

    /** The stored fields: instance fields of a storable type, from the class up to DataSupport. */
    private static List<Field> fields(Class<?> modelClass) {
        List<Field> list = new ArrayList<>();
        for (Class<?> k = modelClass; k != DataSupport.class && k != null; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
                        || sqlType(f.getType()) == null) continue;
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    private static SQLiteDatabase db() {
        Context context = LitePalApplication.getContext();
        if (database == null || !database.isOpen() || openedWith != context) {
            openedWith = context;
            String name = "litepal";
            int version = 1;
            final List<String> classes = new ArrayList<>();
            try (InputStream in = context.getAssets().open("litepal.xml")) {
                XmlPullParser p = XmlPullParserFactory.newInstance().newPullParser();
                p.setInput(in, "UTF-8");
                for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                    if (e != XmlPullParser.START_TAG) continue;
                    String value = p.getAttributeValue(null, "value");
                    if ("dbname".equals(p.getName())) name = value;
                    else if ("version".equals(p.getName())) version = Integer.parseInt(value);
                    else if ("mapping".equals(p.getName())) classes.add(p.getAttributeValue(null, "class"));
                }
            } catch (Exception e) {
                throw new RuntimeException("assets/litepal.xml", e);
            }
            database = new SQLiteOpenHelper(context, name + ".db", null, version) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }

                @Override
                public void onOpen(SQLiteDatabase db) {
                    for (String cls : classes) {
                        try {
                            createTable(db, Class.forName(cls));
                        } catch (ClassNotFoundException e) {
                            // a mapped model that is not in this build has no table
                        }
                    }
                }
            }.getWritableDatabase();
        }
        return database;
    }

    /** Creates the table of a model, or adds the columns of fields that it lacks. */
    private static void createTable(SQLiteDatabase db, Class<?> modelClass) {
        String table = modelClass.getSimpleName();
        db.execSQL("CREATE TABLE IF NOT EXISTS \"" + table + "\" (id INTEGER PRIMARY KEY AUTOINCREMENT)");
        List<String> columns = new ArrayList<>();
        Cursor c = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        while (c.moveToNext()) columns.add(c.getString(1).toLowerCase());
        c.close();
        for (Field f : fields(modelClass)) {
            if (!columns.contains(f.getName().toLowerCase())) {
                db.execSQL("ALTER TABLE \"" + table + "\" ADD COLUMN \"" + f.getName() + "\" " + sqlType(f.getType()));
            }
        }
    }
}
