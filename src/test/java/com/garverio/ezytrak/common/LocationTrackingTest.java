/*
 * Checks that the tracking service started at login both keeps a GPS fix in preferences and posts
 * it to the test server under the courier's code. The test runs the services queued during login,
 * injects one fix through Robolectric's LocationManager shadow, waits for the server's positions
 * list to fill, and then reads the stored coordinates.
 */
package com.garverio.ezytrak.common;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.garverio.ezytrak.account.AccountSteps;
import com.garverio.ezytrak.framework.HttpClientTestRunner;
import com.garverio.ezytrak.host.Host;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(HttpClientTestRunner.class)
public class LocationTrackingTest {

	@Before
	public void setUp() throws Exception {
		AccountSteps.freshDevice();
	}

	/** The tracking service that login starts stores each GPS fix for the requests and posts it for the courier. */
	@Test
	public void gpsFixIsStoredAndPostedForTheCourier() throws Exception {
		AccountSteps.login("C1003", "courier3");
		Application application = RuntimeEnvironment.getApplication();
		// Services started during login only sit in a queue until this call runs them, so the
		// tracking service is live before the fix arrives.
		Host.runStartedServices();

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(1.3521);
		fix.setLongitude(103.8198);
		fix.setTime(System.currentTimeMillis());
		// simulateLocation hands the fix to listeners registered with the shadowed
		// LocationManager.
		shadowOf((LocationManager) application.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

		List<JsonObject> positions = Host.server().state.positions;
		// Posting is asynchronous, so this polls for up to 10 s for the first position.
		assertTrue(Host.settleUntil(() -> !positions.isEmpty(), 10000));
		assertEquals("1.3521 103.8198 C1003", positions.get(0).get("Latitude").getAsString() + " "
				+ positions.get(0).get("Longitude").getAsString() + " " + positions.get(0).get("CourierCode").getAsString());
		EzyTrakSharedPreferences preferences = EzyTrakSharedPreferences.getSharedPreferencesWrapper(application);
		// Coordinates are stored as strings, and the default "0" would show if nothing had been
		// saved.
		assertEquals("1.3521", preferences.getValue("Location_Latitude", "0"));
		assertEquals("103.8198", preferences.getValue("Location_Longitude", "0"));
	}
}
