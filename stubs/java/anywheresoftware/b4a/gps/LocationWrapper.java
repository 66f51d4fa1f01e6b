// Stand-in for the B4A GPS library's Location type over android.location.Location.
package anywheresoftware.b4a.gps;

import android.location.Location;

import anywheresoftware.b4a.AbsObjectWrapper;

public class LocationWrapper extends AbsObjectWrapper<Location> {
	/** Reads each coordinate as decimal degrees or "DD:MM:SS" (Location.convert). */
	public void Initialize2(String latitude, String longitude) {
		Location l = new Location("");
		l.setLatitude(Location.convert(latitude));
		l.setLongitude(Location.convert(longitude));
		setObject(l);
	}

	public double getLatitude() {
		return getObject().getLatitude();
	}

	public double getLongitude() {
		return getObject().getLongitude();
	}
}
