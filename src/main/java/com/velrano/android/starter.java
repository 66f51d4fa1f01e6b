/*
 * Android service that sets up and holds the app's process-wide state. onCreate builds the shared
 * processBA once per process, runs main's initializeProcessGlobals through reflection, registers
 * this class's subs and then raises service_create, which reaches _service_create below. That sub
 * opens the SQLite database, seeds the figs table, loads settings from the key-value store _kvs or
 * writes defaults into it, and fills lookup collections held in public static fields. Starts
 * arrive from starter_BR or directly and reach _service_start through handleStart, either at once
 * or queued by StarterHelper. _startgps, _stopgps and the location event share _gpsstarted and
 * _locatual, and the last coordinates are kept in _kvs.
 */
package com.velrano.android;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

public class starter extends  android.app.Service
{


	/**
	 * Receiver that turns any broadcast into an explicit start of this service, carrying the
	 * received intent as the extra "b4a_internal_intent" and leaving the actual start to
	 * StarterHelper.
	 */
	public static class starter_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			BA.LogInfo("** Receiver (starter) OnReceive **");
			android.content.Intent in = new android.content.Intent(context, starter.class);
			// On a null intent the service is still started, just without the wrapped extra.
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startServiceFromReceiver
					(context, in, true, BA.class);
		}

	}
    /**
     * Set in onCreate and cleared in onDestroy, so it is non-null only while a service instance is
     * alive.
     */
    static starter mostCurrent;
	/**
	 * Created once per process and kept across service restarts; every static sub below uses it,
	 * so it must exist before any of them runs.
	 */
	public static BA processBA;
    /**
     * Rebuilt on every onCreate and handed to handleStartIntent when a start intent is wrapped.
     */
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return starter.class;
	}
	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // The null guard makes globals, the sub table and ServiceHelper.init run once per process,
        // even if Android destroys and recreates the service.
        if (processBA == null) {
            processBA = new BA(this, null, null, "com.velrano.android", "com.velrano.android.starter");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                // Calls the static initializeProcessGlobals of the package's main class; any
                // failure is rethrown unchecked, so creation stops instead of running with unset
                // globals.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Registers this class's subs by name; raiseEvent and the htSubs lookup in handleStart
            // depend on this table.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        // Points the shared BA at the live instance; onDestroy sets it back to null.
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "com.velrano.android.starter", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        processBA.setActivityPaused(false);
        BA.LogInfo("*** Service (starter) Create ***");
        // Dispatches to _service_create, which opens the database and loads settings before any
        // start is handled.
        processBA.raiseEvent(null, "service_create");
        processBA.runHook("oncreate", this, null);
        ServiceHelper.StarterHelper.runWaitForLayouts();
    }
		@Override
		public void onStart(android.content.Intent intent, int startId) {
			// The legacy start callback is routed through onStartCommand with flags and startId
			// set to 0.
			onStartCommand(intent, 0, 0);
		}
    @Override
	public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
		// When StarterHelper.onStartCommand returns true it takes the runnable that calls
		// handleStart; otherwise the else branch queues a runnable that replays the create steps
		// (unpause, service_create) before handleStart and then removes itself from the wait
		// queue.
		if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
			;
		else {
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (starter) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        // The hook runs after either branch, receiving the intent, flags and startId as one array.
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});

		// START_NOT_STICKY: after the process is killed, Android does not restart the service on
		// its own with a null intent.
		return android.app.Service.START_NOT_STICKY;
    }

    @Override
	public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        processBA.raiseEvent(null, "service_taskremoved");
        
    }
    /**
     * Looks up service_start in the sub table and does nothing if it is absent. A sub with
     * parameters gets the start intent wrapped by handleStartIntent; one without gets no
     * arguments. _service_start here takes one IntentWrapper, so the first branch applies.
     */
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (starter) Start **");
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
    
	@Override
	public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (starter) Destroy **");
    	// service_destroy is raised while processBA.service still refers to this instance; the
    	// references are cleared only after it returns.
    	processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		// Returning null means clients cannot bind; the service is only started.
		return null;
	}public anywheresoftware.b4a.keywords.Common __c = null;
public static anywheresoftware.b4a.objects.FirebaseAnalyticsWrapper _analytics = null;
public static int _pg = 0;
public static String _celid = "";
public static int _userid = 0;
public static int _userid1 = 0;
public static String _dono = "";
public static String _dono1 = "";
public static String _album = "";
public static String _album1 = "";
public static int _ver = 0;
public static int _ver1 = 0;
public static anywheresoftware.b4a.objects.collections.Map _tits = null;
public static anywheresoftware.b4a.objects.collections.List _figname = null;
public static anywheresoftware.b4a.objects.collections.Map _bands = null;
public static anywheresoftware.b4a.sql.SQL _sql = null;
public static String _comm_tipo = "";
public static String _comm_retorno = "";
public static Object _comm_modretorno = null;
public static Object _comm_modnoerro = null;
public static String _comm_retnoerro = "";
public static String _comm_retornoruim = "";
public static String _aoconexaoruimvaipara = "";
public static String _dirx = "";
/**
 * Instance references to the other modules; the static fields above and below are the values
 * shared across the process.
 */
public anywheresoftware.b4a.samples.httputils2.httputils2service _httputils2service = null;
public com.velrano.android.main _main = null;
public com.velrano.android.clsmenu _clsmenu = null;
public com.velrano.android.comm _comm = null;
public static anywheresoftware.b4a.objects.RuntimePermissions _rp = null;
public com.velrano.android.db _db = null;
public static com.velrano.android.keyvaluestore _kvs = null;
public com.velrano.android.dt _dt = null;
public com.velrano.android.dbutils _dbutils = null;
public static boolean _caifora = false;
public static boolean _jacarregoumapa = false;
public static String _donojaexiste = "";
public static String _ptojaexiste = "";
public com.velrano.android.string _string = null;
/**
 * Three b/f color pairs. On the run that first writes a default into _kvs the field keeps 0 from
 * _process_globals; the stored value is read on later creations.
 */
public static int _corb0 = 0;
public static int _corf0 = 0;
public static int _corb1 = 0;
public static int _corf1 = 0;
public static int _corb2 = 0;
public static int _corf2 = 0;
public static boolean _ptrocaaivo = false;
public static boolean _ligandogps = false;
/**
 * Initialized with the event prefix "GPS", so its fixes arrive at _gps_locationchanged.
 */
public static anywheresoftware.b4a.gps.GPS _gps1 = null;
/**
 * Tracks whether _gps1 is running, so _startgps and _stopgps never call Start or Stop twice in a
 * row.
 */
public static boolean _gpsstarted = false;
public static boolean _mantemgpsligado = false;
public static anywheresoftware.b4a.gps.LocationWrapper _locatual = null;
public static float _larea = 0f;
public static String _snippet = "";
public static String _npdescri = "";
public static String _npnome = "";
public static double _nplat = 0;
public static double _nplon = 0;
public static boolean _localizacaoautorizada = false;
public static anywheresoftware.b4a.objects.collections.List _donoslogadosnopto = null;
public static anywheresoftware.b4a.objects.collections.List _qtdlist = null;
public static int _qtdlistx = 0;
public static String _pingaddr = "";
/**
 * Always returns true, leaving every uncaught error to the default handling.
 */
public static boolean _application_error(anywheresoftware.b4a.objects.B4AException _error,String _stacktrace) throws Exception{

        return true;
    }

/**
 * Success is judged by the exit status (0: a reply came) and an empty stderr; stdout is not read. A
 * toast is shown on failure.
 */
public static boolean  _connected() throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _res = null;
anywheresoftware.b4a.keywords.StringBuilderWrapper _err = null;
int _exitcode = 0;
// Two buffers receive the ping's stdout and stderr; only the stderr one is checked.
_res = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_err = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_res.Initialize();
_err.Initialize();
// a single ping; no reply or anything written to stderr means no connection
_exitcode = anywheresoftware.b4a.phone.Phone.Shell("ping -c 1 "+_pingaddr,(String[])(anywheresoftware.b4a.keywords.Common.Null),_res.getObject(),_err.getObject());
if (_exitcode==0 && _err.ToString().equals("")) { 
return anywheresoftware.b4a.keywords.Common.True;
 }else {
// A short toast (False = not long duration) is the only feedback on failure.
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Sem conexão."),anywheresoftware.b4a.keywords.Common.False);
return anywheresoftware.b4a.keywords.Common.False;
 }
}
/**
 * Satellite status updates are ignored.
 */
public static String _gps_gpsstatus(anywheresoftware.b4a.objects.collections.List _satellites) throws Exception{
return "";
}
/**
 * Each fix replaces _locatual, is saved as locatuallat/locatuallon, and then stops GPS, so one
 * _startgps yields one stored fix at a time. The log line prints the previous location, as it runs
 * before the overwrite.
 */
public static String _gps_locationchanged(anywheresoftware.b4a.gps.LocationWrapper _location1) throws Exception{
anywheresoftware.b4a.keywords.Common.Log("GPS  LocationChanged ......to LocAtual = "+anywheresoftware.b4a.BA.ObjectToString(_locatual));
_locatual = _location1;
_kvs._put("locatuallat",_locatual.getLatitude());
_kvs._put("locatuallon",_locatual.getLongitude());
_stopgps();
return "";
}
/**
 * Gives every process global its starting value; objects are only constructed here and are
 * initialized later in _service_create. Notable defaults: _mantemgpsligado true, _larea 200,
 * _pingaddr used by _connected.
 */
public static String _process_globals() throws Exception{
_analytics = new anywheresoftware.b4a.objects.FirebaseAnalyticsWrapper();
_pg = 0;
_celid = "";
_userid = 0;
_userid1 = 0;
_dono = "";
_dono1 = "";
_album = "";
_album1 = "";
_ver = 0;
_ver1 = 0;
_tits = new anywheresoftware.b4a.objects.collections.Map();
_figname = new anywheresoftware.b4a.objects.collections.List();
_bands = new anywheresoftware.b4a.objects.collections.Map();
_sql = new anywheresoftware.b4a.sql.SQL();
_comm_tipo = "";
_comm_retorno = "";
// These two Object fields start as empty strings, not null.
_comm_modretorno = "";
_comm_modnoerro = "";
_comm_retnoerro = "";
_comm_retornoruim = "";
_aoconexaoruimvaipara = "";
_dirx = "";
_rp = new anywheresoftware.b4a.objects.RuntimePermissions();
_kvs = new com.velrano.android.keyvaluestore();
_caifora = anywheresoftware.b4a.keywords.Common.False;
_jacarregoumapa = anywheresoftware.b4a.keywords.Common.False;
_donojaexiste = "";
_ptojaexiste = "";
_corb0 = 0;
_corf0 = 0;
_corb1 = 0;
_corf1 = 0;
_corb2 = 0;
_corf2 = 0;
_ptrocaaivo = false;
_ligandogps = false;
_gps1 = new anywheresoftware.b4a.gps.GPS();
_gpsstarted = anywheresoftware.b4a.keywords.Common.False;
_mantemgpsligado = anywheresoftware.b4a.keywords.Common.True;
_locatual = new anywheresoftware.b4a.gps.LocationWrapper();
_larea = 200;
_snippet = "";
_npdescri = "";
_npnome = "";
_nplat = 0;
_nplon = 0;
_localizacaoautorizada = anywheresoftware.b4a.keywords.Common.False;
_donoslogadosnopto = new anywheresoftware.b4a.objects.collections.List();
_qtdlist = new anywheresoftware.b4a.objects.collections.List();
_qtdlistx = 0;
_pingaddr = "8.8.8.8";
return "";
}
public static String _service_create() throws Exception{
int _i = 0;
double _lat = 0;
double _lon = 0;
// Order matters: the GPS must be initialized with its event prefix, and the database opened,
// before any later step touches them.
_analytics.Initialize();
_gps1.Initialize("GPS");
_donoslogadosnopto.Initialize();
_dirx = com.velrano.android.dbutils._getdbfolder(processBA);
// The final True asks SQL.Initialize to create the file if it does not exist in the folder from
// dbutils.
_sql.Initialize(_dirx,"DBCopa18.db",anywheresoftware.b4a.keywords.Common.True);
try {
// Table creation and seeding share one try, so a failure anywhere is logged and creation carries
// on with the settings below.
_sql.ExecNonQuery("CREATE TABLE IF NOT EXISTS figs (id INTEGER PRIMARY KEY, qtd INTEGER, res INTEGER, rep INTEGER,  userid INTEGER )");
_sql.BeginTransaction();
// seed the empty table with one zeroed row per sticker id 0..681
if (_sql.ExecQuerySingleResult("SELECT count(*) FROM figs").equals(BA.NumberToString(0))) { 
for (_i = 0 ; _i <= 681; _i++) {
_sql.ExecNonQuery2("INSERT INTO figs VALUES (?, ?, ?, ?, ?)",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_i,0,0,0,0}));
 }
 };
_sql.TransactionSuccessful();
_sql.EndTransaction();
 } 
       catch (Exception e19) {
			processBA.setLastException(e19);
anywheresoftware.b4a.keywords.Common.Log(anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage());
 };
try {
// figs1 gets the same columns as figs but is not seeded here.
_sql.ExecNonQuery("CREATE TABLE IF NOT EXISTS figs1 (id INTEGER PRIMARY KEY, qtd INTEGER, res INTEGER, rep INTEGER,  userid INTEGER )");
 } 
       catch (Exception e21) {
			processBA.setLastException(e21);
anywheresoftware.b4a.keywords.Common.Log(anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage());
 };
// _kvs must be initialized here, before the first _containskey/_get/_put below and before any GPS
// fix writes to it.
_kvs._initialize(processBA,_dirx,"bd");
if (!_kvs._containskey("primeirissima")) { 
_kvs._put("primeirissima",anywheresoftware.b4a.keywords.Common.True);
 };
try {
// If reading or converting the stored userid fails, 0 is written back and _userid keeps its value
// from _process_globals.
_userid = (int) (anywheresoftware.b4a.BA.ObjectToNumber(_kvs._get("userid")));
 } 
       catch (Exception e28) {
			processBA.setLastException(e28);
_kvs._put("userid",0);
 };
if (!_kvs._containskey("corb0")) { 
// Default for corb0 is opaque color ARGB(255,180,0,0); the other keys get named colors.
_kvs._put("corb0",anywheresoftware.b4a.keywords.Common.Colors.ARGB(255,180,0,0));
 }else {
_corb0 = (int) (anywheresoftware.b4a.BA.ObjectToNumber(_kvs._get("corb0")));
 };
if (!_kvs._containskey("corb1")) { 
_kvs._put("corb1",anywheresoftware.b4a.keywords.Common.Colors.Cyan);
 }else {
_corb1 = (int) (anywheresoftware.b4a.BA.ObjectToNumber(_kvs._get("corb1")));
 };
if (!_kvs._containskey("corb2")) { 
_kvs._put("corb2",anywheresoftware.b4a.keywords.Common.Colors.Green);
 }else {
_corb2 = (int) (anywheresoftware.b4a.BA.ObjectToNumber(_kvs._get("corb2")));
 };
if (!_kvs._containskey("corf0")) { 
_kvs._put("corf0",anywheresoftware.b4a.keywords.Common.Colors.White);
 }else {
_corf0 = (int) (anywheresoftware.b4a.BA.ObjectToNumber(_kvs._get("corf0")));
 };
if (!_kvs._containskey("corf1")) { 
_kvs._put("corf1",anywheresoftware.b4a.keywords.Common.Colors.Black);
 }else {
_corf1 = (int) (anywheresoftware.b4a.BA.ObjectToNumber(_kvs._get("corf1")));
 };
if (!_kvs._containskey("corf2")) { 
_kvs._put("corf2",anywheresoftware.b4a.keywords.Common.Colors.Black);
 }else {
_corf2 = (int) (anywheresoftware.b4a.BA.ObjectToNumber(_kvs._get("corf2")));
 };
// Ensures loginpto exists with 0 on first run; existing values are left alone.
if (!_kvs._containskey("loginpto")) { 
_kvs._put("loginpto",0);
};
// _qtdlist either gets 682 zeros (ids 0 to 681) stored under qtdlist, or is pointed at the list
// already stored there.
_qtdlist.Initialize();
if (!_kvs._containskey("qtdlist")) { 
// one quantity per sticker id 0..681, as figs is seeded
for (_i = 0 ; _i <= 681; _i++) {
_qtdlist.Add(0);
 };
_kvs._put("qtdlist",_qtdlist.getObject());
 }else {
_qtdlist.setObject((java.util.List)(_kvs._get("qtdlist")));
 };
// ver is reset to 0 on every service creation, whatever was stored before.
_kvs._put("ver",0);
_kvs._put("qtdlist",_qtdlist.getObject());
// When no location is stored, the fixed fallback coordinates -23.0294, -46.9744 are used and also
// persisted, so _startgps later finds them.
_lat = 0;
_lon = 0;
if (_kvs._containskey("locatuallat")) { 
_lat = anywheresoftware.b4a.BA.ObjectToNumber(_kvs._get("locatuallat"));
 }else {
_lat = -23.0294;
_kvs._put("locatuallat",_lat);
 };
if (_kvs._containskey("locatuallon")) { 
_lon = anywheresoftware.b4a.BA.ObjectToNumber(_kvs._get("locatuallon"));
 }else {
_lon = -46.9744;
_kvs._put("locatuallon",_lon);
 };
try {
// The coordinates go to Initialize2 as strings; if that throws, a fixed fallback string pair is
// used and the exception is logged.
_locatual.Initialize2(BA.NumberToString(_lat),BA.NumberToString(_lon));
 } 
       catch (Exception e75) {
			processBA.setLastException(e75);
_locatual.Initialize2("00:00:00","00:00:00");
anywheresoftware.b4a.keywords.Common.Log(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)));
 };
// 17 names, read by position 0 to 16.
_figname.Initialize();
_figname.Add((Object)("Panini"));
_figname.Add((Object)("FIFA"));
_figname.Add((Object)("Russia 1"));
_figname.Add((Object)("Russia 2"));
_figname.Add((Object)("Russia 3"));
_figname.Add((Object)("Russia 4"));
_figname.Add((Object)("Quality Program"));
_figname.Add((Object)("Ekaterinburg"));
_figname.Add((Object)("Kalingrad"));
_figname.Add((Object)("Kazan"));
_figname.Add((Object)("Moscow"));
_figname.Add((Object)("Nizhni Novgarod"));
_figname.Add((Object)("Luzhniki"));
_figname.Add((Object)("Rostow On-Don"));
_figname.Add((Object)("Saint Petersburg"));
_figname.Add((Object)("Samara"));
_figname.Add((Object)("FIFA FairPlay"));
// Titles keyed by integer 0 to 35; _bands uses the same 36 keys for flag image file names, with
// keys 0 to 3 and 35 sharing one file.
_tits.Initialize();
_tits.Put((Object)(0),(Object)("FIFA"));
_tits.Put((Object)(1),(Object)("Estadios"));
_tits.Put((Object)(2),(Object)("Posters"));
_tits.Put((Object)(3),(Object)("Seleção da Rússia"));
_tits.Put((Object)(4),(Object)("Seleção da Arábia Saudita"));
_tits.Put((Object)(5),(Object)("Seleção do Egito"));
_tits.Put((Object)(6),(Object)("Seleção do Uruguai"));
_tits.Put((Object)(7),(Object)("Seleção de Portugal"));
_tits.Put((Object)(8),(Object)("Seleção da Espanha"));
_tits.Put((Object)(9),(Object)("Seleção de Marrocos"));
_tits.Put((Object)(10),(Object)("Seleção do Irã"));
_tits.Put((Object)(11),(Object)("Seleção da França"));
_tits.Put((Object)(12),(Object)("Seleção da Austrália"));
_tits.Put((Object)(13),(Object)("Seleção do Peru"));
_tits.Put((Object)(14),(Object)("Seleção da Dinamarca"));
_tits.Put((Object)(15),(Object)("Seleção da Argentina"));
_tits.Put((Object)(16),(Object)("Seleção da Islândia"));
_tits.Put((Object)(17),(Object)("Seleção da Croácia"));
_tits.Put((Object)(18),(Object)("Seleção da Nigéria"));
_tits.Put((Object)(19),(Object)("Seleção do Brasil"));
_tits.Put((Object)(20),(Object)("Seleção da Suiça"));
_tits.Put((Object)(21),(Object)("Seleção da Costa Rica"));
_tits.Put((Object)(22),(Object)("Seleção da Sérvia"));
_tits.Put((Object)(23),(Object)("Seleção da Alemanha"));
_tits.Put((Object)(24),(Object)("Seleção do México"));
_tits.Put((Object)(25),(Object)("Seleção da Suécia"));
_tits.Put((Object)(26),(Object)("Seleção da Coreia do Sul"));
_tits.Put((Object)(27),(Object)("Seleção da Bélgica"));
_tits.Put((Object)(28),(Object)("Seleção do Panamá"));
_tits.Put((Object)(29),(Object)("Seleção da Tunisia"));
_tits.Put((Object)(30),(Object)("Seleção da Inglaterra"));
_tits.Put((Object)(31),(Object)("Seleção da Polônia"));
_tits.Put((Object)(32),(Object)("Seleção do Senegal"));
_tits.Put((Object)(33),(Object)("Seleção do Colômbia"));
_tits.Put((Object)(34),(Object)("Seleção do Japão"));
_tits.Put((Object)(35),(Object)("Lendas"));
_bands.Initialize();
_bands.Put((Object)(0),(Object)("ru.png"));
_bands.Put((Object)(1),(Object)("ru.png"));
_bands.Put((Object)(2),(Object)("ru.png"));
_bands.Put((Object)(3),(Object)("ru.png"));
_bands.Put((Object)(4),(Object)("sa.png"));
_bands.Put((Object)(5),(Object)("eg.png"));
_bands.Put((Object)(6),(Object)("uy.png"));
_bands.Put((Object)(7),(Object)("pt.png"));
_bands.Put((Object)(8),(Object)("es.png"));
_bands.Put((Object)(9),(Object)("ma.png"));
_bands.Put((Object)(10),(Object)("ir.png"));
_bands.Put((Object)(11),(Object)("fr.png"));
_bands.Put((Object)(12),(Object)("au.png"));
_bands.Put((Object)(13),(Object)("pe.png"));
_bands.Put((Object)(14),(Object)("dk.png"));
_bands.Put((Object)(15),(Object)("ar.png"));
_bands.Put((Object)(16),(Object)("is.png"));
_bands.Put((Object)(17),(Object)("hr.png"));
_bands.Put((Object)(18),(Object)("ng.png"));
_bands.Put((Object)(19),(Object)("br.png"));
_bands.Put((Object)(20),(Object)("ch.png"));
_bands.Put((Object)(21),(Object)("cr.png"));
_bands.Put((Object)(22),(Object)("rs.png"));
_bands.Put((Object)(23),(Object)("de.png"));
_bands.Put((Object)(24),(Object)("mx.png"));
_bands.Put((Object)(25),(Object)("se.png"));
_bands.Put((Object)(26),(Object)("kr.png"));
_bands.Put((Object)(27),(Object)("be.png"));
_bands.Put((Object)(28),(Object)("pa.png"));
_bands.Put((Object)(29),(Object)("tn.png"));
_bands.Put((Object)(30),(Object)("gb.png"));
_bands.Put((Object)(31),(Object)("pl.png"));
_bands.Put((Object)(32),(Object)("sn.png"));
_bands.Put((Object)(33),(Object)("co.png"));
_bands.Put((Object)(34),(Object)("jp.png"));
_bands.Put((Object)(35),(Object)("ru.png"));
anywheresoftware.b4a.keywords.Common.Log("  ***************************   Starter.kvs.Put(dono,) = "+BA.ObjectToString(_kvs._get("dono")));
return "";
}
/**
 * Nothing is released on destroy; the database and GPS stay as they are.
 */
public static String _service_destroy() throws Exception{
return "";
}
public static String _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
return "";
}
/**
 * Rebuilds _locatual from the stored coordinates, writes them back through the wrapper, then
 * starts _gps1 with minimum time 0 and distance 0 only if it is not already running. A failed
 * reload falls back as in _service_create.
 */
public static String _startgps() throws Exception{
double _lat = 0;
double _lon = 0;
try {
_lat = anywheresoftware.b4a.BA.ObjectToNumber(_kvs._get("locatuallat"));
_lon = anywheresoftware.b4a.BA.ObjectToNumber(_kvs._get("locatuallon"));
_locatual.Initialize2(BA.NumberToString(_lat),BA.NumberToString(_lon));
 } 
       catch (Exception e7) {
			processBA.setLastException(e7);
_locatual.Initialize2("00:00:00","00:00:00");
anywheresoftware.b4a.keywords.Common.Log(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)));
 };
_kvs._put("locatuallat",_locatual.getLatitude());
_kvs._put("locatuallon",_locatual.getLongitude());
anywheresoftware.b4a.keywords.Common.Log("GPS  Started ..................");
if (!_gpsstarted) { 
_gps1.Start(processBA,0,0);
_gpsstarted = anywheresoftware.b4a.keywords.Common.True;
 };
return "";
}
/**
 * Only stops when _gpsstarted is set; a call while stopped just logs.
 */
public static String _stopgps() throws Exception{
anywheresoftware.b4a.keywords.Common.Log("GPS  Stoped ..................");
if (_gpsstarted) { 
_gps1.Stop();
_gpsstarted = anywheresoftware.b4a.keywords.Common.False;
 };
return "";
}
}
