// Stand-in for the B4A GPS library over LocationManager: raises <event>_LocationChanged on the main
// thread for each fix from the GPS provider.
package anywheresoftware.b4a.gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import anywheresoftware.b4a.BA;

public class GPS {
	private String eventName;
	private LocationListener listener;

	public void Initialize(String eventName) {
		this.eventName = eventName.toLowerCase();
	}

	private static LocationManager manager() {
		return (LocationManager) BA.applicationContext.getSystemService(Context.LOCATION_SERVICE);
	}

	@SuppressWarnings("MissingPermission")
	public void Start(final BA ba, long minimumTime, float minimumDistance) {
		listener = new LocationListener() {
			public void onLocationChanged(Location location) {
				LocationWrapper l = new LocationWrapper();
				l.setObject(location);
				ba.raiseEvent(GPS.this, eventName + "_locationchanged", l);
			}
		};
		// Only LocationChanged is raised here, while the library's GPS also raises GpsStatus and
		// NMEA events.
		manager().requestLocationUpdates(LocationManager.GPS_PROVIDER, minimumTime, minimumDistance, listener, Looper.getMainLooper());
	}

	public void Stop() {
		if (listener != null)
			manager().removeUpdates(listener);
		listener = null;
	}
}
