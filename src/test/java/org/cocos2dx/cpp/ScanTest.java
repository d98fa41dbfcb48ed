/*
 * Checks MipRobotHelper's scanning against robots put in range. A MiP scan finds only the MiP, and
 * only once, a Minion scan adds the Minion to the same comma-separated found list, and clearing
 * empties that list. A stopped or timed-out scan misses robots that appear later.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;

import standin.RobotStandIn;

public class ScanTest extends AppTestBase {
    @Test
    public void scansFindEachKindOnceAndClearing() {
        new RobotStandIn(adapter, MIP, "MiP", RobotStandIn.MIP);
        new RobotStandIn(adapter, MINION, "Minion", RobotStandIn.MINION);
        MipRobotHelper.scanForMips();
        // A second scan finds the MiP again, but the list holds it once.
        MipRobotHelper.scanForMipsForDuration(5);
        idle();
        assertEquals(MIP, MipRobotHelper.getMipsFoundList());
        assertTrue(nativeCalls().contains("nativeNotifyScanResult(1)"));

        MipRobotHelper.scanForMinions();
        // No idle is needed here: the Minion, already in range, is found while the scan starts.
        assertEquals(MIP + "," + MINION, MipRobotHelper.getMipsFoundList());

        MipRobotHelper.clearFoundMipList();
        idle();
        assertEquals("", MipRobotHelper.getMipsFoundList());
        assertTrue(nativeCalls().contains("nativeNotifyScanResult(2)"));
    }

    @Test
    public void aStoppedScanFindsNothing() {
        MipRobotHelper.scanForMinionsForDuration(5);
        MipRobotHelper.stopScanForMips();
        new RobotStandIn(adapter, MINION, "Minion", RobotStandIn.MINION);
        assertEquals("", MipRobotHelper.getMipsFoundList());
    }

    @Test
    public void aScanForADurationStopsByItselfThen() {
        MipRobotHelper.scanForMinionsForDuration(5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Four seconds into the five-second scan, this Minion is still found.
        new RobotStandIn(adapter, MINION, "Minion", RobotStandIn.MINION);
        MipRobotHelper.scanForMipsForDuration(5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // After a full five seconds the MiP scan has stopped, so this MiP is missed.
        new RobotStandIn(adapter, MIP, "MiP", RobotStandIn.MIP);
        assertEquals(MINION, MipRobotHelper.getMipsFoundList());
    }

    @Test
    public void scanningWithBluetoothOffIsABluetoothError() {
        shadowOf(adapter).setEnabled(false);
        MipRobotHelper.scanForMips();
        idle();
        assertTrue(nativeCalls().contains("nativeNotifyScanResult(3)"));
    }
}
