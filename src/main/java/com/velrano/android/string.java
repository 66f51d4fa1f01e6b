/*
 * Static text helpers with 1-based, clipped Mid and Right behaviour, so callers can pass positions
 * and lengths past the end of the string.
 */
package com.velrano.android;

import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.samples.httputils2.httputils2service;

public class string {
	static private string mostCurrent = new string();
	
	public string() {
	}
	
	public Common __c = null;
	public httputils2service _httputils2service = null;
	public main _main = null;
	public clsmenu _clsmenu = null;
	public starter _starter = null;
	public comm _comm = null;
	public db _db = null;
	public dt _dt = null;
	public dbutils _dbutils = null;

	public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");
	}

	// 1-based substring of length _j starting at _i, clipped to the end of _t1
	public static String  _mid(anywheresoftware.b4a.BA _ba,String _t1,int _i,int _j) throws Exception{
int _d = 0;
// Shortens the length when it would run past the end. Example: _mid("abcdef",5,4): 5+4-1=8 > 6, so
// _d = 6+1-5 = 2 and the result is substring(4,6) = "ef".
if (_i+_j-1>_t1.length()) { 
_d = _t1.length()+1-_i;
 }else {
_d = _j;
 };
// A start more than one past the end gives an empty string. A start exactly one past the end gives
// _d = 0, which is also empty.
if (_i-1>_t1.length()) { 
return "";
 }else {
return _t1.substring(_i-1,_i+_d-1);
 }
}
public static String  _process_globals() throws Exception{
return "";
}
public static String  _right(anywheresoftware.b4a.BA _ba,String _t,int _i) throws Exception{
// A count longer than the text returns the whole text. Example: _right("abcd",2) = substring(2,4)
// = "cd", and _right("abcd",9) returns "abcd".
if (_i>_t.length()) { 
_i = _t.length();};
return _t.substring(_t.length()-_i,_t.length());
}
}
