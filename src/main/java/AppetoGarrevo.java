/*
 * Starts the Garrevo tracker and passes notification fields from the launch intent to JavaScript.
 * initialize reads GARREVO_API_KEY from the application meta-data and, when it is present,
 * configures the SDK and sets isGarrevoCalled. execute handles "signup" and "getNotification". On
 * "signup" it repeats the same setup on the UI thread only while that flag is still false.
 */
import android.content.Intent;
import android.content.pm.PackageManager;

import me.garrevo.android.sdk.core.Garrevo;
import me.garrevo.android.sdk.core.GarrevoConfig;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cordova plugin that starts the Garrevo tracker, either from a manifest key at startup or from a
 * key passed by JavaScript on "signup".
 */
public class AppetoGarrevo extends CordovaPlugin {
    /**
     * Only initialize sets this flag, and signup reads it but never sets it, so each signup call
     * made without a manifest key runs the setup again.
     */
    boolean isGarrevoCalled = false;

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        String appKey = "";
        try {
            // If the package lookup throws NameNotFoundException, appKey stays the empty string.
            appKey = cordova.getActivity().getPackageManager().getApplicationInfo(cordova.getActivity().getPackageName(), PackageManager.GET_META_DATA).metaData.getString("GARREVO_API_KEY");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The null check covers a missing meta-data entry, and the empty check covers the
        // lookup-failure path.
        if (appKey != null && !appKey.isEmpty()) {
            GarrevoConfig garrevoConfig = new GarrevoConfig();
            garrevoConfig.setIsEnableAutoActivityReports(true);
            garrevoConfig.setIsEnableExceptionReporting(true);

            // The SDK receives the application context and config before initTracker is given the
            // key.
            Garrevo.with(cordova.getActivity().getApplicationContext(), garrevoConfig);
            Garrevo.initTracker(appKey);
            isGarrevoCalled = true;
        }

    }

    @Override
    public boolean execute(String action, final JSONArray data, final CallbackContext callbackContext) throws JSONException {
        // This is read before the action is checked, so every action, including getNotification,
        // needs a first argument or a JSONException is thrown.
        final String appKey = data.getString(0);
        boolean success = true;
        if (action.equals("signup")) {
            // execute returns true at once, and the "done" callback is sent only after setup has
            // run on the UI thread.
            cordova.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isGarrevoCalled) {
                        GarrevoConfig garrevoConfig = new GarrevoConfig();
                        garrevoConfig.setIsEnableAutoActivityReports(true);
                        garrevoConfig.setIsEnableExceptionReporting(true);

                        Garrevo.with(cordova.getActivity().getApplicationContext(), garrevoConfig);
                        Garrevo.initTracker(appKey);
                    }
                    callbackContext.success("done");

                }
            });

        } else if (action.equals("getNotification")) {
            Intent intent = cordova.getActivity().getIntent();
            // With no extras, an empty notification object is sent.
            if (intent != null && intent.getExtras() != null) {
                JSONObject notificationObj = new JSONObject();
                notificationObj.put("title", intent.getExtras().getString("title"));
                notificationObj.put("message", intent.getExtras().getString("message"));
                notificationObj.put("data", intent.getExtras().getString("me.garrevo.data"));
                callbackContext.success(notificationObj.toString());
            } else {
                callbackContext.success(new JSONObject().toString());
            }


        } else {
            // Returning false lets Cordova report an invalid-action error to JavaScript.
            success = false;
        }
        return success;
    }
}
