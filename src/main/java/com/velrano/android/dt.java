/*
 * Date and time helpers for the app: they format tick values into fixed text patterns, parse such
 * text back into ticks, read padded parts of the current date and prompt the user for a date and
 * time. All methods are static and share one AHDateTime in _dates. Most formatters and parsers
 * replace that instance and set their own pattern before use, while _ticshj000, _ticshj800 and
 * _ticshj2359 reuse whatever instance is already there. _horaedit is the input entry point: it
 * chains _buscadata and _buscahora, checks the result against optional bounds, and returns a map
 * holding the chosen moment in eleven forms.
 */
package com.velrano.android;

import android.graphics.Bitmap;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.dialogs.InputDialog;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.samples.httputils2.httputils2service;

import de.amberhome.locale.AHDateTime;

public class dt {
	/**
	 * Single instance whose _string field supplies the _right helper that the padding code
	 * throughout this module calls.
	 */
	private static dt mostCurrent = new dt();
    /**
     * Process-wide text and tick caches. Outside _process_globals, only _hj_000, _hj_800, _tics000
     * and _tics800 are written, by _hj000, _hj800, _ticshj000 and _ticshj800.
     */
    public static String _agora = "";
    public static String _agoradt = "";
    public static String _hj_000 = "";
    public static String _hj_800 = "";
    public static String _hj_1730 = "";
    public static String _hj_2359 = "";
    public static long _tics000 = 0L;
    public static long _tics800 = 0L;
    public static long _tics1730 = 0L;
    public static long _tics2359 = 0L;
    public static long _ticsagora = 0L;
    /**
     * Shared formatter and parser; every user sets a pattern first, because another method may
     * have left a different pattern in place.
     */
    public static AHDateTime _dates = null;
    public Common __c = null;
    public httputils2service _httputils2service = null;
    public main _main = null;
    public clsmenu _clsmenu = null;
    public starter _starter = null;
    public comm _comm = null;
    public db _db = null;
    public dbutils _dbutils = null;
    public string _string = null;
    /**
     * Plain record for a span split into years through seconds; toString renders its fields
     * through BA.TypeToString.
     */
    public static class _period{
        public boolean IsInitialized;
        public int Years;
        public int Months;
        public int Days;
        public int Hours;
        public int Minutes;
        public int Seconds;

        /**
         * Marks the record usable and zeros every component, so a reused instance starts from an
         * empty span.
         */
        public void Initialize() {
            IsInitialized = true;
            Years = 0;
            Months = 0;
            Days = 0;
            Hours = 0;
            Minutes = 0;
            Seconds = 0;
        }

        @Override
        public String toString() {
            return BA.TypeToString(this, false);
        }
    }

    /**
     * Code modules are reached only through their static methods, so asking for an instance always
     * throws.
     */
    public static Object getObject() {
        throw new RuntimeException("Code module does not support this method.");
    }

    /**
     * Year of now: "00" is prefixed to the number and the text is handed to _right with width 4.
     */
    public static String _ano(BA ba) throws Exception {
        String _s = BA.NumberToString(DateTime.GetYear(DateTime.getNow()));
        return mostCurrent._string._right(ba, "00" + _s, 4);
    }

    /**
     * Picks characters 2–3, 4–5, 10–11 and 12–13 of a stored string into "AB/CD EF:GH". An empty
     * input gives "", and any non-empty input needs at least 14 characters or substring throws.
     */
    public static String _atodisp(BA ba, String _datastring) throws Exception {
        StringBuilderWrapper _sb = new StringBuilderWrapper();
        _sb.Initialize();
        if (_datastring.length() > 0) {
            _sb.Append(_datastring.substring(2, 4)).Append("/").Append(_datastring.substring(4, 6)).Append(" ").Append(_datastring.substring(10, 12)).Append(":").Append(_datastring.substring(12, 14));
        }
        return BA.ObjectToString(_sb);
    }

    /**
     * Same idea for a 12-character ddMMyyyyHHmm string such as key 1 of _horaedit: "050320240907"
     * becomes "05/03 09:07". There is no empty-input guard, so shorter text throws.
     */
    public static String _atodisp1(BA ba, String _datastring) throws Exception {
        StringBuilderWrapper _sb = new StringBuilderWrapper();
        _sb.Initialize();
        _sb.Append(_datastring.substring(0, 2)).Append("/").Append(_datastring.substring(2, 4)).Append(" ").Append(_datastring.substring(8, 10)).Append(":").Append(_datastring.substring(10, 12));
        return BA.ObjectToString(_sb);
    }

    /**
     * Presets a date dialog to the day, month and year of _dataentrada and shows it only when
     * _ncampos is 2 or 3; otherwise "ret" stays 0. The dialog comes back under "dd" so the caller
     * can read the chosen values.
     */
    public static Map _buscadata(BA ba, long _dataentrada, String _msgheader, int _ncampos) throws Exception {
        InputDialog.DateDialog _dd = null;
        Map _r = new Map();
        _r.Initialize();
        _dd = new InputDialog.DateDialog();
        int _ret = 0;
        _dd.setYear((int) (DateTime.GetYear(_dataentrada)));
        _dd.setMonth((int) (DateTime.GetMonth(_dataentrada)));
        _dd.setDayOfMonth((int) (DateTime.GetDayOfMonth(_dataentrada)));
        if (_ncampos == 2 || _ncampos == 3) {
            _ret = _dd.Show("Data", _msgheader, "Continua", "", "", ba, (Bitmap) Common.Null);
        }
        _r.Put("dd", _dd);
        _r.Put("ret", _ret);
        return _r;
    }

    /**
     * Time counterpart of _buscadata: a 24-hour dialog preset from _dataentrada and shown only
     * when _ncampos is 1 or 3. Together they make 1 mean time only, 2 date only, 3 both and 0
     * neither.
     */
    public static Map _buscahora(BA ba, long _dataentrada, String _msgheader, int _ncampos) throws Exception {
        int _ret = 0;
        InputDialog.TimeDialog _td = null;
        Map _r = new Map();
        _r.Initialize();
        _td = new InputDialog.TimeDialog();
        _td.setHour((int) (DateTime.GetHour(_dataentrada)));
        _td.setMinute((int) (DateTime.GetMinute(_dataentrada)));
        _td.setIs24Hours(true);
        if (_ncampos == 1 || _ncampos == 3) {
            _ret = _td.Show("", _msgheader, "Continua", "", "", ba, (Bitmap) Common.Null);
        }
        _r.Put("ret", _ret);
        _r.Put("td", _td);
        return _r;
    }

    /**
     * Formats ticks as day-first date and time; _datedisp2 to _datedisp5 differ only in pattern,
     * and each replaces the shared _dates.
     */
    public static String _datedisp1(BA ba, long _ticks) throws Exception {
        _dates = new AHDateTime();
        _dates.Initialize();
        _dates.setPattern("dd/MM/yyyy HH:mm");
        return _dates.Format(_ticks);
    }

    /**
     * Compact day-first form, the same layout that _voltatics1 parses back.
     */
    public static String _datedisp2(BA ba, long _ticks) throws Exception {
        _dates = new AHDateTime();
        _dates.Initialize();
        _dates.setPattern("ddMMyyyyHHmm");
        return _dates.Format(_ticks);
    }

    public static String _datedisp3(BA ba, long _ticks) throws Exception {
        _dates = new AHDateTime();
        _dates.Initialize();
        _dates.setPattern("dd/MM HH:mm");
        return _dates.Format(_ticks);
    }

    public static String _datedisp4(BA ba, long _ticks) throws Exception {
        _dates = new AHDateTime();
        _dates.Initialize();
        _dates.setPattern("dd/MM/yyyy");
        return _dates.Format(_ticks);
    }

    /**
     * Two-digit-year variant of _datedisp2.
     */
    public static String _datedisp5(BA ba, long _ticks) throws Exception {
        _dates = new AHDateTime();
        _dates.Initialize();
        _dates.setPattern("ddMMyyHHmm");
        return _dates.Format(_ticks);
    }

    /**
     * Day of month of now, with a zero prefixed before _right with width 2.
     */
    public static String _dia(BA ba) throws Exception {
        String _s = BA.NumberToString(DateTime.GetDayOfMonth(DateTime.getNow()));
        return mostCurrent._string._right(ba, "0" + _s, 2);
    }

    /**
     * Month-first text for midnight today, cached in _hj_000. _ticshj000 parses it with MM/dd/yyyy
     * HH:mm, so the order of parts here must match that pattern.
     */
    public static String _hj000(BA ba) throws Exception {
        _hj_000 = _mes(ba) + "/" + _dia(ba) + "/" + _ano(ba) + " 00:00";
        return _hj_000;
    }

    /**
     * Like _hj000 but for 23:59, and the text is not cached.
     */
    public static String _hj2359(BA ba) throws Exception {
        return _mes(ba) + "/" + _dia(ba) + "/" + _ano(ba) + " 23:59";
    }

    public static String _hj800(BA ba) throws Exception {
        _hj_800 = _mes(ba) + "/" + _dia(ba) + "/" + _ano(ba) + " 08:00";
        return _hj_800;
    }

    public static String _hora(BA ba) throws Exception {
        String _s = BA.NumberToString(DateTime.GetHour(DateTime.getNow()));
        return mostCurrent._string._right(ba, "0" + _s, 2);
    }

    /**
     * Prompts for a date and time until the entry is accepted or abandoned, with _ncampos choosing
     * the dialogs as in _buscadata and _buscahora. Bounds are checked only when _tempomin or
     * _tempomax is above zero. The returned map has integer keys 1 to 11 plus "ret". "ret" carries
     * the cancel code, the last bounds-dialog response, or the placeholder Object created here
     * when neither happened.
     */
    public static Map _horaedit(BA ba, long _dataentrada, String _msgheader, int _ncampos, long _tempomin, long _tempomax) throws Exception {
        Object _ret = null;
        String _txt = "";
        InputDialog.DateDialog _dd = null;
        InputDialog.TimeDialog _td = null;
        long _p = 0L;
        boolean _entradenovo = true;
        Map _r = new Map();
        Map _dt = new Map();
        Map _dt1 = new Map();
        // -3 (cancel) indica que a entrada foi abortada
        _ret = new Object();
        _dd = new InputDialog.DateDialog();
        _td = new InputDialog.TimeDialog();
        _r.Initialize();
        _dt.Initialize();
        _dt1.Initialize();
        // Each pass asks for the date before the time and stops on the first cancel. A cancel
        // leaves _p at its previous value, zero on the first pass, and the map below is still
        // built.
        while (_entradenovo) {
            _r = _buscadata(ba, _dataentrada, _msgheader, _ncampos);
            _dd = (InputDialog.DateDialog) _r.Get("dd");
            if (_r.Get("ret").equals(DialogResponse.CANCEL)) {
                _ret = DialogResponse.CANCEL;
                break;
            }
            _r = _buscahora(ba, _dataentrada, _msgheader, _ncampos);
            _td = (InputDialog.TimeDialog) _r.Get("td");
            if (_r.Get("ret").equals(DialogResponse.CANCEL)) {
                _ret = DialogResponse.CANCEL;
                break;
            }
            _dates = new AHDateTime();
            _dates.Initialize();
            _dates.setPattern("dd/MM/yyyy HH:mm");
            // Parts are joined unpadded, so day 5 or hour 9 appear as single digits. The parsed
            // ticks in _p drive both the bounds check and key 7.
            _txt = BA.NumberToString(_dd.getDayOfMonth()) + "/" + BA.NumberToString(_dd.getMonth()) + "/" + BA.NumberToString(_dd.getYear()) + " " + BA.NumberToString(_td.getHour()) + ":" + BA.NumberToString(_td.getMinute());
            _p = _dates.Parse(_txt);
            if (_tempomin > 0 || _tempomax > 0) {
                // Below the minimum, an error dialog shows the minimum through _tempodisp. Only a
                // positive answer ("Entra de novo.") loops back to ask again; every other response
                // keeps the out-of-range value and leaves the loop.
                if (_p < _tempomin) {
                    InputDialog _t = new InputDialog();
                    _t.setInputType(0);
                    _t.setHint("Data Min. => " + _tempodisp(ba, _tempomin));
                    _t.setHintColor(Colors.ARGB(196, 255, 140, 0));
                    _ret = _t.Show("Entra HoraData", "Erro de entrada.", "Entra de novo.", "Cancela", "Vai assim.", ba, (Bitmap) Common.Null);
                    Common.Log("ret=" + BA.ObjectToString(_ret));
                    if (_ret.equals(DialogResponse.POSITIVE)) {
                        _entradenovo = true;
                    } else if (_ret.equals("-2")) {
                        _entradenovo = false;
                    } else if (_ret.equals(DialogResponse.CANCEL)) {
                        _entradenovo = false;
                    } else {
                        _entradenovo = false;
                    }
                } else if (_p > _tempomax) {
                    InputDialog _t = new InputDialog();
                    _t.setInputType(0);
                    _t.setHint("Data Max. => " + _tempodisp(ba, _tempomax));
                    _t.setHintColor(Colors.ARGB(196, 255, 140, 0));
                    _ret = _t.Show("", "Erro de entrada.", "Entra de novo.", "Cancela", "Vai assim.", ba, (Bitmap) Common.Null);
                    Common.Log("ret=" + BA.ObjectToString(_ret));
                    if (_ret.equals(DialogResponse.POSITIVE)) {
                        _entradenovo = true;
                    } else if (_ret.equals("-2")) {
                        _entradenovo = false;
                    } else if (_ret.equals(DialogResponse.CANCEL)) {
                        _entradenovo = false;
                    } else {
                        _entradenovo = false;
                    }
                } else {
                    _entradenovo = false;
                }
            } else {
                _entradenovo = false;
            }
        }
        String _datai;
        String _mesi;
        String _anoi;
        String _horai;
        String _minutoi;
        // sem campos editados usa a data e hora atuais
        if (_ncampos == 0) {
            _datai = _dia(ba);
            _mesi = _mes(ba);
            _anoi = _ano(ba);
            _horai = _hora(ba);
            _minutoi = _minuto(ba);
        } else {
            // Dialog values are padded through _right: day, month, hour and minute with one
            // leading zero and width 2, the year with "00" and width 4.
            _datai = mostCurrent._string._right(ba, "0" + BA.NumberToString(_dd.getDayOfMonth()), 2);
            _mesi = mostCurrent._string._right(ba, "0" + BA.NumberToString(_dd.getMonth()), 2);
            _anoi = mostCurrent._string._right(ba, "00" + BA.NumberToString(_dd.getYear()), 4);
            _horai = mostCurrent._string._right(ba, "0" + BA.NumberToString(_td.getHour()), 2);
            _minutoi = mostCurrent._string._right(ba, "0" + BA.NumberToString(_td.getMinute()), 2);
        }
        // Keys 1 to 6 are the same moment in different layouts. For day 05, month 03, year 2024 at
        // 09:07 they give "050320240907", "05/03/2024 09:07", "05/03 09:07", "202403050907",
        // "20240305" and "202403".
        _dt.Put(1, _datai + _mesi + _anoi + _horai + _minutoi);
        _dt.Put(2, _datai + "/" + _mesi + "/" + _anoi + " " + _horai + ":" + _minutoi);
        _dt.Put(3, _datai + "/" + _mesi + " " + _horai + ":" + _minutoi);
        _dt.Put(4, _anoi + _mesi + _datai + _horai + _minutoi);
        _dt.Put(5, _anoi + _mesi + _datai);
        _dt.Put(6, _anoi + _mesi);
        // Key 7 comes from the dialog objects parsed in the loop, not from the clock values used
        // above when _ncampos is 0.
        _dt.Put(7, _p);
        // Key 8 is month plus two-digit year taken from the date dialog even when _ncampos is 0.
        // Key 9 is the day-first date alone.
        String _mesp = mostCurrent._string._right(ba, "0" + BA.NumberToString(_dd.getMonth()), 2);
        _dt.Put(8, _mesp + mostCurrent._string._right(ba, "00" + BA.NumberToString(_dd.getYear()), 2));
        _dt.Put(9, _datai + "/" + _mesi + "/" + _anoi);
        // Keys 10 and 11 are the tick bounds of the chosen day, 00:00 and 23:59, or 0 if parsing
        // fails.
        _dt.Put(10, _voltatics3(ba, _datai + _mesi + _anoi));
        _dt.Put(11, _voltatics4(ba, _datai + _mesi + _anoi));
        _dt.Put("ret", _ret);
        return _dt;
    }

    public static String _mes(BA ba) throws Exception {
        String _s = BA.NumberToString(DateTime.GetMonth(DateTime.getNow()));
        return mostCurrent._string._right(ba, "0" + _s, 2);
    }

    /**
     * Month and year of now as MMyy. The year text goes to _right with width 2 and no prefix.
     */
    public static String _mesano(BA ba) throws Exception {
        String _s = BA.NumberToString(DateTime.GetMonth(DateTime.getNow()));
        String _a = BA.NumberToString(DateTime.GetYear(DateTime.getNow()));
        return mostCurrent._string._right(ba, "0" + _s, 2) + mostCurrent._string._right(ba, _a, 2);
    }

    public static String _mesant(BA ba) throws Exception {
        // Month number one month before now, computed with DateTime.Add; in January this yields
        // 12, because Add also moves the year back.
        String _s = BA.NumberToString(DateTime.GetMonth(DateTime.Add(DateTime.getNow(), 0, -1, 0)));
        return mostCurrent._string._right(ba, "0" + _s, 2);
    }

    public static String _minuto(BA ba) throws Exception {
        String _s = BA.NumberToString(DateTime.GetMinute(DateTime.getNow()));
        return mostCurrent._string._right(ba, "0" + _s, 2);
    }

    public static String _ontem(BA ba) throws Exception {
        // Day of month for yesterday; on the first of a month this is the last day of the previous
        // month.
        String _s = BA.NumberToString(DateTime.GetDayOfMonth(DateTime.Add(DateTime.getNow(), 0, 0, -1)));
        return mostCurrent._string._right(ba, "0" + _s, 2);
    }

    /**
     * Resets every cache and creates the shared _dates without calling Initialize; the _ticshj
     * methods call Initialize themselves before using it.
     */
    public static String _process_globals() throws Exception {
        _agora = "";
        _agoradt = "";
        _hj_000 = "";
        _hj_800 = "";
        _hj_1730 = "";
        _hj_2359 = "";
        _tics000 = 0L;
        _tics800 = 0L;
        _tics1730 = 0L;
        _tics2359 = 0L;
        _ticsagora = 0L;
        _dates = new AHDateTime();
        return "";
    }

    /**
     * Short day/month and time text, used for the bound hints in _horaedit.
     */
    public static String _tempodisp(BA ba, long _ticks) throws Exception {
        _dates = new AHDateTime();
        _dates.Initialize();
        _dates.setPattern("dd/MM HH:mm");
        return _dates.Format(_ticks);
    }

    /**
     * Needs _dates to exist already, created by _process_globals or by any method that replaces
     * it. Parses today's midnight and caches the ticks in _tics000.
     */
    public static long _ticshj000(BA ba) throws Exception {
        _dates.Initialize();
        _dates.setPattern("MM/dd/yyyy HH:mm");
        _tics000 = _dates.Parse(_hj000(ba));
        return _tics000;
    }

    public static long _ticshj2359(BA ba) throws Exception {
        _dates.Initialize();
        _dates.setPattern("MM/dd/yyyy HH:mm");
        return _dates.Parse(_hj2359(ba));
    }

    /**
     * Same as _ticshj000 for 08:00, caching in _tics800.
     */
    public static long _ticshj800(BA ba) throws Exception {
        _dates.Initialize();
        _dates.setPattern("MM/dd/yyyy HH:mm");
        _tics800 = _dates.Parse(_hj800(ba));
        return _tics800;
    }

    /**
     * Parses month-first MMddyyyyHHmm text. Unlike _voltatics1, a parse failure is not caught here
     * and reaches the caller.
     */
    public static long _voltatics(BA ba, String _datastring) throws Exception {
        _dates = new AHDateTime();
        _dates.Initialize();
        _dates.setPattern("MMddyyyyHHmm");
        return _dates.Parse(_datastring);
    }

    /**
     * Day-first parse. On failure the exception is recorded as the last exception and logged, and
     * 0 is returned, so callers must treat 0 as bad input.
     */
    public static long _voltatics1(BA ba, String _datastring) throws Exception {
        _dates = new AHDateTime();
        _dates.Initialize();
        _dates.setPattern("ddMMyyyyHHmm");
        try {
            return _dates.Parse(_datastring);
        } catch (Exception e) {
            (ba.processBA == null ? ba : ba.processBA).setLastException(e);Common.Log(BA.ObjectToString(Common.LastException(ba)));return 0L;
        }
    }

    /**
     * Year-first parse matching key 4 of _horaedit; failures reach the caller.
     */
    public static long _voltatics2(BA ba, String _datastring) throws Exception {
        _dates = new AHDateTime();
        _dates.Initialize();
        _dates.setPattern("yyyyMMddHHmm");
        return _dates.Parse(_datastring);
    }

    public static long _voltatics3(BA ba, String _datastringsemhoras) throws Exception {
        // Appending "0000" turns a ddMMyyyy date into the start of that day, e.g. "05032024"
        // becomes "050320240000"; returns 0 on failure.
        _datastringsemhoras = _datastringsemhoras + "0000";
        _dates = new AHDateTime();
        _dates.Initialize();
        _dates.setPattern("ddMMyyyyHHmm");
        try {
            return _dates.Parse(_datastringsemhoras);
        } catch (Exception e) {
            (ba.processBA == null ? ba : ba.processBA).setLastException(e);Common.Log(BA.ObjectToString(Common.LastException(ba)));return 0L;
        }
    }

    public static long _voltatics4(BA ba, String _datastringsemhoras) throws Exception {
        // Appending "2359" gives the last minute of the day; returns 0 on failure.
        _datastringsemhoras = _datastringsemhoras + "2359";
        _dates = new AHDateTime();
        _dates.Initialize();
        _dates.setPattern("ddMMyyyyHHmm");
        try {
            return _dates.Parse(_datastringsemhoras);
        } catch (Exception e) {
            (ba.processBA == null ? ba : ba.processBA).setLastException(e);Common.Log(BA.ObjectToString(Common.LastException(ba)));return 0L;
        }
    }

    /**
     * Current time to the minute, built from the padded year, month, day and hour plus the raw
     * minute, then parsed year-first.
     */
    public static long _voltaticsagora(BA ba) throws Exception {
        String _minutoi = BA.NumberToString(DateTime.GetMinute(DateTime.getNow()));
        _dates = new AHDateTime();
        _dates.Initialize();
        _dates.setPattern("yyyyMMddHHmm");
        return _dates.Parse(_ano(ba) + _mes(ba) + _dia(ba) + _hora(ba) + _minutoi);
    }

    /**
     * Same construction, with 5 added to the minute number before parsing.
     */
    public static long _voltaticsagoramais5(BA ba) throws Exception {
        String _minutoi = BA.NumberToString(DateTime.GetMinute(DateTime.getNow()) + 5);
        _dates = new AHDateTime();
        _dates.Initialize();
        _dates.setPattern("yyyyMMddHHmm");
        return _dates.Parse(_ano(ba) + _mes(ba) + _dia(ba) + _hora(ba) + _minutoi);
    }

    /**
     * Year, month and day come from _tempo; the month and day are padded, the year is not. For a
     * start of 09:10, the shifted parts become "17" and "40" before the year-first parse.
     */
    public static long _voltaticsmais8_5h(BA ba, long _tempo) throws Exception {
        String _anoi = BA.NumberToString(DateTime.GetYear(_tempo));
        String _mesi = mostCurrent._string._right(ba, "0" + BA.NumberToString(DateTime.GetMonth(_tempo)), 2);
        String _datai = mostCurrent._string._right(ba, "0" + BA.NumberToString(DateTime.GetDayOfMonth(_tempo)), 2);
        // soma 8h30 ao tempo recebido
        int _horaii;
        int _minutoii;
        _horaii = DateTime.GetHour(_tempo) + 8; 
        _minutoii = DateTime.GetMinute(_tempo) + 30;
        String _horai = mostCurrent._string._right(ba, "0" + BA.NumberToString(_horaii), 2);
        String _minutoi = mostCurrent._string._right(ba, "0" + BA.NumberToString(_minutoii), 2);
        _dates = new AHDateTime();
        _dates.Initialize();
        _dates.setPattern("yyyyMMddHHmm");
        return _dates.Parse(_anoi + _mesi + _datai + _horai + _minutoi);
    }
}
