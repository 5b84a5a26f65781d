/*
 * Server operations; each constant's name is appended to the request URL.
 */
package com.ellafen.stampsdk.oauth;

public enum Endpoint {
    reportstamps,
    getstamps
}
