/*
 * Replaces MipRobotHelper's native callbacks under Robolectric. Each shadowed method builds a line
 * of the form "name(arg, arg)" from its own name and arguments, adds it to the shared static calls
 * list, and prints it with a "native <-" prefix. Tests can then read back, in order, what the Java
 * side sent toward native code.
 */
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.cpp.MipRobotHelper;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * STAND-IN for the game's native side (the C++ host, which can't be had here): a Robolectric
 * shadow of MipRobotHelper whose native methods print each call with its arguments, one line each,
 * and keep it.
 */
@Implements(MipRobotHelper.class)
public class ShadowNativeSide {
    /** Each call received, as "name(arg, arg)". */
    public static final List<String> calls = new ArrayList<>();

    private static void received(String name, Object... args) {
        StringBuilder line = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++) {
            line.append(i == 0 ? "" : ", ").append(args[i]);
        }
        calls.add(line.append(')').toString());
        System.out.println("  native <- " + line);
    }

    @Implementation
    protected static void nativeNotifyScanResult(int type) {
        // The real native method runs code from a loaded native library. Here no game code is
        // reached, and the call is only recorded and printed.
        received("nativeNotifyScanResult", type);
    }

    @Implementation
    protected static void nativeMipDidReceiveShake(String ble) {
        received("nativeMipDidReceiveShake", ble);
    }

    @Implementation
    protected static void nativeMipDidReceiveRadarResponse(String ble, int response) {
        received("nativeMipDidReceiveRadarResponse", ble, response);
    }

    @Implementation
    protected static void nativeMipDidDisconnect(String ble) {
        received("nativeMipDidDisconnect", ble);
    }

    @Implementation
    protected static void nativeMipDidConnectReady(String ble) {
        received("nativeMipDidConnectReady", ble);
    }

    @Implementation
    protected static void nativeMipFirmwareDidSendToRobot(String ble, int firmwareSent) {
        received("nativeMipFirmwareDidSendToRobot", ble, firmwareSent);
    }

    @Implementation
    protected static void nativeMipFirmwareDidWriteToIC(String ble, int firmwareWritten) {
        received("nativeMipFirmwareDidWriteToIC", ble, firmwareWritten);
    }

    @Implementation
    protected static void nativeMipNuvotonChipStatus(String ble, int bootloaderMode) {
        received("nativeMipNuvotonChipStatus", ble, bootloaderMode);
    }

    @Implementation
    protected static void nativeMipFirmwareCompleteStatus(String ble, int completeStatus) {
        received("nativeMipFirmwareCompleteStatus", ble, completeStatus);
    }

    @Implementation
    protected static void nativeMipFirmwareDataStatus(String ble, int firmwareStatus) {
        received("nativeMipFirmwareDataStatus", ble, firmwareStatus);
    }

    @Implementation
    protected static void nativeMipRobotDidReceiveToyActivationStatus(String ble, boolean isActivated, boolean isDualStage, boolean first_upload, boolean HackerMode) {
        received("nativeMipRobotDidReceiveToyActivationStatus", ble, isActivated, isDualStage, first_upload, HackerMode);
    }

    @Implementation
    protected static void nativeMipDidReceiveHardwareVersion(String ble, int major, int minor) {
        received("nativeMipDidReceiveHardwareVersion", ble, major, minor);
    }

    @Implementation
    protected static void nativeMipDidReceiveFirmwareVersion(String ble, String buildDate, int buildNumber) {
        received("nativeMipDidReceiveFirmwareVersion", ble, buildDate, buildNumber);
    }

    @Implementation
    protected static void nativeMipDidReceiveBatteryLevelReading(String ble, int level) {
        received("nativeMipDidReceiveBatteryLevelReading", ble, level);
    }

    @Implementation
    protected static void nativeMipDidReceivePosition(String ble, byte position) {
        received("nativeMipDidReceivePosition", ble, position);
    }

    @Implementation
    protected static void nativeMipIsCurrentlyInBootloader(String ble, boolean in_bootloader) {
        received("nativeMipIsCurrentlyInBootloader", ble, in_bootloader);
    }

    @Implementation
    protected static void nativeMipDidReceiveGesture(String ble, byte gesture) {
        received("nativeMipDidReceiveGesture", ble, gesture);
    }

    @Implementation
    protected static void nativeMipDidReceiveNumOfClaps(String ble, int numClaps) {
        received("nativeMipDidReceiveNumOfClaps", ble, numClaps);
    }

    @Implementation
    protected static void nativeMipDidReceiveVolumeLevel(String ble, int volume) {
        received("nativeMipDidReceiveVolumeLevel", ble, volume);
    }

    @Implementation
    protected static void nativeMipDidReceiveWeightReading(String ble, byte weightLevel, boolean isStable) {
        received("nativeMipDidReceiveWeightReading", ble, weightLevel, isStable);
    }

    @Implementation
    protected static void nativeMipDidDetectOtherMip(String ble, int otherMipId) {
        received("nativeMipDidDetectOtherMip", ble, otherMipId);
    }

    @Implementation
    protected static void nativeMipDidReceiveOtherMipDetectionModeOn(String ble, boolean isOn) {
        received("nativeMipDidReceiveOtherMipDetectionModeOn", ble, isOn);
    }

    @Implementation
    protected static void nativeMipDidReceiveClapDetectionStatusIsEnabled(String ble, boolean isEnabled, long clapDelayTime) {
        received("nativeMipDidReceiveClapDetectionStatusIsEnabled", ble, isEnabled, clapDelayTime);
    }

    @Implementation
    protected static void nativeMipDidReceiveIRCommand(String ble, byte[] array, int rssi) {
        // The byte array becomes its element list first, since appending the array itself would
        // record only its type and hash.
        received("nativeMipDidReceiveIRCommand", ble, Arrays.toString(array), rssi);
    }

    @Implementation
    protected static void nativeMinionDidReceive570LdromApromStatus(String ble, int _570Status, int _570ApromStatus, boolean _570FirmwareReration, int _570LDROMRevNum, int _570APROMRevNum, int _570APROMCheckSum) {
        received("nativeMinionDidReceive570LdromApromStatus", ble, _570Status, _570ApromStatus, _570FirmwareReration, _570LDROMRevNum, _570APROMRevNum, _570APROMCheckSum);
    }

    @Implementation
    protected static void nativeMinionDidReceiveIMUDevice(String ble, int iMUDevice) {
        received("nativeMinionDidReceiveIMUDevice", ble, iMUDevice);
    }

    @Implementation
    protected static void nativeMinionDidReceiveVoiceFileCRCValue(String ble, int voiceCrcFileCrc) {
        received("nativeMinionDidReceiveVoiceFileCRCValue", ble, voiceCrcFileCrc);
    }

    @Implementation
    protected static void nativeMinionDidReceiveLowPowerWarningLevel(String ble, int lowPowerWarningLevel) {
        received("nativeMinionDidReceiveLowPowerWarningLevel", ble, lowPowerWarningLevel);
    }
}
