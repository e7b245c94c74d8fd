// Stand-in for xUtils' DbUtils: a small ORM over SQLite. Tables, named after the entity
// classes, are created from their fields (@Id, @Column; String, int, long, boolean, float and
// double fields), and entities are saved, found with a Selector and updated by their id.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {

	private static final Map<String, DbUtils> OPEN = new HashMap<String, DbUtils>();
	private static final Map<Class<?>, String> SQL_TYPES = new HashMap<Class<?>, String>();

	static {
		SQL_TYPES.put(String.class, "TEXT");
		for (Class<?> c : new Class<?>[] { int.class, Integer.class, long.class, Long.class, boolean.class, Boolean.class }) {
			SQL_TYPES.put(c, "INTEGER");
		}
		for (Class<?> c : new Class<?>[] { float.class, Float.class, double.class, Double.class }) {
			SQL_TYPES.put(c, "REAL");
		}
	}

	private final SQLiteDatabase mDb;
	private final Map<Class<?>, Entity> mEntities = new HashMap<Class<?>, Entity>();

	private DbUtils(SQLiteDatabase db) {
		mDb = db;
	}

	public static synchronized DbUtils create(Context context, String dbName) {
		String path = context.getDatabasePath(dbName).getPath();
		DbUtils db = OPEN.get(path);
		if (db == null || !db.mDb.isOpen()) {
			db = new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
			OPEN.put(path, db);
		}
		return db;
	}

	/** inserts the entity; an auto-increment id left at 0 is set to the new row's id */
	public synchronized void save(Object entity) throws DbException {
		try {
			Entity e = entity(entity.getClass());
			ContentValues values = e.values(entity);
			boolean newId = e.autoId && (e.id.get(entity) == null || ((Number) e.id.get(entity)).longValue() == 0);
			if (newId) {
				values.remove(e.idColumn);
			}
			long row = mDb.insertOrThrow(e.table, null, values);
			if (newId) {
				e.id.set(entity, e.id.getType() == int.class || e.id.getType() == Integer.class ? (Object) (int) row : (Object) row);
			}
		} catch (Exception ex) {
			throw new DbException(ex);
		}
	}

	public synchronized <T> List<T> findAll(Selector<T> selector) throws DbException {
		try {
			// Fetching the mapping creates a missing table first, so a query on a never-saved
			// class gives an empty list in this stub, unlike xUtils, whose findAll returns null
			// when the entity's table does not exist.
			Entity e = entity(selector.getEntityType());
			List<T> list = new ArrayList<T>();
			Cursor cursor = mDb.rawQuery("SELECT * FROM " + e.table + selector.getClause(), selector.getArgs());
			try {
				while (cursor.moveToNext()) {
					list.add(selector.getEntityType().cast(e.read(cursor)));
				}
			} finally {
				cursor.close();
			}
			return list;
		} catch (Exception ex) {
			throw new DbException(ex);
		}
	}

	/** writes the columns of the row with the entity's id */
	public synchronized void update(Object entity) throws DbException {
		try {
			Entity e = entity(entity.getClass());
			ContentValues values = e.values(entity);
			values.remove(e.idColumn);
			mDb.update(e.table, values, e.idColumn + " = ?", e.idArg(entity));
		} catch (Exception ex) {
			throw new DbException(ex);
		}
	}

	/** the mapping of an entity class, its table created on first use */
	private Entity entity(Class<?> type) {
		Entity e = mEntities.get(type);
		if (e == null) {
			e = new Entity(type);
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(e.table).append(" (");
			for (Map.Entry<String, Field> column : e.columns.entrySet()) {
				Field f = column.getValue();
				sql.append(column.getKey()).append(' ').append(SQL_TYPES.get(f.getType()));
				if (f == e.id) {
					sql.append(e.autoId ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
				}
				sql.append(", ");
			}
			sql.setLength(sql.length() - 2);
			mDb.execSQL(sql.append(')').toString());
			mEntities.put(type, e);
		}
		return e;
	}

	private static class Entity {
		final Class<?> type;
		final String table;
		/** column name to field, the id included */
		final Map<String, Field> columns = new LinkedHashMap<String, Field>();
		Field id;
		String idColumn;
		boolean autoId;

		Entity(Class<?> type) {
			this.type = type;
			// The table is named after the class's simple name in this stub, unlike xUtils, which
			// uses the full class name with its dots turned into underscores (when no table
			// annotation names it).
			table = type.getSimpleName();
			Field named = null;
			String namedColumn = null;
			for (Class<?> c = type; c != Object.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0 || f.isSynthetic()
							|| !SQL_TYPES.containsKey(f.getType())) {
						continue;
					}
					f.setAccessible(true);
					Id idAnn = f.getAnnotation(Id.class);
					Column colAnn = f.getAnnotation(Column.class);
					String name = idAnn != null ? idAnn.column() : colAnn != null ? colAnn.column() : "";
					name = name.isEmpty() ? f.getName() : name;
					columns.put(name, f);
					if (idAnn != null) {
						id = f;
						idColumn = name;
					} else if (named == null && (f.getName().equals("id") || f.getName().equals("_id"))) {
						named = f;
						namedColumn = name;
					}
				}
			}
			if (id == null) {
				id = named;
				idColumn = namedColumn;
			}
			Class<?> idType = id == null ? null : id.getType();
			autoId = idType == int.class || idType == Integer.class || idType == long.class || idType == Long.class;
		}

		ContentValues values(Object entity) throws IllegalAccessException {
			ContentValues values = new ContentValues();
			for (Map.Entry<String, Field> column : columns.entrySet()) {
				Object v = column.getValue().get(entity);
				values.put(column.getKey(), v == null ? null : v instanceof Boolean ? ((Boolean) v ? "1" : "0") : v.toString());
			}
			return values;
		}

		String[] idArg(Object entity) throws Exception {
			if (id == null) {
				throw new DbException("no id column in " + type.getName());
			}
			return new String[] { String.valueOf(id.get(entity)) };
		}

		Object read(Cursor cursor) throws Exception {
			Constructor<?> ctor = type.getDeclaredConstructor();
			ctor.setAccessible(true);
			Object entity = ctor.newInstance();
			for (Map.Entry<String, Field> column : columns.entrySet()) {
				int i = cursor.getColumnIndex(column.getKey());
				if (i < 0 || cursor.isNull(i)) {
					continue;
				}
				Field f = column.getValue();
				Class<?> t = f.getType();
				Object v;
				if (t == String.class) {
					v = cursor.getString(i);
				} else if (t == int.class || t == Integer.class) {
					v = cursor.getInt(i);
				} else if (t == long.class || t == Long.class) {
					v = cursor.getLong(i);
				} else if (t == boolean.class || t == Boolean.class) {
					v = cursor.getInt(i) != 0;
				} else if (t == float.class || t == Float.class) {
					v = cursor.getFloat(i);
				} else {
					v = cursor.getDouble(i);
				}
				f.set(entity, v);
			}
			return entity;
		}
	}
}
