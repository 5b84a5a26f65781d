// Stand-in for play-services-analytics-impl's Tracker (not served here): the app only declares
// fields of this type and never uses them, so the class is empty.
package com.google.android.gms.analytics;

public class Tracker {
}
