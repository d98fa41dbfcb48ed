/*
 * Drives a Miposaur robot over Bluetooth LE and turns its replies into callbacks. Outgoing
 * requests build a RobotCommand from a command byte and parameter bytes and pass it to
 * sendRobotCommand. Replies arrive through didReceiveRobotCommand, which hands them to
 * handleReceivedMiposaurCommand. That method stores the decoded values in public fields and
 * reports them through the one MiposaurRobotInterface registered with setCallbackInterface. When
 * the peripheral becomes ready, the class sends a fixed series of queries on the calling thread,
 * with 100 ms sleeps between them, and then reports the device as ready.
 */
package com.cyvetro.bluetoothrobotcontrollib.miposaur;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.cyvetro.bluetoothrobotcontrollib.BluetoothLeService;
import com.cyvetro.bluetoothrobotcontrollib.BluetoothRobotConstants;
import com.cyvetro.bluetoothrobotcontrollib.BluetoothRobotPrivate;
import com.cyvetro.bluetoothrobotcontrollib.RobotCommand;
import com.cyvetro.bluetoothrobotcontrollib.services.BRBaseService;
import com.cyvetro.bluetoothrobotcontrollib.services.BRDeviceInformationService;
import com.cyvetro.bluetoothrobotcontrollib.services.BRModuleParametersService;
import com.cyvetro.bluetoothrobotcontrollib.services.BRRSSIReportService;
import com.cyvetro.bluetoothrobotcontrollib.util.AdRecord;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import static com.cyvetro.bluetoothrobotcontrollib.miposaur.MiposaurCommandValues.*;

/**
 * Specialises the library's Bluetooth robot base class. It adds Miposaur services, command
 * encoding, reply decoding and a callback listener that is optional and may be null.
 */
public class MiposaurRobot extends BluetoothRobotPrivate {
    //interface
    public interface MiposaurRobotInterface {
        /**
         * Each reply-driven callback runs on the thread that delivered the command to
         * handleReceivedMiposaurCommand.
         */
        void miposaurRobotDidReceivePosition(MiposaurRobot robot, byte position);

        void miposaurRobotDidReceiveBatteryLevelReading(MiposaurRobot miposaurRobot, int batteryLevel);

        void miposaurRobotDidReceiveWeightReading(byte weightKg, boolean isStable);

        void miposaurRobotDidReceiveHardwareVersion(int hwVersion, int voiceFwVersion);

        void miposaurRobotDidReceiveSoftwareVersion(java.util.Date firmwareDate, int firmwareVersion);

        void miposaurRobotDidReceiveVolumeLevel(int level);

        void miposaurRobotDidReceiveToyActivationStatus(MiposaurRobot robot, boolean isProductActivated,
                                                        boolean isActivationSentToFlurry,
                                                        boolean isHackerUARTUsed,
                                                        boolean isHackerUARTUsedSentToFlurry);

        void miposaurDeviceReady(MiposaurRobot miposaur);

        void miposaurDeviceDisconnected(MiposaurRobot miposaur);

        void miposaurRobotDidReceiveIRCommand(ArrayList<Byte> irData, int gameLength);

        /**
         * Gets the first look at every incoming command, including null, before any decoding. It
         * only stops the built-in processing if it returns true while
         * disableReceivedCommandProcessing is also true.
         */
        boolean miposaurRobotBluetoothDidProcessedReceiveRobotCommand(MiposaurRobot miposaur, RobotCommand cmd);

        void miposaurRobotIsCurrentlyInBootloader(MiposaurRobot miposaurRobot, boolean isBootloader);

        void miposaurRobotNuvotonChipstatus(BluetoothRobotConstants.nuvotonBootloaderMode mode);

        void miposaurRobotFirmwareDataStatus(BluetoothRobotConstants.nuvotonFirmwareStatus status);

        void miposaurRobotFirmwareCompleteStatus(BluetoothRobotConstants.nuvotonFirmwareCompleteStatus status);

        void miposaurRobotFirmwareSent(int status);

        void miposaurRobotFirmwareToChip(int status);
    }

    /**
     * Single listener; every call site checks for null, so events with no listener are dropped.
     */
    protected MiposaurRobotInterface callbackInterface = null;

    /**
     * Only takes effect together with a true return from the listener's
     * miposaurRobotBluetoothDidProcessedReceiveRobotCommand; on its own it changes nothing.
     */
    public boolean disableReceivedCommandProcessing = false;

    public void setCallbackInterface(MiposaurRobotInterface callbackInterface) {
        this.callbackInterface = callbackInterface;
    }

    public MiposaurRobot(BluetoothDevice device, List<AdRecord> advertisedData, BluetoothLeService service) {
        super(device, advertisedData, service);
    }

    @Override
    public void peripheralDidConnect() {
        super.peripheralDidConnect();
        // Registers the connected robot with the finder singleton before the pause below, so the
        // finder sees the connection right away.
        MiposaurRobotFinder.getInstance().miposaurRobotDidConnect(this);
        try
        {
            // Blocks the connecting thread for half a second. An interrupt is only printed, and
            // the interrupt flag is not restored.
            Thread.sleep(500);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void peripheralDidDisconnect() {
        // When the inherited state field holds 2, the base handling runs but the listener gets no
        // disconnect event; in every other state it is told after the base class has processed the
        // disconnect.
        if (kBluetoothRobotState == 2) {
            super.peripheralDidDisconnect();
        } else {
            super.peripheralDidDisconnect();
            if (callbackInterface != null) {
                callbackInterface.miposaurDeviceDisconnected(this);
            }
        }
    }

    @Override
    public HashMap<String, BRBaseService> buildPeripheralServiceDict(BluetoothLeService bluetoothLeService) {
        // Starts from the base class map and adds three services keyed by full 128-bit UUID
        // strings built on the Bluetooth base UUID. A put with a key the base map already holds
        // replaces that entry.
        HashMap<String, BRBaseService> newDict = super.buildPeripheralServiceDict(bluetoothLeService);
        //add MIP specifc services
        BRRSSIReportService mipRSSIService = new BRRSSIReportService(bluetoothLeService, this, mBluetoothDevice.getAddress());
        newDict.put("0000ffa0-0000-1000-8000-00805f9b34fb", mipRSSIService);
        BRModuleParametersService mipModuleService = new BRModuleParametersService(bluetoothLeService, this, mBluetoothDevice.getAddress());
        newDict.put("0000ff90-0000-1000-8000-00805f9b34fb", mipModuleService);
        //initialize device info service
        BRDeviceInformationService infoService = new BRDeviceInformationService(bluetoothLeService, this, mBluetoothDevice.getAddress());
        newDict.put("0000180a-0000-1000-8000-00805f9b34fb", infoService);
        return newDict;
    }

    @Override
    public void peripheralDidBecomeReady() {
        // The base ready handling runs first, so the inherited command sending it sets up is in
        // place before the queries below go out.
        super.peripheralDidBecomeReady();
        //initialize default values
        initDefaultValues();

        try
        {
            // Each 100 ms sleep spaces out consecutive requests so they are not written back to
            // back. The replies are handled asynchronously in handleReceivedMiposaurCommand.
            Thread.sleep(100);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        readMiposaurFirmwareVersion();
        try
        {
            Thread.sleep(100);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        readMiposaurStatus();

        try
        {
            Thread.sleep(100);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        getMiposaurVolumeLevel();
        try
        {
            Thread.sleep(100);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }

        getBluetoothModuleSoftwareVersion();
        try
        {
            Thread.sleep(100);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }

        getBluetoothModuleSystemID();
        try
        {
            Thread.sleep(100);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }

        getMiposaurActivationStatus();
        try
        {
            Thread.sleep(100);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
        readMiposaurHardwareVersion();
        try
        {
            Thread.sleep(100);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }



        // The ready event does not wait for any of the replies above, so fields such as
        // batteryLevel or bootMode may still hold defaults when the listener is called.
        if (callbackInterface != null)
        {
            callbackInterface.miposaurDeviceReady(this);
        }
        else
        {
            Log.e("MipRobot", this.hashCode() + " peripheralDidBecomeReady callbackInterface = null");
        }

    }

    private void initDefaultValues() {
        // The on-back value is only a placeholder until the first status reply sets the real
        // position.
        position = MiposaurCommandValues.kMiposaurPositionValue.kMiposaurPositionOnBack.value;
    }

    /**
     * Updated from byte 1 of each four-byte status reply.
     */
    public byte position;
    /**
     * Set both by setMiposaurVolumeLevel, before the robot confirms, and by volume replies.
     */
    public int miposaurVolume;
    /**
     * Raw signed byte from status replies, so a wire value above 127 is stored as a negative
     * number.
     */
    public int batteryLevel;
    public int miposaurFirmwareVersionId;
    public java.util.Date miposaurFirmwareVersionDate;
    public int miposaurVoiceFirmwareVersion;
    /**
     * Second byte of the hardware version reply.
     */
    public int miposaurHardwareVersion;

    /**
     * Local copy of the robot's activation bit flags. The set methods OR one flag into this byte
     * and send the whole byte, so flags set earlier, or read from the robot, are kept in what is
     * written back.
     */
    private byte toyActivationStatus;

    /**
     * The reply carries battery and position and is decoded in the status branch of
     * handleReceivedMiposaurCommand.
     */
    public void readMiposaurStatus() {
        RobotCommand command = RobotCommand.create(kMiposaurGetStatus);
        sendRobotCommand(command);
    }

    public void readMiposaurHardwareVersion() {
        RobotCommand command = RobotCommand.create(kMiposaurGetHardwareVersion);
        sendRobotCommand(command);
    }

    public void readMiposaurFirmwareVersion() {
        RobotCommand command = RobotCommand.create(kMiposaurGetSoftwareVersion);
        sendRobotCommand(command);
    }

    public void getMiposaurVolumeLevel()
    {
        Log.d("getMipVolumeLevel", "start get");
        RobotCommand command = RobotCommand.create(kMiposaurGetVolumeLevel);
        sendRobotCommand(command);
    }

    public void getMiposaurActivationStatus()
    {
        RobotCommand command = RobotCommand.create(kMiposaurGetToyActivatedStatus);
        sendRobotCommand(command);
    }

    public void resetMiposaurProductActivated() {
        //reset all activate flags
        toyActivationStatus = kActivation_FactoryDefault;
        //generate command
        RobotCommand command = RobotCommand.create(kMiposaurSetToyActivatedStatus, toyActivationStatus);
        sendRobotCommand(command);
    }

    public void setMiposaurProductActivated() {
        //generate command
        toyActivationStatus |= kActivation_Activate;
        RobotCommand command = RobotCommand.create(kMiposaurSetToyActivatedStatus, toyActivationStatus);
        sendRobotCommand(command);
    }

    public void setMiposaurActivationProductUploaded() {
        //set flag and generate command
        toyActivationStatus |= kActivation_ActivationSentToFlurry;
        RobotCommand command = RobotCommand.create(kMiposaurSetToyActivatedStatus, toyActivationStatus);
        sendRobotCommand(command);
    }

    public void setMiposaurActivationHackerUploaded() {
        //set flag and generate command
        toyActivationStatus |= kActivation_HackerUartUsedSentToFlurry;
        RobotCommand command = RobotCommand.create(kMiposaurSetToyActivatedStatus, toyActivationStatus);
        sendRobotCommand(command);
    }

    public void setMiposaurVolumeLevel(byte level)
    {
        // The local field changes immediately, even though the robot has not confirmed the new
        // level.
        miposaurVolume = level;
        RobotCommand command = RobotCommand.create(kMiposaurSetVolumeLevel, level);
        sendRobotCommand(command);
    }

    public void miposaurDrive(float[] leftRightSpeed) {
        //clamp values; index 0 is the turn component, index 1 the drive component
        int forward = Math.round(32 * leftRightSpeed[1]);
        forward = Math.max(Math.min(forward, 32), -32);
        int turn = Math.round(32 * leftRightSpeed[0]);
        turn = Math.max(Math.min(turn, 32), -32);

        boolean isDriveForward = forward > 0;
        boolean isTurnRight = turn > 0;
        int driveSpeed = Math.abs(forward);
        int turnSpeed = Math.abs(turn);

        // A zero component stays 0 rather than base plus 0. The += on a byte narrows the int sum
        // implicitly, keeping only its low 8 bits.
        byte finalDriveSpeed = 0;
        if (driveSpeed != 0) {
            finalDriveSpeed += (isDriveForward ? kMiposaurDriveCont_FW_Speed1 : kMiposaurDriveCont_BW_Speed1) + driveSpeed;
        }
        byte finalTurnSpeed = 0;
        if (turnSpeed != 0) {
            finalTurnSpeed += (isTurnRight ? kMiposaurDriveCont_Right_Speed1 : kMiposaurDriveCont_Left_Speed1) + turnSpeed;
        }
        RobotCommand command = RobotCommand.create(kMiposaurDrive_Continuous, finalDriveSpeed, finalTurnSpeed);
        sendRobotCommand(command);
    }

    public void miposaurDriveForwardForMilliseconds(int milliseconds, int speed) {
        //clamp values
        byte duration = (byte) Math.min(milliseconds / 7, 255);
        // Speed has an upper cap of 30 only. The speed byte goes before the duration byte in this
        // command, unlike the turn commands.
        byte mipSpeed = (byte) Math.min(speed, 30);
        RobotCommand command = RobotCommand.create(kMiposaurDriveForwardWithTime, mipSpeed, duration);
        sendRobotCommand(command);
    }

    public void miposaurDriveBackwardForMilliseconds(int milliseconds, int speed) {
        //clamp values
        byte duration = (byte) Math.min(milliseconds / 7, 255);
        byte mipSpeed = (byte) Math.min(speed, 30);
        RobotCommand command = RobotCommand.create(kMiposaurDriveBackwardWithTime, mipSpeed, duration);
        sendRobotCommand(command);
    }

    public void miposaurPunchLeftWithSpeed(int speed) {
        // Sends a 90-degree turn, which becomes 22 angle units after the divide by 4 in the turn
        // method.
        miposaurTurnRightByDegrees(90, speed);
    }
    public void miposaurPunchRightWithSpeed(int speed) {
        miposaurTurnLeftByDegrees(90, speed);
    }

    public void miposaurTurnLeftByDegrees(int degreesLeft, int speed) {
        //clamp values
        byte degrees = (byte) (Math.min(degreesLeft, 360) / 4);
        // Turn speed has a lower cap than driving speed, at 24 rather than 30, and is sent after
        // the angle byte.
        byte mipSpeed = (byte) Math.min(speed, 24);
        RobotCommand command = RobotCommand.create(kMiposaurTurnLeftByAngle, degrees, mipSpeed);
        sendRobotCommand(command);
    }
    public void miposaurTurnRightByDegrees(int degreesRight, int speed) {
        //clamp values
        byte degrees = (byte) (Math.min(degreesRight, 360) / 4);
        byte mipSpeed = (byte) Math.min(speed, 24);
        RobotCommand command = RobotCommand.create(kMiposaurTurnRightByAngle, degrees, mipSpeed);
        sendRobotCommand(command);
    }

    public void miposaurDriveDistanceByCm(int distanceCm) {
        // A zero turn is encoded with the clockwise direction and a zero turn distance.
        miposaurDriveDistanceByCm(distanceCm, 0);
    }

    public void miposaurDriveDistanceByCm(int distanceCm, int turnCm)
    {
        byte driveDirection = kMiposaurDrive_DriveDirectionForward;
        if (distanceCm < 0)
        {
            driveDirection = kMiposaurDrive_DriveDirectionBackward;
        }
        // The sign only picks the direction byte. The (byte) cast below keeps the low 8 bits of
        // the magnitude, so 300 cm is sent as 44.
        int distance = Math.abs(distanceCm);

        byte turnDirection = kMiposaurDrive_TurnDirectionClockwise;
        if (turnCm < 0)
        {
            turnDirection = kMiposaurDrive_TurnDirectionAnticlockwise;
        }
        int turnDistance = Math.abs(turnCm);

        // The turn distance is split big-endian into two bytes. For example, 300 becomes 0x01 then
        // 0x2C, so turns up to 65535 fit without loss.
        RobotCommand command = RobotCommand.create(kMiposaurDrive_FixedDistance, driveDirection, (byte)distance, turnDirection, (byte)(turnDistance >> 8), (byte)(turnDistance & 0xFF));
        sendRobotCommand(command);
    }

    public void miposaurRebootWriteFlash(boolean bootloaderFlag, boolean HWflag) {
    }

    public void miposaurFalloverWithStyle(byte fallStyle) {
        Log.d("MiposaurRobot", "miposaurFalloverWithStyle(byte position) " + fallStyle);
        RobotCommand command = RobotCommand.create(kMiposaurShouldFallover, fallStyle);
        sendRobotCommand(command);
    }

    public void miposaurPing()
    {
        // Its reply is decoded in the check-bootmode branch of handleReceivedMiposaurCommand,
        // which sets bootMode.
        RobotCommand command = RobotCommand.create(kMiposaurCheckBootmode);
        sendRobotCommand(command);
    }


    public void setMiposaurHeadLeds(MiposaurCommandValues.kMiposaurHeadLedValue value0, MiposaurCommandValues.kMiposaurHeadLedValue value1, MiposaurCommandValues.kMiposaurHeadLedValue value2, MiposaurCommandValues.kMiposaurHeadLedValue value3) {
        // The four enum values are sent in parameter order, each as its getValue byte.
        RobotCommand command = RobotCommand.create(kMiposaurSetHeadLed, value0.getValue(), value1.getValue(), value2.getValue(), value3.getValue());
        sendRobotCommand(command);
    }

    /**
     * Parameters go out in the order r, g, b, on time, off time. No range checks are done here.
     */
    public void setMiposaurChestRGBLedFlashingWithColor(byte r, byte g, byte b, byte onDuration, byte offDuration) {
        RobotCommand command = RobotCommand.create(kMiposaurFlashChestRGBLed, r, g, b, onDuration, offDuration);
        sendRobotCommand(command);
    }
    public void setMiposaurChestRGBLedWithColor(byte r, byte g, byte b, byte duration) {
        RobotCommand command = RobotCommand.create(kMiposaurSetChestRGBLed, r, g, b, duration);
        sendRobotCommand(command);
    }
    public void miposaurTransmitIRGameDataWithGameType(byte gameType, byte gameLevel, short gameData, byte distance) {
        byte length = 32;
        // Packs a full 32-bit IR frame, with gameData split high byte then low byte. For example,
        // 0x1234 becomes byte2 0x12 and byte3 0x34. Because the transmit method sends byte3 first,
        // the payload reads 0x34, 0x12, gameLevel, gameType.
        miposaurTransmitIRMipCommandOfBitLength(length, gameType, gameLevel, (byte) (gameData >> 8), (byte) (gameData & 0xFF), distance);
    }
    public void miposaurTransmitIRMipCommandOfBitLength(byte bitLength, byte byte0, byte byte1, byte byte2, byte byte3, byte distance) {
        // Both range checks only log an error; the command is still sent with the values
        // unchanged.
        if (!(bitLength >= 1 && bitLength <= 32))
        {
            Log.e("MipRobot", "Send IR bitLength must be 1-32 bits");
        }
        if (!(distance >= 1 && distance <= 120))
        {
            Log.e("MipRobot", "Send IR distance must be in the range of 1-120 (1-300cm)");
        }

        // data bytes are sent last to first, unused high bytes are zeroed
        RobotCommand command = RobotCommand.create(kMiposaurTransmitIRCommand, (bitLength >= 25) ? byte3 : 0, (bitLength >= 17) ? byte2 : 0, (bitLength >= 9) ? byte1 : 0, byte0, bitLength, distance);
        sendRobotCommand(command);
    }
    public void miposaurPlaySound(MiposaurRobotSound sound) {
        // The sound object builds its own command bytes; this method only forwards them.
        RobotCommand command = sound.robotCommand();
        sendRobotCommand(command);
    }
    public void handleReceivedMiposaurCommand(RobotCommand robotCommand) {
        //compensate handle info command outside lib
        if (callbackInterface != null && callbackInterface.miposaurRobotBluetoothDidProcessedReceiveRobotCommand(this, robotCommand) && disableReceivedCommandProcessing) {
            return;
        }

        if (robotCommand == null) {
            Log.d("MiposaurRobot", "handleReceivedMipCommand - RobotCommand is nil");
            return;
        }

        byte commandValue = robotCommand.getCmdByte();
        ArrayList<Byte> dataArray = robotCommand.getDataArray();

        // Each branch checks for an exact payload size and only logs on a mismatch, so malformed
        // replies never reach the listener or the fields.
        if (commandValue == MiposaurCommandValues.kMiposaurGetStatus) {
            Log.d("MiposaurRobot", "commandValue == MiposaurCommandValues.kMiposaurGetStatus dataArray.size()=" + dataArray.size());
            for (int i = 0; i < dataArray.size(); i++) {
                Log.d("MiposaurRobot", "MiposaurCommandValues.kMiposaurGetStatus dataArray.get(i) (" + i + ")" + dataArray.get(i));
            }
            if (dataArray.size() == 4) {
                // Payload layout: byte 0 is battery and byte 1 is position. Bytes 2 and 3 are
                // logged but not decoded.
                byte newPosition = dataArray.get(1);
                if (position != newPosition) {
                    position = newPosition;
                }
                Log.d("MiposaurRobot", " newPosition " + newPosition);
                if (callbackInterface != null) {
                    // The listener gets the position on every status reply, whether or not it
                    // changed.
                    callbackInterface.miposaurRobotDidReceivePosition(this, position);
                }

                batteryLevel = dataArray.get(0);
                if (callbackInterface != null) {
                    callbackInterface.miposaurRobotDidReceiveBatteryLevelReading(this, (byte) batteryLevel);
                }
            } else {
                Log.e("MiposaurRobot", "ERROR: Data array count incorrect for MipGetStatus command");
            }
        } else if (commandValue == MiposaurCommandValues.kMiposaurGetHardwareVersion) {
            if (dataArray.size() == 2) {
                byte mipVoiceFwVersion = dataArray.get(0);
                // Maps the voice firmware byte into bands of eight starting at 6. For example,
                // 6–13 becomes 1, 20 falls in 14–21 and becomes 2, and 94–101 becomes 12. Anything
                // outside 6–101, including bytes read as negative, becomes 0.
                if (mipVoiceFwVersion >= 6 && mipVoiceFwVersion < 14)
                {
                    miposaurVoiceFirmwareVersion = 1;
                }
                else if(mipVoiceFwVersion >= 14 && mipVoiceFwVersion < 22)
                {
                    miposaurVoiceFirmwareVersion = 2;
                }
                else if(mipVoiceFwVersion >= 22 && mipVoiceFwVersion < 30)
                {
                    miposaurVoiceFirmwareVersion = 3;
                }
                else if(mipVoiceFwVersion >= 30 && mipVoiceFwVersion < 38)
                {
                    miposaurVoiceFirmwareVersion = 4;
                }
                else if(mipVoiceFwVersion >= 38 && mipVoiceFwVersion < 46)
                {
                    miposaurVoiceFirmwareVersion = 5;
                }
                else if(mipVoiceFwVersion >= 46 && mipVoiceFwVersion < 54)
                {
                    miposaurVoiceFirmwareVersion = 6;
                }
                else if(mipVoiceFwVersion >= 54 && mipVoiceFwVersion < 62)
                {
                    miposaurVoiceFirmwareVersion = 7;
                }
                else if(mipVoiceFwVersion >= 62 && mipVoiceFwVersion < 70)
                {
                    miposaurVoiceFirmwareVersion = 8;
                }
                else if(mipVoiceFwVersion >= 70 && mipVoiceFwVersion < 78)
                {
                    miposaurVoiceFirmwareVersion = 9;
                }
                else if(mipVoiceFwVersion >= 78 && mipVoiceFwVersion < 86)
                {
                    miposaurVoiceFirmwareVersion = 10;
                }
                else if(mipVoiceFwVersion >= 86 && mipVoiceFwVersion < 94)
                {
                    miposaurVoiceFirmwareVersion = 11;
                }
                else if(mipVoiceFwVersion >= 94 && mipVoiceFwVersion < 102)
                {
                    miposaurVoiceFirmwareVersion = 12;
                }
                else
                {
                    miposaurVoiceFirmwareVersion = 0;
                }

                miposaurHardwareVersion = dataArray.get(1);
                if (callbackInterface != null) {
                    callbackInterface.miposaurRobotDidReceiveHardwareVersion((byte)miposaurHardwareVersion, miposaurVoiceFirmwareVersion);
                }
            } else {
                Log.e("MipRobot", "ERROR: Data array count incorrect for MipGetHardwareVersion command");
            }
        } else if (commandValue == MiposaurCommandValues.kMiposaurGetSoftwareVersion) {
            if (dataArray.size() == 4) {
                // Only year, month and day are set, so the resulting Date keeps the current time
                // of day. A lenient Calendar rolls out-of-range days into the next month.
                Calendar calendar = Calendar.getInstance();

                //subtract 1 cause calendar month starts from 0
                calendar.set(dataArray.get(0) + 2000, Math.max(0, dataArray.get(1) - 1), dataArray.get(2));
                miposaurFirmwareVersionId = dataArray.get(3);
                miposaurFirmwareVersionDate = calendar.getTime();
                if (callbackInterface != null) {
                    callbackInterface.miposaurRobotDidReceiveSoftwareVersion(miposaurFirmwareVersionDate, miposaurFirmwareVersionId);
                }
                Log.e("MiposaurRobot", "miposaurFirmwareVersionDate " + miposaurFirmwareVersionDate);
            } else {
                Log.e("MiposaurRobot", "ERROR: Data array count incorrect for MiposaurGetSoftwareVersion command: " + robotCommand.description());
            }
        } else if (commandValue == MiposaurCommandValues.kMiposaurGetVolumeLevel){
            Log.d("getMiposaurVolumeLevel", "return data");
            if (dataArray.size() == 1) {
                miposaurVolume = dataArray.get(0);
                if (callbackInterface != null){
                    callbackInterface.miposaurRobotDidReceiveVolumeLevel((byte)miposaurVolume);
                }
            } else {
                Log.e("MiposaurRobot", "Data array count incorrect for MiposaurGetVolumeLevel command");
            }
        } else if (commandValue == MiposaurCommandValues.kMiposaurGetToyActivatedStatus) {
            if (dataArray.size() == 1) {
                toyActivationStatus = dataArray.get(0);
                // if this is a new toy, by default, we set it's activation status to active
                if ((toyActivationStatus & kActivation_Activate) == 0)
                {
                    setMiposaurProductActivated();
                }

                if (callbackInterface != null) {
                    callbackInterface.miposaurRobotDidReceiveToyActivationStatus(this, (toyActivationStatus & kActivation_Activate) != 0, (toyActivationStatus & kActivation_ActivationSentToFlurry) != 0, (toyActivationStatus & kActivation_HackerUartUsed) != 0, (toyActivationStatus & kActivation_HackerUartUsedSentToFlurry) != 0);
                }
            } else {
                Log.e("MiposaurRobot", "ERROR: Data array count incorrect for kMipGetToyActivatedStatus command");
            }
        } else if (commandValue == MiposaurCommandValues.kMiposaurReceiveIRCommand) {
            if (callbackInterface != null) {
                // Passes the whole payload unparsed, with its byte count as the game length.
                callbackInterface.miposaurRobotDidReceiveIRCommand(dataArray, dataArray.size());
            }
        } else if(commandValue == MiposaurCommandValues.kMiposaurCheckBootmode){
                if(dataArray.size() == 1){
                    // A one-byte reply is mapped to a ping response enum. Only the bootloader
                    // value reports true; any other mapped value reports false.
                    bootMode = MiposaurCommandValues.kMiposaurPingResponse.getParamWithValue(dataArray.get(0));
                    if (callbackInterface != null) {
                        if(bootMode == MiposaurCommandValues.kMiposaurPingResponse.kMiposaurPingResponseBootloader){
                            callbackInterface.miposaurRobotIsCurrentlyInBootloader(this, true);
                        }
                        else{
                            callbackInterface.miposaurRobotIsCurrentlyInBootloader(this, false);
                        }
                    }

                }
                else if(dataArray.size() == 0){
                    // An empty reply is read as normal firmware without a bootloader and reported
                    // as not in bootloader.
                    bootMode = MiposaurCommandValues.kMiposaurPingResponse.kMiposaurPingResponseNormalRomNoBootloader;
                    if (callbackInterface != null) {
                        callbackInterface.miposaurRobotIsCurrentlyInBootloader(this, false);
                    }
                }
                else {
                    Log.e("MiposaurRobot", "ERROR: Data array count incorrect for MiposaurGetUserData command");
                }

        }
    }

    /**
     * Stays null until the first check-bootmode reply is decoded.
     */
    public MiposaurCommandValues.kMiposaurPingResponse bootMode;

    @Override
    public void didReceiveBatteryUpdate(int robotBatteryLevel) {
        Log.d("MiposaurRobot", "Received battery level: " + robotBatteryLevel);
    }

    @Override
    public void didReceiveBluetoothRSSIUpdate(int rssi) {
        Log.d("MiposaurRobot", "Received RSSI: " + rssi);
    }

    @Override
    public void didReceiveRobotCommand(RobotCommand robotCommand) {
        // description() is called before the handler runs, so a null command would throw here
        // before the handler's null check is reached.
        Log.d("MiposaurRobot", "didReceiveRobotCommand:: " + robotCommand.description());
        handleReceivedMiposaurCommand(robotCommand);
    }

    /**
     * Logs a warning, then forwards the chip status unchanged to the listener, if one is set.
     */
    public void didReceiveNuvotonChipstatus(BluetoothRobotConstants.nuvotonBootloaderMode mode) {
        Log.w("BluetoothRobotPrivate", "should override didReceiveNuvotonChipstatus " + mode + " - ");
        if (callbackInterface != null) {
            callbackInterface.miposaurRobotNuvotonChipstatus(mode);
        }
    }

    @Override
    public void didReceiveFirmwareCompleteStatus(BluetoothRobotConstants.nuvotonFirmwareCompleteStatus status) {
        Log.w("BluetoothRobotPrivate", "should override nuvotonFirmwareCompleteStatus " + status + " - ");
        if (callbackInterface != null) {
            callbackInterface.miposaurRobotFirmwareCompleteStatus(status);
        }
    }

    @Override
    public void didReceiveFirmwareDataStatus(BluetoothRobotConstants.nuvotonFirmwareStatus status) {
        Log.w("BluetoothRobotPrivate", "should override didReceiveFirmwareDataStatus " + status + " - ");
        if (callbackInterface != null) {
            callbackInterface.miposaurRobotFirmwareDataStatus(status);
        }
    }

    @Override
    public void didReceiveFirmwareSentdata(int status) {
        // Forwards the integer status unchanged to the listener. The meaning of the values is not
        // interpreted here.
        Log.d("MiposaurRobot", "didReceiveFirmwareSentdata call interface call back");
        if (callbackInterface != null) {
            callbackInterface.miposaurRobotFirmwareSent(status);
        }
    }

    @Override
    public void didReceiveFirmwareToChip(int status) {
        // Forwards the status of the firmware-to-chip step to the listener, reusing the sent-data
        // log message.
        Log.d("MiposaurRobot", "didReceiveFirmwareSentdata call interface call back");
        if (callbackInterface != null) {
            callbackInterface.miposaurRobotFirmwareToChip(status);
        }
    }

    @Override
    public void didReceiveRawCommandData(byte[] rawData)
    {
    }

}
