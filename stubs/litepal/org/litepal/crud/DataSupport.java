/*
 * Stand-in for LitePal's DataSupport, written for this project: a small working replacement over
 * the app's own SQLite database (org.litepal.tablemanager.Connector). Each model class gets a table
 * named after the class, made on demand from its fields and its superclasses' fields up to this
 * class (non-static, non-transient fields of type String, primitive, boxed primitive or Date; other
 * fields are not stored). Missing columns are added when a class has grown. Conditions are a
 * where clause with "?" placeholders followed by its arguments; every value goes to SQLite as a
 * parameter.
 */
package org.litepal.crud;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import org.litepal.tablemanager.Connector;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DataSupport {

	/** rowid of the row this object was saved to or read from; 0 when it has none. */
	private transient long baseObjId;

	private static SQLiteDatabase tablesOf;
	private static final Set<Class<?>> tablesMade = new HashSet<Class<?>>();

	public static ClusterQuery where(String... conditions) {
		ClusterQuery query = new ClusterQuery();
		query.conditions = conditions;
		return query;
	}

	public static ClusterQuery limit(int value) {
		return new ClusterQuery().limit(value);
	}

	public static int deleteAll(Class<?> modelClass, String... conditions) {
		synchronized (Connector.class) {
			SQLiteDatabase db = Connector.getDatabase();
			String table = table(db, modelClass);
			return db.delete(quote(table), clause(conditions), args(conditions));
		}
	}

	public static <T extends DataSupport> void saveAll(Collection<T> collection) {
		synchronized (Connector.class) {
			SQLiteDatabase db = Connector.getDatabase();
			db.beginTransaction();
			try {
				for (T model : collection) {
					model.save();
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}
	}

	/** Inserts this object as a new row, or writes it back to the row it came from. */
	public boolean save() {
		synchronized (Connector.class) {
			SQLiteDatabase db = Connector.getDatabase();
			String table = table(db, getClass());
			List<Field> fields = fields(getClass());
			if (baseObjId > 0) {
				StringBuilder sql = new StringBuilder("UPDATE ").append(quote(table)).append(" SET ");
				for (int i = 0; i < fields.size(); i++) {
					sql.append(i == 0 ? "" : ",").append(quote(fields.get(i).getName())).append("=?");
				}
				sql.append(" WHERE rowid=?");
				SQLiteStatement statement = db.compileStatement(sql.toString());
				int index = bindValues(statement, fields, false);
				statement.bindLong(index, baseObjId);
				if (statement.executeUpdateDelete() > 0) {
					return true;
				}
			}
			StringBuilder sql = new StringBuilder("INSERT INTO ").append(quote(table)).append(" (");
			StringBuilder marks = new StringBuilder();
			for (int i = 0; i < fields.size(); i++) {
				sql.append(i == 0 ? "" : ",").append(quote(fields.get(i).getName()));
				marks.append(i == 0 ? "?" : ",?");
			}
			sql.append(") VALUES (").append(marks).append(")");
			SQLiteStatement statement = db.compileStatement(sql.toString());
			bindValues(statement, fields, false);
			baseObjId = statement.executeInsert();
			return baseObjId > 0;
		}
	}

	/**
	 * Writes this object's fields that hold a value (null ones are left as they are) into every
	 * row matching the conditions; with no conditions into every row of the table.
	 */
	public int updateAll(String... conditions) {
		synchronized (Connector.class) {
			SQLiteDatabase db = Connector.getDatabase();
			String table = table(db, getClass());
			// Only null fields are left out, so primitive fields are always written, even at 0 or
			// false, unlike LitePal, whose updateAll skips fields that hold their default value
			// unless setToDefault names them.
			List<Field> fields = new ArrayList<Field>();
			for (Field field : fields(getClass())) {
				if (value(field) != null) {
					fields.add(field);
				}
			}
			if (fields.isEmpty()) {
				return 0;
			}
			StringBuilder sql = new StringBuilder("UPDATE ").append(quote(table)).append(" SET ");
			for (int i = 0; i < fields.size(); i++) {
				sql.append(i == 0 ? "" : ",").append(quote(fields.get(i).getName())).append("=?");
			}
			String clause = clause(conditions);
			if (clause != null) {
				sql.append(" WHERE ").append(clause);
			}
			SQLiteStatement statement = db.compileStatement(sql.toString());
			int index = bindValues(statement, fields, true);
			String[] args = args(conditions);
			if (args != null) {
				for (String arg : args) {
					statement.bindString(index++, arg);
				}
			}
			return statement.executeUpdateDelete();
		}
	}

	static <T> List<T> query(Class<T> modelClass, String[] conditions, int limit) {
		synchronized (Connector.class) {
			SQLiteDatabase db = Connector.getDatabase();
			String table = table(db, modelClass);
			// Rows are identified by SQLite's rowid, read here under the alias litepal_rowid,
			// unlike LitePal, which gives every table an autoincrement id column that baseObjId
			// mirrors.
			StringBuilder sql = new StringBuilder("SELECT rowid AS litepal_rowid, * FROM ").append(quote(table));
			String clause = clause(conditions);
			if (clause != null) {
				sql.append(" WHERE ").append(clause);
			}
			if (limit >= 0) {
				sql.append(" LIMIT ").append(limit);
			}
			List<T> models = new ArrayList<T>();
			List<Field> fields = fields(modelClass);
			Cursor cursor = db.rawQuery(sql.toString(), args(conditions));
			try {
				Constructor<T> constructor = modelClass.getDeclaredConstructor();
				constructor.setAccessible(true);
				while (cursor.moveToNext()) {
					T model = constructor.newInstance();
					for (Field field : fields) {
						read(cursor, cursor.getColumnIndex(field.getName()), field, model);
					}
					((DataSupport) model).baseObjId = cursor.getLong(cursor.getColumnIndex("litepal_rowid"));
					models.add(model);
				}
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException("cannot make " + modelClass.getName(), e);
			} finally {
				cursor.close();
			}
			return models;
		}
	}

	/** Makes the class's table if needed (adding columns it lacks) and returns its name. */
	private static String table(SQLiteDatabase db, Class<?> modelClass) {
		String table = modelClass.getSimpleName();
		if (tablesOf != db) {
			tablesOf = db;
			tablesMade.clear();
		}
		// Tables are made and widened on each class's first use in a run, with no class list or
		// version in litepal.xml, unlike LitePal, which maps only the listed classes and changes
		// tables when that version rises; here columns are only ever added.
		if (tablesMade.add(modelClass)) {
			List<Field> fields = fields(modelClass);
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table)).append(" (");
			for (int i = 0; i < fields.size(); i++) {
				sql.append(i == 0 ? "" : ",").append(quote(fields.get(i).getName())).append(' ')
						.append(columnType(fields.get(i).getType()));
			}
			db.execSQL(sql.append(")").toString());
			Set<String> columns = new HashSet<String>();
			Cursor cursor = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null);
			try {
				while (cursor.moveToNext()) {
					columns.add(cursor.getString(cursor.getColumnIndex("name")).toLowerCase());
				}
			} finally {
				cursor.close();
			}
			for (Field field : fields) {
				if (!columns.contains(field.getName().toLowerCase())) {
					db.execSQL("ALTER TABLE " + quote(table) + " ADD COLUMN " + quote(field.getName()) + " "
							+ columnType(field.getType()));
				}
			}
		}
		return table;
	}

	/** The stored fields of a model class, its own first, then those of its superclasses. */
	private static List<Field> fields(Class<?> modelClass) {
		List<Field> fields = new ArrayList<Field>();
		Set<String> names = new HashSet<String>();
		for (Class<?> c = modelClass; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
						|| columnType(field.getType()) == null || !names.add(field.getName().toLowerCase())) {
					continue;
				}
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	private static String columnType(Class<?> type) {
		if (type == String.class || type == char.class || type == Character.class) {
			return "TEXT";
		}
		if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
			return "REAL";
		}
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == short.class || type == Short.class || type == byte.class || type == Byte.class
				|| type == boolean.class || type == Boolean.class || type == Date.class) {
			return "INTEGER";
		}
		return null;
	}

	private Object value(Field field) {
		try {
			return field.get(this);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/** Binds the fields' values from index 1 on (skipping nulls if asked); returns the next index. */
	private int bindValues(SQLiteStatement statement, List<Field> fields, boolean skipNulls) {
		int index = 1;
		for (Field field : fields) {
			Object value = value(field);
			if (value == null) {
				if (!skipNulls) {
					statement.bindNull(index++);
				}
			} else if (value instanceof Float || value instanceof Double) {
				statement.bindDouble(index++, ((Number) value).doubleValue());
			} else if (value instanceof Number) {
				statement.bindLong(index++, ((Number) value).longValue());
			} else if (value instanceof Boolean) {
				statement.bindLong(index++, ((Boolean) value) ? 1 : 0);
			} else if (value instanceof Date) {
				statement.bindLong(index++, ((Date) value).getTime());
			} else {
				statement.bindString(index++, value.toString());
			}
		}
		return index;
	}

	private static void read(Cursor cursor, int index, Field field, Object model) throws IllegalAccessException {
		Class<?> type = field.getType();
		if (index < 0 || cursor.isNull(index)) {
			if (!type.isPrimitive()) {
				field.set(model, null);
			}
		} else if (type == String.class) {
			field.set(model, cursor.getString(index));
		} else if (type == char.class || type == Character.class) {
			String text = cursor.getString(index);
			field.set(model, text.isEmpty() ? '\0' : text.charAt(0));
		} else if (type == int.class || type == Integer.class) {
			field.set(model, cursor.getInt(index));
		} else if (type == long.class || type == Long.class) {
			field.set(model, cursor.getLong(index));
		} else if (type == short.class || type == Short.class) {
			field.set(model, cursor.getShort(index));
		} else if (type == byte.class || type == Byte.class) {
			field.set(model, (byte) cursor.getInt(index));
		} else if (type == boolean.class || type == Boolean.class) {
			field.set(model, cursor.getInt(index) != 0);
		} else if (type == float.class || type == Float.class) {
			field.set(model, cursor.getFloat(index));
		} else if (type == double.class || type == Double.class) {
			field.set(model, cursor.getDouble(index));
		} else if (type == Date.class) {
			field.set(model, new Date(cursor.getLong(index)));
		}
	}

	private static String clause(String[] conditions) {
		return conditions == null || conditions.length == 0 ? null : conditions[0];
	}

	private static String[] args(String[] conditions) {
		if (conditions == null || conditions.length < 2) {
			return null;
		}
		String[] args = new String[conditions.length - 1];
		System.arraycopy(conditions, 1, args, 0, args.length);
		return args;
	}

	private static String quote(String name) {
		return "\"" + name + "\"";
	}
}
