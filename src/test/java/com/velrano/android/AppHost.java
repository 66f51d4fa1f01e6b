package com.velrano.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowApplication;

/** Robolectric as the app's host: a fresh process per test, and the system's part in starting services and activities. */
public abstract class AppHost {
	static final String BACKEND = System.getProperty("backend.url", "http://127.0.0.1:8018/phpwm18.php");

	@Before
	public void freshProcess() {
		main.processGlobalsRun = false;
		main.processBA = null;
		starter.processBA = null;
		starter.mostCurrent = null;
		comm.processBA = null;
		comm.mostCurrent = null;
		clsmenu.processBA = null;
		ServiceHelper.StarterHelper.starterCreated = false;
		BA.waiting.clear();
	}

	/** Launches main as the launcher does, then lets the system start what the app asked for. */
	static void launch() {
		Robolectric.buildActivity(main.class).setup();
		runSystem();
		comm._url_php = BACKEND;
		starter._pingaddr = "127.0.0.1";
	}

	/** Starts each service and activity the app asked for, as the system would, until none is left. */
	static void runSystem() {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		for (;;) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent i = app.getNextStartedService();
			if (i != null) {
				startService(i);
				continue;
			}
			i = app.getNextStartedActivity();
			if (i == null)
				return;
			Robolectric.buildActivity(classOf(i).asSubclass(Activity.class), i).setup();
		}
	}

	static void startService(Intent i) {
		Class<? extends Service> c = classOf(i).asSubclass(Service.class);
		try {
			Service running = (Service) c.getDeclaredField("mostCurrent").get(null);
			if (running != null) {
				running.onStartCommand(i, 0, 0);
				return;
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
		Robolectric.buildService(c, i).create().startCommand(0, 0);
	}

	private static Class<?> classOf(Intent i) {
		try {
			return Class.forName(i.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** Runs the main thread (and the system) until the condition holds; background requests get real time. */
	static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
			runSystem();
			if (condition.getAsBoolean())
				return;
		}
		fail("timed out waiting for " + what);
	}

	/** The text of every TextView on the activity's screen, one per line. */
	static String screenText(Activity a) {
		StringBuilder sb = new StringBuilder();
		collect(a.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v instanceof TextView)
			sb.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), sb);
	}

	static String menuText() {
		return ((TextView) clsmenu.mostCurrent.findViewById(R.id.lblinfo)).getText().toString();
	}

	/** Runs SQL on the backend stand-in, as the app's backend script does, and returns its answer. */
	static String backend(String sql) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(BACKEND).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(sql.getBytes("UTF-8"));
		}
		if (c.getResponseCode() != 200)
			throw new AssertionError(sql + ": HTTP " + c.getResponseCode());
		return new String(c.getInputStream().readAllBytes(), "UTF-8");
	}
}
