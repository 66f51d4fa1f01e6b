/*
 * Exercises the db and string code modules against Starter's open database after a normal launch,
 * using Starter's BA. Resumable subs are awaited through Common.WaitFor with a callback, while the
 * main looper is advanced so that they can resume.
 */
package com.velrano.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.Map;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** db's table helpers on the Starter's database, and string's Mid and Right. */
@RunWith(RobolectricTestRunner.class)
public class DbTest extends AppHost {
	BA ba;

	@Before
	public void start() {
		launch();
		ba = starter.processBA;
	}

	/** Waits, as a Wait For in the app would, for the "complete" of a resumable sub; the main thread runs meanwhile. */
	Object waitForComplete(Common.ResumableSubWrapper rs) {
		// got[1] records that resume ran, and got[0] holds the result, which may be null.
		Object[] got = {null, null};
		Common.WaitFor("complete", ba, new BA.ResumableSub() {
			public void resume(BA ba, Object[] result) {
				got[0] = result[0];
				got[1] = true;
			}
		}, rs);
		// The sub gets 600 ms of looper time; if it has not completed by then, the assertion below
		// fails.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(true, got[1]);
		return got[0];
	}

	@Test
	public void lookUpsAndEdits() throws Exception {
		// After qtd of id 5 is set to 9, the lookup is expected to return "9" as text, and a
		// missing id to return -1.
		db._edita_val_na_tab(ba, "figs", "id", 5, 9, "qtd", starter._sql);
		assertEquals("9", db._buscavalnatab(ba, "figs", "id", 5, "int", "qtd", starter._sql));
		assertEquals(-1, db._buscavalnatab(ba, "figs", "id", 999, "int", "qtd", starter._sql));
		assertEquals("9", waitForComplete(db._buscavalnatab1(ba, "figs", "id", "5", "string", "qtd", starter._sql)));
		assertEquals(-1, waitForComplete(db._buscavalnatab1(ba, "figs", "id", 999, "int", "qtd", starter._sql)));
		// figs holds ids 0 to 681, so the highest id is 681. The resumable form is expected to
		// give one more, 682, and to give 1 on figs1 here.
		assertEquals(681, db._lastid(ba, "id", "figs", starter._sql));
		assertEquals(682, waitForComplete(db._lastidr(ba, "ID", "figs", starter._sql)));
		assertEquals(1, waitForComplete(db._lastidr(ba, "id", "figs1", starter._sql)));
	}

	@Test
	public void buscaKeyFindsTheFirstKeyOfAValue() throws Exception {
		Map m = new Map();
		m.Initialize();
		m.Put("a", 1);
		m.Put("b", 2);
		m.Put("c", 2);
		// B4A's Map keeps insertion order, so the first key with value 2 is "b". A missing value
		// gives the string "-1".
		assertEquals("b", db._buscakey(ba, m, 2));
		assertEquals("-1", db._buscakey(ba, m, 3));
	}

	@Test
	public void encryptionAndFiles() throws Exception {
		byte[] secret = db._encrypttext(ba, "Seleção", "senha");
		assertEquals("Seleção", db._decrypttext(ba, secret, "senha"));
		try {
			// Decrypting with a different password must throw.
			db._decrypttext(ba, secret, "outra");
			fail("a wrong password decrypted");
		} catch (Exception expected) {
		}
		String dir = dbutils._getdbfolder(ba);
		db._bytestofile(ba, dir, "x.bin", secret);
		assertArrayEquals(secret, db._filetobytes(ba, dir, "x.bin"));
	}

	@Test
	public void midAndRightClip() throws Exception {
		// Mid is expected to count from 1, so start 2 with length 3 gives "bcd". A length past the
		// end is clipped, and a start past the end gives "".
		assertEquals("bcd", string._mid(ba, "abcdef", 2, 3));
		assertEquals("ef", string._mid(ba, "abcdef", 5, 10));
		assertEquals("", string._mid(ba, "abc", 4, 1));
		assertEquals("", string._mid(ba, "abc", 9, 1));
		assertEquals("bc", string._right(ba, "abc", 2));
		assertEquals("abc", string._right(ba, "abc", 5));
	}
}
