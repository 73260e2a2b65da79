/*
 * Stores an integer request port in a private preferences file named debug_port, and
 * getRequestPort reads it back with the server_port resource as the default.
 */
package restaurant.guru.util;

import android.content.Context;
import android.content.SharedPreferences;

import restaurant.guru.R;

public final class PortProvider {

    private static final String PREF_NAME = "debug_port";
    private static final String PREF_REQUEST_PORT = "request_port";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void setRequestPort(Context context, int port) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        editor.putInt(PREF_REQUEST_PORT, port);
        // apply() updates the in-memory value at once and writes to disk in the background, so
        // getRequestPort sees the new port immediately.
        editor.apply();
    }

    /**
     * Returns the port stored by setRequestPort, else the default from R.integer.server_port.
     */
    public static int getRequestPort(Context context) {
        return getPreferences(context).getInt(PREF_REQUEST_PORT, context.getResources().getInteger(R.integer.server_port));
    }
}
