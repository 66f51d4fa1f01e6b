// Stand-in for the B4A runtime's BA: a module's subs by name, events, conversions and resumable subs,
// built on Android's own classes.
package anywheresoftware.b4a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public class BA {
	public static Context applicationContext;
	public static final Handler handler = new Handler(Looper.getMainLooper());
	/** Resumable subs parked by Common.WaitFor: {event, sender, ba, sub}. */
	public static final ArrayList<Object[]> waiting = new ArrayList<Object[]>();
	public final Context context;
	public final BA processBA;
	public final HashMap<String, Method> htSubs = new HashMap<String, Method>();
	public Object service;
	private boolean paused = true;
	private Exception lastException;

	public BA(Context context, Object layout, BA processBA, String packageName, String className) {
		this.context = context;
		this.processBA = processBA;
		if (context != null)
			applicationContext = context.getApplicationContext();
	}

	public static abstract class ResumableSub {
		public int state;
		public int catchState;
		public abstract void resume(BA ba, Object[] result) throws Exception;
	}

	public interface IterableList {
		int getSize();

		Object Get(int index);
	}

	public void loadHtSubs(Class<?> c) {
		for (Method m : c.getDeclaredMethods()) {
			if (m.getName().startsWith("_") && java.lang.reflect.Modifier.isStatic(m.getModifiers()))
				htSubs.put(m.getName().substring(1).toLowerCase(), m);
		}
	}

	/** Resumes the sub that waits for this event from this sender, or calls the module's sub of that name. */
	public Object raiseEvent(Object sender, String event, Object... params) {
		event = event.toLowerCase();
		if (resumeWaiting(sender, event, params))
			return null;
		Method m = htSubs.get(event);
		if (m == null)
			return null;
		try {
			return m.invoke(null, params);
		} catch (java.lang.reflect.InvocationTargetException e) {
			throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Both flags are ignored in this stub, so a paused module still gets the event and a missing
	 * sub just gives null. The B4A runtime skips events while an activity is paused unless
	 * allowDuringPause is set.
	 */
	public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub, Object... params) {
		return raiseEvent(sender, event, params);
	}

	public static boolean resumeWaiting(Object sender, String event, Object[] params) {
		for (int i = 0; i < waiting.size(); i++) {
			Object[] w = waiting.get(i);
			if (w[0].equals(event) && w[1] == sender) {
				waiting.remove(i);
				resume((BA) w[2], (ResumableSub) w[3], params);
				return true;
			}
		}
		return false;
	}

	/** Resumes the sub with the event's arguments; a checked exception goes on unchecked. */
	public static void resume(BA ba, ResumableSub sub, Object[] result) {
		try {
			sub.resume(ba, result);
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** The process BA of a module given as its Class, or null when that module has not been created. */
	public static BA moduleBA(Object component) {
		if (!(component instanceof Class))
			return null;
		try {
			Field f = ((Class<?>) component).getField("processBA");
			return (BA) f.get(null);
		} catch (Exception e) {
			return null;
		}
	}

	public boolean runHook(String hook, Object target, Object[] args) {
		return htSubs.containsKey(hook) && Boolean.TRUE.equals(raiseEvent(target, hook, args == null ? new Object[0] : args));
	}

	public void setActivityPaused(boolean value) {
		paused = value;
	}

	public boolean isActivityPaused() {
		return paused;
	}

	public void setLastException(Exception e) {
		lastException = e;
	}

	public Exception getLastException() {
		return lastException;
	}

	/**
	 * Always false in this stub, whereas the B4A runtime's check reports whether the app runs in
	 * rapid debug shell mode.
	 */
	public static boolean isShellModeRuntimeCheck(BA ba) {
		return false;
	}

	public static void LogInfo(String message) {
		Log.i("B4A", message);
	}

	public static String ObjectToString(Object o) {
		if (o instanceof Double)
			return NumberToString((double) (Double) o);
		if (o instanceof Float)
			return NumberToString((float) (Float) o);
		return String.valueOf(o);
	}

	public static CharSequence ObjectToCharSequence(Object o) {
		return o instanceof CharSequence ? (CharSequence) o : String.valueOf(o);
	}

	public static double ObjectToNumber(Object o) {
		if (o instanceof Number)
			return ((Number) o).doubleValue();
		return Double.parseDouble(String.valueOf(o));
	}

	public static long ObjectToLongNumber(Object o) {
		if (o instanceof Number)
			return ((Number) o).longValue();
		return (long) Double.parseDouble(String.valueOf(o));
	}

	public static String NumberToString(double value) {
		if (value == Math.rint(value) && Math.abs(value) < 1e15)
			return Long.toString((long) value);
		return String.valueOf(value);
	}

	public static String NumberToString(float value) {
		if (value == Math.rint(value) && Math.abs(value) < 1e15)
			return Long.toString((long) value);
		return String.valueOf(value);
	}

	public static String NumberToString(int value) {
		return Integer.toString(value);
	}

	public static String NumberToString(long value) {
		return Long.toString(value);
	}

	/** The index of the first value equal to test (numbers by value), or -1. */
	public static int switchObjectToInt(Object test, Object... values) {
		for (int i = 0; i < values.length; i++) {
			if (test instanceof Number && values[i] instanceof Number
					? ((Number) test).doubleValue() == ((Number) values[i]).doubleValue()
					: values[i].equals(test))
				return i;
		}
		return -1;
	}

	/** "[Field=value, ...]" over the public fields of a user type. */
	public static String TypeToString(Object o, boolean isClass) {
		StringBuilder sb = new StringBuilder("[");
		for (Field f : o.getClass().getFields()) {
			try {
				sb.append(sb.length() > 1 ? ", " : "").append(f.getName()).append("=").append(ObjectToString(f.get(o)));
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		return sb.append("]").toString();
	}
}
