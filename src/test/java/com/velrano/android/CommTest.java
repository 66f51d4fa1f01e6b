/*
 * Drives each comm command end to end under Robolectric. A test puts its input into Starter's
 * key-value store or fields, names the command and the clsmenu callback, and starts comm. It then
 * runs the main looper until the menu label shows the expected text. Results are read back from
 * the server over HTTP with SQL, and from Starter's local tables and store. Each test gets a fresh
 * process from AppHost and an owner name made unique by nanoTime. That name holds a quote, so rows
 * from earlier runs do not clash and literal escaping is exercised.
 */
package com.velrano.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;

import java.io.ByteArrayOutputStream;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Each comm command as the app's screens start it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommTest extends AppHost {
	/**
	 * This is the label after ContinuaComoLogado runs with no owners at the point, and it serves
	 * as the sign that a command has finished.
	 */
	static final String DONE = "No ponto:";
	String name;

	@Before
	public void start() throws Exception {
		launch();
		name = "d'" + System.nanoTime();
	}

	/** Sets the command and its callback (clsmenu's ContinuaComoLogado) and starts the comm service. */
	static void command(String tipo) {
		starter._comm_tipo = tipo;
		starter._comm_modretorno = clsmenu.getObject();
		starter._comm_retorno = "ContinuaComoLogado";
		// Clearing the label first keeps text from an earlier command from satisfying the wait.
		clsmenu.mostCurrent._lblinfo.setText("");
		// The service is started through the application like any other start, and runSystem then
		// lets the host deliver it to comm.
		RuntimeEnvironment.getApplication().startService(new Intent(RuntimeEnvironment.getApplication(), comm.class));
		runSystem();
	}

	static void runUntilDone(String tipo) throws Exception {
		command(tipo);
		waitUntil(tipo, () -> menuText().equals(DONE));
	}

	static int newDono(String dono, String album, int idpto) throws Exception {
		backend("INSERT INTO donos(dono, cel, album, ver, idpto) VALUES (" + lit(dono) + ", '', '" + album + "', 1, " + idpto + ")");
		// The server answers a JSON array such as [{"userid":42}], and stripping the non-digits
		// leaves 42.
		return Integer.parseInt(backend("SELECT userid FROM donos WHERE dono = " + lit(dono)).replaceAll("\\D", ""));
	}

	/** The text as a quoted SQL literal, for the backend. */
	static String lit(String text) {
		// Quotes are doubled, so d'123 becomes 'd''123'.
		return "'" + text.replace("'", "''") + "'";
	}

	/** An album as send makes it: every sticker at 0 but the given id. */
	static String album(int id, int qtd) throws Exception {
		StringBuilder sb = new StringBuilder("{\"root\":[");
		// Ids 0 to 681 make 682 stickers, the count the send and bring tests expect.
		for (int i = 0; i <= 681; i++)
			sb.append(i > 0 ? "," : "").append("{\"id\":" + i + ",\"qtd\":" + (i == id ? qtd : 0) + ",\"res\":0,\"rep\":0,\"userid\":0}");
		return comm._montaarqstr(sb.append("]}").toString());
	}

	@Test
	public void temEsteDonoRegistersANewOwnerAndRefusesATakenName() throws Exception {
		starter._kvs._put("dono", name);
		starter._album = "{\"root\":[]}";
		runUntilDone("temestedono");
		// The server's userid for the new name must equal the one temestedono saved in the store.
		assertEquals("[{\"userid\":" + starter._kvs._get("userid") + "}]", backend("SELECT userid FROM donos WHERE dono = " + lit(name)));
		JSONParser p = new JSONParser();
		p.Initialize(backend("SELECT album FROM donos WHERE dono = " + lit(name)));
		// The stored album, unpacked with _desmontaarqstr, must equal Starter's album text.
		assertEquals(starter._album, comm._desmontaarqstr((String) ((Map.MyMap) p.NextArray().Get(0)).get("album")));

		// A second registration under the same name is expected to be refused: the message is set,
		// and the store's dono and userid are reset.
		starter._kvs._put("dono", name);
		runUntilDone("temestedono");
		assertEquals(name + " já existe! Informe outro.", starter._donojaexiste);
		assertEquals("", starter._kvs._get("dono"));
		assertEquals(0, starter._kvs._get("userid"));
	}

	@Test
	public void buscaDonoJaCadastradoFindsTheOwnerOrForgetsAnUnknownOne() throws Exception {
		int id = newDono(name, "", 0);
		starter._kvs._put("dono", name);
		runUntilDone("buscadonojacadastrado");
		assertEquals(id, starter._kvs._get("userid"));

		// An unknown name is expected to show a toast and clear dono and userid.
		starter._kvs._put("dono", name + "x");
		runUntilDone("buscadonojacadastrado");
		assertEquals(name + "x não esta cadastrado!", ShadowToast.getTextOfLatestToast());
		assertEquals(0, starter._kvs._get("userid"));
		assertEquals("", starter._kvs._get("dono"));
	}

	@Test
	public void sendUploadsTheAlbum() throws Exception {
		starter._kvs._put("userid", newDono(name, "", 0));
		starter._kvs._put("dono", name);
		// Only sticker 5 is changed, so the uploaded album can be checked at index 5 of its 682
		// entries.
		starter._sql.ExecNonQuery("UPDATE figs SET qtd = 2 WHERE id = 5");
		runUntilDone("send");
		assertEquals("Send Ok!", ShadowToast.getTextOfLatestToast());
		JSONParser p = new JSONParser();
		p.Initialize(backend("SELECT album, ver FROM donos WHERE dono = " + lit(name)));
		Map row = new Map();
		row.setObject((Map.MyMap) p.NextArray().Get(0));
		// ver is expected to read 1 after the upload.
		assertEquals(1, row.Get("ver"));
		p.Initialize(comm._desmontaarqstr((String) row.Get("album")));
		List<?> figs = (List<?>) p.NextObject().Get("root");
		assertEquals(682, figs.size());
		assertEquals(2, ((java.util.Map<?, ?>) figs.get(5)).get("qtd"));
	}

	@Test
	public void bringLoadsTheAlbumIntoFigsAndQtdList() throws Exception {
		newDono(name, album(7, 3), 0);
		starter._kvs._put("dono", name);
		runUntilDone("bring");
		// bring is expected to fill both figs and qtdlist with 682 entries, each holding qtd 3 at
		// id 7.
		assertEquals("3", starter._sql.ExecQuerySingleResult("SELECT qtd FROM figs WHERE id = 7"));
		assertEquals("682", starter._sql.ExecQuerySingleResult("SELECT count(*) FROM figs"));
		assertEquals(3, starter._qtdlist.Get(7));
		assertEquals(682, starter._qtdlist.getSize());
	}

	@Test
	public void getId1LoadsAColleaguesAlbumIntoFigs1() throws Exception {
		// Two colleagues with different single stickers show that figs1 holds only the last album
		// fetched. After two fetches it has 682 rows, not 1364, because _continua_2 empties it
		// first.
		newDono(name + "a", album(4, 2), 0);
		newDono(name + "b", album(9, 5), 0);
		starter._dono1 = name + "a";
		command("getid1");
		// getid1 ends in Continua_1 rather than ContinuaComoLogado, so this wait looks for the
		// album heading.
		waitUntil("Continua_1", () -> menuText().startsWith("Album de "));
		assertEquals("Album de " + name + "a:\n4: 2", menuText());

		starter._dono1 = name + "b";
		command("getid1");
		waitUntil("second colleague", () -> menuText().startsWith("Album de " + name + "b"));
		assertEquals("Album de " + name + "b:\n9: 5", menuText());
		assertEquals("682", starter._sql.ExecQuerySingleResult("SELECT count(*) FROM figs1"));

		starter._dono1 = name + "c";
		command("getid1");
		// An unknown colleague is expected to end in Continua_3.
		waitUntil("Continua_3", () -> menuText().equals(name + "c não encontrado."));
	}

	@Test
	public void buscaPtosCopiesThePointsAndInsertPtoAddsOne() throws Exception {
		// The point is inserted on the server first. buscaptos must then copy every server row
		// into the local pto table.
		backend("INSERT INTO Pto (lat, lon, nome, descri, t0) VALUES (-23.5, -46.5, 'Pto_A', " + lit(name + "a") + ", '')");
		runUntilDone("buscaptos");
		assertEquals(backend("SELECT count(*) AS n FROM Pto").replaceAll("\\D", ""), starter._sql.ExecQuerySingleResult("SELECT count(*) FROM pto"));
		assertEquals("Pto_A", dbutils._executemap(starter.processBA, starter._sql, "SELECT nome FROM pto WHERE descri = ?", new String[] {name + "a"}).Get("nome"));

		starter._npdescri = name + "b";
		starter._nplat = -22.25;
		starter._nplon = -47.5;
		// insertpto is expected to add a point named Pto_XXX with the given descri and
		// coordinates. It then shows the list through CarregaMapa.
		command("insertpto");
		waitUntil("CarregaMapa", () -> menuText().contains("Pto_XXX " + name + "b"));
		assertEquals("[{\"lat\":-22.25,\"lon\":-47.5}]", backend("SELECT lat, lon FROM Pto WHERE descri = " + lit(name + "b")));
	}

	@Test
	public void temEstePtoTellsATakenDescriptionFromAFreeOne() throws Exception {
		backend("INSERT INTO Pto (lat, lon, nome, descri, t0) VALUES (0, 0, 'Pto_A', " + lit(name) + ", '')");
		starter._npdescri = name + "x";
		runUntilDone("temestepto");
		// A free description is expected to be kept as entered.
		assertEquals(name + "x", starter._npdescri);

		starter._npdescri = name;
		// A taken description goes to the callback named in comm_retornoruim. Continua_3 is reused
		// here, so the label shows "ruim não encontrado.", and npdescri is expected to be cleared.
		starter._dono1 = "ruim";
		starter._comm_retornoruim = "Continua_3";
		command("temestepto");
		waitUntil("Comm_RetornoRuim", () -> menuText().equals("ruim não encontrado."));
		assertEquals("", starter._npdescri);
	}

	@Test
	public void lginPtoLogsInAndListsTheOthersAtThePoint() throws Exception {
		// A point number taken from the clock keeps this test's point apart from earlier runs.
		int pto = (int) (System.nanoTime() % 1000000) + 1000;
		newDono(name + "b", "", pto);
		starter._kvs._put("userid", newDono(name, "", 0));
		starter._kvs._put("dono", name);
		starter._kvs._put("loginpto", pto);
		command("lginpto");
		// The list is expected to leave out the owner who logged in, showing only the other owner
		// at the point.
		waitUntil("ContinuaComoLogado", () -> menuText().equals("No ponto:\n" + name + "b"));
		// The server's idpto may be updated after the label changes, so it is polled as well.
		waitUntil("idpto", () -> {
			try {
				return backend("SELECT idpto FROM donos WHERE dono = " + lit(name)).equals("[{\"idpto\":" + pto + "}]");
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});

		// buscalogados must give the same list without logging in again.
		command("buscalogados");
		waitUntil("buscalogados", () -> menuText().equals("No ponto:\n" + name + "b"));
	}

	@Test
	public void logoutLeavesThePoint() throws Exception {
		starter._kvs._put("userid", newDono(name, "", 55));
		starter._kvs._put("loginpto", 55);
		runUntilDone("logout");
		// logout is expected to zero loginpto in the store and idpto on the server.
		assertEquals(0, starter._kvs._get("loginpto"));
		assertEquals("[{\"idpto\":0}]", backend("SELECT idpto FROM donos WHERE dono = " + lit(name)));
	}

	@Test
	public void failuresReachConexaoRuimOrSemConexao() throws Exception {
		// Nothing listens on port 1, so the request fails and comm reports ConexaoRuim with the
		// command name.
		comm._url_php = "http://127.0.0.1:1/phpwm18.php";
		starter._kvs._put("dono", name);
		command("buscadonojacadastrado");
		waitUntil("ConexaoRuim", () -> menuText().startsWith("Falha na conexão (buscadonojacadastrado)"));

		comm._url_php = BACKEND;
		assertTrue(starter._connected());
		// With an empty ping address, _connected is expected to give false. logout then stops at
		// the "Sem conexão." toast, and the server row keeps idpto 55.
		starter._pingaddr = "";
		starter._kvs._put("userid", newDono(name, "", 55));
		command("logout");
		assertTrue(ShadowToast.showedToast("Sem conexão."));
		assertFalse(starter._connected());
		starter._pingaddr = "198.51.100.1"; // a documentation address: no host answers
		assertFalse(starter._connected());
		assertFalse(comm._connected());
		assertEquals("[{\"idpto\":55}]", backend("SELECT idpto FROM donos WHERE dono = " + lit(name)));
	}

	@Test
	public void receiversStartTheirService() {
		android.app.Application app = RuntimeEnvironment.getApplication();
		// A broadcast to comm's receiver should start comm with the received intent kept under
		// b4a_internal_intent.
		new comm.comm_BR().onReceive(app, new Intent("ping"));
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(comm.class.getName(), started.getComponent().getClassName());
		assertEquals("ping", ((Intent) started.getParcelableExtra("b4a_internal_intent")).getAction());
		new starter.starter_BR().onReceive(app, null);
		assertEquals(starter.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void helpers() throws Exception {
		String text = "{\"root\":[\"Seleção\"]}";
		// Packing and unpacking must round-trip accented text, and an empty string unpacks to
		// empty.
		assertEquals(text, comm._desmontaarqstr(comm._montaarqstr(text)));
		assertEquals("", comm._desmontaarqstr(""));
		// _dec2hex is expected to give two upper-case digits and to cap values above 255 at FF.
		assertEquals("0A", comm._dec2hex(10));
		assertEquals("FF", comm._dec2hex(255));
		assertEquals("FF", comm._dec2hex(4000));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		File.OutputStreamWrapper os = new File.OutputStreamWrapper();
		os.setObject(out);
		// The string must reach the stream as UTF-8 bytes.
		comm._writestringtostream(os, "olá");
		assertEquals("olá", out.toString("UTF-8"));
	}
}
