// Plain stand-in for the Firebase analytics service: it is initialized and sends nothing.
package anywheresoftware.b4a.objects;

public class FirebaseAnalyticsWrapper {
	public boolean initialized;

	public void Initialize() {
		initialized = true;
	}
}
