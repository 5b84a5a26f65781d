// Stand-in for the Smart Location library (not served here): told of each location fix.
package io.nlopez.smartlocation;

import android.location.Location;

public interface OnLocationUpdatedListener {
    void onLocationUpdated(Location location);
}
