// Stand-in for the B4A runtime's ServiceHelper: other services' create and start wait until the
// Starter service has run its create.
package anywheresoftware.b4a.objects;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;

public class ServiceHelper {
	public ServiceHelper(Service service) {
	}

	/** Sends uncaught errors to the Starter's Application_Error; unless it answers False, the previous handler runs. */
	public static void init() {
		final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		if (previous instanceof ErrorHandler)
			return;
		Thread.setDefaultUncaughtExceptionHandler(new ErrorHandler(previous));
	}

	static class ErrorHandler implements Thread.UncaughtExceptionHandler {
		private final Thread.UncaughtExceptionHandler previous;

		ErrorHandler(Thread.UncaughtExceptionHandler previous) {
			this.previous = previous;
		}

		public void uncaughtException(Thread t, Throwable e) {
			BA starter = BA.moduleBA(StarterHelper.starterClass());
			B4AException error = new B4AException();
			error.setObject(e instanceof Exception ? (Exception) e : new Exception(e));
			Object r = starter == null ? null : starter.raiseEvent(null, "application_error", error, android.util.Log.getStackTraceString(e));
			if (!Boolean.FALSE.equals(r) && previous != null)
				previous.uncaughtException(t, e);
		}
	}

	public static class StarterHelper {
		/** True once the Starter service has run its create in this process. */
		public static boolean starterCreated;
		private static final ArrayList<Runnable> waitForLayouts = new ArrayList<Runnable>();

		public static void startServiceFromReceiver(Context context, Intent intent, boolean isStarter, Class<?> baClass) {
			context.startService(intent);
		}

		/** True when the service may raise its create now; else the Starter service is started first. */
		public static boolean startFromServiceCreate(BA processBA, boolean sticky) {
			if (!starterCreated)
				BA.applicationContext.startService(new Intent(BA.applicationContext, starterClass()));
			return starterCreated;
		}

		public static boolean onStartCommand(BA processBA, Runnable handleStart) {
			if (starterCreated)
				handleStart.run();
			return starterCreated;
		}

		public static void addWaitForLayout(Runnable r) {
			waitForLayouts.add(r);
		}

		public static void removeWaitForLayout() {
			waitForLayouts.remove(0);
		}

		/** Called at the end of the Starter's create: runs the creates and starts that waited for it. */
		public static void runWaitForLayouts() {
			starterCreated = true;
			while (!waitForLayouts.isEmpty())
				waitForLayouts.get(0).run();
		}

		public static IntentWrapper handleStartIntent(Intent intent, ServiceHelper service, BA processBA) {
			IntentWrapper iw = new IntentWrapper();
			if (intent != null && intent.hasExtra("b4a_internal_intent"))
				intent = intent.getParcelableExtra("b4a_internal_intent");
			iw.setObject(intent);
			return iw;
		}

		static Class<?> starterClass() {
			try {
				return Class.forName(BA.applicationContext.getPackageName() + ".starter");
			} catch (ClassNotFoundException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
