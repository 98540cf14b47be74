/*
 * Robolectric shadow that answers every availability check on GoogleApiAvailability with SUCCESS,
 * whatever the context. Only this one method is replaced; the rest of the instrumented class runs
 * its own code.
 */
package com.solririo.cursopowerppt;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's Play services (the host), which Robolectric lacks: reports them available, so the
 * splash's own check passes. Use with instrumentedPackages = "com.google.android.gms.common".
 */
@Implements(GoogleApiAvailability.class)
public class ShadowPlayServices {
    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
