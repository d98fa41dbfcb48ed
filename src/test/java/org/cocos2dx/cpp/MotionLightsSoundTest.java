/*
 * Checks the bytes MipRobotHelper sends to the MiP for driving, turning, falling over, head and
 * chest lights and sound, one command per call read back with last(mip). It also checks that a
 * volume set is seen by a later volume read.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MotionLightsSoundTest extends AppTestBase {
    @Test
    public void motionCommands() {
        connectBoth();
        MipRobotHelper.mipDrive(MIP, 0.25f, 0.5f);
        assertEquals("78 10 48", last(mip));
        MipRobotHelper.mipDriveForwardForMilliseconds(MIP, 20, 1000);
        // Speed 20 goes out as 0x14, and 1000 ms as 0x8e (142).
        assertEquals("71 14 8e", last(mip));
        MipRobotHelper.mipDriveBackwardForMilliseconds(MIP, 40, 2000);
        // Speed 40 goes out as 0x1e (30), and 2000 ms as 0xff, a byte's largest value.
        assertEquals("72 1e ff", last(mip));
        MipRobotHelper.mipDriveDistanceByCm(MIP, 10, -50);
        // -50 goes out as 01 followed by 0x32 (50), and 10 as 0a.
        assertEquals("70 01 32 0a", last(mip));
        MipRobotHelper.mipTurnLeftByDegrees(MIP, 10, 90);
        // 90 degrees becomes 0x16 (22) with speed 10 as 0a. In the right turn, 400 degrees becomes
        // 0x5a (90) and speed 30 becomes 0x18 (24).
        assertEquals("73 16 0a", last(mip));
        MipRobotHelper.mipTurnRightByDegrees(MIP, 30, 400);
        assertEquals("74 5a 18", last(mip));
        MipRobotHelper.mipFalloverWithStyle(MIP, 1);
        assertEquals("08 01", last(mip));
    }

    @Test
    public void ledCommands() {
        connectBoth();
        MipRobotHelper.mipSetHeadLeds(MIP, 0, 1, 2, 3);
        assertEquals("8a 00 01 02 03", last(mip));
        MipRobotHelper.mipSetChestRGBLedWithColor(MIP, 255, 0, 128, 10);
        assertEquals("84 ff 00 80 0a", last(mip));
        MipRobotHelper.mipSetChestRGBLedFlashingWithColor(MIP, 0, 255, 0, 20, 30);
        assertEquals("89 00 ff 00 14 1e", last(mip));
    }

    @Test
    public void headLedValuesOutsideZeroToFourFadeIn() {
        connectBoth();
        MipRobotHelper.mipSetHeadLeds(MIP, 4, 9, -1, 1);
        // 9 and -1 are both sent as 04, while 4 and 1 are kept.
        assertEquals("8a 04 04 04 01", last(mip));
    }

    @Test
    public void soundAndVolume() {
        connectBoth();
        MipRobotHelper.mipPlaySound(MIP, 5, 1, 44);
        assertEquals("06 05 01 2c", last(mip));
        MipRobotHelper.mipSetVolumeLevel(MIP, 6);
        MipRobotHelper.getMipVolumeLevel(MIP);
        idle();
        // Only the read brings a callback, and it reports the 6 just set rather than the robot's
        // starting 4.
        assertEquals("nativeMipDidReceiveVolumeLevel(" + MIP + ", 6)", nativeCalls().get(0));
    }
}
