/*
 * Collects static helpers for SQL table lookups, single-column updates and next-ID calculation,
 * plus byte-file and password-encryption utilities. Each database helper builds a SQL string,
 * passes it with the connection to the dbutils module reached through the shared mostCurrent
 * instance, and reads the result map it gets back. The resumable variants are state machines:
 * _buscavalnatab1 and _lastidr create them, run the first resume call and hand the caller a
 * ResumableSubWrapper, whose result is delivered through ReturnFromResumableSub. Text from
 * _encrypttext is recovered by _decrypttext given the same password.
 */
package com.velrano.android;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.samples.httputils2.httputils2service;
import anywheresoftware.b4a.sql.SQL;

public class db {
	/**
	 * Shared instance through which the static methods and both resumable subs reach _dbutils; its
	 * fields start null, so _dbutils has to be assigned before any database helper runs.
	 */
	private static db mostCurrent = new db();
	public Common __c = null;
	public httputils2service _httputils2service = null;
	public main _main = null;
	public clsmenu _clsmenu = null;
	public starter _starter = null;
	public comm _comm = null;
	public dt _dt = null;
	public dbutils _dbutils = null;
	public string _string = null;

	public static Object getObject() {
		// A code module has no instance object, so this always throws instead of returning one.
		throw new RuntimeException("Code module does not support this method.");
	}

	// Resumable version of BuscaValNaTab: waits 500 ms, then looks up the value.
	public static class ResumableSub_BuscaValNaTab1 extends BA.ResumableSub {

		/**
		 * parent is passed as null by _buscavalnatab1; the state machine reaches dbutils through
		 * the static mostCurrent instead.
		 */
		public ResumableSub_BuscaValNaTab1(com.velrano.android.db parent,BA _ba,String _tab_name,String _tab_campo,Object _tab_campo_value,
               String _campo_type, String _campo_procurado, SQL _sql) {
			this.parent = parent;
			this._ba = _ba;
			this._tab_name = _tab_name;
			this._tab_campo = _tab_campo;
			this._tab_campo_value = _tab_campo_value;
			this._campo_type = _campo_type;
			this._campo_procurado = _campo_procurado;
			this._sql = _sql;
		}
		com.velrano.android.db parent;
        BA _ba;
        String _tab_name;
        String _tab_campo;
        Object _tab_campo_value;
        String _campo_type;
        String _campo_procurado;
        SQL _sql;

        /**
         * Working values are fields so they survive the pause between resume calls.
         */
        Map _buscamap1 = null;
        String _sqlstr = "";
        String[] _sqlargs = null;

        @Override
		public void resume(BA ba, Object[] result) throws Exception{

            // Each pass runs the step for the current state; continue moves straight to the next
            // state, while break falls to return and ends this resume call until the framework
            // calls it again.
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        break;
                    case 0:
                        // Sleep schedules a later resume after 500 ms; state is then overwritten
                        // with 13, so the resumed call starts by resetting the working values.
                        this.state = 1;
                        Common.Sleep(_ba, this, 500);
                        this.state = 13;
                        break;
                    case 1:
                        this.state = 6;
                        // "string" goes to state 3 and "int" to state 5, and both build the same
                        // query with the value bound as text; any other type goes straight to
                        // state 6 with the empty query and null arguments.
                        switch (BA.switchObjectToInt(_campo_type,"string","int")) {
                            case 0:
                                this.state = 3;
                                continue;
                            case 1:
                                this.state = 5;
                                continue;
                            default:
                                continue;
                        }
                    case 3:
                        this.state = 6;
                        // For example table users, column id and searched column name give "SELECT
                        // name FROM users WHERE id= ?", with the value bound to the placeholder.
                        _sqlstr = "SELECT "+_campo_procurado+" FROM "+_tab_name+" WHERE "+_tab_campo+"= ?";
                        _sqlargs = new String[] {BA.ObjectToString(_tab_campo_value)};
                        continue;
                    case 5:
                        this.state = 6;
                        _sqlstr = "SELECT "+_campo_procurado+" FROM "+_tab_name+" WHERE "+_tab_campo+"= ?";
                        _sqlargs = new String[] {BA.ObjectToString(_tab_campo_value)};
                        continue;
                    case 6:
                        this.state = 7;
                        _buscamap1 = db.mostCurrent._dbutils._executemap(_ba,_sql,_sqlstr,_sqlargs);
                        Common.Log("BuscaMap1 ="+BA.ObjectToString(_buscamap1));
                        continue;
                    case 7:
                        this.state = 12;
                        // An uninitialized map is taken as no match and yields Integer -1;
                        // otherwise the value stored under the searched column name is returned,
                        // or null when the map has no such key.
                        if (_buscamap1.IsInitialized()) {
                            this.state = 9;
                        } else {
                            this.state = 11;
                        }
                        continue;
                    case 9:
                        this.state = 12;
                        Common.ReturnFromResumableSub(this,_buscamap1.Get(_campo_procurado));
                        break;
                    case 11:
                        this.state = 12;
                        Common.ReturnFromResumableSub(this,-1);
                        break;
                    case 12:
                        this.state = -1;
                        continue;
                    case 13:
                        // Runs after the sleep: gives the map an empty initialized value and
                        // clears the query before the type switch in state 1.
                        this.state = 1;
                        _buscamap1 = new Map();
                        _buscamap1.Initialize();
                        _sqlstr = "";
                        continue;
                    default:
                        continue;
                }
                return;
            }
		}
	}

	// Returns the key whose value equals the given one, or "-1" when none matches.
	public static Object _buscakey(BA _ba,Map _mapin,Object _valor) throws Exception{
		// With an empty map limit is -1, the loop never runs and the string "-1" is returned.
		// Values compare with equals, so Integer 5 does not match Long 5 or "5", and the first
		// matching key wins.
		int limit = _mapin.getSize() - 1;
		for (int i = 0; i <= limit; i++) {
			// Logs every pair visited, up to and including the match.
			Common.Log("Key: "+BA.ObjectToString(_mapin.GetKeyAt(i)));
			Common.Log("Value: "+BA.ObjectToString(_mapin.GetValueAt(i)));
			if (_mapin.GetValueAt(i).equals(_valor)) {
				return _mapin.GetKeyAt(i);
			}
		}
		return "-1";
	}
/**
 * Synchronous form of the table lookup: same query with no pause; returns the searched column's
 * value, or Integer -1 when the result map is uninitialized.
 */
public static Object _buscavalnatab(BA _ba,String _tab_name,String _tab_campo,Object _tab_campo_value,String _campo_type,String _campo_procurado,anywheresoftware.b4a.sql.SQL _sql) throws Exception{
anywheresoftware.b4a.objects.collections.Map _buscamap1 = null;
String _sqlstr = "";
String[] _sqlargs = null;
// For a type other than "string" or "int" the query stays "" and the arguments null when passed to
// _executemap.
switch (BA.switchObjectToInt(_campo_type,"string","int")) {
case 0: {
_sqlstr = "SELECT "+_campo_procurado+" FROM "+_tab_name+" WHERE "+_tab_campo+"= ?";
_sqlargs = new String[] {BA.ObjectToString(_tab_campo_value)};
 break; }
case 1: {
_sqlstr = "SELECT "+_campo_procurado+" FROM "+_tab_name+" WHERE "+_tab_campo+"= ?";
_sqlargs = new String[] {BA.ObjectToString(_tab_campo_value)};
 break; }
}
_buscamap1 = mostCurrent._dbutils._executemap(_ba,_sql,_sqlstr,_sqlargs);
anywheresoftware.b4a.keywords.Common.Log("BuscaMap1 ="+BA.ObjectToString(_buscamap1));
if (_buscamap1.IsInitialized()) { 
return _buscamap1.Get(_campo_procurado);
}else {
return -1;
}
}
/**
 * Starts the sub at once on the process BA when one is set; that first call only reaches Sleep, so
 * the wrapper returns before any query runs and the caller gets the value by waiting for
 * completion.
 */
public static anywheresoftware.b4a.keywords.Common.ResumableSubWrapper _buscavalnatab1(BA _ba,String _tab_name,String _tab_campo,Object _tab_campo_value,String _campo_type,String _campo_procurado,anywheresoftware.b4a.sql.SQL _sql) throws Exception{
ResumableSub_BuscaValNaTab1 rsub = new ResumableSub_BuscaValNaTab1(null,_ba,_tab_name,_tab_campo,_tab_campo_value,_campo_type,_campo_procurado,_sql);
rsub.resume(_ba.processBA != null ? _ba.processBA : _ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
/**
 * Append is False, so the file's previous contents are replaced by the whole array; always returns
 * the empty string.
 */
public static String  _bytestofile(BA _ba,String _dirname,String _filename,byte[] _myarray) throws Exception{
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _out = null;
_out = anywheresoftware.b4a.keywords.Common.File.OpenOutput(_dirname,_filename,anywheresoftware.b4a.keywords.Common.False);
_out.WriteBytes(_myarray,0,_myarray.length);
_out.Close();
return "";
}
/**
 * Decodes the decrypted bytes as UTF-8, matching the encoding used by _encrypttext.
 */
public static String  _decrypttext(BA _ba,byte[] _data,String _password) throws Exception{
anywheresoftware.b4a.object.B4XEncryption _crypt = null;
byte[] _dd = null;
_crypt = new anywheresoftware.b4a.object.B4XEncryption();
_dd = _crypt.Decrypt(_data,_password);
return anywheresoftware.b4a.keywords.Common.BytesToString(_dd,0,_dd.length,"UTF8");
}
/**
 * Updates one column of the rows whose _tab_campo equals _campo_where_value: the one-entry map
 * names the column and its new value, e.g. status -> 2 where id = 4.
 */
public static String  _edita_val_na_tab(BA _ba,String _tab_name,String _tab_campo,Object _campo_where_value,Object _edit_campo_value,String _edit_campo_name,anywheresoftware.b4a.sql.SQL _sql) throws Exception{
anywheresoftware.b4a.objects.collections.Map _cols = null;
_cols = new anywheresoftware.b4a.objects.collections.Map();
_cols.Initialize();
_cols.Put(_edit_campo_name,_edit_campo_value);
mostCurrent._dbutils._updaterecord(_ba,_sql,_tab_name,_tab_campo,_campo_where_value,_cols);
return "";
}
/**
 * Converts the text to UTF-8 bytes before encrypting, so _decrypttext can decode with the same
 * charset.
 */
public static byte[]  _encrypttext(BA _ba,String _text,String _password) throws Exception{
anywheresoftware.b4a.object.B4XEncryption _crypt = null;
_crypt = new anywheresoftware.b4a.object.B4XEncryption();
return _crypt.Encrypt(_text.getBytes("UTF8"),_password);
}
/**
 * Reads the whole file into one array in memory.
 */
public static byte[]  _filetobytes(BA _ba,String _dirname,String _filename) throws Exception{
anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _in = null;
_in = anywheresoftware.b4a.keywords.Common.File.OpenInput(_dirname,_filename);
return anywheresoftware.b4a.keywords.Common.Bit.InputStreamToBytes((java.io.InputStream)(_in.getObject()));
}
/**
 * Returns the stored key itself, not a next ID: with keys 3, 7 and 5 the descending order puts 7
 * first and 7 is returned; 0 when the map is uninitialized. The field name is used as given,
 * unlike ResumableSub_LastIDr, which lower-cases it.
 */
public static int  _lastid(BA _ba,String _keyfld,String _keytable,anywheresoftware.b4a.sql.SQL _sql) throws Exception{
anywheresoftware.b4a.objects.collections.Map _buscamap1 = null;
_buscamap1 = mostCurrent._dbutils._executemap(_ba,_sql,"SELECT "+_keyfld+" FROM "+_keytable+" ORDER BY "+_keyfld+" DESC",(String[])(anywheresoftware.b4a.keywords.Common.Null));
if (_buscamap1.IsInitialized()) { 
return (int) (BA.ObjectToNumber(_buscamap1.Get(_keyfld)));
}else {
return 0;
}
}
/**
 * This sub has no pause, so the query runs during this first resume call.
 */
public static anywheresoftware.b4a.keywords.Common.ResumableSubWrapper _lastidr(BA _ba,String _keyfld,String _keytable,anywheresoftware.b4a.sql.SQL _sql) throws Exception{
ResumableSub_LastIDr rsub = new ResumableSub_LastIDr(null,_ba,_keyfld,_keytable,_sql);
rsub.resume(_ba.processBA != null ? _ba.processBA : _ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
// Resumable sub returning the highest key + 1, 1 for no rows, or 0 on error.
public static class ResumableSub_LastIDr extends BA.ResumableSub {
public ResumableSub_LastIDr(com.velrano.android.db parent,BA _ba,String _fldndx,String _table,anywheresoftware.b4a.sql.SQL _sql) {
this.parent = parent;
this._ba = _ba;
this._fldndx = _fldndx;
this._table = _table;
this._sql = _sql;
}
com.velrano.android.db parent;
BA _ba;
String _fldndx;
String _table;
anywheresoftware.b4a.sql.SQL _sql;
/**
 * _ultimoid holds the parsed top key between steps.
 */
anywheresoftware.b4a.objects.collections.Map _buscamap1 = null;
anywheresoftware.b4a.keywords.StringBuilderWrapper _dfld = null;
int _ultimoid = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        break;
                    case 0:
                        state = 1;
                        Common.Log("~103");
                        // Orders by the key column descending so the largest value is the one read
                        // back.
                        _buscamap1 = db.mostCurrent._dbutils._executemap(_ba,_sql,"SELECT "+_fldndx+" FROM "+_table+" ORDER BY "+_fldndx+" DESC",(String[])(Common.Null));
                        continue;
                    case 1:
                        state = 12;
                        // An uninitialized map means no row, so state 11 returns 1 as the first
                        // ID.
                        if (_buscamap1.IsInitialized()) {
                            state = 3;
                        } else {
                            state = 11;
                        }
                        continue;
                    case 3:
                        state = 4;
                        _dfld = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
                        Common.Log("fldndx.ToLowerCase="+_fldndx.toLowerCase());
                        continue;
                    case 4:
                        // Setting catchState to 8 before the parse in state 6 routes any exception
                        // there to state 8 through the catch block below instead of out of resume.
                        this.state = 6;
                        this.catchState = 8;
                        continue;
                    case 6:
                        state = 9;
                        this.catchState = 8;
                        // The key is looked up lower-cased, so "ID" reads "id"; with a top value
                        // of 7 the result is 8.
                        _ultimoid = (int) (BA.ObjectToNumber(_buscamap1.Get(_fldndx.toLowerCase())));
                        Common.ReturnFromResumableSub(this, _ultimoid + 1);
                        break;
                    case 8:
                        // Clears catchState so a further failure propagates, logs the exception
                        // stored by the catch block and returns 0.
                        state = 9;
                        this.catchState = 0;
                        Common.Log(BA.ObjectToString(Common.LastException(_ba)));
                        Common.ReturnFromResumableSub(this, 0);
                        break;
                    case 9:
                        state = 12;
                        this.catchState = 0;
                        continue;
                    case 11:
                        state = 12;
                        Common.ReturnFromResumableSub(this, 1);
                        break;
                    case 12:
                        state = -1;
                        continue;
                    default:
                        continue;
                }
                return;
            }
        } catch (Exception e) {
            // With catchState 0 no handler is active, so the exception reaches the caller of
            // resume.
            if (this.catchState == 0) {
                throw e;
            }
            // jump to the handler state and keep the error for LastException
            state = this.catchState;
            (_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
        }
    }
}
}
/**
 * No process globals to set up, so this only returns the empty string.
 */
public static String _process_globals() throws Exception{
	return "";
}

}
