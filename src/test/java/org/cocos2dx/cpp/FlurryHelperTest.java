/*
 * Checks that after idle() a Flurry session is active with a non-empty id and agent version. It
 * then makes each FlurryHelper setter, event and user call, which pass as long as none throws, one
 * of them with parameter text that is not JSON, and ends by pausing and stopping the activity.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.Test;

public class FlurryHelperTest extends AppTestBase {
    @Test
    public void analyticsRunInTheSessionTheStartOpened() {
        idle();
        assertTrue(FlurryHelper.activeSessionExists());
        assertFalse(FlurryHelper.getSessionID().isEmpty());
        assertFalse(FlurryHelper.getFlurryAgentVersion().isEmpty());
        FlurryHelper.setAppVersion("1.0");
        FlurryHelper.setDebugLogEnabled(false);
        FlurryHelper.setEventLoggingEnabled(true);
        FlurryHelper.setLocation(1, 2);
        FlurryHelper.setLogLevel(Log.WARN);
        FlurryHelper.setPulseEnabled(true);
        FlurryHelper.setSessionContinueSeconds(10);
        FlurryHelper.logEvent("level_start");
        FlurryHelper.logEvent("level_end", "{\"score\": 10}");
        FlurryHelper.logEvent("level", true);
        FlurryHelper.logEvent("level", "not json", true);
        FlurryHelper.endTimeEvent("level", "{}");
        FlurryHelper.setUserID("player");
        FlurryHelper.setAge(12);
        FlurryHelper.setGender("M");
        activity.pause().stop();
    }
}
