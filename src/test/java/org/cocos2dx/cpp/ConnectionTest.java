/*
 * Checks the connection path through MipRobotHelper. Connecting and disconnecting reach native
 * code and update the connected lookups. Replies reach native code only while the robot is
 * registered. Name and type come from the advertisement unless they are set or the robot is found
 * again. Calls for an address that was never found are expected to send nothing and return empty
 * values.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import standin.RobotStandIn;

public class ConnectionTest extends AppTestBase {
    @Test
    public void connectIsReadyAndDisconnectIsHeard() {
        new RobotStandIn(adapter, MIP, "MiP", RobotStandIn.MIP);
        MipRobotHelper.scanForMips();
        MipRobotHelper.registerToCallbackConnector(MIP);
        MipRobotHelper.connectToMip(MIP);
        idle();
        assertTrue(nativeCalls().contains("nativeMipDidConnectReady(" + MIP + ")"));
        assertTrue(MipRobotHelper.isConnected(MIP));
        // With one robot connected, the list lookup returns just its address.
        assertEquals(MIP, MipRobotHelper.getMipsConnected());
        assertEquals(MIP, MipRobotHelper.getFirstConnectedMip());

        MipRobotHelper.disconnectToMip(MIP);
        idle();
        assertTrue(nativeCalls().contains("nativeMipDidDisconnect(" + MIP + ")"));
        assertFalse(MipRobotHelper.isConnected(MIP));
        // An empty string, not null, means no robot is connected.
        assertEquals("", MipRobotHelper.getFirstConnectedMip());
    }

    @Test
    public void anUnregisteredRobotsRepliesStayAway() {
        connectBoth();
        MipRobotHelper.unregisterToCallbackConnector(MIP);
        MipRobotHelper.getMipVolumeLevel(MIP);
        idle();
        // The request still goes out as 16 with no data, but the reply is kept from native code.
        assertEquals("16", last(mip));
        assertTrue(nativeCalls().isEmpty());

        MipRobotHelper.registerToCallbackConnector(MIP);
        MipRobotHelper.getMipVolumeLevel(MIP);
        idle();
        // After registering again, the same request's reply arrives with volume 4.
        assertEquals("nativeMipDidReceiveVolumeLevel(" + MIP + ", 4)", nativeCalls().get(0));
    }

    @Test
    public void nameAndTypeComeFromTheAdvertisement() {
        connectBoth();
        assertEquals("Minion", MipRobotHelper.getName(MINION));
        assertEquals(RobotStandIn.MIP, MipRobotHelper.getMipRobotType(MIP));
        assertEquals(RobotStandIn.MINION, MipRobotHelper.getMipRobotType(MINION));
        MipRobotHelper.setName(MIP, "Rex");
        assertEquals("Rex", MipRobotHelper.getName(MIP));
    }

    @Test
    public void foundAndConnectedLookups() {
        connectBoth();
        MipRobotHelper.clearFoundMipList();
        // the connected MiP's address is found again, as a Minion of another name
        new RobotStandIn(adapter, MIP, "Other", RobotStandIn.MINION);
        MipRobotHelper.scanForMinions();
        MipRobotHelper.setName(MIP, "Rex");
        assertEquals("Rex", MipRobotHelper.getName(MIP));
        // While the found list holds the new Minion entry, the type comes from it.
        assertEquals(RobotStandIn.MINION, MipRobotHelper.getMipRobotType(MIP));
        MipRobotHelper.clearFoundMipList();
        // Once the list is cleared, the type falls back to the connected robot's MiP type.
        assertEquals(RobotStandIn.MIP, MipRobotHelper.getMipRobotType(MIP));

        String unknown = "00:11:22:33:44:99";
        // An address that was never found gets no connect, drive or disconnect, and the MiP stays
        // connected.
        MipRobotHelper.connectToMip(unknown);
        MipRobotHelper.mipDrive(unknown, 1, 1);
        MipRobotHelper.disconnectToMip(unknown);
        assertEquals("", MipRobotHelper.getName(unknown));
        // Lookups for it give an empty name and type 0.
        assertEquals(0, MipRobotHelper.getMipRobotType(unknown));
        assertTrue(mip.received.isEmpty() && minion.received.isEmpty());
        assertTrue(MipRobotHelper.isConnected(MIP));
    }
}
