package com.velrano.android;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.randomaccessfile.B4XSerializator;
import anywheresoftware.b4a.sql.SQL;

/**
 * Persistent key-value store: one SQLite file, each value kept serialized under its key.
 */
public class keyvaluestore {
	private BA ba;
	public Common __c = null;
	public SQL _sql = null;
	public B4XSerializator _ser = null;

	public String _class_globals() throws Exception {
		_sql = new SQL();
		_ser = new B4XSerializator();
		return "";
	}

	// Opens the store in that file, creating it when it does not exist.
	public String _initialize(BA _ba, String _dir, String _filename) throws Exception {
		ba = _ba;
		_class_globals();
		_sql.Initialize(_dir, _filename, Common.True);
		_sql.ExecNonQuery("CREATE TABLE IF NOT EXISTS main(key TEXT PRIMARY KEY, value NONE)");
		return "";
	}

	public String _put(String _key, Object _value) throws Exception {
		_sql.ExecNonQuery2("INSERT OR REPLACE INTO main VALUES(?, ?)", Common.ArrayToList(new Object[]{_key, _ser.ConvertObjectToBytes(_value)}));
		return "";
	}

	// null when the key is absent
	public Object _get(String _key) throws Exception {
		SQL.CursorWrapper _rs = _sql.ExecQuery2("SELECT value FROM main WHERE key = ?", new String[]{_key});
		Object _result = null;
		if (_rs.getRowCount() > 0) {
			_rs.setPosition(0);
			_result = _ser.ConvertBytesToObject(_rs.GetBlob2(0));
		}
		_rs.Close();
		return _result;
	}

	public boolean _containskey(String _key) throws Exception {
		SQL.CursorWrapper _rs = _sql.ExecQuery2("SELECT key FROM main WHERE key = ?", new String[]{_key});
		boolean _found = _rs.getRowCount() > 0;
		_rs.Close();
		return _found;
	}
}
