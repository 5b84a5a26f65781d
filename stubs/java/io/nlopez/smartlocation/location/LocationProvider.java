// Stand-in for the Smart Location library (not served here): where a LocationControl gets its
// fixes from.
package io.nlopez.smartlocation.location;

import android.content.Context;
import android.location.Location;

import io.nlopez.smartlocation.OnLocationUpdatedListener;

public interface LocationProvider {
    void init(Context context);

    void start(OnLocationUpdatedListener listener, boolean oneFix);

    void stop();

    Location getLastLocation();
}
