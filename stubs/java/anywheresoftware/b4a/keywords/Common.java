// Stand-in for the B4A runtime's Common keywords: logging, toasts, sub calls across modules, Sleep and
// Wait For, built on Android's main-thread Handler.
package anywheresoftware.b4a.keywords;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.collections.List;

import java.util.Arrays;

public class Common {
	public static final boolean True = true;
	public static final boolean False = false;
	public static final Object Null = null;
	/**
	 * Fixed at 1 in this stub, whereas the B4A runtime takes it from the device's display metrics.
	 */
	public static float Density = 1f;
	public static final anywheresoftware.b4a.objects.streams.File File = null;
	public static final Bit Bit = null;
	public static final anywheresoftware.b4a.keywords.constants.Colors Colors = null;

	public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
	}

	public static void Log(String message) {
		Log.i("B4A", message);
	}

	public static void ToastMessageShow(CharSequence message, boolean longDuration) {
		Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public static B4AException LastException(BA ba) {
		B4AException e = new B4AException();
		e.setObject((ba.processBA == null ? ba : ba.processBA).getLastException());
		return e;
	}

	public static List ArrayToList(Object[] array) {
		List l = new List();
		l.setObject(Arrays.asList(array));
		return l;
	}

	public static String BytesToString(byte[] data, int start, int length, String charset) throws java.io.UnsupportedEncodingException {
		return new String(data, start, length, charset);
	}

	public static void Sleep(final BA ba, final BA.ResumableSub sub, int milliseconds) {
		BA.handler.postDelayed(new Runnable() {
			public void run() {
				BA.resume(ba, sub, null);
			}
		}, milliseconds);
	}

	/** Parks the sub until sender (or the object a wrapper holds) raises event. */
	public static void WaitFor(String event, BA ba, BA.ResumableSub sub, Object sender) {
		if (sender instanceof AbsObjectWrapper)
			sender = ((AbsObjectWrapper<?>) sender).getObject();
		BA.waiting.add(new Object[] {event.toLowerCase(), sender, ba, sub});
	}

	/** Raises "complete" with the value, later on the main thread, to a Wait For on this sub. */
	public static void ReturnFromResumableSub(final BA.ResumableSub sub, final Object value) {
		BA.handler.post(new Runnable() {
			public void run() {
				BA.resumeWaiting(sub, "complete", new Object[] {value});
			}
		});
	}

	/** Calls the sub at once when the module runs and is not paused; else does nothing. */
	public static Object CallSubNew(BA ba, Object component, String sub) {
		return callSub(component, sub);
	}

	public static Object CallSubNew2(BA ba, Object component, String sub, Object argument) {
		return callSub(component, sub, argument);
	}

	private static Object callSub(Object component, String sub, Object... arguments) {
		BA target = BA.moduleBA(component);
		if (target == null || target.isActivityPaused())
			return null;
		return target.raiseEvent(null, sub, arguments);
	}

	/**
	 * Here the call is dropped when the module was not created or is paused, whereas the B4A
	 * runtime starts the service or waits for the activity to resume.
	 */
	public static void CallSubDelayed(BA ba, final Object component, final String sub) {
		BA.handler.post(new Runnable() {
			public void run() {
				callSub(component, sub);
			}
		});
	}

	public static void CallSubDelayed2(BA ba, final Object component, final String sub, final Object argument) {
		BA.handler.post(new Runnable() {
			public void run() {
				callSub(component, sub, argument);
			}
		});
	}

	public static void StartService(BA ba, Object component) {
		BA.applicationContext.startService(new Intent(BA.applicationContext, (Class<?>) component));
	}

	public static void StartActivity(BA ba, Object component) {
		BA.applicationContext.startActivity(new Intent(BA.applicationContext, (Class<?>) component).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
