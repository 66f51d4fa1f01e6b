// Stand-in for the B4A runtime's SQL library over android.database.sqlite.
package anywheresoftware.b4a.sql;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.collections.List;

public class SQL {
	private SQLiteDatabase db;

	public void Initialize(String dir, String fileName, boolean createIfNecessary) {
		db = SQLiteDatabase.openDatabase(new java.io.File(dir, fileName).getPath(), null,
				SQLiteDatabase.OPEN_READWRITE | (createIfNecessary ? SQLiteDatabase.CREATE_IF_NECESSARY : 0));
	}

	public void ExecNonQuery(String statement) {
		db.execSQL(statement);
	}

	public void ExecNonQuery2(String statement, List args) {
		db.execSQL(statement, args.getObject().toArray());
	}

	public CursorWrapper ExecQuery2(String query, String[] args) {
		CursorWrapper c = new CursorWrapper();
		c.setObject(db.rawQuery(query, args));
		return c;
	}

	/** The first column of the first row as a string, or null when there is no row. */
	public String ExecQuerySingleResult(String query) {
		Cursor c = db.rawQuery(query, null);
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	public void BeginTransaction() {
		db.beginTransaction();
	}

	public void TransactionSuccessful() {
		db.setTransactionSuccessful();
	}

	public void EndTransaction() {
		db.endTransaction();
	}

	public static class CursorWrapper extends AbsObjectWrapper<Cursor> {
		public int getRowCount() {
			return getObject().getCount();
		}

		public void setPosition(int row) {
			getObject().moveToPosition(row);
		}

		public int getColumnCount() {
			return getObject().getColumnCount();
		}

		public String GetColumnName(int index) {
			return getObject().getColumnName(index);
		}

		public String GetString2(int index) {
			return getObject().getString(index);
		}

		public long GetLong2(int index) {
			return getObject().getLong(index);
		}

		public double GetDouble2(int index) {
			return getObject().getDouble(index);
		}

		public byte[] GetBlob2(int index) {
			return getObject().getBlob(index);
		}

		public void Close() {
			getObject().close();
		}
	}
}
