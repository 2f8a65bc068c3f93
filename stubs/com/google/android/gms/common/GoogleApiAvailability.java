// Stand-in for Google Play services (a sign-in service): the services are there when the package
// com.google.android.gms is installed; missing services are a resolvable error.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Only checks that the package is installed, unlike the real check, which also tests its version
 * and whether it is enabled.
 */
public class GoogleApiAvailability {
    private static final GoogleApiAvailability instance = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return instance;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return ConnectionResult.SUCCESS;
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
    }

    public boolean isUserResolvableError(int errorCode) {
        return errorCode == ConnectionResult.SERVICE_MISSING;
    }

    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
        Log.i("GoogleApiAvailability", "error dialog for error " + errorCode);
        return new AlertDialog.Builder(activity)
                .setMessage("This game needs Google Play services (error " + errorCode + ").")
                .create();
    }
}
