/*
 * Sets up each app test: it resets the singletons, clears the recorded native calls, grants the
 * permissions, turns Bluetooth on and starts AppActivity through its lifecycle. Tests then place
 * RobotStandIn objects at the two addresses, call MipRobotHelper, run the main looper with idle,
 * and compare nativeCalls and each robot's received list.
 */
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.os.Looper;

import com.cyvetro.bluetoothrobotcontrollib.MipRobotFinder;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.RobotStandIn;
import standin.ShadowNativeSide;

/**
 * Starts the app as the device does, with fresh singletons, the permissions granted and Bluetooth
 * on; the native side's shadow records what reaches it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static final String MIP = "00:11:22:33:44:01";
    static final String MINION = "00:11:22:33:44:02";

    Application app;
    BluetoothAdapter adapter;
    ActivityController<AppActivity> activity;
    RobotStandIn mip;
    RobotStandIn minion;

    @Before
    public void startApp() throws Exception {
        // Reflection sets each class's static mInstance to null so the next getInstance builds a
        // fresh object. Otherwise the finder's found and connected lists would carry over between
        // tests.
        for (Class<?> type : new Class<?>[] {MipRobotHelper.class, FlurryHelper.class, MipRobotFinder.class}) {
            Field instance = type.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        ShadowNativeSide.calls.clear();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        // setup runs create, start and resume, so onCreate and onResume have run before any test
        // body.
        activity = Robolectric.buildActivity(AppActivity.class).setup();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> nativeCalls() {
        return ShadowNativeSide.calls;
    }

    /** Both robots in range, found, registered and connected; what that sent is then forgotten. */
    void connectBoth() {
        mip = new RobotStandIn(adapter, MIP, "MiP", RobotStandIn.MIP);
        minion = new RobotStandIn(adapter, MINION, "Minion", RobotStandIn.MINION);
        // The finder only lists advertisements matching the running scan's id, so a Minion scan is
        // needed before the second robot is registered and connected.
        MipRobotHelper.scanForMips();
        MipRobotHelper.registerToCallbackConnector(MIP);
        MipRobotHelper.connectToMip(MIP);
        MipRobotHelper.scanForMinions();
        MipRobotHelper.registerToCallbackConnector(MINION);
        MipRobotHelper.connectToMip(MINION);
        // idle runs queued main-looper work so that everything the connects caused is recorded
        // before it is cleared.
        idle();
        nativeCalls().clear();
        mip.received.clear();
        minion.received.clear();
    }

    /** The last command the robot received, as hex bytes. */
    static String last(RobotStandIn robot) {
        // Needs at least one received command, since an empty list throws here.
        return robot.received.get(robot.received.size() - 1);
    }
}
