/*
 * Checks the Minion commands sent through MipRobotHelper: the bytes each one sends, that a Minion
 * command aimed at the MiP's address sends nothing, that each Minion reply reaches native in
 * request order, and that avatar id and HP are kept and sent together in one broadcast command.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MinionTest extends AppTestBase {
    @Test
    public void minionCommandsGoOnlyToMinions() {
        connectBoth();
        MipRobotHelper.playMinionMipSoundWithIndex(MINION, 5);
        assertEquals("06 05 00", last(minion));
        MipRobotHelper.playMinionMipBodycon(MINION, 3);
        assertEquals("40 03", last(minion));
        MipRobotHelper.setMinionMipSetLowPowerWarningLevel(MINION, 3);
        assertEquals("44 03", last(minion));
        MipRobotHelper.resetMinionMipM051(MINION, 1);
        assertEquals("46 01", last(minion));
        MipRobotHelper.playMinionMipSoundWithIndex(MIP, 5);
        // Nothing at all reached the MiP, so connecting sent it no command either, and the Minion
        // sound was dropped for that address.
        assertTrue(mip.received.isEmpty());
    }

    @Test
    public void minionRepliesReachNative() {
        connectBoth();
        MipRobotHelper.getMinionMip570LdromApromStatus(MINION);
        MipRobotHelper.getMinionMipIMUDevice(MINION);
        MipRobotHelper.getMinionMipVoiceFileCRCValue(MINION);
        MipRobotHelper.setMinionMipSetLowPowerWarningLevel(MINION, 2);
        MipRobotHelper.getMinionMipGetLowPowerWarningLevel(MINION);
        idle();
        // The robot's bytes 01 2c arrive as 300, high byte first.
        assertEquals("nativeMinionDidReceive570LdromApromStatus(" + MINION + ", 0, 0, true, 300, 5, 4)", nativeCalls().get(0));
        assertEquals("nativeMinionDidReceiveIMUDevice(" + MINION + ", 2)", nativeCalls().get(1));
        // 0xabcd, sent as ab then cd, is 43981.
        assertEquals("nativeMinionDidReceiveVoiceFileCRCValue(" + MINION + ", 43981)", nativeCalls().get(2));
        // The 2 is the level set just before, not the robot's starting 1. The set brings no
        // callback of its own, so this is the fourth call.
        assertEquals("nativeMinionDidReceiveLowPowerWarningLevel(" + MINION + ", 2)", nativeCalls().get(3));
    }

    @Test
    public void avatarAndHpAreBroadcast() {
        connectBoth();
        assertEquals(1, MipRobotHelper.getMinionMipAvatarID(MINION));
        assertEquals(100, MipRobotHelper.getMinionMipHP(MINION));
        MipRobotHelper.setMinionMipAvatarID(MINION, 7);
        assertEquals("90 00 07", last(minion));
        MipRobotHelper.setMinionMipHP(MINION, 80);
        // Each set sends every pair kept so far, key then value: 00 with the avatar 07, and 01
        // with HP 0x50 (80). Setting HP therefore sends the avatar again.
        assertEquals("90 00 07 01 50", last(minion));
        assertEquals(7, MipRobotHelper.getMinionMipAvatarID(MINION));
        assertEquals(80, MipRobotHelper.getMinionMipHP(MINION));
    }
}
