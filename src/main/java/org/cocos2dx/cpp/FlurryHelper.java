/*
 * Connects a cocos2d-x game to the Flurry analytics SDK. A single lazily created instance
 * registers itself as the SDK listener in init and keeps the activity that onStop later uses to
 * end the session, so init must run before onStop. The static methods pass configuration, event
 * and user-profile calls straight to FlurryAgent. Event parameters arrive as JSON text and are
 * turned into string maps first.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FlurryHelper implements FlurryAgentListener {
    /**
     * Created on the first getInstance call and reused after that, so every caller shares one
     * activity reference and one init flag.
     */
    private static FlurryHelper mInstance;

    private Activity sActivity = null;
    /**
     * Guards the SDK build so that repeated init calls only swap the stored activity.
     */
    private boolean sInited = false;

    public static FlurryHelper getInstance() {
        if (mInstance == null) {
            mInstance = new FlurryHelper();
        }
        return mInstance;
    }

    public void init(Activity activity) {
        // Replaced on every call, even after the first, so onStop uses the most recently passed
        // activity.
        sActivity = activity;
        if (sInited == false) {
            Log.d("FlurryHelper", "init");

            sInited = true;
            // A session continues if the app comes back within 5 * 1000 = 5000 ms, and uncaught
            // exceptions are not reported to the SDK.
            new FlurryAgent.Builder()
                    .withListener(this)
                    .withLogEnabled(true)
                    .withLogLevel(Log.INFO)
                    .withContinueSessionMillis(5 * 1000)
                    .withCaptureUncaughtExceptions(false)
                    .withPulseEnabled(true)
                    .build(sActivity.getApplicationContext(), "YOUR_FLURRY_API_KEY");
        }
    }

    //
    // from cocos2dx lifecycle
    //

    public void onStop() {
        // Needs init to have stored an activity first, otherwise sActivity is null and this call
        // throws.
        FlurryAgent.onEndSession(sActivity.getApplicationContext());
    }

    //
    // to cocos2dx
    //

    // configs
    public static void setAppVersion(String appVersion) {
        FlurryAgent.setVersionName(appVersion);
    }
    public static void setDebugLogEnabled(boolean enabled) {
        FlurryAgent.setLogEnabled(enabled);
    }
    public static void setEventLoggingEnabled(boolean enabled) {
    }
    public static void setLocation(float latitude, float longitude) {
    }
    public static void setLogLevel(int logLevel) {
        FlurryAgent.setLogLevel(logLevel);
    }
    public static void setPulseEnabled(boolean enabled) {
    }
    public static void setSessionContinueSeconds(long seconds) {
        // Seconds become milliseconds, so 10 becomes 10000.
        FlurryAgent.setContinueSessionMillis(seconds * 1000);
    }

    // FlurryAgent informations
    public static String getFlurryAgentVersion() {
        return Integer.toString(FlurryAgent.getAgentVersion());
    }
    public static boolean activeSessionExists() {
        return FlurryAgent.isSessionActive();
    }

    // sessions
    public static String getSessionID() {
        return FlurryAgent.getSessionId();
    }

    // events
    public static void logEvent(String eventId) {
        FlurryAgent.logEvent(eventId);
    }
    public static void logEvent(String eventId, String parameters) {
        // If the JSON is malformed, jsonToMap returns an empty map and the event is still logged
        // without parameters.
        FlurryAgent.logEvent(eventId, jsonToMap(parameters));
    }
    public static void logEvent(String eventId, boolean timed) {
        FlurryAgent.logEvent(eventId, timed);
    }
    public static void logEvent(String eventId, String parameters, boolean timed) {
        FlurryAgent.logEvent(eventId, jsonToMap(parameters), timed);
    }
    public static void endTimeEvent(String eventId, String parameters) {
        FlurryAgent.endTimedEvent(eventId, jsonToMap(parameters));
    }

    // User Profile
    public static void setUserID(String userID) {
        FlurryAgent.setUserId(userID);
    }
    public static void setAge(int age){
        FlurryAgent.setAge(age);
    }
    /**
     * Only an exact, case-sensitive "M" selects 1, so "m", "F" or an empty string all select 0,
     * and a null gender throws.
     */
    public static void setGender(String gender) {
        // 1 = male, 0 = female
        if (gender.equals("M")) {
            FlurryAgent.setGender((byte) 1);
        } else {
            FlurryAgent.setGender((byte) 0);
        }
    }

    //
    // callback for FlurryAgentListener
    //

    @Override
    public void onSessionStarted() {
        // Only logs the callback and changes no state.
        Log.d("FlurryHelper", "Session Started");
    }

    /**
     * optString turns each value into text, so {"level":3,"win":true} gives level="3" and
     * win="true". On a parse error it prints the stack trace and returns whatever map it has built
     * so far.
     */
    private static Map<String, String> jsonToMap(String parameters) {
        Map<String, String> map = new HashMap<String, String>();
        try {
            JSONObject object = new JSONObject(parameters);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = object.optString(key);
                map.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
}
