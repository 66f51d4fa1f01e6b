/*
 * Robolectric tests of app start-up. A full launch must create the Starter service before the menu
 * and seed the database and key-value store with first-run defaults. A service started by a boot
 * broadcast must log its create and start only after the starter's create. Creating the starter
 * again must keep values already stored.
 */
package com.velrano.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ServiceHelper;

import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppHost {
	/** The README's start: main, the Starter service's create, then the menu; prints the log and the screen. */
	@Test
	public void mainStartsStarterThenMenu() throws Exception {
		// Log output goes to stdout only while launch runs, so the printed log covers just the
		// start sequence.
		ShadowLog.stream = System.out;
		launch();
		ShadowLog.stream = null;
		assertTrue(ServiceHelper.StarterHelper.starterCreated);
		assertNotNull(clsmenu.mostCurrent);
		System.out.println("== screen (clsmenu: " + clsmenu.mostCurrent.getTitle() + ") ==\n" + screenText(clsmenu.mostCurrent));

		// The figure table holds 682 rows with ids 0 to 681, and figs1 starts empty.
		assertEquals("682", starter._sql.ExecQuerySingleResult("SELECT count(*) FROM figs"));
		assertEquals("0 681", starter._sql.ExecQuerySingleResult("SELECT min(id) || ' ' || max(id) FROM figs"));
		assertEquals("0", starter._sql.ExecQuerySingleResult("SELECT count(*) FROM figs1"));
		keyvaluestore kvs = starter._kvs;
		assertEquals(true, kvs._get("primeirissima"));
		assertEquals(0, kvs._get("loginpto"));
		assertEquals(0, kvs._get("ver"));
		for (String c : new String[] {"corb0", "corb1", "corb2", "corf0", "corf1", "corf2"})
			assertTrue(c, kvs._containskey(c));
		assertEquals(Common.Colors.Cyan, kvs._get("corb1"));
		assertEquals(Collections.nCopies(682, 0), kvs._get("qtdlist"));
		assertEquals(-23.0294, kvs._get("locatuallat"));
		assertEquals(-46.9744, kvs._get("locatuallon"));
		assertEquals(17, starter._figname.getSize());
		assertEquals(36, starter._tits.getSize());
		assertEquals(36, starter._bands.getSize());
	}

	@Test
	public void aServiceStartedFirstWaitsForTheStartersCreate() {
		// The comm module's receiver gets a boot intent with no launch first, so comm starts
		// before anything has created the starter.
		new comm.comm_BR().onReceive(RuntimeEnvironment.getApplication(), new Intent("boot"));
		runSystem();
		List<String> log = new ArrayList<>();
		for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("B4A"))
			log.add(i.msg);
		// Order is read from the B4A-tagged log lines: comm's create and start must both come
		// after the starter's create.
		int starterCreate = log.indexOf("*** Service (starter) Create ***");
		assertTrue(starterCreate >= 0);
		assertTrue(log.indexOf("** Service (comm) Create **") > starterCreate);
		assertTrue(log.indexOf("** Service (comm) Start **") > starterCreate);
	}

	@Test
	public void secondCreateKeepsStoredValues() throws Exception {
		launch();
		starter._kvs._put("userid", 42);
		starter._kvs._put("corb0", Common.Colors.Cyan);
		// Inserting 3 at index 7 and then removing the shifted old element at 8 keeps 682 entries,
		// with 3 at index 7.
		starter._qtdlist.InsertAt(7, 3);
		starter._qtdlist.RemoveAt(8);
		starter._kvs._put("qtdlist", starter._qtdlist.getObject());
		// The second create must read the stored values back rather than write defaults over them.
		Robolectric.buildService(starter.class).create();
		assertEquals(42, starter._userid);
		assertEquals(Common.Colors.Cyan, starter._corb0);
		assertEquals(3, ((List<?>) starter._kvs._get("qtdlist")).get(7));
		assertEquals("682", starter._sql.ExecQuerySingleResult("SELECT count(*) FROM figs"));
	}
}
