/*
 * Checks that starting the activity registers a receiver for the finder's found action, that pause
 * removes it and resume registers it exactly once, and that the permission check fails when
 * Bluetooth scan is denied.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.cyvetro.bluetoothrobotcontrollib.MipRobotFinder;

import org.junit.Test;

public class AppStartTest extends AppTestBase {
    @Test
    public void startRegistersTheFinderReceiverAndTheLifecycleRuns() {
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(wrapper -> wrapper.getIntentFilter().hasAction(MipRobotFinder.MipRobotFinder_MipFound)));
        activity.pause().stop().destroy();
    }

    @Test
    public void aPauseUnregistersTheFinderReceiverAndAResumeRegistersItOnce() {
        // Counting after pause and again after resume shows that resume does not add a second
        // receiver.
        activity.pause();
        assertEquals(0, finderReceivers());
        activity.resume();
        assertEquals(1, finderReceivers());
    }

    private long finderReceivers() {
        return shadowOf(app).getRegisteredReceivers().stream()
                .filter(wrapper -> wrapper.getIntentFilter().hasAction(MipRobotFinder.MipRobotFinder_MipFound)).count();
    }

    @Test
    public void permissionsNeedLocationScanAndConnect() {
        assertTrue(MipRobotHelper.isAllPermissionGranted());
        // The base grants all four permissions, and denying scan alone is enough to fail the
        // check.
        shadowOf(app).denyPermissions(Manifest.permission.BLUETOOTH_SCAN);
        assertFalse(MipRobotHelper.isAllPermissionGranted());
    }
}
