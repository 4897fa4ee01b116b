/*
 * Two status values: Google Play services need updating, or there is no network.
 */
package com.quarovex.quarovex.activities;

public enum ServiceStatus {
    UpdateGooglePlayServices, NoNetwork
}
