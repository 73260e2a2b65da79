// Stand-in for Crashlytics (com.crashlytics.android), which no registry serves. Its crash-report service is not
// rebuilt, so what the app logs for crash reports goes to the device log.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private static final String TAG = "Crashlytics";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }
}
