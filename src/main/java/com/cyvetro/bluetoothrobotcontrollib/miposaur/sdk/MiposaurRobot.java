/*
 * Drives a Bluetooth LE toy robot and reads its state. It turns movement, light, sound and IR
 * requests into RobotCommand packets sent through the base class, and decodes the robot's replies
 * into public fields and callbacks. On connect it registers with the finder singleton. On ready it
 * sends a fixed series of queries, spaced by short sleeps, and then calls miposaurDeviceReady;
 * that call does not wait on any reply in this code. Replies enter through didReceiveRobotCommand
 * and handleReceivedMiposaurCommand, which update the fields and notify the callback interface
 * only when one is set.
 */
package com.cyvetro.bluetoothrobotcontrollib.miposaur.sdk;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.cyvetro.bluetoothrobotcontrollib.BluetoothLeService;
import com.cyvetro.bluetoothrobotcontrollib.BluetoothRobot;
import com.cyvetro.bluetoothrobotcontrollib.MipCommandValues;
import com.cyvetro.bluetoothrobotcontrollib.RobotCommand;
import com.cyvetro.bluetoothrobotcontrollib.util.AdRecord;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MiposaurRobot extends BluetoothRobot {
    /**
     * Body position byte from the last four-byte status reply; initDefaultValues resets it to the
     * on-back value each time the robot becomes ready.
     */
    public  byte position;
    /**
     * Byte 0 of a status reply widened to int with sign, so a raw 0xC8 is stored as -56.
     */
    public  int batteryLevel;
    /**
     * Built from the first three bytes of a software version reply; null until such a reply
     * arrives.
     */
    public  Date miposaurFirmwareVersionDate;
    public  int miposaurFirmwareVersionId;
    public  int miposaurHardwareVersion;
    /**
     * Voice firmware bucket 1 to 12 derived from the hardware version reply, or 0 when the id
     * falls outside every bucket.
     */
    public  int miposaurVoiceFirmwareVersion;
    /**
     * Written both by setMiposaurVolumeLevel and by a volume reply, so it holds whichever happened
     * last.
     */
    public  int miposaurVolume;
    /**
     * Set only by a ping reply; null before the first one.
     */
    public  MiposaurCommandValues.kMiposaurPingResponse bootMode;
    /**
     * Every use checks for null, so without an interface replies only update the fields.
     */
    protected MiposaurRobotInterface callbackInterface = null;
    /**
     * Only takes effect when the callback's pre-processing hook also returns true.
     */
    public  boolean disableReceivedCommandProcessing = false;

    public MiposaurRobot(BluetoothDevice bluetoothDevice, List<AdRecord> arrayAdvertisementData, BluetoothLeService bluetoothLeService) {
        super(bluetoothDevice, arrayAdvertisementData, bluetoothLeService);
    }

    /**
     * Replaces any earlier interface; passing null silences all callbacks from then on.
     */
    public void setCallbackInterface(MiposaurRobotInterface mipRobotInterface) {
        callbackInterface = mipRobotInterface;
    }

    /**
     * Registers with the finder after the base class runs, then blocks the calling thread for 500
     * ms. An interrupt only prints the trace and returns early, without restoring the interrupt
     * flag.
     */
    public void peripheralDidConnect() {
        super.peripheralDidConnect();
        MiposaurRobotFinder.getInstance().miposaurRobotDidConnect(this);
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public void peripheralDidDisconnect() {
        // In robot state 2 only the base class handles the disconnect
        if (kBluetoothRobotState == 2) {
            super.peripheralDidDisconnect();
        } else {
            super.peripheralDidDisconnect();
            // In every state other than 2, the finder is told before the app's callback.
            MiposaurRobotFinder.getInstance().miposaurRobotDidDisconnect(this);
            if (callbackInterface != null) {
                callbackInterface.miposaurDeviceDisconnected(this);
            }
        }
    }

    /**
     * Set-up sequence: it resets the position default, then queries software version, status,
     * volume, activation status and hardware version in that order. Six 100 ms sleeps make the
     * method block for at least 600 ms.
     */
    public void peripheralDidBecomeReady() {
        super.peripheralDidBecomeReady();
        // Done before the status query is sent, so a later status reply can overwrite the default.
        initDefaultValues();
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        readMiposaurFirmwareVersion();
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        readMiposaurStatus();
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        getMiposaurVolumeLevel();
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        getMiposaurActivationStatus();
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        readMiposaurHardwareVersion();
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The ready callback comes only after all five queries have been sent; with no interface
        // set, it is only logged.
        if (callbackInterface != null) {
            callbackInterface.miposaurDeviceReady(this);
        } else {
             Log.e("MipRobot", hashCode()+" peripheralDidBecomeReady callbackInterface = null");
        }
    }

    private void initDefaultValues() {
        this.position = MiposaurCommandValues.kMiposaurPositionValue.kMiposaurPositionOnBack.value;
    }

    /**
     * Each query sends a command with no payload; its answer is read only when
     * handleReceivedMiposaurCommand gets the reply.
     */
    public void readMiposaurStatus() {
       sendRobotCommand(RobotCommand.create(MiposaurCommandValues.kMiposaurGetStatus));
    }

    public void readMiposaurHardwareVersion() {
        sendRobotCommand(RobotCommand.create(MiposaurCommandValues.kMiposaurGetHardwareVersion));
    }

    public void readMiposaurFirmwareVersion() {
        sendRobotCommand(RobotCommand.create(MiposaurCommandValues.kMiposaurGetSoftwareVersion));
    }

    public void getMiposaurVolumeLevel() {
         Log.d("getMipVolumeLevel", "start get");
        sendRobotCommand(RobotCommand.create(MiposaurCommandValues.kMiposaurGetVolumeLevel));
    }

    public void getMiposaurActivationStatus() {
        sendRobotCommand(RobotCommand.create(MiposaurCommandValues.kMiposaurGetToyActivatedStatus));
    }

    public void setMiposaurVolumeLevel(byte miposaurVolume) {
        // The field keeps the byte's signed value. It is set before the command is sent, whatever
        // the robot replies.
        this.miposaurVolume = miposaurVolume;
        this.sendRobotCommand(RobotCommand.create(MiposaurCommandValues.kMiposaurSetVolumeLevel, miposaurVolume));
    }

    /**
     * vector[0] is the turn axis and vector[1] the drive axis; values from -1 to 1 cover the full
     * range. A null array or fewer than two elements throws before anything is sent.
     */
    public void miposaurDrive(float[] vector) {
        // Scale each axis to a speed step in -32..32
        int turnSpeed = (int)Math.max(Math.min(Math.round(vector[0] * 32), 32), -32);
        int driveSpeed = (int)Math.max(Math.min(Math.round(vector[1] * 32), 32), -32);
        // A zero axis counts as neither direction; the zero branches below send a 0 byte for it.
        boolean forward = driveSpeed > 0;
        boolean right = turnSpeed > 0;
        turnSpeed = Math.abs(turnSpeed);
        driveSpeed = Math.abs(driveSpeed);
        byte driveByte;
        byte turnByte;
        // Example: vector {0.5, -1.2} gives turn round(16)=16 and drive round(-38.4)=-38, clamped
        // to -32. That is backward at 32, so driveByte = BW_Speed1 + 32 and turnByte =
        // Right_Speed1 + 16.
        if (driveSpeed != 0) {
            if (forward) {
                driveByte = (byte)(MiposaurCommandValues.kMiposaurDriveCont_FW_Speed1 + driveSpeed);
            } else {
                driveByte = (byte)(MiposaurCommandValues.kMiposaurDriveCont_BW_Speed1 + driveSpeed);
            }
        } else {
            driveByte = 0;
        }
        if (turnSpeed != 0) {
            if (right) {
                turnByte = (byte)(MiposaurCommandValues.kMiposaurDriveCont_Right_Speed1 + turnSpeed);
            } else {
                turnByte = (byte)(MiposaurCommandValues.kMiposaurDriveCont_Left_Speed1 + turnSpeed);
            }
        } else {
            turnByte = 0;
        }
        // Payload order is drive byte, then turn byte.
        sendRobotCommand(RobotCommand.create(MiposaurCommandValues.kMiposaurDrive_Continuous, driveByte, turnByte));
    }

    /**
     * Example: 1000 ms gives 142 units. The cap of 255 limits a move to about 1785 ms, and 255
     * cast to byte travels as the bit pattern 0xFF. Speed is capped at 30 with no lower bound; the
     * payload is speed, then time.
     */
    public void miposaurDriveForwardForMilliseconds(int milliseconds, int speed) {
        // The robot counts time in 7 ms units
        byte time = (byte)Math.min(milliseconds / 7, 255);
        byte speedByte = (byte)Math.min(speed, 30);
        sendRobotCommand(RobotCommand.create(MiposaurCommandValues.kMiposaurDriveForwardWithTime, speedByte, time));
    }

    /**
     * Same conversion as the forward move, with the backward command.
     */
    public void miposaurDriveBackwardForMilliseconds(int milliseconds, int speed) {
        byte time = (byte)Math.min(milliseconds / 7, 255);
        byte speedByte = (byte)Math.min(speed, 30);
        sendRobotCommand(RobotCommand.create(MiposaurCommandValues.kMiposaurDriveBackwardWithTime, speedByte, time));
    }

    /**
     * A left punch is a 90 degree right turn at the given speed; the right punch mirrors it with a
     * left turn.
     */
    public void miposaurPunchLeftWithSpeed(int speed) {
        miposaurTurnRightByDegrees(90, speed);
    }

    public void miposaurPunchRightWithSpeed(int speed) {
        miposaurTurnLeftByDegrees(90, speed);
    }

    /**
     * Example: 90 degrees becomes 22 units, because integer division drops the remainder; 360 or
     * more becomes 90. Speed is capped at 24, and the payload is angle, then speed.
     */
    public void miposaurTurnLeftByDegrees(int degrees, int speed) {
        // The robot turns in 4 degree units
        byte angleByte = (byte)(Math.min(degrees, 360) / 4);
        byte speedByte = (byte)Math.min(speed, 24);
        sendRobotCommand(RobotCommand.create(MiposaurCommandValues.kMiposaurTurnLeftByAngle, angleByte, speedByte));
    }

    public void miposaurTurnRightByDegrees(int degrees, int speed) {
        byte angleByte = (byte)(Math.min(degrees, 360) / 4);
        byte speedByte = (byte)Math.min(speed, 24);
        sendRobotCommand(RobotCommand.create(MiposaurCommandValues.kMiposaurTurnRightByAngle, angleByte, speedByte));
    }

    /**
     * Zero turn angle, which the two-argument form sends as clockwise with angle 0.
     */
    public void miposaurDriveDistanceByCm(int distance) {
        miposaurDriveDistanceByCm(distance, 0);
    }

    /**
     * Signs pick the directions and magnitudes are sent. Distance goes as a single byte, so only
     * its low 8 bits reach the robot. The angle goes as two big-endian bytes: 450 is sent as 0x01,
     * 0xC2.
     */
    public void miposaurDriveDistanceByCm(int driveDistance, int turnAngle) {
        byte driveDirection;
        byte turnDirection;
        int distance;
        int angle;
        if (driveDistance < 0)
            driveDirection = MiposaurCommandValues.kMiposaurDrive_DriveDirectionBackward;
        else
            driveDirection = MiposaurCommandValues.kMiposaurDrive_DriveDirectionForward;
        distance = Math.abs(driveDistance);
        if (turnAngle < 0)
            turnDirection = MiposaurCommandValues.kMiposaurDrive_TurnDirectionAnticlockwise;
        else
            turnDirection = MiposaurCommandValues.kMiposaurDrive_TurnDirectionClockwise;
        angle = Math.abs(turnAngle);
        sendRobotCommand(RobotCommand.create(MiposaurCommandValues.kMiposaurDrive_FixedDistance, driveDirection, (byte)distance, turnDirection, (byte)(angle >> 8), (byte)(angle & 0xff)));
    }

    public void miposaurFalloverWithStyle(byte style) {
        Log.d("MiposaurRobot", "miposaurFalloverWithStyle(byte position) "+style);
        sendRobotCommand(RobotCommand.create(MiposaurCommandValues.kMiposaurShouldFallover, style));
    }

    /**
     * The reply is decoded in the boot-mode branch of handleReceivedMiposaurCommand.
     */
    public void miposaurPing() {
        sendRobotCommand(RobotCommand.create(MiposaurCommandValues.kMiposaurCheckBootmode));
    }

    public void setMiposaurHeadLeds(MiposaurCommandValues.kMiposaurHeadLedValue headLed1, MiposaurCommandValues.kMiposaurHeadLedValue headLed2, MiposaurCommandValues.kMiposaurHeadLedValue headLed3, MiposaurCommandValues.kMiposaurHeadLedValue headLed4) {
        // The four LED values are sent in argument order.
        sendRobotCommand(RobotCommand.create(MiposaurCommandValues.kMiposaurSetHeadLed, headLed1.getValue(), headLed2.getValue(), headLed3.getValue(), headLed4.getValue()));
    }

    public void setMiposaurChestRGBLedFlashingWithColor(byte ledId, byte red, byte green, byte blue, byte duration) {
        // Same payload as the steady chest LED command, plus a trailing duration byte.
        sendRobotCommand(RobotCommand.create(MiposaurCommandValues.kMiposaurFlashChestRGBLed, ledId, red, green, blue, duration));
    }

    public void setMiposaurChestRGBLedWithColor(byte ledId, byte red, byte green, byte blue) {
        sendRobotCommand(RobotCommand.create(MiposaurCommandValues.kMiposaurSetChestRGBLed, ledId, red, green, blue));
    }

    public void miposaurTransmitIRGameDataWithGameType(byte gameType, byte gameParam, short data, byte distance) {
        // Always uses 32 bits. The short is split high byte first, so 0x1234 becomes data3 0x12
        // and data4 0x34.
        miposaurTransmitIRMipCommandOfBitLength((byte)32, gameType, gameParam, (byte)(data >> 8), (byte)(data & 0xff), distance);
    }

    public void miposaurTransmitIRMipCommandOfBitLength(byte bitLength, byte data1, byte data2, byte data3,
                                                        byte data4, byte distance) {
        // Out-of-range length or distance is only logged; the command is still sent with the given
        // values.
        if (bitLength < 1 || bitLength > 32)
            Log.e("MipRobot", "Send IR bitLength must be 1-32 bits");
        if (distance < 1 || distance > 120)
            Log.e("MipRobot", "Send IR distance must be in the range of 1-120 (1-300cm)");
        // Data bytes beyond the bit length are sent as zero
        sendRobotCommand(RobotCommand.create(MiposaurCommandValues.kMiposaurTransmitIRCommand, bitLength >= 25 ? data4 : 0, bitLength >= 17 ? data3 : 0, bitLength >= 9 ? data2 : 0,
                data1, bitLength, distance));
    }

    public void miposaurPlaySound(MiposaurRobotSound sound) {
        // The sound object builds its own packet; this method only sends it.
        sendRobotCommand(sound.robotCommand());
    }

    /**
     * The hook is called for every incoming command when an interface is set, before the null
     * check, so it can receive null. Built-in handling is skipped only when the hook returns true
     * and disableReceivedCommandProcessing is set. Command bytes with no branch below are ignored.
     */
    public void handleReceivedMiposaurCommand(RobotCommand command) {
        if (callbackInterface!=null && callbackInterface.miposaurRobotBluetoothDidProcessedReceiveRobotCommand(this,command) && disableReceivedCommandProcessing) {
            return;
        }
        if (command == null) {
            Log.d("MiposaurRobot", "handleReceivedMipCommand - RobotCommand is nil");
            return;
        } else {
            byte commandValue = command.getCmdByte();
            ArrayList<Byte> dataArray = command.getDataArray();
            if (commandValue == MiposaurCommandValues.kMiposaurGetStatus) {
                byte newPosition;
                Log.d("MiposaurRobot","commandValue == MiposaurCommandValues.kMiposaurGetStatus dataArray.size()="+dataArray.size());
                for(int i = 0;i<dataArray.size();i++){
                    Log.d("MiposaurRobot","MiposaurCommandValues.kMiposaurGetStatus dataArray.get(i) ("+i+")"+dataArray.get(i));
                }
                // Byte 0 is battery and byte 1 is position; bytes 2 and 3 are not read. The
                // position callback fires even when the position is unchanged.
                if (dataArray.size() == 4) {
                    newPosition = dataArray.get(1);
                    if (this.position != newPosition) {
                        this.position = newPosition;
                    }
                    Log.d("MiposaurRobot"," newPosition "+newPosition);
                    if (callbackInterface != null) {
                        callbackInterface.miposaurRobotDidReceivePosition(this, this.position);
                    }
                    byte batteryLevel = dataArray.get(0);
                    this.batteryLevel = batteryLevel;
                    if (callbackInterface != null) {
                        callbackInterface.miposaurRobotDidReceiveBatteryLevelReading(this, batteryLevel);
                    }
                } else {
                     Log.e("MiposaurRobot", "ERROR: Data array count incorrect for MipGetStatus command");
                }
            }  else if (commandValue == MiposaurCommandValues.kMiposaurGetHardwareVersion) {
                if (dataArray.size() == 2) {
                    byte voiceFirmwareVersionId = dataArray.get(0);
                    // Each voice firmware version spans 8 ids, starting at 6
                    if (voiceFirmwareVersionId>=6 && voiceFirmwareVersionId<14) {
                        miposaurVoiceFirmwareVersion = 1;
                    } else if (voiceFirmwareVersionId>=14 && voiceFirmwareVersionId<22) {
                        miposaurVoiceFirmwareVersion = 2;
                    } else if (voiceFirmwareVersionId>=22 && voiceFirmwareVersionId<30) {
                        miposaurVoiceFirmwareVersion = 3;
                    } else if (voiceFirmwareVersionId>=30 && voiceFirmwareVersionId<38) {
                        miposaurVoiceFirmwareVersion = 4;
                    } else if (voiceFirmwareVersionId>=38 && voiceFirmwareVersionId<46) {
                        miposaurVoiceFirmwareVersion = 5;
                    } else if (voiceFirmwareVersionId>=46 && voiceFirmwareVersionId<54) {
                        miposaurVoiceFirmwareVersion = 6;
                    } else if (voiceFirmwareVersionId>=54 && voiceFirmwareVersionId<62) {
                        miposaurVoiceFirmwareVersion = 7;
                    } else if (voiceFirmwareVersionId>=62 && voiceFirmwareVersionId<70) {
                        miposaurVoiceFirmwareVersion = 8;
                    } else if (voiceFirmwareVersionId>=70 && voiceFirmwareVersionId<78) {
                        miposaurVoiceFirmwareVersion = 9;
                    } else if (voiceFirmwareVersionId>=78 && voiceFirmwareVersionId<86) {
                        miposaurVoiceFirmwareVersion = 10;
                    } else if (voiceFirmwareVersionId>=86 && voiceFirmwareVersionId<94) {
                        miposaurVoiceFirmwareVersion = 11;
                    } else if (voiceFirmwareVersionId>=94 && voiceFirmwareVersionId<102) {
                        miposaurVoiceFirmwareVersion = 12;
                    } else {
                        miposaurVoiceFirmwareVersion = 0;
                    }
                    byte firmwareVersionId = dataArray.get(1);
                    // The second reply byte becomes the stored hardware version and is the first
                    // value passed to the callback.
                    miposaurHardwareVersion = firmwareVersionId;
                    if (callbackInterface != null) {
                        callbackInterface.miposaurRobotDidReceiveHardwareVersion(firmwareVersionId, miposaurVoiceFirmwareVersion);
                    }
                } else {
                     Log.e("MipRobot", "ERROR: Data array count incorrect for MipGetHardwareVersion command");
                    return;
                }
            } else if (commandValue == MiposaurCommandValues.kMiposaurGetSoftwareVersion) {
                if (dataArray.size() == 4) {
                    Calendar calendar = Calendar.getInstance();
                    // Bytes are year offset from 2000, month, day and id. Month byte 1 becomes
                    // Calendar index 0, and a month byte of 0 is floored to 0 as well.
                    // Calendar.set with three fields keeps the current time of day, so the
                    // resulting Date carries that time.
                    calendar.set(2000 + dataArray.get(0), Math.max(0, dataArray.get(1) - 1), dataArray.get(2));
                    miposaurFirmwareVersionId = dataArray.get(3);
                    miposaurFirmwareVersionDate = calendar.getTime();
                    if (callbackInterface != null) {
                        callbackInterface.miposaurRobotDidReceiveSoftwareVersion(miposaurFirmwareVersionDate, miposaurFirmwareVersionId);
                    }
                    Log.e("MiposaurRobot", "miposaurFirmwareVersionDate "+miposaurFirmwareVersionDate);
                } else {
                     Log.e("MiposaurRobot", "ERROR: Data array count incorrect for MiposaurGetSoftwareVersion command: " + command.description());
                }
            } else if (commandValue == MiposaurCommandValues.kMiposaurGetVolumeLevel) {
                Log.d("getMiposaurVolumeLevel","return data");
                if (dataArray.size() == 1) {
                    byte miposaurVolume = dataArray.get(0);
                    // The reply overwrites any value set locally by setMiposaurVolumeLevel.
                    this.miposaurVolume = miposaurVolume;
                    if (callbackInterface != null) {
                        callbackInterface.miposaurRobotDidReceiveVolumeLevel(miposaurVolume);
                    }
                } else {
                     Log.e("MiposaurRobot", "Data array count incorrect for MiposaurGetVolumeLevel command");
                }
            } else if (commandValue == MiposaurCommandValues.kMiposaurGetToyActivatedStatus) {
                // One byte of flags: activated, activation sent, hacker UART used, its use sent
                if (dataArray.size() == 1) {
                    byte status = dataArray.get(0);
                    if (callbackInterface != null) {
                        // Flags are tested with masks from MipCommandValues and passed in the same
                        // order as the interface parameters.
                        callbackInterface.miposaurRobotDidReceiveToyActivationStatus(this, (status & MipCommandValues.kActivation_Activate) != 0, (status & MipCommandValues.kActivation_ActivationSentToFlurry) != 0,
                                (status & MipCommandValues.kActivation_HackerUartUsed) != 0, (status & MipCommandValues.kActivation_HackerUartUsedSentToFlurry) != 0);
                    }
                } else {
                     Log.e("MiposaurRobot", "ERROR: Data array count incorrect for MiposaurGetToyActivatedStatus command");
                }
            } else if (commandValue == MiposaurCommandValues.kMiposaurReceiveIRCommand) {
                if ( callbackInterface!=null) {
                    // No size check here; an empty IR payload is forwarded with length 0.
                    callbackInterface.miposaurRobotDidReceiveIRCommand(dataArray, dataArray.size());
                }
            } else if (commandValue == MiposaurCommandValues.kMiposaurCheckBootmode) {
                if (dataArray.size() == 1) {
                    // One byte is mapped to a ping response, and only the bootloader value reports
                    // true.
                    bootMode = MiposaurCommandValues.kMiposaurPingResponse.getParamWithValue(dataArray.get(0));
                    if (callbackInterface != null) {
                        if (bootMode == MiposaurCommandValues.kMiposaurPingResponse.kMiposaurPingResponseBootloader) {
                            callbackInterface.miposaurRobotIsCurrentlyInBootloader(this, true);
                        } else {
                            callbackInterface.miposaurRobotIsCurrentlyInBootloader(this, false);
                        }
                    }
                } else if (dataArray.size() == 0) {
                    // An empty reply is taken as normal ROM without bootloader, and the callback
                    // reports false.
                    bootMode = MiposaurCommandValues.kMiposaurPingResponse.kMiposaurPingResponseNormalRomNoBootloader;
                    if (callbackInterface != null) {
                        callbackInterface.miposaurRobotIsCurrentlyInBootloader(this, false);
                    }
                } else {
                     Log.e("MiposaurRobot", "ERROR: Data array count incorrect for MiposaurGetUserData command");
                }
            }
        }
    }

    public void miposaurRebootWriteFlash(boolean verify, boolean writeFlash) {
    }

    public void didReceiveRawCommandData(byte[] data) {
    }

    /**
     * Only logs; batteryLevel changes only through status replies.
     */
    public void didReceiveBatteryUpdate(int info) {
        Log.d("MiposaurRobot", "Received battery level: " + info);
    }

    public void didReceiveBluetoothRSSIUpdate(int rssi) {
        Log.d("MiposaurRobot", "Received RSSI: " + rssi);
    }

    /**
     * Entry point for decoded replies; all decoding happens in handleReceivedMiposaurCommand.
     */
    public void didReceiveRobotCommand(RobotCommand command) {
         Log.d("MiposaurRobot", "didReceiveRobotCommand:: " + command.description());
        handleReceivedMiposaurCommand(command);
    }
    /**
     * Callbacks from this robot. The version, volume, IR and weight callbacks carry no robot
     * reference, so a listener shared by several robots cannot tell which one sent them.
     */
    public static interface MiposaurRobotInterface {

        public abstract void miposaurDeviceReady(MiposaurRobot robot);

        public abstract void miposaurRobotDidReceivePosition(MiposaurRobot robot, byte position);

        /**
         * Receives the signed byte widened to int, as stored in the batteryLevel field.
         */
        public abstract void miposaurRobotDidReceiveBatteryLevelReading(MiposaurRobot robot, int batteryLevel);

        public abstract void miposaurRobotDidReceiveToyActivationStatus(MiposaurRobot robot, boolean firstFlag, boolean secondFlag, boolean thirdFlag, boolean fourthFlag);

        public abstract void miposaurRobotDidReceiveSoftwareVersion(Date versionDate, int versionId);

        public abstract void miposaurRobotDidReceiveHardwareVersion(int hardwareVersion, int voiceFirmwareVersion);

        public abstract void miposaurRobotDidReceiveVolumeLevel(int volume);

        public abstract void miposaurRobotDidReceiveIRCommand(ArrayList<Byte> irData, int length);

        public abstract void miposaurDeviceDisconnected(MiposaurRobot robot);

        /**
         * Returning true skips built-in processing only while disableReceivedCommandProcessing is
         * set; otherwise the return value has no effect.
         */
        public abstract boolean miposaurRobotBluetoothDidProcessedReceiveRobotCommand(MiposaurRobot robot, RobotCommand command);

        public abstract void miposaurRobotIsCurrentlyInBootloader(MiposaurRobot robot, boolean inBootloader);

        public abstract void miposaurRobotDidReceiveWeightReading(byte weight, boolean state);
    }


}
