/*
 * Tests dt's static functions by their expected outputs on Robolectric's clock and main looper.
 * Plain functions are compared with values worked out from java.util.Calendar. The dialog tests
 * first start a background thread that plays the user and answers each new dialog as it shows.
 * They then call dt, whose result is read only after those answers.
 */
package com.velrano.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.dialogs.InputDialog;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.collections.Map;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DtTest extends AppHost {
	BA ba;

	@Before
	public void start() {
		launch();
		// A BA bound to the menu activity gives the dialogs an activity to show on.
		ba = new BA(clsmenu.mostCurrent, null, null, "com.velrano.android", "com.velrano.android.clsmenu");
	}

	/**
	 * Returns local-time milliseconds for the given minute. The month is 1-based here and
	 * converted to Calendar's 0-based month, and clear() leaves seconds and millis at zero.
	 */
	static long ticks(int y, int mo, int d, int h, int mi) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(y, mo - 1, d, h, mi);
		return c.getTimeInMillis();
	}

	static String two(int n) {
		// Pads to two digits, so 5 gives "05".
		return String.format("%02d", n);
	}

	@Test
	public void todayFunctions() throws Exception {
		Calendar now;
		String hora, minuto;
		long agora, mais5;
		do { // read again when the minute turns meanwhile
			now = Calendar.getInstance();
			hora = dt._hora(ba);
			minuto = dt._minuto(ba);
			agora = dt._voltaticsagora(ba);
			mais5 = dt._voltaticsagoramais5(ba);
		} while (Calendar.getInstance().get(Calendar.MINUTE) != now.get(Calendar.MINUTE));
		int y = now.get(Calendar.YEAR), mo = now.get(Calendar.MONTH) + 1, d = now.get(Calendar.DAY_OF_MONTH);
		assertEquals("" + y, dt._ano(ba));
		assertEquals(two(mo), dt._mes(ba));
		assertEquals(two(d), dt._dia(ba));
		Calendar before = (Calendar) now.clone();
		before.add(Calendar.DAY_OF_MONTH, -1);
		// Yesterday is worked out by Calendar, so the first of a month gives the last day of the
		// month before.
		assertEquals(two(before.get(Calendar.DAY_OF_MONTH)), dt._ontem(ba));
		before = (Calendar) now.clone();
		before.add(Calendar.MONTH, -1);
		assertEquals(two(before.get(Calendar.MONTH) + 1), dt._mesant(ba));
		assertEquals(two(mo) + ("" + y).substring(2), dt._mesano(ba));
		assertEquals(two(now.get(Calendar.HOUR_OF_DAY)), hora);
		assertEquals(two(now.get(Calendar.MINUTE)), minuto);
		assertEquals(two(mo) + "/" + two(d) + "/" + y + " 08:00", dt._hj800(ba));
		assertEquals(ticks(y, mo, d, 0, 0), dt._ticshj000(ba));
		assertEquals(ticks(y, mo, d, 8, 0), dt._ticshj800(ba));
		assertEquals(ticks(y, mo, d, 23, 59), dt._ticshj2359(ba));
		// Now is expected truncated to the minute, and the plus-5 form to be 5 × 60000 = 300000 ms
		// later.
		assertEquals(ticks(y, mo, d, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)), agora);
		assertEquals(agora + 5 * 60000, mais5);
	}

	/** DateTime.Now read off Robolectric's clock, set to New Year's Day. */
	@Test
	@Config(instrumentedPackages = "anywheresoftware.b4a.keywords.DateTime")
	public void yesterdayAndLastMonthCrossTheYear() throws Exception {
		// This clock setting reaches DateTime only because the Config above instruments it.
		SystemClock.setCurrentTimeMillis(ticks(2027, 1, 1, 12, 0));
		assertEquals("01", dt._dia(ba));
		assertEquals("31", dt._ontem(ba));
		assertEquals("12", dt._mesant(ba));
	}

	@Test
	public void formatsAndParses() throws Exception {
		long t = ticks(2030, 2, 1, 9, 5);
		assertEquals("01/02/2030 09:05", dt._datedisp1(ba, t));
		assertEquals("010220300905", dt._datedisp2(ba, t));
		assertEquals("01/02 09:05", dt._datedisp3(ba, t));
		assertEquals("01/02/2030", dt._datedisp4(ba, t));
		assertEquals("0102300905", dt._datedisp5(ba, t));
		assertEquals("01/02 09:05", dt._tempodisp(ba, t));
		// voltatics is expected to read the month first, voltatics2 the year first, and voltatics1
		// the datedisp2 layout. Text that cannot be parsed gives 0.
		assertEquals(t, dt._voltatics(ba, "020120300905"));
		assertEquals(t, dt._voltatics1(ba, dt._datedisp2(ba, t)));
		assertEquals(0, dt._voltatics1(ba, "amanhã"));
		assertEquals(t, dt._voltatics2(ba, "203002010905"));
		assertEquals(ticks(2030, 2, 1, 0, 0), dt._voltatics3(ba, "01022030"));
		assertEquals(ticks(2030, 2, 1, 23, 59), dt._voltatics4(ba, "01022030"));
		assertEquals(0, dt._voltatics3(ba, "x"));
		// Adding 8.5 hours: 09:05 becomes 17:35, and 15:35 crosses midnight to 00:05 of the next
		// day.
		assertEquals(ticks(2030, 2, 1, 17, 35), dt._voltaticsmais8_5h(ba, t));
		assertEquals(ticks(2030, 2, 2, 0, 5), dt._voltaticsmais8_5h(ba, ticks(2030, 2, 1, 15, 35)));
		// The characters are taken by position: positions 3-4, 5-6, 11-12 and 13-14 give CD/EF
		// KL:MN.
		assertEquals("CD/EF KL:MN", dt._atodisp(ba, "ABCDEFGHIJKLMN"));
		assertEquals("", dt._atodisp(ba, ""));
		assertEquals("AB/CD IJ:KL", dt._atodisp1(ba, "ABCDEFGHIJKL"));
	}

	/** Answers the next dialogs in turn from another thread, as a user would: each step acts on a newly shown dialog. */
	@SafeVarargs
	static void answer(Consumer<AlertDialog>... steps) {
		Handler main = new Handler(Looper.getMainLooper());
		// The dialog already showing when answering starts is remembered, so it is not taken for
		// the first new one.
		Dialog[] last = {ShadowDialog.getLatestDialog()};
		Thread user = new Thread(() -> {
			for (Consumer<AlertDialog> step : steps) {
				AtomicBoolean done = new AtomicBoolean();
				while (!done.get()) {
					// The check runs on the main thread, posted every 30 ms until a new dialog is
					// showing. done stops a step from acting twice when several posts queue up.
					main.post(() -> {
						Dialog d = ShadowDialog.getLatestDialog();
						if (!done.get() && d != last[0] && d.isShowing()) {
							last[0] = d;
							step.accept((AlertDialog) d);
							done.set(true);
						}
					});
					try {
						Thread.sleep(30);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		});
		// A daemon thread still waiting for a dialog that never shows does not keep the JVM
		// running.
		user.setDaemon(true);
		user.start();
	}

	static <T extends View> T find(View v, Class<T> type) {
		// Depth-first search of the view tree: the first match wins, and null means none was
		// found.
		if (type.isInstance(v))
			return type.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	static Consumer<AlertDialog> date(int y, int mo, int d) {
		return dialog -> {
			// DatePicker months are 0-based, hence mo - 1.
			find(dialog.getWindow().getDecorView(), DatePicker.class).updateDate(y, mo - 1, d);
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		};
	}

	static Consumer<AlertDialog> time(int h, int mi) {
		return dialog -> {
			TimePicker p = find(dialog.getWindow().getDecorView(), TimePicker.class);
			// The time dialog is required to be in 24-hour mode.
			assertTrue(p.is24HourView());
			p.setHour(h);
			p.setMinute(mi);
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		};
	}

	static Consumer<AlertDialog> press(int button, String hint) {
		return dialog -> {
			// The hint of the dialog's text field is checked before the button is pressed.
			assertEquals(hint, find(dialog.getWindow().getDecorView(), EditText.class).getHint().toString());
			dialog.getButton(button).performClick();
		};
	}

	@Test
	public void horaEditAsksDateThenTime() throws Exception {
		answer(date(2030, 2, 1), time(14, 5));
		// Keys 1 to 11 of the result are expected to hold the chosen moment in several text forms
		// and as tick values. ret is expected to be a plain Object on this path.
		Map r = dt._horaedit(ba, ticks(2026, 12, 16, 10, 0), "Quando?", 3, 0, 0);
		assertEquals("010220301405", r.Get(1));
		assertEquals("01/02/2030 14:05", r.Get(2));
		assertEquals("01/02 14:05", r.Get(3));
		assertEquals("203002011405", r.Get(4));
		assertEquals("20300201", r.Get(5));
		assertEquals("203002", r.Get(6));
		assertEquals(ticks(2030, 2, 1, 14, 5), r.Get(7));
		assertEquals("0230", r.Get(8));
		assertEquals("01/02/2030", r.Get(9));
		assertEquals(ticks(2030, 2, 1, 0, 0), r.Get(10));
		assertEquals(ticks(2030, 2, 1, 23, 59), r.Get(11));
		assertEquals(Object.class, r.Get("ret").getClass());
	}

	@Test
	public void horaEditAsksAgainBelowTempoMin() throws Exception {
		long min = ticks(2030, 1, 1, 0, 0);
		// A date below the minimum is expected to bring a warning whose hint shows the minimum.
		// The positive button asks again, and the second answer is kept.
		answer(date(2029, 12, 31), time(8, 0), press(DialogInterface.BUTTON_POSITIVE, "Data Min. => 01/01 00:00"), date(2030, 1, 2), time(9, 30));
		Map r = dt._horaedit(ba, min, "Quando?", 3, min, ticks(2030, 12, 31, 0, 0));
		assertEquals("02/01/2030 09:30", r.Get(2));
	}

	@Test
	public void horaEditCancelPastTempoMaxStops() throws Exception {
		long max = ticks(2030, 1, 1, 0, 0);
		// Past the maximum, the warning's neutral button is expected to end with ret CANCEL, while
		// key 2 keeps the rejected moment.
		answer(date(2030, 3, 1), time(8, 0), press(DialogInterface.BUTTON_NEUTRAL, "Data Max. => 01/01 00:00"));
		Map r = dt._horaedit(ba, max, "Quando?", 3, 1, max);
		assertEquals(DialogResponse.CANCEL, r.Get("ret"));
		assertEquals("01/03/2030 08:00", r.Get(2));
	}

	@Test
	public void buscaDataAndBuscaHoraAlone() throws Exception {
		long t = ticks(2030, 2, 1, 9, 5);
		answer(date(2031, 7, 20));
		Map r = dt._buscadata(ba, t, "Data?", 2);
		assertEquals(DialogResponse.POSITIVE, r.Get("ret"));
		assertEquals(2031, ((InputDialog.DateDialog) r.Get("dd")).getYear());
		assertEquals(7, ((InputDialog.DateDialog) r.Get("dd")).getMonth());
		answer(time(23, 45));
		r = dt._buscahora(ba, t, "Hora?", 1);
		assertEquals(45, ((InputDialog.TimeDialog) r.Get("td")).getMinute());
		// With a last argument of 2 no dialog is answered. ret is expected to be 0, and td to keep
		// the hour of t, which is 9.
		r = dt._buscahora(ba, t, "Hora?", 2);
		assertEquals(0, r.Get("ret"));
		assertEquals(9, ((InputDialog.TimeDialog) r.Get("td")).getHour());
	}
}
