/*
 * Hosts the menu screen and the static callbacks that finish each command. Each callback reads
 * shared state from the Starter service and writes the outcome into the single label or the
 * progress bar. That state is the SQL database, the progress value pg, dono1 and the list of
 * owners at the point. Every callback reaches the views through mostCurrent, so none of them works
 * before onCreate has bound _pbar and _lblinfo. _continua_2 is the one callback that chains on: it
 * clears figs1, stores the found userid and starts comm again with the next command.
 */
package com.velrano.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ProgressBarWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.samples.httputils2.httputils2service;
import anywheresoftware.b4a.sql.SQL;

/**
 * The menu Activity that comm's callbacks reach: its progress bar shows Starter.pg and its label
 * what the last command brought.
 */
public class clsmenu extends Activity {
	/**
	 * Set on create and on resume and never cleared, so after a pause it still points at the last
	 * created menu.
	 */
	static clsmenu mostCurrent;
	public static BA processBA;

	public static Class<?> getObject() {
		return clsmenu.class;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mostCurrent = this;
		// The process BA is built only once; later creations reuse it.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.velrano.android", "com.velrano.android.clsmenu");
			processBA.loadHtSubs(this.getClass());
		}
		// Runs the process globals in case this activity is created before main. main's flag keeps
		// them from running a second time.
		main.initializeProcessGlobals();
		BA.LogInfo("** Activity (clsmenu) Create **");
		setContentView(R.layout.clsmenu);
		// The wrappers are bound only after setContentView has inflated the layout; before that,
		// findViewById finds nothing.
		_pbar = new ProgressBarWrapper();
		_pbar.setObject((ProgressBar) findViewById(R.id.pbar));
		_lblinfo = new LabelWrapper();
		_lblinfo.setObject((TextView) findViewById(R.id.lblinfo));
	}

	@Override
	public void onResume() {
		super.onResume();
		mostCurrent = this;
		processBA.setActivityPaused(false);
		BA.LogInfo("** Activity (clsmenu) Resume **");
	}

	@Override
	public void onPause() {
		super.onPause();
		processBA.setActivityPaused(true);
		BA.LogInfo("** Activity (clsmenu) Pause **");
	}

	public Common __c = null;
	public ProgressBarWrapper _pbar = null;
	public LabelWrapper _lblinfo = null;
	public httputils2service _httputils2service = null;
	public main _main = null;
	public starter _starter = null;
	public comm _comm = null;
	public db _db = null;
	public dt _dt = null;
	public dbutils _dbutils = null;
	public string _string = null;

	public static String _process_globals() throws Exception {
		return "";
	}

	public static String _atualizapbar() throws Exception {
		// Starter's pg is copied into the bar unchanged, so it must already be in the bar's range.
		mostCurrent._pbar.setProgress(mostCurrent._starter._pg);
		return "";
	}

	public static String _refreshpbar() throws Exception {
		_atualizapbar();
		// The bar is invalidated after the value is set, so the new value is redrawn.
		mostCurrent._pbar.Invalidate();
		return "";
	}

	public static String _conexaoruim(String _tipo) throws Exception {
		// _tipo is the command that failed. For example, buscadonojacadastrado gives "Falha na
		// conexão (buscadonojacadastrado). Tente de novo.".
		mostCurrent._lblinfo.setText(BA.ObjectToCharSequence("Falha na conexão (" + _tipo + "). Tente de novo."));
		return "";
	}

	// The colleague was found: figs1 holds one colleague's album at a time, so it is emptied first.
	public static String _continua_2(Map _donos) throws Exception {
		mostCurrent._starter._sql.ExecNonQuery("DELETE FROM figs1");
		// The userid of the found row is left in Starter for the buscaalbumcolega command started
		// next.
		mostCurrent._starter._userid1 = (int) (BA.ObjectToNumber(_donos.Get("userid")));
		mostCurrent._starter._comm_tipo = "buscaalbumcolega";
		Common.StartService(processBA, mostCurrent._comm.getObject());
		return "";
	}

	public static String _continua_3() throws Exception {
		mostCurrent._lblinfo.setText(BA.ObjectToCharSequence(mostCurrent._starter._dono1 + " não encontrado."));
		return "";
	}

	// Lists the colleague's album: each sticker id in figs1 with its quantity.
	public static String _continua_1() throws Exception {
		StringBuilderWrapper _sb = new StringBuilderWrapper();
		// Only stickers with qtd above 0 are listed, in id order. With id 4 at qtd 2, the label
		// reads the heading and then the line "4: 2".
		SQL.CursorWrapper _cur = mostCurrent._starter._sql.ExecQuery2("SELECT id, qtd FROM figs1 WHERE qtd > 0 ORDER BY id", (String[]) Common.Null);
		_sb.Initialize();
		_sb.Append("Album de " + mostCurrent._starter._dono1 + ":");
		// The loop runs getRowCount times, so with no rows only the heading is shown.
		for (int _i = 0; _i <= _cur.getRowCount() - 1; _i++) {
			_cur.setPosition(_i);
			_sb.Append("\n" + _cur.GetString2(0) + ": " + _cur.GetString2(1));
		}
		_cur.Close();
		mostCurrent._lblinfo.setText(BA.ObjectToCharSequence(_sb.ToString()));
		return "";
	}

	// Lists the meeting points in table pto.
	public static String _carregamapa() throws Exception {
		StringBuilderWrapper _sb = new StringBuilderWrapper();
		SQL.CursorWrapper _cur = mostCurrent._starter._sql.ExecQuery2("SELECT idpto, nome, descri FROM pto ORDER BY idpto", (String[]) Common.Null);
		_sb.Initialize();
		_sb.Append("Pontos:");
		for (int _i = 0; _i <= _cur.getRowCount() - 1; _i++) {
			_cur.setPosition(_i);
			// Each line is idpto, nome and descri separated by single spaces. That makes a point's
			// nome followed by its descri findable in the label text.
			_sb.Append("\n" + _cur.GetString2(0) + " " + _cur.GetString2(1) + " " + _cur.GetString2(2));
		}
		_cur.Close();
		mostCurrent._lblinfo.setText(BA.ObjectToCharSequence(_sb.ToString()));
		return "";
	}

	public static String _continuacomologado() throws Exception {
		StringBuilderWrapper _sb = new StringBuilderWrapper();
		_sb.Initialize();
		_sb.Append("No ponto:");
		// Each owner name in Starter's list is trimmed and put on its own line. An empty list
		// leaves just "No ponto:".
		for (int _i = 0; _i <= mostCurrent._starter._donoslogadosnopto.getSize() - 1; _i++) {
			_sb.Append("\n" + BA.ObjectToString(mostCurrent._starter._donoslogadosnopto.Get(_i)).trim());
		}
		mostCurrent._lblinfo.setText(BA.ObjectToCharSequence(_sb.ToString()));
		return "";
	}
}
