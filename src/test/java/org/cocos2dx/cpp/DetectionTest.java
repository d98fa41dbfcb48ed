/*
 * Checks the detection commands of MipRobotHelper byte for byte as the robot receives them. It
 * also checks that reports from the robot (infrared data, claps, other robots, gestures, radar and
 * shake) reach native code in order once the main looper runs.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DetectionTest extends AppTestBase {
    @Test
    public void infraredGoesOutAndComesIn() {
        connectBoth();
        MipRobotHelper.mipTransmitIRGameDataWIthGameType(MIP, 1, 2, 3, 4);
        assertEquals("8c 03 00 02 01 20 04", last(mip));
        MipRobotHelper.minionTransmitIRGameData(MINION, 1, 2, 3, 4, 5);
        // The Minion call sends its first four arguments in order, then 20, then its last
        // argument.
        assertEquals("8c 01 02 03 04 20 05", last(minion));
        mip.report("ir", (byte) 1, (byte) 2, (byte) 3);
        idle();
        // Native code gets the three data bytes and their count.
        assertEquals("nativeMipDidReceiveIRCommand(" + MIP + ", [1, 2, 3], 3)", nativeCalls().get(0));
    }

    @Test
    public void clapDetection() {
        connectBoth();
        MipRobotHelper.setMipClapEnable(MIP, true);
        assertEquals("1e 01", last(mip));
        MipRobotHelper.setMipClapDelayTime(MIP, 700);
        // 700 is sent high byte first: 0x02bc = 2 × 256 + 188.
        assertEquals("20 02 bc", last(mip));
        MipRobotHelper.getMipClapStatus(MIP);
        mip.report("claps", (byte) 3);
        idle();
        // The status reply carries the enabled flag and the delay set above.
        assertTrue(nativeCalls().contains("nativeMipDidReceiveClapDetectionStatusIsEnabled(" + MIP + ", true, 700)"));
        assertTrue(nativeCalls().contains("nativeMipDidReceiveNumOfClaps(" + MIP + ", 3)"));
    }

    @Test
    public void otherRobotDetection() {
        connectBoth();
        MipRobotHelper.setMipOtherMipDetectionModeOn(MIP, 7, 2);
        // The two arguments follow the command byte in the order given.
        assertEquals("0e 07 02", last(mip));
        MipRobotHelper.getMipOtherMipDetectionModeStatus(MIP);
        mip.report("othermip", (byte) 9);
        MipRobotHelper.setMipOtherMipDetectionModeOff(MIP);
        MipRobotHelper.getMipOtherMipDetectionModeStatus(MIP);
        idle();
        // The first status is read before the mode is turned off, so it reports on, and the second
        // reports off.
        assertEquals("nativeMipDidReceiveOtherMipDetectionModeOn(" + MIP + ", true)", nativeCalls().get(0));
        assertEquals("nativeMipDidDetectOtherMip(" + MIP + ", 9)", nativeCalls().get(1));
        assertEquals("nativeMipDidReceiveOtherMipDetectionModeOn(" + MIP + ", false)", nativeCalls().get(2));
    }

    @Test
    public void gestureModeGesturesRadarAndShake() {
        connectBoth();
        MipRobotHelper.setMipGestureMode(MIP, (byte) 2);
        assertEquals("0c 02", last(mip));
        mip.report("gesture", (byte) 5);
        idle();
        MipRobotHelper.setMipGestureMode(MIP, (byte) 3);
        MipRobotHelper.getMipGestureMode(MIP);
        // The get request is the command byte alone.
        assertEquals("1b", last(mip));
        mip.report("radar", (byte) 2);
        mip.report("shake");
        idle();
        // The gesture is reported and idled before radar and shake, so it comes first.
        assertEquals("nativeMipDidReceiveGesture(" + MIP + ", 5)", nativeCalls().get(0));
        assertEquals("nativeMipDidReceiveRadarResponse(" + MIP + ", 2)", nativeCalls().get(1));
        assertEquals("nativeMipDidReceiveShake(" + MIP + ")", nativeCalls().get(2));
    }
}
