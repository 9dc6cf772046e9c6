package com.jalrarix.core.util.lbs;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.HandlerThread;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Blocking location lookup through the system location service. The result's extras carry the
 * strings "city" and "addr" when an address was asked for and found.
 */
public class MyLocation {
	private final Context context;

	public MyLocation(Context context) {
		this.context = context;
	}

	/**
	 * Call off the main thread. useLast: a known last fix is good enough; waits up to timeoutMs
	 * for a new fix otherwise. Returns null when no fix came.
	 */
	@SuppressWarnings("MissingPermission")
	public Location getLocationByBaiduLocApi(boolean useLast, int timeoutMs, boolean withAddress)
			throws Exception {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location location = null;
		List<String> providers = lm.getProviders(true);
		if (useLast) {
			for (String p : providers) {
				Location l = lm.getLastKnownLocation(p);
				if (l != null && (location == null || l.getTime() > location.getTime())) {
					location = l;
				}
			}
		}
		if (location == null && !providers.isEmpty()) {
			final Location[] fix = new Location[1];
			final CountDownLatch latch = new CountDownLatch(1);
			LocationListener listener = new LocationListener() {
				public void onLocationChanged(Location l) {
					fix[0] = l;
					latch.countDown();
				}

				public void onStatusChanged(String provider, int status, Bundle extras) {
				}

				public void onProviderEnabled(String provider) {
				}

				public void onProviderDisabled(String provider) {
				}
			};
			HandlerThread thread = new HandlerThread("location");
			thread.start();
			try {
				for (String p : providers) {
					lm.requestLocationUpdates(p, 0, 0, listener, thread.getLooper());
				}
				latch.await(timeoutMs, TimeUnit.MILLISECONDS);
			} finally {
				lm.removeUpdates(listener);
				thread.quit();
			}
			location = fix[0];
		}
		if (location != null && withAddress) {
			List<Address> list = new Geocoder(context, Locale.getDefault())
					.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			Bundle extras = location.getExtras() == null ? new Bundle() : location.getExtras();
			if (list != null && !list.isEmpty()) {
				Address a = list.get(0);
				extras.putString("city", a.getLocality());
				extras.putString("addr", a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : a.getLocality());
			}
			location.setExtras(extras);
		}
		return location;
	}
}
