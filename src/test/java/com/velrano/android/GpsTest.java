/*
 * Robolectric tests of the starter module's GPS handling: repeated starts register one GPS
 * listener, and the first simulated fix is saved to the key-value store and the module's location
 * before updates stop. A stored latitude that cannot be read as a number resets both stored
 * coordinates to 0.0.
 */
package com.velrano.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationRequest;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class GpsTest extends AppHost {
	static ShadowLocationManager locationManager() {
		return shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
	}

	@Test
	public void startGpsTakesOneFixThenStops() throws Exception {
		launch();
		starter._kvs._put("locatuallat", 48.85);
		starter._kvs._put("locatuallon", 2.35);
		starter._startgps();
		// The second start must not add a listener, as the count of 1 below checks.
		starter._startgps();
		assertTrue(starter._gpsstarted);
		assertEquals(1, locationManager().getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
		LocationRequest request = locationManager().getLocationRequests(LocationManager.GPS_PROVIDER).get(0);
		// Zero interval and zero distance: updates are asked for with no minimum time or movement
		// between them.
		assertEquals(0, request.getIntervalMillis());
		assertEquals(0, request.getMinUpdateDistanceMeters(), 0);

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(-22.9056);
		fix.setLongitude(-47.0608);
		locationManager().simulateLocation(fix);
		// The listener is called through the main looper, so the looper is idled before the
		// results are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(-22.9056, starter._locatual.getLatitude(), 0);
		assertEquals(-22.9056, starter._kvs._get("locatuallat"));
		assertEquals(-47.0608, starter._kvs._get("locatuallon"));
		// One fix is enough for GPS to stop itself, and the later _stopgps leaves it stopped.
		assertFalse(starter._gpsstarted);
		assertTrue(locationManager().getLocationUpdateListeners().isEmpty());
		starter._stopgps();
		assertFalse(starter._gpsstarted);
	}

	@Test
	public void anUnreadableStoredLocationFallsBackToZero() throws Exception {
		launch();
		starter._kvs._put("locatuallat", "norte");
		starter._startgps();
		assertEquals(0.0, starter._kvs._get("locatuallat"));
		assertEquals(0.0, starter._kvs._get("locatuallon"));
		starter._stopgps();
	}
}
