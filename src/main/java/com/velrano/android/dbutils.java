/*
 * Generic SQLite helpers that build statements from Maps and Lists and turn query results into
 * Maps. They work on an SQL object the caller opens, owns and closes. Table and column names are
 * put into the SQL text inside brackets, while values go through ? parameters. Column types for
 * _executejson are compared against the three constants that _process_globals fills. The process
 * globals must therefore have run before that method is used.
 */
package com.velrano.android;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.samples.httputils2.httputils2service;
import anywheresoftware.b4a.sql.SQL;

public class dbutils {
	private static dbutils mostCurrent = new dbutils();
	public Common __c = null;
	public static String _db_text = "";
	public static String _db_integer = "";
	public static String _db_real = "";
	public httputils2service _httputils2service = null;
	public main _main = null;
	public clsmenu _clsmenu = null;
	public starter _starter = null;
	public comm _comm = null;
	public db _db = null;
	public dt _dt = null;
	public string _string = null;

	public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");
	}

	public static String _process_globals() throws Exception {
		// These SQLite type names are what callers put in _dbtypes to choose how _executejson
		// reads each column.
		_db_text = "TEXT";
		_db_integer = "INTEGER";
		_db_real = "REAL";
		return "";
	}

	// the app's internal files folder, which it may always write
	public static String _getdbfolder(BA _ba) throws Exception {
		return Common.File.getDirInternal();
	}

	// The first row as a Map keyed by lower-case column names; an uninitialized Map when there is no row.
	public static Map _executemap(BA _ba, SQL _sql, String _query, String[] _stringargs) throws Exception {
		SQL.CursorWrapper _cur = null;
		Map _res = null;
		_cur = _sql.ExecQuery2(_query, _stringargs);
		Common.Log("ExecuteMap: " + _query);
		// The Map is created here but initialized only in the branch that finds a row.
		_res = new Map();
		if (_cur.getRowCount() == 0) {
			Common.Log("No records found.");
		} else {
			_res.Initialize();
			_cur.setPosition(0);
			for (int _i = 0; _i <= _cur.getColumnCount() - 1; _i++) {
				// Keys are lower-cased, so lookups do not depend on how the query spelled the
				// column: SELECT Nome gives the key "nome". Every value is read as a string.
				_res.Put(_cur.GetColumnName(_i).toLowerCase(), _cur.GetString2(_i));
			}
		}
		// The cursor is closed on both paths, including the no-row path.
		_cur.Close();
		return _res;
	}

	// A Map whose "root" is the list of rows, each a Map typed by _dbtypes; _limit 0 means all rows.
	public static Map _executejson(BA _ba, SQL _sql, String _query, String[] _stringargs, int _limit, List _dbtypes) throws Exception {
		SQL.CursorWrapper _cur = null;
		List _l = null;
		Map _m = null;
		Map _root = null;
		_cur = _sql.ExecQuery2(_query, _stringargs);
		Common.Log("ExecuteJSON: " + _query);
		_l = new List();
		_l.Initialize();
		// A positive _limit is cut to the row count, so a limit of 10 on 3 rows reads 3. Zero or a
		// negative limit reads every row.
		if (_limit > 0) {
			_limit = Math.min(_limit, _cur.getRowCount());
		} else {
			_limit = _cur.getRowCount();
		}
		for (int _row = 0; _row <= _limit - 1; _row++) {
			_cur.setPosition(_row);
			_m = new Map();
			_m.Initialize();
			for (int _i = 0; _i <= _cur.getColumnCount() - 1; _i++) {
				// _dbtypes gives one type per column, in column order. switchObjectToInt maps TEXT
				// to 0, INTEGER to 1 and REAL to 2. Any other value is logged, and that column is
				// left out of the row's Map.
				switch (BA.switchObjectToInt(_dbtypes.Get(_i), _db_text, _db_integer, _db_real)) {
					case 0:
						_m.Put(_cur.GetColumnName(_i), _cur.GetString2(_i));
						break;
					case 1:
						_m.Put(_cur.GetColumnName(_i), _cur.GetLong2(_i));
						break;
					case 2:
						_m.Put(_cur.GetColumnName(_i), _cur.GetDouble2(_i));
						break;
					default:
						Common.Log("Invalid type: " + BA.ObjectToString(_dbtypes.Get(_i)));
						break;
				}
			}
			// The underlying map is stored in the list, not the wrapper.
			_l.Add(_m.getObject());
		}
		_cur.Close();
		_root = new Map();
		_root.Initialize();
		// The rows sit under the single key "root", as in {"root":[{"id":5, ...}]}.
		_root.Put("root", _l.getObject());
		return _root;
	}

	// One row per Map, all in one transaction; a failure is logged and nothing is inserted.
	public static String _insertmaps(BA _ba, SQL _sql, String _tablename, List _listofmaps) throws Exception {
		StringBuilderWrapper _sb = new StringBuilderWrapper();
		StringBuilderWrapper _columns = new StringBuilderWrapper();
		StringBuilderWrapper _values = new StringBuilderWrapper();
		List _args = new List();
		Map _m = new Map();
		// The transaction spans every row, so a failure on any Map also discards the rows inserted
		// before it. TransactionSuccessful is reached only after all inserts ran. EndTransaction
		// runs on both paths and commits only when that flag was set.
		_sql.BeginTransaction();
		try {
			for (int _i1 = 0; _i1 <= _listofmaps.getSize() - 1; _i1++) {
				_sb.Initialize();
				_columns.Initialize();
				_values.Initialize();
				_args.Initialize();
				_sb.Append("INSERT INTO [" + _tablename + "] (");
				// One Map wrapper is pointed at each list element in turn, so every element has to
				// be a Map.
				_m.setObject((Map.MyMap) _listofmaps.Get(_i1));
				// Columns and values follow the Map's key order. For {id:1, qtd:2} the statement
				// is INSERT INTO [t] ([id], [qtd]) VALUES (?, ?) with args 1 and 2.
				for (int _i = 0; _i <= _m.getSize() - 1; _i++) {
					if (_i > 0) {
						_columns.Append(", ");
						_values.Append(", ");
					}
					_columns.Append("[" + BA.ObjectToString(_m.GetKeyAt(_i)) + "]");
					_values.Append("?");
					_args.Add(_m.GetValueAt(_i));
				}
				_sb.Append(_columns.ToString()).Append(") VALUES (").Append(_values.ToString()).Append(")");
				_sql.ExecNonQuery2(_sb.ToString(), _args);
			}
			_sql.TransactionSuccessful();
		} catch (Exception e) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
			Common.Log(BA.ObjectToString(Common.LastException(_ba)));
		}
		_sql.EndTransaction();
		return "";
	}

	// Sets the columns of _fields on the rows where _field equals _value.
	public static String _updaterecord(BA _ba, SQL _sql, String _tablename, String _field, Object _value, Map _fields) throws Exception {
		StringBuilderWrapper _sb = new StringBuilderWrapper();
		List _args = new List();
		_sb.Initialize();
		_args.Initialize();
		// Each field becomes [name] = ?, joined by commas. With fields {qtd:9} and id 5, the
		// statement is UPDATE [figs] SET [qtd] = ? WHERE [id] = ? with args 9 and 5.
		_sb.Append("UPDATE [" + _tablename + "] SET ");
		for (int _i = 0; _i <= _fields.getSize() - 1; _i++) {
			if (_i > 0) {
				_sb.Append(", ");
			}
			_sb.Append("[" + BA.ObjectToString(_fields.GetKeyAt(_i)) + "] = ?");
			_args.Add(_fields.GetValueAt(_i));
		}
		_sb.Append(" WHERE [" + _field + "] = ?");
		// The WHERE value is added last, so it lines up with the final ?.
		_args.Add(_value);
		_sql.ExecNonQuery2(_sb.ToString(), _args);
		return "";
	}
}
