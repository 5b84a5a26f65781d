// Stand-in for the Smart Location library (not served here): fixes from Android's LocationManager,
// asking every enabled provider among GPS and network for updates, and stopping after the first
// fix when one fix was asked for. The last location is the newest last-known fix of any provider.
package io.nlopez.smartlocation.location.providers;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.location.LocationProvider;

public class LocationManagerProvider implements LocationProvider {
    private LocationManager manager;
    private LocationListener current;

    @Override
    public void init(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public void start(final OnLocationUpdatedListener listener, final boolean oneFix) {
        stop();
        current = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (oneFix) {
                    stop();
                }
                listener.onLocationUpdated(location);
            }
        };
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                if (manager.isProviderEnabled(provider)) {
                    manager.requestLocationUpdates(provider, 0, 0, current, Looper.getMainLooper());
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission or no such provider: this one gives no fixes
            }
        }
    }

    @Override
    public void stop() {
        if (current != null) {
            manager.removeUpdates(current);
            current = null;
        }
    }

    @Override
    public Location getLastLocation() {
        Location best = null;
        for (String provider : manager.getAllProviders()) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission for this provider
            }
        }
        return best;
    }
}
