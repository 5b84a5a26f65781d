// Stand-in for the Smart Location library (not served here): its Google Play Services (fused)
// provider. The fused location API is not available here, so it hands on to Android's
// LocationManager like the default provider.
package io.nlopez.smartlocation.location.providers;

public class LocationGooglePlayServicesProvider extends LocationManagerProvider {
}
