// Stand-in for the Smart Location library (not served here): SmartLocation.with(context).location()
// gives a LocationControl over the provider in use for that context (Android's LocationManager
// unless location(provider) named another), so a later with(context).location().stop() stops the
// updates an earlier call started.
package io.nlopez.smartlocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import io.nlopez.smartlocation.location.LocationProvider;
import io.nlopez.smartlocation.location.providers.LocationManagerProvider;

import java.util.Map;
import java.util.WeakHashMap;

public class SmartLocation {
    private static final Map<Context, LocationProvider> PROVIDERS = new WeakHashMap<>();
    private final Context context;

    private SmartLocation(Context context) {
        this.context = context;
    }

    public static SmartLocation with(Context context) {
        return new SmartLocation(context);
    }

    public LocationControl location() {
        LocationProvider provider = PROVIDERS.get(context);
        // The library's default provider is its Google Play services one with a LocationManager
        // fallback, while this stub falls back to LocationManagerProvider alone, so no fix ever
        // comes from the fused provider here.
        return location(provider != null ? provider : new LocationManagerProvider());
    }

    public LocationControl location(LocationProvider provider) {
        LocationProvider old = PROVIDERS.get(context);
        if (old != null && old != provider) {
            old.stop();
        }
        if (old != provider) {
            provider.init(context);
            PROVIDERS.put(context, provider);
        }
        return new LocationControl(context, provider);
    }

    public static class LocationControl {
        private final Context context;
        private final LocationProvider provider;
        private boolean oneFix;

        LocationControl(Context context, LocationProvider provider) {
            this.context = context;
            this.provider = provider;
        }

        public LocationControl oneFix() {
            oneFix = true;
            return this;
        }

        public void start(OnLocationUpdatedListener listener) {
            provider.start(listener, oneFix);
        }

        public void stop() {
            provider.stop();
        }

        public Location getLastLocation() {
            return provider.getLastLocation();
        }

        public LocationState state() {
            return new LocationState(context);
        }
    }

    public static class LocationState {
        private final LocationManager manager;

        LocationState(Context context) {
            manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        }

        public boolean isGpsAvailable() {
            return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }

        public boolean isNetworkAvailable() {
            return manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }
    }
}
