/*
 * Entry activity that builds the process BA and runs every module's process globals once. On
 * create it starts the Starter service and then opens the menu activity. clsmenu also calls
 * initializeProcessGlobals from its own onCreate, so whichever activity is created first in a
 * process does the setup.
 */
package com.velrano.android;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.samples.httputils2.httputils2service;

/**
 * The launcher Activity: runs the process globals once per process, makes sure the Starter service
 * runs, then opens the menu.
 */
public class main extends Activity {
	static main mostCurrent;
	public static BA processBA;
	public static boolean processGlobalsRun = false;

	public static Class<?> getObject() {
		return main.class;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mostCurrent = this;
		// isFirst is true only when no BA exists yet in this process. It is passed on as the
		// first-time flag.
		boolean isFirst = processBA == null;
		if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.velrano.android", "com.velrano.android.main");
			processBA.loadHtSubs(this.getClass());
		}
		initializeProcessGlobals();
		BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
		// This dispatches to _activity_create through the subs loaded on the BA.
		processBA.raiseEvent(null, "activity_create", isFirst);
	}

	public static void initializeProcessGlobals() {
		// The flag is set before the calls, so a second call, even one made while they run, does
		// nothing. A failure is rethrown unchecked, and because the flag stays set the globals are
		// not tried again.
		if (!main.processGlobalsRun) {
			main.processGlobalsRun = true;
			try {
				// This is the only place the globals run; dbutils' type names, for example, are
				// set only here.
				main._process_globals();
				starter._process_globals();
				comm._process_globals();
				clsmenu._process_globals();
				db._process_globals();
				dt._process_globals();
				dbutils._process_globals();
				string._process_globals();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	public Common __c = null;
	public httputils2service _httputils2service = null;
	public starter _starter = null;
	public clsmenu _clsmenu = null;
	public comm _comm = null;
	public db _db = null;
	public dt _dt = null;
	public dbutils _dbutils = null;
	public string _string = null;

	public static String _activity_create(boolean _firsttime) throws Exception {
		// the Starter service first, then the menu
		Common.StartService(processBA, mostCurrent._starter.getObject());
		Common.StartActivity(processBA, mostCurrent._clsmenu.getObject());
		return "";
	}

	public static String _process_globals() throws Exception {
		return "";
	}
}
