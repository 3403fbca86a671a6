// Stand-in for the Garrevo SDK's Garrevo, which can't be had here and whose tracker server can't be
// reached: it keeps the context, config and key, and logs the tracker's start under the tag "Garrevo".
package me.garrevo.android.sdk.core;

import android.content.Context;
import android.util.Log;

public class Garrevo {
    static Context context;
    static GarrevoConfig config;
    static String appKey;

    public static void with(Context context, GarrevoConfig config) {
        Garrevo.context = context;
        Garrevo.config = config;
    }

    public static void initTracker(String appKey) {
        Garrevo.appKey = appKey;
        Log.i("Garrevo", "tracker started for key " + appKey
                + ", auto activity reports " + config.isEnableAutoActivityReports
                + ", exception reporting " + config.isEnableExceptionReporting);
    }
}
