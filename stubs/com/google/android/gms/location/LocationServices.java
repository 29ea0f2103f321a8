/*
 * Stand-in for Google Play services' LocationServices, whose client talks to the Play services
 * app that no device here has. Only the member that the app calls.
 */
package com.google.android.gms.location;

import android.content.Context;

public class LocationServices {

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
