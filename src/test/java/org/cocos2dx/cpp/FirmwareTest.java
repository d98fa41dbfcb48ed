/*
 * Drives the MiP's Nuvoton chip and firmware transfer through MipRobotHelper and checks the order
 * of the native callbacks it produces. These cover the chip status before and after a restart, the
 * cache's data status as the header and the chunks arrive, and the chip write's progress and
 * outcome. The firmware is a 45-byte sample whose byte sum the robot compares with the header's,
 * so changing mip.expectedSum between the send and idle() turns the outcome into a failure.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

public class FirmwareTest extends AppTestBase {
    /** 45 bytes, 0 to 44, as hex text; their sum is 990. */
    static String firmware() {
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < 45; i++) {
            hex.append(String.format("%02x", i));
        }
        return hex.toString();
    }

    @Test
    public void firmwareUpdate() {
        connectBoth();
        MipRobotHelper.readNuvotonChipStatus(MIP);
        MipRobotHelper.restartNuvotonChipToMode(MIP, 1);
        idle();
        MipRobotHelper.readNuvotonChipStatus(MIP);
        MipRobotHelper.sendFirmwareDataToCache(MIP, firmware(), 0);
        idle();
        MipRobotHelper.readFirmwareDataStatus(MIP);
        MipRobotHelper.stopTransfer(MIP);
        MipRobotHelper.readFirmwareDataStatus(MIP);
        List<String> calls = nativeCalls();
        // Chip status reads report at once: 0 before the restart, then 1 after it.
        assertEquals("nativeMipNuvotonChipStatus(" + MIP + ", 0)", calls.get(0));
        assertEquals("nativeMipNuvotonChipStatus(" + MIP + ", 1)", calls.get(1));
        // The first report from the send is data status 1, which the robot gives when it takes the
        // header.
        assertEquals("nativeMipFirmwareDataStatus(" + MIP + ", 1)", calls.get(2));
        // Status 3 means all 45 bytes arrived and their sum equals the header's 990. No
        // writeFirmwareToNuvoton call is made here, yet the chip write's progress reaches 45 and
        // outcome 1 follows.
        assertTrue(calls.contains("nativeMipFirmwareDataStatus(" + MIP + ", 3)"));
        assertTrue(calls.contains("nativeMipFirmwareDidWriteToIC(" + MIP + ", 45)"));
        // The last three calls are the write's outcome, then the cache status read back as 3, then
        // 0 once stopTransfer has reset it.
        assertEquals("nativeMipFirmwareCompleteStatus(" + MIP + ", 1)", calls.get(calls.size() - 3));
        assertEquals("nativeMipFirmwareDataStatus(" + MIP + ", 3)", calls.get(calls.size() - 2));
        assertEquals("nativeMipFirmwareDataStatus(" + MIP + ", 0)", calls.get(calls.size() - 1));
    }

    @Test
    public void aReadAfterAWaitThatTimedOutReportsNothing() {
        connectBoth();
        MipRobotHelper.readNuvotonChipStatus(MIP);
        // the restart's notice is not delivered, so the next read's first wait times out
        MipRobotHelper.restartNuvotonChipToMode(MIP, 1);
        MipRobotHelper.readNuvotonChipStatus(MIP);
        // Only the first read's status 0 is reported; the second read gives no callback at all.
        assertEquals(List.of("nativeMipNuvotonChipStatus(" + MIP + ", 0)"), nativeCalls());
    }

    @Test
    public void theHeaderAndTheChunks() {
        connectBoth();
        MipRobotHelper.sendFirmwareDataToCache(MIP, firmware());
        // Size and sum are set before idle(), so the header reaches the robot during the send
        // itself; 990 is 0 + 1 + … + 44.
        assertEquals(45, mip.expectedSize);
        assertEquals(990, mip.expectedSum);
        idle();
        List<String> sent = nativeCalls().stream().filter(call -> call.startsWith("nativeMipFirmwareDidSendToRobot")).toList();
        // The counts are running totals: two full chunks of 20 bytes, then the last 5, which bring
        // it to 45.
        assertEquals(List.of("nativeMipFirmwareDidSendToRobot(" + MIP + ", 20)", "nativeMipFirmwareDidSendToRobot(" + MIP + ", 40)",
                "nativeMipFirmwareDidSendToRobot(" + MIP + ", 45)"), sent);
    }

    @Test
    public void aBadSumIsNotWrittenToTheChip() {
        connectBoth();
        MipRobotHelper.sendFirmwareDataToCache(MIP, firmware());
        // Raising the expected sum to 991 before the chunks go out makes the robot's sum check
        // fail, so the cache reports 4 rather than 3.
        mip.expectedSum++;
        idle();
        assertTrue(nativeCalls().contains("nativeMipFirmwareDataStatus(" + MIP + ", 4)"));
        assertFalse(nativeCalls().stream().anyMatch(call -> call.startsWith("nativeMipFirmwareCompleteStatus")));

        // Asked to write a cache whose status is not 3, the robot answers with outcome 2 and sends
        // no progress.
        MipRobotHelper.writeFirmwareToNuvoton(MIP);
        idle();
        assertEquals("nativeMipFirmwareCompleteStatus(" + MIP + ", 2)", nativeCalls().get(nativeCalls().size() - 1));
    }
}
