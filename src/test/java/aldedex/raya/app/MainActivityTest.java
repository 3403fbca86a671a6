/*
 * Each test launches MainActivity under Robolectric with a chosen Intent, reaches Cordova's web
 * view through CordovaActivity's private appView field, and calls the "AppetoGarrevo" plugin's
 * execute directly. The CallbackContext handed to execute records every PluginResult in answers
 * instead of delivering it to the page, so answers.get(0) is the plugin's first reply. Tracker
 * starts are counted from log lines under the tag "Garrevo", which Garrevo.initTracker writes with
 * the key in the message. A test therefore checks both how many times the tracker started and
 * which key it was given.
 */
package aldedex.raya.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** The answers that the plugin sends the page. */
    private final List<PluginResult> answers = new ArrayList<>();

    /**
     * setup() runs the activity through create, start, postCreate, resume and visible, so Cordova
     * and its plugins are ready once get() returns.
     */
    private MainActivity launch(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private CordovaWebView appView(MainActivity activity) throws Exception {
        // The field is looked up on CordovaActivity because getDeclaredField does not search
        // superclasses, and MainActivity only inherits appView.
        Field field = CordovaActivity.class.getDeclaredField("appView");
        field.setAccessible(true);
        return (CordovaWebView) field.get(activity);
    }

    private boolean execute(MainActivity activity, String action, String... args) throws Exception {
        CordovaWebView appView = appView(activity);
        // The plugin is found by the service name it is registered under, not by its class.
        CordovaPlugin plugin = appView.getPluginManager().getPlugin("AppetoGarrevo");
        // The varargs array becomes the plugin's argument list, so "page-key" is
        // args.getString(0); the callback id is arbitrary since nothing reaches a page.
        return plugin.execute(action, new JSONArray(args), new CallbackContext("AppetoGarrevo1", appView) {
            @Override
            public void sendPluginResult(PluginResult pluginResult) {
                answers.add(pluginResult);
            }
        });
    }

    private List<String> trackerStarts() {
        List<String> starts = new ArrayList<>();
        // Entries come back in the order they were logged, one per initTracker call.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Garrevo")) {
            starts.add(item.msg);
        }
        return starts;
    }

    @Test
    public void launchLoadsLaunchPageIntoCordovasWebView() throws Exception {
        MainActivity activity = launch(new Intent());
        // The cast holds for the system web view engine, whose view is an android WebView.
        WebView webView = (WebView) appView(activity).getView();
        assertEquals("file:///android_asset/www/index.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void signupStartsTrackerWithPagesKeyWhenShippedKeyIsEmpty() throws Exception {
        MainActivity activity = launch(new Intent());
        assertTrue(trackerStarts().isEmpty());

        assertTrue(execute(activity, "signup", "page-key"));

        assertEquals("done", answers.get(0).getStrMessage());
        assertEquals(1, trackerStarts().size());
        assertTrue(trackerStarts().get(0).contains("page-key"));
    }

    @Test
    public void manifestKeyStartsTrackerAtStartupAndSignupDoesNotStartItAgain() throws Exception {
        // The key must be in the package's metadata before launch, because the activity reads it
        // at startup.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("aldedex.raya.app")
                .applicationInfo.metaData.putString("GARREVO_API_KEY", "manifest-key");
        MainActivity activity = launch(new Intent());
        assertEquals(1, trackerStarts().size());
        assertTrue(trackerStarts().get(0).contains("manifest-key"));

        assertTrue(execute(activity, "signup", "page-key"));

        assertEquals("done", answers.get(0).getStrMessage());
        // The count stays at 1, so signup did not call initTracker a second time once a key was
        // already in use.
        assertEquals(1, trackerStarts().size());
    }

    @Test
    public void getNotificationAnswersLaunchingExtrasAndLeavesAbsentOnesOut() throws Exception {
        // No "message" extra is given, so the answer should hold only title and data, with
        // me.garrevo.data reported under "data".
        Intent intent = new Intent().putExtra("title", "Sale").putExtra("me.garrevo.data", "{\"id\":7}");
        MainActivity activity = launch(intent);

        assertTrue(execute(activity, "getNotification", ""));

        // getStatus returns an int, so it is compared with the enum's ordinal.
        assertEquals(PluginResult.Status.OK.ordinal(), answers.get(0).getStatus());
        JSONObject notification = new JSONObject(answers.get(0).getStrMessage());
        assertEquals("Sale", notification.getString("title"));
        assertEquals("{\"id\":7}", notification.getString("data"));
        assertFalse(notification.has("message"));
    }

    @Test
    public void getNotificationAnswersAnEmptyNotificationWithoutExtras() throws Exception {
        MainActivity activity = launch(new Intent());

        assertTrue(execute(activity, "getNotification", ""));

        assertEquals(PluginResult.Status.OK.ordinal(), answers.get(0).getStatus());
        // With no extras the answer is an empty JSON object, not an error.
        assertEquals("{}", answers.get(0).getStrMessage());
    }

    @Test
    public void unknownActionMakesExecuteReturnFalse() throws Exception {
        MainActivity activity = launch(new Intent());

        // An unknown action makes execute return false without sending any answer through the
        // callback.
        assertFalse(execute(activity, "share", ""));
        assertTrue(answers.isEmpty());
    }
}
