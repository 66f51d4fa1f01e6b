/*
 * Runs as an Android service that carries out at most one backend operation per start, chosen by
 * the starter module's _comm_tipo. Each operation posts an SQL text to the HTTP endpoint in
 * _url_php with httpjob and parses the JSON array that comes back. It then writes the results into
 * starter fields, the local SQL tables or the kvs store. Longer operations are resumable-sub state
 * machines that suspend at WaitFor("jobdone") and resume with the finished job; simpler ones post
 * named jobs that _jobdone routes by name. Results go back by calling the sub named in
 * _comm_retorno on the module in _comm_modretorno, and failed requests go to clsmenu's ConexaoRuim
 * with _comm_tipo. Callers must set these starter fields before starting the service, because
 * every sub reads them through the static mostCurrent, which only onCreate assigns.
 */
package com.velrano.android;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.StringUtils;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.randomaccessfile.CompressedStreams;
import anywheresoftware.b4a.samples.httputils2.httpjob;
import anywheresoftware.b4a.samples.httputils2.httputils2service;

import java.lang.reflect.Method;

public class comm extends Service {
    /**
     * Receiver for broadcasts aimed at this service. It logs, then starts comm with the received
     * intent attached under "b4a_internal_intent", so the original broadcast travels with the
     * start request instead of being dropped.
     */
    public static class comm_BR extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            BA.LogInfo("** Receiver (comm) OnReceive **");
            Intent in = new Intent(context, comm.class);
            if (intent != null)
                in.putExtra("b4a_internal_intent", intent);
            ServiceHelper.StarterHelper.startServiceFromReceiver(context, in, false, BA.class);
        }

    }

    /**
     * Static handle to the running instance, set in onCreate and cleared in onDestroy. Every
     * static sub below reaches _starter, _clsmenu, _dbutils and _dt through it, so those subs can
     * only run while a service instance exists.
     */
    static comm mostCurrent;
    /**
     * One BA per process. Because the field is static, it is created on the first onCreate and
     * kept for later service instances; it holds the sub table that raiseEvent and handleStart
     * look up and the plumbing that WaitFor and Sleep resume through.
     */
    public static BA processBA;
    private ServiceHelper _service;

    public static Class<?> getObject() {
        return comm.class;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // Process-level setup runs only once. Later creations of the service reuse the existing
        // processBA and skip the shell-mode event, the process-globals call and the sub loading.
        if (processBA == null) {
            processBA = new BA(this, null, null, "com.velrano.android", "com.velrano.android.comm");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                // Process globals are initialised by calling initializeProcessGlobals on the class
                // "<package>.main" through reflection. Any failure there, including a missing
                // class or method, is rethrown unchecked and aborts service creation.
                Class<?> c = Class.forName(BA.applicationContext.getPackageName() + ".main");
                c.getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Registers this class's subs by name, so raiseEvent("service_create"),
            // raiseEvent("service_start") and the htSubs lookup in handleStart can find them.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        // This runs on every creation, after the once-per-process block, so each new service
        // object gets its own helper and becomes processBA.service.
        _service = new ServiceHelper(this);
        processBA.service = this;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "com.velrano.android.comm", processBA, _service, Common.Density);
        }
        // service_create is raised here only when the starter helper lets creation go ahead right
        // away. Otherwise onStartCommand queues a runnable that raises it just before the first
        // start is handled.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (comm) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Legacy start callback, forwarded to onStartCommand with zero flags and start id so both
        // entry points share one path.
        onStartCommand(intent, 0, 0);
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // When the starter helper accepts the start, handleStart runs through the given runnable.
        // When it returns false, the work is deferred with addWaitForLayout. The deferred runnable
        // unpauses the BA, raises service_create, runs handleStart and then removes the wait,
        // which keeps create ahead of start.
        if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }
        })) {
            ServiceHelper.StarterHelper.addWaitForLayout(new Runnable() {
                public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (comm) Create **");
                    processBA.raiseEvent(null, "service_create");
                    handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
                }
            });
        }
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
        // START_NOT_STICKY means that if Android kills the process, the service is not recreated
        // until a new start request arrives, so an interrupted job is not run again by the system.
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    private void handleStart(Intent intent) {
        BA.LogInfo("** Service (comm) Start **");
        // service_start is looked up by its registered name, and nothing is raised when it is
        // missing. Its parameter count decides whether the start intent is wrapped and passed;
        // _service_start takes one IntentWrapper, so it gets the wrapped intent.
        Method startEvent = processBA.htSubs.get("service_start");
        if (startEvent != null) {
            if (startEvent.getParameterTypes().length > 0) {
                IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
                processBA.raiseEvent(null, "service_start", iw);
            } else {
                processBA.raiseEvent(null, "service_start");
            }
        }
    }

    @Override
    public void onDestroy() {
        // Teardown order matters: service_destroy runs while mostCurrent is still set, and only
        // then are the instance and the BA's service reference cleared and the BA marked paused.
        super.onDestroy();
        BA.LogInfo("** Service (comm) Destroy **");
        processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
        mostCurrent = null;
        processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind; the service can only be started.
        return null;
    }

    public Common __c = null;
    public static List _seriebxdo = null;
    public static int _bxdode = 0;
    public static int _bxdopara = 0;
    public httputils2service _httputils2service = null;
    public main _main = null;
    public clsmenu _clsmenu = null;
    public starter _starter = null;
    public db _db = null;
    public dt _dt = null;
    public dbutils _dbutils = null;
    public string _string = null;
    /**
     * Endpoint that every job posts its SQL text to; _process_globals assigns it.
     */
    public static String _url_php = "";
    public static String _tabemop = "";

    /**
     * Starts the AtualizaNuvem state machine at state 0. It runs synchronously up to its WaitFor
     * and then returns. The wrapper lets a caller wait for completion, which is signalled when
     * state -1 calls ReturnFromResumableSub.
     */
    public static Common.ResumableSubWrapper _atualizanuvem() throws Exception {
        ResumableSub_AtualizaNuvem rsub = new ResumableSub_AtualizaNuvem(null);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Uploads the current album for this user. It builds an UPDATE of the donos row matching kvs
     * "userid" that sets dono, cel, the compressed album and ver, posts it and waits for the job.
     * Success shows a toast and calls the return target; failure notifies clsmenu.ConexaoRuim.
     * Progress is reported by adding 20 and then 30 to starter._pg and asking clsmenu to run
     * AtualizaPBar.
     */
    public static class ResumableSub_AtualizaNuvem extends BA.ResumableSub {
        /**
         * Every factory in this class passes null as parent. The subs reach shared state through
         * the static mostCurrent instead.
         */
        public ResumableSub_AtualizaNuvem(comm parent) {
            this.parent = parent;
        }

        comm parent;
        StringBuilderWrapper _query = null;
        String _albumcodificado = "";
        httpjob _job = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            // resume is entered again after each suspension. state records where to continue, and
            // result carries the event arguments of the finished wait; here that is the httpjob in
            // result[0].
            while (true) {
                switch (state) {
                    case -1:
                        // Completion point: ReturnFromResumableSub notifies whoever is waiting on
                        // the wrapper from _atualizanuvem, with no value.
                        Common.ReturnFromResumableSub(this, null);
                        return;

                    case 0:
                        state = 1;
                        Common.Log("~ AtualizaNuvem");
                        mostCurrent._starter._pg = mostCurrent._starter._pg + 20;
                        Common.CallSubNew(processBA, mostCurrent._clsmenu.getObject(), "AtualizaPBar");
                        _query = new StringBuilderWrapper();
                        _query.Initialize();
                        // Assembled text for dono ab'c and userid 12: UPDATE donos  SET dono=
                        // 'ab''c',cel= '<cellid>',album= '<base64>',ver = 1 WHERE userid = 12; The
                        // dono goes through _escapasql. The album is base64, which contains no
                        // quote.
                        _query.Append("UPDATE ").Append("donos ");
                        _query.Append(" SET ");
                        _query.Append("dono= '" + _escapasql(BA.ObjectToString(mostCurrent._starter._kvs._get("dono"))) + "',");
                        _query.Append("cel= '" + BA.ObjectToString(mostCurrent._starter._kvs._get("cellid")) + "',");
                        _query.Append("album= '" + _montaarqstr(mostCurrent._starter._album) + "',");
                        Common.Log("a ser enviado = " + mostCurrent._starter._album);
                        // The album is encoded again here and decoded back only so both forms can
                        // be logged; the text placed in the query comes from its own encoding call
                        // above.
                        _albumcodificado = _montaarqstr(mostCurrent._starter._album);
                        Common.Log("foi traduzido para : " + _albumcodificado);
                        Common.Log("re-Traduzido =" + _desmontaarqstr(_albumcodificado));
                        // kvs "ver" is set to 1 before it is read back, so every upload writes ver
                        // = 1 whatever value was stored before.
                        mostCurrent._starter._kvs._put("ver", 1);
                        _query.Append("ver = ").Append(BA.ObjectToString(mostCurrent._starter._kvs._get("ver")));
                        _query.Append(" WHERE ").Append("userid = ").Append(BA.ObjectToString(mostCurrent._starter._kvs._get("userid")));
                        _query.Append(";");
                        Common.Log("UserId = " + BA.ObjectToString(mostCurrent._starter._kvs._get("userid")));
                        Common.Log(BA.NumberToString(mostCurrent._starter._album.length()));
                        Common.Log("String enviado: " + _montaarqstr(mostCurrent._starter._album));
                        Common.Log("Query for UPDATE : " + _query.ToString());
                        _job = new httpjob();
                        // With an empty job name, this job matches none of the named cases in
                        // _jobdone. The reply reaches this sub through the WaitFor below.
                        _job._initialize(processBA, "", comm.getObject());
                        mostCurrent._starter._pg = mostCurrent._starter._pg + 30;
                        Common.CallSubNew(processBA, mostCurrent._clsmenu.getObject(), "AtualizaPBar");
                        _job._poststring(_url_php, _query.ToString());
                        // Suspends until the "jobdone" event for this job is raised. resume then
                        // continues at state 7, which takes the finished job from result[0].
                        Common.WaitFor("jobdone", processBA, this, _job);
                        state = 7;
                        return;

                    case 7:
                        state = 1;
                        _job = (httpjob) result[0];
                        continue;

                    case 1:
                        // The request outcome picks the branch: state 3 reports success and state
                        // 5 reports a bad connection. Both lead through 6 to the end state -1.
                        if (_job._success) {
                            state = 3;
                        } else {
                            state = 5;
                        }
                        continue;

                    case 3:
                        state = 6;
                        Common.Log("Job.GetString=" + _job._getstring());
                        Common.ToastMessageShow(BA.ObjectToCharSequence("Send Ok!"), true);
                        // CallSubDelayed posts the callback to the module in _comm_modretorno
                        // under the sub name in _comm_retorno, so it runs after this resume
                        // returns, not inside it.
                        Common.CallSubDelayed(processBA, mostCurrent._starter._comm_modretorno, mostCurrent._starter._comm_retorno);
                        continue;

                    case 5:
                        state = 6;
                        // _comm_tipo is passed along so clsmenu can tell which operation failed.
                        Common.CallSubDelayed2(processBA, mostCurrent._clsmenu.getObject(), "ConexaoRuim", mostCurrent._starter._comm_tipo);
                        continue;

                    case 6:
                        state = -1;
                        continue;

                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Starts the album download for the current dono, using the same wrapper scheme as
     * _atualizanuvem.
     */
    public static Common.ResumableSubWrapper _bring() throws Exception {
        ResumableSub_bring rsub = new ResumableSub_bring(null);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Downloads the album stored for the current dono. It reads the first donos row with that
     * dono, decodes its album into starter._album and rebuilds local table figs from the album's
     * "root" list. It then copies each entry's qtd into starter._qtdlist at index id and saves the
     * list in kvs. The return target is called only when the album held a non-empty list. An owner
     * missing from donos gets a toast, a failed request goes to ConexaoRuim, and every path ends
     * at state 34, which releases the job.
     */
    public static class ResumableSub_bring extends BA.ResumableSub {
        public ResumableSub_bring(comm parent) {
            this.parent = parent;
        }

        comm parent;
        BA.IterableList _rows;
        int _rowcount;
        int _rowindex;
        int _limit;
        int _step;
        String _query = "";
        httpjob _job = null;
        JSONParser _parser = null;
        List _root = null;
        Map _colroot = null;
        String _jsonstr = "";
        JSONParser _jsonp = null;
        Map _map1 = null;
        int _i = 0;
        Map _dmap = null;
        int _did = 0;
        int _dqtd = 0;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;

                    case 0:
                        state = 1;
                        // Progress restarts at 5 for this download; the later steps add 1 at a
                        // time.
                        mostCurrent._starter._pg = 5;
                        Common.CallSubNew(processBA, mostCurrent._clsmenu.getObject(), "AtualizaPBar");
                        Common.Log("Comm_Id.bring");
                        // Exact-match SELECT on dono. Quotes inside the name are handled by
                        // _escapasql, for example ab'c is sent as 'ab''c'.
                        _query = "SELECT * FROM  donos WHERE dono='" + _escapasql(BA.ObjectToString(mostCurrent._starter._kvs._get("dono"))) + "'";
                        _job = new httpjob();
                        _job._initialize(processBA, "", comm.getObject());
                        _job._poststring(_url_php, _query);
                        Common.WaitFor("jobdone", processBA, this, _job);
                        state = 35;
                        return;

                    case 35:
                        state = 1;
                        _job = (httpjob) result[0];
                        continue;

                    case 1:
                        if (_job._success) {
                            state = 3;
                        } else {
                            state = 33;
                        }
                        continue;

                    case 3:
                        state = 4;
                        _parser = new JSONParser();
                        _parser.Initialize(_job._getstring());
                        // The reply body is expected to be a JSON array of row objects. A body
                        // that is not an array makes NextArray throw, and with no catch state here
                        // the exception leaves resume.
                        _root = _parser.NextArray();
                        continue;

                    case 4:
                        if (_root.getSize() > 0) {
                            state = 6;
                        } else {
                            state = 30;
                        }
                        continue;

                    case 6:
                        state = 7;
                        continue;

                    case 7:
                        _colroot = new Map();
                        // _rows keeps the server's row list for the loop, because _root is reused
                        // further down for the album's entries.
                        _rows = _root;
                        _rowindex = 0;
                        _rowcount = _rows.getSize();
                        state = 36;
                        continue;

                    case 36:
                        state = 28;
                        if (_rowindex < _rowcount) {
                            state = 9;
                            // Each row is a map; _colroot wraps it so columns can be read by name.
                            _colroot.setObject((Map.MyMap) _rows.Get(_rowindex));
                        }
                        continue;

                    case 37:
                        state = 36;
                        _rowindex++;
                        continue;

                    case 9:
                        state = 10;
                        // Only the album column is used. When the decoded album is empty, state 10
                        // skips every local change and also the final toast and callback.
                        mostCurrent._starter._album = _desmontaarqstr(BA.ObjectToString(_colroot.Get("album")));
                        _jsonstr = mostCurrent._starter._album;
                        continue;

                    case 10:
                        state = 27;
                        if (mostCurrent._starter._album.length() > 0) {
                            state = 12;
                        }
                        continue;

                    case 12:
                        state = 13;
                        mostCurrent._starter._pg = mostCurrent._starter._pg + 1;
                        Common.CallSubNew(processBA, mostCurrent._clsmenu.getObject(), "AtualizaPBar");
                        // figs is emptied before the album rows are inserted, so the table ends up
                        // holding exactly the downloaded album. If the album's "root" list is
                        // empty, figs stays empty and no callback follows.
                        mostCurrent._starter._sql.ExecNonQuery("DELETE FROM figs");
                        _jsonp = new JSONParser();
                        _jsonp.Initialize(_jsonstr);
                        _map1 = _jsonp.NextObject();
                        _root = new List();
                        // The decoded album is a JSON object whose "root" entry is the list of row
                        // maps.
                        _root.setObject((java.util.List) _map1.Get("root"));
                        continue;

                    case 13:
                        if (_root.getSize() > 0) {
                            state = 15;
                        } else {
                            state = 25;
                        }
                        continue;

                    case 15:
                        state = 16;
                        mostCurrent._starter._pg = mostCurrent._starter._pg + 1;
                        Common.CallSubNew(processBA, mostCurrent._clsmenu.getObject(), "AtualizaPBar");
                        // Inserts every entry map as a figs row in one bulk call through dbutils,
                        // before the qtd values are copied below.
                        mostCurrent._dbutils._insertmaps(processBA, mostCurrent._starter._sql, "figs", _root);
                        continue;

                    case 16:
                        _step = 1;
                        // Loop bounds over entries 0 to size-1 with step 1. With 3 entries _i
                        // takes 0, 1 and 2, and then state 38 sends control to 23.
                        _limit = (int) (_root.getSize() - 1);
                        _i = 0;
                        state = 38;
                        continue;

                    case 38:
                        state = 23;
                        if ((_step > 0 && _i <= _limit) || (_step < 0 && _i >= _limit)) {
                            state = 18;
                        }
                        continue;

                    case 39:
                        state = 38;
                        _i = _i + _step;
                        continue;

                    case 18:
                        state = 19;
                        _dmap = new Map();
                        _dmap.Initialize();
                        _dmap.setObject((Map.MyMap) _root.Get(_i));
                        Common.Log("Dmap.get(id) = " + BA.ObjectToString(_dmap.Get("id")));
                        Common.Log("Dmap.get(qtd) = " + BA.ObjectToString(_dmap.Get("qtd")));
                        // ObjectToNumber accepts a number or numeric text, and the int cast
                        // truncates, so a value of 4.0 becomes 4.
                        _did = (int) BA.ObjectToNumber(_dmap.Get("id"));
                        _dqtd = (int) BA.ObjectToNumber(_dmap.Get("qtd"));
                        // replaces the quantity stored at position "id"
                        mostCurrent._starter._qtdlist.InsertAt(_did, _dqtd);
                        // Worked example with _qtdlist [5, 7, 9], id 1 and qtd 4: InsertAt gives
                        // [5, 4, 7, 9], and removing index 2 drops the old 7, leaving [5, 4, 9].
                        // An id at or above the list size makes one of the two calls throw.
                        mostCurrent._starter._qtdlist.RemoveAt(_did + 1);
                        // The list is written back to kvs after every entry, so kvs "qtdlist"
                        // already holds the entries processed so far if the loop stops partway.
                        mostCurrent._starter._kvs._put("qtdlist", mostCurrent._starter._qtdlist.getObject());
                        continue;

                    case 19:
                        state = 22;
                        // At every 50th index (0, 50, 100 and so on) the progress goes up by one
                        // and the sub sleeps 5 ms, handing control back so clsmenu can repaint.
                        // With 120 entries this happens three times.
                        if (_i % 50 == 0) {
                            state = 21;
                        }
                        continue;

                    case 21:
                        mostCurrent._starter._pg = mostCurrent._starter._pg + 1;
                        Common.CallSubNew(processBA, mostCurrent._clsmenu.getObject(), "AtualizaPBar");
                        // Sleep suspends in the same way as WaitFor; resume comes back at state
                        // 40, which rejoins the loop.
                        Common.Sleep(processBA, this, 5);
                        state = 40;
                        return;

                    case 40:
                        state = 22;
                        continue;

                    case 22:
                        state = 39;
                        continue;

                    case 23:
                        state = 26;
                        // Reached only after the loop has run over every album entry, so the toast
                        // and callback mean figs and _qtdlist are both updated.
                        Common.ToastMessageShow(BA.ObjectToCharSequence("25 - Atualizado Album."), true);
                        Common.CallSubDelayed(processBA, mostCurrent._starter._comm_modretorno, mostCurrent._starter._comm_retorno);
                        continue;

                    case 25:
                        state = 26;
                        continue;

                    case 26:
                        state = 27;
                        continue;

                    case 27:
                        // only the first row is used
                        state = 28;
                        continue;

                    case 28:
                        state = 31;
                        continue;

                    case 30:
                        state = 31;
                        // Reached when the server returned an empty array. The dono has no row, so
                        // a toast is shown and no callback is made.
                        Common.ToastMessageShow(BA.ObjectToCharSequence(BA.ObjectToString(mostCurrent._starter._kvs._get("dono")) + " não esta cadastrado!"), true);
                        continue;

                    case 31:
                        state = 34;
                        continue;

                    case 33:
                        state = 34;
                        Common.CallSubDelayed2(processBA, mostCurrent._clsmenu.getObject(), "ConexaoRuim", mostCurrent._starter._comm_tipo);
                        continue;

                    case 34:
                        state = -1;
                        // Every outcome passes through here, so the job is released whether the
                        // request succeeded or not.
                        _job._release();
                        continue;

                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Starts the colleague-album fetch without returning a wrapper, so callers cannot wait for it
     * to finish.
     */
    public static void _buscaalbumcolega() throws Exception {
        ResumableSub_buscaalbumcolega rsub = new ResumableSub_buscaalbumcolega(null);
        rsub.resume(processBA, null);
    }

    /**
     * Loads another user's record, selected by starter._userid1. It stores that record's dono,
     * decoded album and ver in starter._dono1, _album1 and _ver1, and appends the album's "root"
     * entries to local table figs1. Unlike bring, it does not empty figs1 first. Once the first
     * row is handled, clsmenu.Continua_1 is called directly. An empty reply ends with no
     * continuation, and a failed request goes to ConexaoRuim.
     */
    public static class ResumableSub_buscaalbumcolega extends BA.ResumableSub {
        public ResumableSub_buscaalbumcolega(comm parent) {
            this.parent = parent;
        }

        comm parent;
        BA.IterableList _rows;
        int _rowcount;
        int _rowindex;
        String _query = "";
        httpjob _job = null;
        JSONParser _parser = null;
        List _root = null;
        Map _colroot = null;
        String _jsonstr = "";
        JSONParser _jsonp = null;
        Map _map1 = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        // There is no ReturnFromResumableSub here, because nothing holds a wrapper
                        // to be notified.
                        return;

                    case 0:
                        state = 1;
                        // userid1 is a number and goes into the SQL unquoted; NumberToString
                        // renders 12 as "12".
                        _query = "SELECT * FROM  donos WHERE userid=" + BA.NumberToString(mostCurrent._starter._userid1);
                        _job = new httpjob();
                        _job._initialize(processBA, "", comm.getObject());
                        _job._poststring(_url_php, _query);
                        Common.WaitFor("jobdone", processBA, this, _job);
                        state = 25;
                        return;

                    case 25:
                        state = 1;
                        _job = (httpjob) result[0];
                        continue;

                    case 1:
                        if (_job._success) {
                            state = 3;
                        } else {
                            state = 23;
                        }
                        continue;

                    case 3:
                        state = 4;
                        _parser = new JSONParser();
                        _parser.Initialize(_job._getstring());
                        _root = _parser.NextArray();
                        continue;

                    case 4:
                        if (_root.getSize() > 0) {
                            state = 6;
                        } else {
                            state = 20;
                        }
                        continue;

                    case 6:
                        state = 7;
                        continue;

                    case 7:
                        _colroot = new Map();
                        _rows = _root;
                        _rowindex = 0;
                        _rowcount = _rows.getSize();
                        state = 26;
                        continue;

                    case 26:
                        state = 18;
                        if (_rowindex < _rowcount) {
                            state = 9;
                            _colroot.setObject((Map.MyMap) _rows.Get(_rowindex));
                        }
                        continue;

                    case 27:
                        state = 26;
                        _rowindex++;
                        continue;

                    case 9:
                        state = 10;
                        mostCurrent._starter._dono1 = BA.ObjectToString(_colroot.Get("dono"));
                        mostCurrent._starter._album1 = _desmontaarqstr(BA.ObjectToString(_colroot.Get("album")));
                        mostCurrent._starter._ver1 = (int) BA.ObjectToNumber(_colroot.Get("ver"));
                        _jsonstr = mostCurrent._starter._album1;
                        continue;

                    case 10:
                        state = 17;
                        // An empty album leaves figs1 untouched, but Continua_1 still runs
                        // afterwards.
                        if (mostCurrent._starter._album1.length() > 0) {
                            state = 12;
                        }
                        continue;

                    case 12:
                        state = 13;
                        _jsonp = new JSONParser();
                        _jsonp.Initialize(_jsonstr);
                        _map1 = _jsonp.NextObject();
                        _root = new List();
                        _root.setObject((java.util.List) _map1.Get("root"));
                        continue;

                    case 13:
                        state = 16;
                        if (_root.getSize() > 0) {
                            state = 15;
                        }
                        continue;

                    case 15:
                        state = 16;
                        // Rows are appended, so figs1 keeps whatever earlier calls inserted.
                        mostCurrent._dbutils._insertmaps(processBA, mostCurrent._starter._sql, "figs1", _root);
                        continue;

                    case 16:
                        state = 17;
                        continue;

                    case 17:
                        // only the first row is used
                        state = 18;
                        continue;

                    case 18:
                        state = 21;
                        // CallSubNew runs Continua_1 immediately inside this resume, before the
                        // job is released at state 24.
                        Common.CallSubNew(processBA, mostCurrent._clsmenu.getObject(), "Continua_1");
                        continue;

                    case 20:
                        state = 21;
                        continue;

                    case 21:
                        state = 24;
                        continue;

                    case 23:
                        state = 24;
                        Common.CallSubDelayed2(processBA, mostCurrent._clsmenu.getObject(), "ConexaoRuim", mostCurrent._starter._comm_tipo);
                        continue;

                    case 24:
                        state = -1;
                        _job._release();
                        continue;

                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Starts the lookup of an existing owner and returns a wrapper callers can wait on.
     */
    public static Common.ResumableSubWrapper _buscadonojacadastrado() throws Exception {
        ResumableSub_buscadonojacadastrado rsub = new ResumableSub_buscadonojacadastrado(null);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Checks whether the current dono already has a donos row. If so, it stores that row's userid
     * in kvs and shows a toast. If not, it shows a toast and resets kvs userid to 0 and dono to
     * "". Both outcomes call the return target, and a failed request goes to ConexaoRuim.
     */
    public static class ResumableSub_buscadonojacadastrado extends BA.ResumableSub {
        public ResumableSub_buscadonojacadastrado(comm parent) {
            this.parent = parent;
        }

        comm parent;
        BA.IterableList _rows;
        int _rowcount;
        int _rowindex;
        String _dono = "";
        String _query = "";
        httpjob _job = null;
        JSONParser _parser = null;
        List _root = null;
        Map _colroot = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                // The try around the state loop routes exceptions. In a state where catchState is
                // set, an exception jumps to that state with the exception stored for
                // LastException; with catchState 0 it propagates to the caller of resume.
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                Common.ReturnFromResumableSub(this, null);
                                return;

                            case 0:
                                state = 1;
                                Common.Log("Inicio Comm.buscadonojacadastrado .....");
                                _dono = BA.ObjectToString(mostCurrent._starter._kvs._get("dono"));
                                _query = "SELECT dono, userid FROM donos WHERE dono = '" + _escapasql(_dono) + "'";
                                _job = new httpjob();
                                _job._initialize(processBA, "", comm.getObject());
                                _job._poststring(_url_php, _query);
                                continue;

                            // Opens the protected region: catchState 5 covers the WaitFor step.
                            // State 5 logs the stored exception and then moves to the result check
                            // at 6, as if the wait had finished.
                            case 1:
                                catchState = 5;
                                state = 3;
                                continue;

                            case 3:
                                state = 6;
                                catchState = 5;
                                Common.Log("Entrando no Job-1");
                                Common.WaitFor("jobdone", processBA, this, _job);
                                state = 22;
                                return;

                            case 5:
                                state = 6;
                                catchState = 0;
                                // LastException returns what the catch block stored through
                                // setLastException.
                                Common.Log(BA.ObjectToString(Common.LastException(processBA)));
                                continue;

                            case 22:
                                state = 6;
                                _job = (httpjob) result[0];
                                continue;

                            // Leaving the protected region resets catchState, so errors in the
                            // following states propagate.
                            case 6:
                                catchState = 0;
                                if (_job._success) {
                                    state = 8;
                                } else {
                                    state = 20;
                                }
                                continue;

                            case 8:
                                state = 9;
                                Common.Log("Job.GetString=" + _job._getstring());
                                _parser = new JSONParser();
                                _parser.Initialize(_job._getstring());
                                _root = _parser.NextArray();
                                continue;

                            case 9:
                                if (_root.getSize() > 0) {
                                    state = 11;
                                } else {
                                    state = 17;
                                }
                                continue;

                            case 11:
                                state = 12;
                                continue;

                            case 12:
                                _colroot = new Map();
                                _rows = _root;
                                _rowindex = 0;
                                _rowcount = _rows.getSize();
                                state = 23;
                                continue;

                            case 23:
                                state = 15;
                                if (_rowindex < _rowcount) {
                                    state = 14;
                                    _colroot.setObject((Map.MyMap) _rows.Get(_rowindex));
                                }
                                continue;

                            case 24:
                                state = 23;
                                _rowindex++;
                                continue;

                            case 14:
                                // The userid is copied as the server returned it, number or text;
                                // later queries turn it into text with ObjectToString.
                                mostCurrent._starter._kvs._put("userid", _colroot.Get("userid"));
                                Common.ToastMessageShow(BA.ObjectToCharSequence("Achei " + _dono + ". Atualizando."), true);
                                // only the first row is used
                                state = 15;
                                continue;

                            case 15:
                                state = 18;
                                _job._release();
                                Common.CallSubDelayed(processBA, mostCurrent._starter._comm_modretorno, mostCurrent._starter._comm_retorno);
                                continue;

                            case 17:
                                state = 18;
                                Common.ToastMessageShow(BA.ObjectToCharSequence(BA.ObjectToString(mostCurrent._starter._kvs._get("dono")) + " não esta cadastrado!"), false);
                                // Clearing dono and userid in kvs puts the app back into the
                                // no-owner state before the callback runs.
                                mostCurrent._starter._kvs._put("userid", 0);
                                mostCurrent._starter._kvs._put("dono", "");
                                Common.CallSubDelayed(processBA, mostCurrent._starter._comm_modretorno, mostCurrent._starter._comm_retorno);
                                continue;

                            case 18:
                                state = 21;
                                _job._release();
                                continue;

                            case 20:
                                state = 21;
                                _job._release();
                                Common.CallSubDelayed2(processBA, mostCurrent._clsmenu.getObject(), "ConexaoRuim", mostCurrent._starter._comm_tipo);
                                continue;

                            case 21:
                                state = -1;
                                continue;

                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }

    /**
     * Asks the server for every owner logged into the same point as kvs "loginpto", except the
     * current dono. The reply arrives in _jobdone under the job name "BuscaLogados". The point id
     * passes through a number and back, so a stored 3.0 is sent as 3. The sub returns "" at once,
     * before any reply.
     */
    public static String _buscalogados() throws Exception {
        String _loginpto = BA.NumberToString((int) BA.ObjectToNumber(mostCurrent._starter._kvs._get("loginpto")));
        _executa_query("SELECT * FROM  donos WHERE idpto=" + _loginpto + " AND dono<>'" + _escapasql(BA.ObjectToString(mostCurrent._starter._kvs._get("dono"))) + "'", "BuscaLogados");
        return "";
    }

    /**
     * Starts the point refresh without returning a wrapper.
     */
    public static void _buscaptos() throws Exception {
        ResumableSub_BuscaPtos rsub = new ResumableSub_BuscaPtos(null);
        rsub.resume(processBA, null);
    }

    /**
     * Refreshes local table pto from the server's Pto table. Every row is requested; if any come
     * back, pto is created if missing, emptied and then filled inside one transaction, with each
     * idpto inserted once. The return target is called only after the commit. An empty reply ends
     * without a callback, and a failed request clears _aoconexaoruimvaipara and reports
     * ConexaoRuim.
     */
    public static class ResumableSub_BuscaPtos extends BA.ResumableSub {
        public ResumableSub_BuscaPtos(comm parent) {
            this.parent = parent;
        }

        comm parent;
        BA.IterableList _rows;
        int _rowcount;
        int _rowindex;
        float _dist = 0f;
        float _lat = 0f;
        float _lon = 0f;
        double _latdist = 0;
        double _londist = 0;
        double _latmin = 0;
        double _latmax = 0;
        double _lonmin = 0;
        double _lonmax = 0;
        String _query = "";
        httpjob _job = null;
        JSONParser _parser = null;
        List _root = null;
        Map _colroot = null;
        int _idpto = 0;
        String _nome = "";
        String _descri = "";

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                return;

                            case 0:
                                state = 1;
                                _dist = mostCurrent._starter._larea;
                                _lat = (float) BA.ObjectToNumber(mostCurrent._starter._kvs._get("locatuallat"));
                                _lon = (float) BA.ObjectToNumber(mostCurrent._starter._kvs._get("locatuallon"));
                                _latdist = 0.21;
                                _londist = 0.09;
                                _latmin = _lat - _latdist;
                                _latmax = _lat + _latdist;
                                _lonmin = _lon - _londist;
                                _lonmax = _lon + _londist;
                                // The query has no WHERE clause, so every stored point is
                                // downloaded.
                                _query = "SELECT * FROM Pto ";
                                Common.Log("Query=" + _query);
                                _job = new httpjob();
                                _job._initialize(processBA, "", comm.getObject());
                                _job._poststring(_url_php, _query);
                                Common.WaitFor("jobdone", processBA, this, _job);
                                state = 29;
                                return;

                            case 29:
                                state = 1;
                                _job = (httpjob) result[0];
                                continue;

                            case 1:
                                if (_job._success) {
                                    state = 3;
                                } else {
                                    state = 27;
                                }
                                continue;

                            case 3:
                                state = 4;
                                _parser = new JSONParser();
                                _parser.Initialize(_job._getstring());
                                _root = _parser.NextArray();
                                continue;

                            case 4:
                                if (_root.getSize() > 0) {
                                    state = 6;
                                } else {
                                    state = 24;
                                }
                                continue;

                            case 6:
                                state = 7;
                                Common.Log("Qtd de ptos encontrados na nuvem: " + BA.NumberToString(_root.getSize()));
                                continue;

                            case 7:
                                catchState = 11;
                                state = 9;
                                continue;

                            // Errors from table creation are caught: state 11 logs them and the
                            // run goes on to the delete at state 12.
                            case 9:
                                state = 12;
                                catchState = 11;
                                mostCurrent._starter._sql.ExecNonQuery("CREATE TABLE IF NOT EXISTS pto (idpto INTEGER PRIMARY KEY, lat DOUBLE, lon DOUBLE, nome TEXT,  descri TEXT)");
                                continue;

                            case 11:
                                state = 12;
                                catchState = 0;
                                Common.Log(BA.ObjectToString(Common.LastException(processBA)));
                                continue;

                            case 12:
                                state = 13;
                                catchState = 0;
                                // pto is emptied before the transaction begins, so the transaction
                                // covers only the inserts.
                                mostCurrent._starter._sql.ExecNonQuery("DELETE FROM pto");
                                mostCurrent._starter._sql.BeginTransaction();
                                continue;

                            case 13:
                                _colroot = new Map();
                                _rows = _root;
                                _rowindex = 0;
                                _rowcount = _rows.getSize();
                                state = 30;
                                continue;

                            case 30:
                                state = 22;
                                if (_rowindex < _rowcount) {
                                    state = 15;
                                    _colroot.setObject((Map.MyMap) _rows.Get(_rowindex));
                                }
                                continue;

                            case 31:
                                state = 30;
                                _rowindex++;
                                continue;

                            case 15:
                                state = 16;
                                _idpto = (int) BA.ObjectToNumber(_colroot.Get("idpto"));
                                _lat = (float) BA.ObjectToNumber(_colroot.Get("lat"));
                                _lon = (float) BA.ObjectToNumber(_colroot.Get("lon"));
                                _nome = BA.ObjectToString(_colroot.Get("nome"));
                                _descri = BA.ObjectToString(_colroot.Get("descri"));
                                Common.Log("idpto =" + BA.NumberToString(_idpto));
                                Common.Log("Nome = " + _nome);
                                Common.Log("lat =" + BA.NumberToString(_lat));
                                continue;

                            case 16:
                                // Since pto was just emptied, the count only sees rows inserted
                                // earlier from this same reply. With two rows both carrying idpto
                                // 7, the first is inserted and the second is skipped. The count
                                // comes back as text and is compared with "0".
                                if (mostCurrent._starter._sql.ExecQuerySingleResult("SELECT count(*) FROM pto WHERE idpto=" + BA.NumberToString(_idpto)).equals(BA.NumberToString(0))) {
                                    state = 18;
                                } else {
                                    state = 20;
                                }
                                continue;

                            case 18:
                                state = 21;
                                // The values are bound as parameters, so quotes in nome or descri
                                // need no escaping here. lat and lon are stored as floats, which
                                // keep about seven significant digits.
                                mostCurrent._starter._sql.ExecNonQuery2("INSERT INTO pto VALUES (?, ?, ?, ?, ?)", Common.ArrayToList(new Object[]{Integer.valueOf(_idpto), Float.valueOf(_lat), Float.valueOf(_lon), _nome, _descri}));
                                continue;

                            case 20:
                                state = 21;
                                continue;

                            case 21:
                                state = 31;
                                continue;

                            case 22:
                                state = 25;
                                // Marking the transaction successful before EndTransaction makes
                                // the inserts commit; without it, EndTransaction rolls them back.
                                mostCurrent._starter._sql.TransactionSuccessful();
                                mostCurrent._starter._sql.EndTransaction();
                                Common.CallSubDelayed(processBA, mostCurrent._starter._comm_modretorno, mostCurrent._starter._comm_retorno);
                                continue;

                            case 24:
                                state = 25;
                                continue;

                            case 25:
                                state = 28;
                                continue;

                            case 27:
                                state = 28;
                                _job._release();
                                mostCurrent._starter._aoconexaoruimvaipara = "";
                                Common.CallSubDelayed2(processBA, mostCurrent._clsmenu.getObject(), "ConexaoRuim", mostCurrent._starter._comm_tipo);
                                continue;

                            case 28:
                                state = -1;
                                _job._release();
                                continue;

                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }

    /**
     * Probes the network by running one ping to starter._pingaddr in a shell. The call returns
     * ping's exit code, so it waits for ping to finish and blocks the calling thread meanwhile.
     * Standard output and error are captured into the two builders, and a failed probe also shows
     * a toast.
     */
    public static boolean _connected() throws Exception {
        Phone _shell = null;
        StringBuilderWrapper _sberr = null;
        StringBuilderWrapper _sbout = null;
        int _exitcode = 0;
        _shell = new Phone();
        _sberr = new StringBuilderWrapper();
        _sbout = new StringBuilderWrapper();
        _sberr.Initialize();
        _sbout.Initialize();
        // -c 1 sends a single echo request, and the address is placed directly into the command
        // line.
        _exitcode = _shell.Shell("ping -c 1 " + mostCurrent._starter._pingaddr, (String[]) Common.Null, _sbout.getObject(), _sberr.getObject());
        // the ping went through when it ends with 0 (a reply came) and writes no error
        if (_exitcode == 0 && _sberr.ToString().equals("")) {
            return true;
        } else {
            Common.ToastMessageShow(BA.ObjectToCharSequence("Sem conexão."), false);
            return false;
        }
    }

    /**
     * Formats n as exactly two uppercase hex digits by indexing a digit list with n / 16 and n %
     * 16. Values above 255 are clamped, giving "FF". For example 200 gives 12 and 8, so "C8", and
     * 5 gives 0 and 5, so "05".
     */
    public static String _dec2hex(int _n) throws Exception {
        List _hexresult = null;
        int _a = 0;
        int _b = 0;
        _hexresult = new List();
        _hexresult.Initialize();
        _hexresult.AddAll(Common.ArrayToList(new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F"}));
        if (_n > 255) {
            _n = 255;
        }
        _a = _n / 16;
        _b = _n % 16;
        return BA.ObjectToString(_hexresult.Get(_a)) + BA.ObjectToString(_hexresult.Get(_b));
    }

    public static String _desmontaarqstr(String _info) throws Exception {
        StringUtils _su = null;
        CompressedStreams _cs = null;
        byte[] _comp = null;
        byte[] _decomp = null;
        _su = new StringUtils();
        _cs = new CompressedStreams();
        _comp = _su.DecodeBase64(_info);
        // An empty base64 text decodes to zero bytes and returns "" before gzip is tried. That is
        // how an empty album column becomes the empty album that bring and buscaalbumcolega check
        // for.
        if (_comp.length == 0) {
            return "";
        }
        // reverses _montaarqstr: base64 -> gzip -> UTF8
        _decomp = _cs.DecompressBytes(_comp, "gzip");
        return Common.BytesToString(_decomp, 0, _decomp.length, "UTF8");
    }

    /**
     * Worked examples: a'b becomes a''b and a\b becomes a\\b.
     */
    public static String _escapasql(String _texto) throws Exception {
        // a text put between quotes in the SQL that the backend runs: \ and ' stay part of the text
        return _texto.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Posts a query as a named job without waiting for it; the name the caller passes picks the
     * branch of _jobdone that handles the reply. When _connected fails, only a toast and a log
     * line result and no job is posted, so no reply and no callback follow. The sub returns "" in
     * both cases.
     */
    public static String _executa_query(String _query, String _jobname) throws Exception {
        httpjob _job = null;
        _job = new httpjob();
        // Every call pays for one blocking ping before the query is sent.
        if (!_connected()) {
            Common.ToastMessageShow(BA.ObjectToCharSequence("12 - Sem conexão."), false);
            Common.Log("Net não conectada");
        } else {
            Common.Log("Net Ok!, Executa_Query: " + _query + "      JobName:   " + _jobname);
            // The job name set here is the value _jobdone switches on.
            _job._initialize(processBA, _jobname, comm.getObject());
            _job._poststring(_url_php, _query);
        }
        return "";
    }

    public static Common.ResumableSubWrapper _getid() throws Exception {
        ResumableSub_GetId rsub = new ResumableSub_GetId(null);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Resolves the userid of the current dono. A found row sets starter._userid and kvs "userid"
     * and calls the return target. When no row exists, it inserts a new donos row, waits for that
     * job and then starts a fresh GetId that queries again. The callback is left to that nested
     * run, because this one goes straight from state 20 to the release.
     */
    public static class ResumableSub_GetId extends BA.ResumableSub {
        public ResumableSub_GetId(comm parent) {
            this.parent = parent;
        }

        comm parent;
        BA.IterableList _rows;
        int _rowcount;
        int _rowindex;
        String _query = "";
        httpjob _job = null;
        JSONParser _parser = null;
        List _root = null;
        Map _colroot = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;

                    case 0:
                        state = 1;
                        Common.Log("Comm_Id.GetId");
                        _query = "SELECT userid FROM donos WHERE dono='" + _escapasql(BA.ObjectToString(mostCurrent._starter._kvs._get("dono"))) + "'";
                        _job = new httpjob();
                        _job._initialize(processBA, "", comm.getObject());
                        _job._poststring(_url_php, _query);
                        Common.WaitFor("jobdone", processBA, this, _job);
                        state = 17;
                        return;

                    case 17:
                        state = 1;
                        _job = (httpjob) result[0];
                        continue;

                    case 1:
                        if (_job._success) {
                            state = 3;
                        } else {
                            state = 15;
                        }
                        continue;

                    case 3:
                        state = 4;
                        Common.Log("Job.GetString=" + _job._getstring() + ", Quer dizer que o Job voltou com ou sem dados");
                        _parser = new JSONParser();
                        _parser.Initialize(_job._getstring());
                        _root = _parser.NextArray();
                        continue;

                    case 4:
                        if (_root.getSize() > 0) {
                            state = 6;
                        } else {
                            state = 12;
                        }
                        continue;

                    case 6:
                        state = 7;
                        continue;

                    case 7:
                        _colroot = new Map();
                        _rows = _root;
                        _rowindex = 0;
                        _rowcount = _rows.getSize();
                        state = 18;
                        continue;

                    case 18:
                        state = 10;
                        if (_rowindex < _rowcount) {
                            state = 9;
                            _colroot.setObject((Map.MyMap) _rows.Get(_rowindex));
                        }
                        continue;

                    case 19:
                        state = 18;
                        _rowindex++;
                        continue;

                    case 9:
                        // The userid goes into kvs as well, and that is where _atualizanuvem,
                        // _loginpto and _logout read it from.
                        mostCurrent._starter._userid = (int) BA.ObjectToNumber(_colroot.Get("userid"));
                        Common.Log("Starter.UserId = " + BA.NumberToString(mostCurrent._starter._userid));
                        mostCurrent._starter._kvs._put("userid", mostCurrent._starter._userid);
                        // only the first row is used
                        state = 10;
                        continue;

                    case 10:
                        state = 13;
                        Common.CallSubDelayed(processBA, mostCurrent._starter._comm_modretorno, mostCurrent._starter._comm_retorno);
                        continue;

                    case 12:
                        Common.Log("Comm.GetId ...... Não tem linha na nuvem ainda para este dono");
                        Common.Log("INSERT INTO donos....1ªLinha");
                        // Example with dono ab'c, cellid X and ver 0: INSERT INTO donos(userid,
                        // dono, cel, album, ver) VALUES (NULL, 'ab''c','X','<base64>',0); The
                        // userid is sent as NULL.
                        _query = "INSERT INTO donos(userid, dono, cel, album, ver) VALUES (NULL, '";
                        _query = _query + _escapasql(BA.ObjectToString(mostCurrent._starter._kvs._get("dono"))) + "','";
                        _query = _query + BA.ObjectToString(mostCurrent._starter._kvs._get("cellid")) + "','";
                        _query = _query + _montaarqstr(mostCurrent._starter._album) + "',";
                        _query = _query + BA.NumberToString(mostCurrent._starter._ver) + ");";
                        _job = new httpjob();
                        _job._initialize(processBA, "", comm.getObject());
                        _job._poststring(_url_php, _query);
                        Common.Log("Query para Dono novo: " + _query);
                        Common.WaitFor("jobdone", processBA, this, _job);
                        state = 20;
                        return;

                    case 20:
                        state = 13;
                        _job = (httpjob) result[0];
                        // The nested _getid is not awaited. This run releases its insert job and
                        // ends while the nested run looks up the new row and makes the callback.
                        _getid();
                        continue;

                    case 13:
                        state = 16;
                        _job._release();
                        continue;

                    case 15:
                        state = 16;
                        _job._release();
                        Common.CallSubDelayed2(processBA, mostCurrent._clsmenu.getObject(), "ConexaoRuim", mostCurrent._starter._comm_tipo);
                        continue;

                    case 16:
                        state = -1;
                        continue;

                    default:
                        continue;
                }
            }
        }
    }

    public static Common.ResumableSubWrapper _getid1() throws Exception {
        ResumableSub_GetId1 rsub = new ResumableSub_GetId1(null);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Looks up the donos row whose dono equals starter._dono1. When found, a map with that row's
     * userid and dono is handed to clsmenu.Continua_2, which runs immediately. When no row exists,
     * clsmenu.Continua_3 is posted instead, and a failed request goes to ConexaoRuim.
     * clsmenu.RefreshPBar is called once after posting and again after the reply.
     */
    public static class ResumableSub_GetId1 extends BA.ResumableSub {
        public ResumableSub_GetId1(comm parent) {
            this.parent = parent;
        }

        comm parent;
        BA.IterableList _rows;
        int _rowcount;
        int _rowindex;
        Map _donos = null;
        String _query = "";
        httpjob _job = null;
        JSONParser _parser = null;
        List _root = null;
        Map _colroot = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                Common.ReturnFromResumableSub(this, null);
                                return;

                            case 0:
                                state = 1;
                                _donos = new Map();
                                _donos.Initialize();
                                // This is an exact match on dono1, unlike the prefix match that
                                // _temestedono uses.
                                _query = "SELECT dono, userid FROM donos WHERE dono=  '" + _escapasql(mostCurrent._starter._dono1) + "'";
                                _job = new httpjob();
                                _job._initialize(processBA, "", comm.getObject());
                                _job._poststring(_url_php, _query);
                                Common.CallSubNew(processBA, mostCurrent._clsmenu.getObject(), "RefreshPBar");
                                continue;

                            case 1:
                                catchState = 5;
                                state = 3;
                                continue;

                            case 3:
                                state = 6;
                                catchState = 5;
                                Common.Log("Entrando no Job-2");
                                Common.WaitFor("jobdone", processBA, this, _job);
                                state = 23;
                                return;

                            case 5:
                                state = 6;
                                catchState = 0;
                                Common.Log(BA.ObjectToString(Common.LastException(processBA)));
                                continue;

                            case 23:
                                state = 6;
                                _job = (httpjob) result[0];
                                continue;

                            case 6:
                                state = 7;
                                catchState = 0;
                                Common.CallSubNew(processBA, mostCurrent._clsmenu.getObject(), "RefreshPBar");
                                continue;

                            case 7:
                                if (_job._success) {
                                    state = 9;
                                } else {
                                    state = 21;
                                }
                                continue;

                            case 9:
                                state = 10;
                                Common.Log("Job.GetString=" + _job._getstring());
                                _parser = new JSONParser();
                                _parser.Initialize(_job._getstring());
                                _root = _parser.NextArray();
                                continue;

                            case 10:
                                if (_root.getSize() > 0) {
                                    state = 12;
                                } else {
                                    state = 18;
                                }
                                continue;

                            case 12:
                                state = 13;
                                continue;

                            case 13:
                                _colroot = new Map();
                                _rows = _root;
                                _rowindex = 0;
                                _rowcount = _rows.getSize();
                                state = 24;
                                continue;

                            case 24:
                                state = 16;
                                if (_rowindex < _rowcount) {
                                    state = 15;
                                    _colroot.setObject((Map.MyMap) _rows.Get(_rowindex));
                                }
                                continue;

                            case 25:
                                state = 24;
                                _rowindex++;
                                continue;

                            case 15:
                                _donos.Put("userid", _colroot.Get("userid"));
                                _donos.Put("dono", _colroot.Get("dono"));
                                // only the first row is used
                                state = 16;
                                continue;

                            case 16:
                                state = 19;
                                _job._release();
                                // Continua_2 receives the map with keys "userid" and "dono"; the
                                // job is already released when it runs.
                                Common.CallSubNew2(processBA, mostCurrent._clsmenu.getObject(), "Continua_2", _donos);
                                continue;

                            case 18:
                                state = 19;
                                _job._release();
                                // Continua_3 is posted with CallSubDelayed, so it runs after this
                                // resume returns, whereas Continua_2 above is called directly.
                                Common.CallSubDelayed(processBA, mostCurrent._clsmenu.getObject(), "Continua_3");
                                continue;

                            case 19:
                                state = 22;
                                continue;

                            case 21:
                                state = 22;
                                _job._release();
                                Common.CallSubDelayed2(processBA, mostCurrent._clsmenu.getObject(), "ConexaoRuim", mostCurrent._starter._comm_tipo);
                                continue;

                            case 22:
                                state = -1;
                                continue;

                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }

    /**
     * Adds a new point on the server using starter._nplat and _nplon as text, the fixed name
     * 'Pto_XXX', the escaped description and a timestamp that dt._datedisp5 formats from the
     * current time. The job is named after _comm_tipo, so when that is "insertpto", _jobdone
     * follows up with a BuscaPtos refresh aimed at clsmenu.CarregaMapa.
     */
    public static String _insertpto() throws Exception {
        String _tempo = mostCurrent._dt._datedisp5(processBA, DateTime.getNow());
        String _lat = BA.NumberToString(mostCurrent._starter._nplat);
        String _lon = BA.NumberToString(mostCurrent._starter._nplon);
        // Example with lat -23.5, lon -46.6 and descri x'y: VALUES (NULL,
        // '-23.5','-46.6','Pto_XXX','x''y','<time>'); The numbers are sent quoted, as text.
        String _query = "INSERT INTO `wm18`.`Pto` (`idpto`, `lat`, `lon`, `nome`, `descri`, `t0` ) VALUES (NULL, '" + _lat + "','" + _lon + "','Pto_XXX','" + _escapasql(mostCurrent._starter._npdescri) + "','" + _tempo + "');";
        _executa_query(_query, mostCurrent._starter._comm_tipo);
        return "";
    }

    /**
     * Handles the replies of named jobs from _executa_query, _insertpto and _loginpto, dispatching
     * on the exact job name. "BuscaLogados" rebuilds starter._donoslogadosnopto, "logout" calls
     * the return target and "insertpto" chains a point refresh. Any other name, such as "Test",
     * only gets its body logged. Every job is released at the end, whether it succeeded or failed.
     */
    public static String _jobdone(httpjob _job) throws Exception {
        JSONParser _parser = null;
        List _root = null;
        Map _colroot = null;
        if (_job._success) {
            Common.Log("Job.GetString=" + _job._getstring());
            switch (BA.switchObjectToInt(_job._jobname, "BuscaLogados", "logout", "insertpto")) {
                case 0:
                    Common.Log("Entrou no Case BuscaLogados");
                    _parser = new JSONParser();
                    _parser.Initialize(_job._getstring());
                    _root = _parser.NextArray();
                    // The list is reinitialised so each reply replaces the earlier names. An empty
                    // reply leaves it empty and still calls the return target.
                    mostCurrent._starter._donoslogadosnopto.Initialize();
                    if (_root.getSize() > 0) {
                        _colroot = new Map();
                        int _count = _root.getSize();
                        for (int _i = 0; _i < _count; _i++) {
                            _colroot.setObject((Map.MyMap) _root.Get(_i));
                            mostCurrent._starter._donoslogadosnopto.Add(BA.ObjectToString(_colroot.Get("dono")) + "           ");
                        }
                        Common.CallSubDelayed(processBA, mostCurrent._starter._comm_modretorno, mostCurrent._starter._comm_retorno);
                    } else {
                        Common.CallSubDelayed(processBA, mostCurrent._starter._comm_modretorno, mostCurrent._starter._comm_retorno);
                    }
                    break;
                case 1:
                    Common.Log("Entrou no logout");
                    Common.CallSubDelayed(processBA, mostCurrent._starter._comm_modretorno, mostCurrent._starter._comm_retorno);
                    break;
                case 2:
                    // The callback target and _comm_tipo are reassigned before BuscaPtos starts,
                    // so its success callback goes to CarregaMapa and any failure report carries
                    // "BuscaPtos".
                    mostCurrent._starter._comm_modretorno = mostCurrent._clsmenu.getObject();
                    mostCurrent._starter._comm_retorno = "CarregaMapa";
                    mostCurrent._starter._comm_tipo = "BuscaPtos";
                    _buscaptos();
                    break;
                default:
                    break;
            }
        } else {
            // Every failed named job, timeout or not, is reported to clsmenu's conexaoruim
            // together with the current _comm_tipo.
            Common.Log(_job._errormessage);
            if (_job._errormessage.contains("timeout")) {
                Common.CallSubDelayed2(processBA, mostCurrent._clsmenu.getObject(), "conexaoruim", mostCurrent._starter._comm_tipo);
            } else {
                Common.CallSubDelayed2(processBA, mostCurrent._clsmenu.getObject(), "conexaoruim", mostCurrent._starter._comm_tipo);
            }
        }
        // Releasing here covers every branch above, including names the switch does not handle.
        _job._release();
        return "";
    }

    /**
     * Records the point the user logged into. It posts UPDATE donos SET idpto=<kvs loginpto> WHERE
     * userid=<kvs userid> as job "Test", which _jobdone only logs. It then points the return
     * target at clsmenu.ContinuaComoLogado and issues _buscalogados without waiting for the
     * update's reply. This sub does not run the connectivity ping that _executa_query runs.
     */
    public static String _loginpto() throws Exception {
        String _query = "";
        httpjob _job = null;
        _query = "UPDATE donos SET idpto=" + BA.ObjectToString(mostCurrent._starter._kvs._get("loginpto")) + " WHERE userid= " + BA.ObjectToString(mostCurrent._starter._kvs._get("userid"));
        _job = new httpjob();
        _job._initialize(processBA, "Test", comm.getObject());
        _job._poststring(_url_php, _query);
        mostCurrent._starter._comm_modretorno = mostCurrent._clsmenu.getObject();
        mostCurrent._starter._comm_retorno = "ContinuaComoLogado";
        _buscalogados();
        return "";
    }

    /**
     * Clears the point login. kvs "loginpto" is set to 0 first, so reading it back puts idpto=0
     * for this userid into the UPDATE. The reply is named "logout", and its _jobdone case calls
     * the return target. When offline, _executa_query posts nothing, but kvs already holds 0.
     */
    public static String _logout() throws Exception {
        Common.Log("Logogout ");
        mostCurrent._starter._kvs._put("loginpto", 0);
        _executa_query("UPDATE donos SET idpto=" + BA.ObjectToString(mostCurrent._starter._kvs._get("loginpto")) + " WHERE userid= " + BA.ObjectToString(mostCurrent._starter._kvs._get("userid")), "logout");
        return "";
    }

    /**
     * Packs text for the album column as UTF-8 bytes, then gzip, then base64; _desmontaarqstr
     * reverses it. The base64 result uses only letters, digits, '+', '/' and '=', so it can sit
     * between single quotes in SQL without escaping. The three logged lengths show the size before
     * compression, after gzip and after encoding.
     */
    public static String _montaarqstr(String _info) throws Exception {
        CompressedStreams _cs = null;
        byte[] _comp = null;
        String _encoded = "";
        Common.Log("StringInicial.length = " + BA.NumberToString(_info.length()));
        _cs = new CompressedStreams();
        _comp = _cs.CompressBytes(_info.getBytes("UTF8"), "gzip");
        Common.Log("comp.length = " + BA.NumberToString(_comp.length));
        _encoded = new StringUtils().EncodeBase64(_comp);
        Common.Log("encodestr.length = " + BA.NumberToString(_encoded.length()));
        return _encoded;
    }

    /**
     * Sets this module's process-wide defaults, including the endpoint in _url_php that every job
     * posts to.
     */
    public static String _process_globals() throws Exception {
        _seriebxdo = new List();
        _bxdode = 0;
        _bxdopara = 0;
        _url_php = "http://backend.example/phpwm18.php";
        _tabemop = "";
        return "";
    }

    /**
     * Serialises every row of local table figs to JSON through dbutils._executejson, declaring
     * five integer columns, and stores the text in starter._album. It adds 20 to the progress and
     * starts _atualizanuvem without waiting, so it returns before the upload finishes.
     */
    public static String _send() throws Exception {
        JSONParser.JSONGenerator _jsong = null;
        int _qtdregistros = 0;
        Common.Log("~ Send ");
        _jsong = new JSONParser.JSONGenerator();
        _jsong.Initialize(mostCurrent._dbutils._executejson(processBA, mostCurrent._starter._sql, "Select * FROM figs", (String[]) Common.Null, 0, Common.ArrayToList(new String[]{mostCurrent._dbutils._db_integer, mostCurrent._dbutils._db_integer, mostCurrent._dbutils._db_integer, mostCurrent._dbutils._db_integer, mostCurrent._dbutils._db_integer})));
        // count(*) comes back as text; parsing it as a double and truncating turns "42" into 42.
        // The value is only logged.
        _qtdregistros = (int) Double.parseDouble(mostCurrent._starter._sql.ExecQuerySingleResult("SELECT count(*) FROM figs"));
        mostCurrent._starter._album = _jsong.ToString();
        Common.Log("QtdRegistros = " + BA.NumberToString(_qtdregistros));
        mostCurrent._starter._pg = mostCurrent._starter._pg + 20;
        Common.CallSubNew(processBA, mostCurrent._clsmenu.getObject(), "AtualizaPBar");
        _atualizanuvem();
        return "";
    }

    /**
     * Event subs raised by onCreate or onStartCommand and by onDestroy. This one has no work to
     * do.
     */
    public static String _service_create() throws Exception {
        return "";
    }

    public static String _service_destroy() throws Exception {
        return "";
    }

    /**
     * Runs the operation named by starter._comm_tipo, which callers set before starting the
     * service. The comparison is exact and case-sensitive, so "Send" would not match "send", and
     * an unknown value starts nothing. Asynchronous operations are started but not awaited, so
     * this returns as soon as the chosen one reaches its first wait.
     */
    public static String _service_start(IntentWrapper _startingintent) throws Exception {
        if ((mostCurrent._starter._comm_tipo).equals("send")) {
            _send();
        } else if ((mostCurrent._starter._comm_tipo).equals("bring")) {
            _bring();
        } else if ((mostCurrent._starter._comm_tipo).equals("buscaalbumcolega")) {
            _buscaalbumcolega();
        } else if ((mostCurrent._starter._comm_tipo).equals("getid1")) {
            _getid1();
        } else if ((mostCurrent._starter._comm_tipo).equals("temestedono")) {
            _temestedono();
        } else if ((mostCurrent._starter._comm_tipo).equals("buscaptos")) {
            _buscaptos();
        } else if ((mostCurrent._starter._comm_tipo).equals("lginpto")) {
            // The value that selects _loginpto is spelled "lginpto".
            _loginpto();
        } else if ((mostCurrent._starter._comm_tipo).equals("logout")) {
            _logout();
        } else if ((mostCurrent._starter._comm_tipo).equals("buscalogados")) {
            _buscalogados();
        } else if ((mostCurrent._starter._comm_tipo).equals("temestepto")) {
            _temestepto();
        } else if ((mostCurrent._starter._comm_tipo).equals("insertpto")) {
            _insertpto();
        } else if ((mostCurrent._starter._comm_tipo).equals("buscadonojacadastrado")) {
            _buscadonojacadastrado();
        }
        return "";
    }

    public static Common.ResumableSubWrapper _temestedono() throws Exception {
        ResumableSub_TemEsteDono rsub = new ResumableSub_TemEsteDono(null);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Checks that the chosen dono is not taken. Any donos row whose first len(dono) characters
     * equal it counts as taken, so abc is rejected when abcd exists. When taken,
     * starter._donojaexiste gets the message, kvs dono and userid are reset and the return target
     * is called. When free, _getid runs next; it finds or creates the row and makes the callback
     * itself. Failed requests go to ConexaoRuim.
     */
    public static class ResumableSub_TemEsteDono extends BA.ResumableSub {
        public ResumableSub_TemEsteDono(comm parent) {
            this.parent = parent;
        }

        comm parent;
        String _dono = "";
        int _comp = 0;
        String _query = "";
        httpjob _job = null;
        JSONParser _parser = null;
        List _root = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                Common.ReturnFromResumableSub(this, null);
                                return;

                            case 0:
                                state = 1;
                                Common.Log("Inicio Comm.TemEsteDono .....");
                                _dono = BA.ObjectToString(mostCurrent._starter._kvs._get("dono"));
                                _comp = _dono.length();
                                // For dono abc the condition reads substr(dono,1,3)=  'abc', so
                                // any stored name starting with abc matches.
                                _query = "SELECT dono, userid FROM donos WHERE substr(dono,1," + BA.NumberToString(_comp) + ")=  '" + _escapasql(_dono) + "'";
                                _job = new httpjob();
                                _job._initialize(processBA, "", comm.getObject());
                                _job._poststring(_url_php, _query);
                                continue;

                            case 1:
                                catchState = 5;
                                state = 3;
                                continue;

                            case 3:
                                state = 6;
                                catchState = 5;
                                Common.Log("Entrando no Job-1");
                                Common.WaitFor("jobdone", processBA, this, _job);
                                state = 18;
                                return;

                            case 5:
                                state = 6;
                                catchState = 0;
                                Common.Log(BA.ObjectToString(Common.LastException(processBA)));
                                continue;

                            case 18:
                                state = 6;
                                _job = (httpjob) result[0];
                                continue;

                            case 6:
                                catchState = 0;
                                if (_job._success) {
                                    state = 8;
                                } else {
                                    state = 16;
                                }
                                continue;

                            case 8:
                                state = 9;
                                Common.Log("Job.GetString=" + _job._getstring());
                                _parser = new JSONParser();
                                _parser.Initialize(_job._getstring());
                                _root = _parser.NextArray();
                                continue;

                            case 9:
                                if (_root.getSize() > 0) {
                                    state = 11;
                                } else {
                                    state = 13;
                                }
                                continue;

                            case 11:
                                state = 14;
                                mostCurrent._starter._donojaexiste = BA.ObjectToString(mostCurrent._starter._kvs._get("dono")) + " já existe! Informe outro.";
                                Common.ToastMessageShow(BA.ObjectToCharSequence(BA.ObjectToString(mostCurrent._starter._kvs._get("dono")) + " já existe!"), false);
                                mostCurrent._starter._kvs._put("dono", "");
                                mostCurrent._starter._kvs._put("userid", 0);
                                Common.CallSubDelayed(processBA, mostCurrent._starter._comm_modretorno, mostCurrent._starter._comm_retorno);
                                continue;

                            case 13:
                                state = 14;
                                // _getid is not awaited; its own chain reports to the return
                                // target.
                                _getid();
                                continue;

                            case 14:
                                state = 17;
                                _job._release();
                                continue;

                            case 16:
                                state = 17;
                                _job._release();
                                Common.CallSubDelayed2(processBA, mostCurrent._clsmenu.getObject(), "ConexaoRuim", mostCurrent._starter._comm_tipo);
                                continue;

                            case 17:
                                state = -1;
                                continue;

                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }

    public static Common.ResumableSubWrapper _temestepto() throws Exception {
        ResumableSub_TemEstePto rsub = new ResumableSub_TemEstePto(null);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    /**
     * Applies the same prefix check to Pto.descri using starter._npdescri. A match sets
     * starter._donojaexiste, clears _npdescri and calls the sub named in _comm_retornoruim. No
     * match calls _comm_retorno. Failed requests go to ConexaoRuim.
     */
    public static class ResumableSub_TemEstePto extends BA.ResumableSub {
        public ResumableSub_TemEstePto(comm parent) {
            this.parent = parent;
        }

        comm parent;
        String _descri = "";
        int _comp = 0;
        String _query = "";
        httpjob _job = null;
        JSONParser _parser = null;
        List _root = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                Common.ReturnFromResumableSub(this, null);
                                return;

                            case 0:
                                state = 1;
                                Common.Log("Inicio Comm.TemEstePto .....");
                                _descri = mostCurrent._starter._npdescri;
                                _comp = _descri.length();
                                _query = "SELECT * FROM Pto WHERE substr(descri,1," + BA.NumberToString(_comp) + ")=  '" + _escapasql(_descri) + "'";
                                _job = new httpjob();
                                _job._initialize(processBA, "", comm.getObject());
                                _job._poststring(_url_php, _query);
                                continue;

                            case 1:
                                catchState = 5;
                                state = 3;
                                continue;

                            case 3:
                                state = 6;
                                catchState = 5;
                                Common.Log("Entrando no Job-Busca Descri do Pto");
                                Common.WaitFor("jobdone", processBA, this, _job);
                                state = 18;
                                return;

                            case 5:
                                state = 6;
                                catchState = 0;
                                Common.Log(BA.ObjectToString(Common.LastException(processBA)));
                                continue;

                            case 18:
                                state = 6;
                                _job = (httpjob) result[0];
                                continue;

                            case 6:
                                catchState = 0;
                                if (_job._success) {
                                    state = 8;
                                } else {
                                    state = 16;
                                }
                                continue;

                            case 8:
                                state = 9;
                                Common.Log("Job.GetString=" + _job._getstring());
                                _parser = new JSONParser();
                                _parser.Initialize(_job._getstring());
                                _root = _parser.NextArray();
                                continue;

                            case 9:
                                if (_root.getSize() > 0) {
                                    state = 11;
                                } else {
                                    state = 13;
                                }
                                continue;

                            case 11:
                                state = 14;
                                mostCurrent._starter._donojaexiste = mostCurrent._starter._npdescri + " já existe! Informe outro.";
                                Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._starter._npdescri + " já existe!"), false);
                                mostCurrent._starter._npdescri = "";
                                // This is the only place that uses _comm_retornoruim, so the
                                // return module needs both subs when it starts this check.
                                Common.CallSubDelayed(processBA, mostCurrent._starter._comm_modretorno, mostCurrent._starter._comm_retornoruim);
                                continue;

                            case 13:
                                state = 14;
                                Common.CallSubDelayed(processBA, mostCurrent._starter._comm_modretorno, mostCurrent._starter._comm_retorno);
                                continue;

                            case 14:
                                state = 17;
                                _job._release();
                                continue;

                            case 16:
                                state = 17;
                                _job._release();
                                Common.CallSubDelayed2(processBA, mostCurrent._clsmenu.getObject(), "ConexaoRuim", mostCurrent._starter._comm_tipo);
                                continue;

                            case 17:
                                state = -1;
                                continue;

                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }

    /**
     * Writes the whole string through a text writer wrapped around the given stream and then
     * closes the writer. Closing it also closes the underlying stream, so the caller cannot write
     * to that stream afterwards.
     */
    public static String _writestringtostream(File.OutputStreamWrapper _os, String _data) throws Exception {
        File.TextWriterWrapper _writer = null;
        _writer = new File.TextWriterWrapper();
        _writer.Initialize((java.io.OutputStream) _os.getObject());
        _writer.Write(_data);
        _writer.Close();
        return "";
    }
}
