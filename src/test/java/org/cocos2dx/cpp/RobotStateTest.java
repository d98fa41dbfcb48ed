/*
 * Checks the MiP's activation flags, the readings that reach native after reads and an unasked
 * report, the position the helper keeps from the 0x79 report, and that replies of the wrong length
 * are dropped.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RobotStateTest extends AppTestBase {
    @Test
    public void activationFlags() {
        connectBoth();
        MipRobotHelper.getMipActivationStatus(MIP);
        idle();
        MipRobotHelper.setMipActivationProductUploaded(MIP);
        assertEquals("22 03", last(mip));
        MipRobotHelper.setMipActivationHackerUploaded(MIP);
        MipRobotHelper.setMipProductActivated(MIP);
        // 0x0b keeps 0x03's bits and adds 0x08, so each set sends the flags set earlier again
        // along with its own.
        assertEquals("22 0b", last(mip));
        MipRobotHelper.getMipActivationStatus(MIP);
        idle();
        assertEquals("nativeMipRobotDidReceiveToyActivationStatus(" + MIP + ", true, false, false, false)", nativeCalls().get(0));
        assertEquals("nativeMipRobotDidReceiveToyActivationStatus(" + MIP + ", true, true, false, true)", nativeCalls().get(1));
    }

    @Test
    public void readingsReachNative() {
        connectBoth();
        MipRobotHelper.unregisterToCallbackConnector(MIP);
        // this read registers the native side itself
        MipRobotHelper.readMipHardwareVersion(MIP);
        MipRobotHelper.readMipFirmwareVersion(MIP);
        MipRobotHelper.readMipSensorWeightLevel(MIP);
        // The robot answers a 0x79 read with 87 and 2. This unasked report sends 50 and 3, which
        // native receives as two separate callbacks.
        mip.reply(0x79, (byte) 50, (byte) 3);
        idle();
        assertEquals("nativeMipDidReceiveHardwareVersion(" + MIP + ", 1, 2)", nativeCalls().get(0));
        // The robot's version bytes 24, 6, 15, 3 arrive as a date with year 2024, followed by 3.
        assertEquals("nativeMipDidReceiveFirmwareVersion(" + MIP + ", 2024-06-15, 3)", nativeCalls().get(1));
        assertEquals("nativeMipDidReceiveWeightReading(" + MIP + ", 12, true)", nativeCalls().get(2));
        assertEquals("nativeMipDidReceiveBatteryLevelReading(" + MIP + ", 50)", nativeCalls().get(3));
        assertEquals("nativeMipDidReceivePosition(" + MIP + ", 3)", nativeCalls().get(4));
        assertEquals(3, MipRobotHelper.getMipCurrentPosition(MIP));
        // Another address, which got no report, still gives 2.
        assertEquals(2, MipRobotHelper.getMipCurrentPosition("00:11:22:33:44:99"));
    }

    @Test
    public void aReplyOfTheWrongLengthIsDropped() {
        connectBoth();
        // This 0x79 report carries one byte rather than two, and this 0x19 reply carries three
        // bytes rather than the robot's two.
        mip.reply(0x79, (byte) 50);
        mip.reply(0x19, (byte) 1, (byte) 2, (byte) 3);
        idle();
        assertTrue(nativeCalls().isEmpty());
        // The dropped report leaves the position at 2.
        assertEquals(2, MipRobotHelper.getMipCurrentPosition(MIP));
    }
}
