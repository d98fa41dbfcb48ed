/*
 * Turns MiP actions into RobotCommands, which are sent through the base class's command
 * characteristic, and parses the robot's replies and reports into public fields and
 * MipRobotInterface callbacks. Connection events go to MipRobotFinder and the callback. Once the
 * reply notification is on, peripheralDidBecomeReady requests versions, status, volume and
 * activation, then reports the robot ready. Firmware work goes through the bootloader service that
 * buildPeripheralServiceDict adds. The _im reads return the chip's answer directly, while property
 * changes reaching propertyChange become the firmware callbacks. handleReceivedMipCommand matches
 * each reply by its command byte and data length.
 */
package com.cyvetro.bluetoothrobotcontrollib;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.cyvetro.bluetoothrobotcontrollib.BluetoothRobotConstants.nuvotonBootloaderMode;
import com.cyvetro.bluetoothrobotcontrollib.BluetoothRobotConstants.nuvotonFirmwareCompleteStatus;
import com.cyvetro.bluetoothrobotcontrollib.BluetoothRobotConstants.nuvotonFirmwareStatus;
import com.cyvetro.bluetoothrobotcontrollib.services.BRBaseService;
import com.cyvetro.bluetoothrobotcontrollib.services.nuvotonbootloader.BRNuvotonBootloaderService;
import com.cyvetro.bluetoothrobotcontrollib.util.AdRecord;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import static com.cyvetro.bluetoothrobotcontrollib.MipCommandValues.*;

/**
 * A MiP robot: turns its actions into RobotCommands, parses its replies and reports into its
 * fields and its callback interface, and updates its firmware through the Nuvoton bootloader
 * service.
 */
public class MipRobot extends BluetoothRobot implements PropertyChangeListener {
	/**
	 * Each parsing method is called only when its reply passes the length check in
	 * handleReceivedMipCommand. The firmware methods come from propertyChange and from the _im
	 * reads.
	 */
	public interface MipRobotInterface {
		void mipDeviceReady(MipRobot robot);
		void mipDeviceDisconnected(MipRobot robot);
		void mipRobotDidReceiveHardwareVersion(MipRobot robot, int major, int minor);
		void mipRobotDidReceiveSoftwareVersion(MipRobot robot, Date buildDate, int buildNumber);
		void mipRobotDidReceiveVolumeLevel(MipRobot robot, int volume);
		/**
		 * handleReceivedMipCommand passes the number of IR data bytes in rssi.
		 */
		void mipRobotDidReceiveIRCommand(MipRobot robot, ArrayList<Byte> irData, int rssi);
		void mipRobotDidReceiveUserData(MipRobot robot, ArrayList<Byte> userData);
		void mipRobotDidReceiveChestRGBLedUpdate(MipRobot robot, int r, int g, int b, int fade);
		void mipRobotDidReceiveChestRGBLedFlash(MipRobot robot, int r, int g, int b, int timeOn, int timeOff);
		void mipRobotDidReceiveWeightReading(MipRobot robot, byte weight, boolean isStable);
		void mipRobotDidReceiveHeadLedUpdate(MipRobot robot, kMipHeadLedValue headLedLeft, kMipHeadLedValue headLedMid, kMipHeadLedValue headLedRight, kMipHeadLedValue headLedWings);
		void deviceNotMip();
		void mipRobotDidReceiveGameMode(MipRobot robot, byte gameMode);
		void mipRobotDidReceiveIRRemoteEnabled(MipRobot robot, boolean enabled);
		void mipRobotDidReceiveBatteryLevelReading(MipRobot robot, int power_percent);
		void mipRobotDidReceivePosition(MipRobot robot, byte pos);
		void mipRobotIsCurrentlyInBootloader(MipRobot robot, boolean in_bootloader);
		void mipRobotDidReceiveGesture(MipRobot robot, byte gesture);
		void mipRobotDidReceiveNumberOfClaps(MipRobot robot, int numClaps);
		/**
		 * claps carries the clap delay time, built from the reply's two bytes, high byte first.
		 */
		void mipRobotDidReceiveClapDetectionStatusIsEnabled(MipRobot robot, boolean isEnabled, long claps);
		void mipRobotDidReceiveRadarMode(MipRobot robot, byte mode);
		/**
		 * Sees every received command first. Return true and set disableReceivedCommandProcessing
		 * to keep the robot from parsing it.
		 */
		boolean mipRobotBluetoothDidProcessedReceiveRobotCommand(MipRobot aMipRobot, RobotCommand aRobotCommand);
		void mipRobotFirmwareSent(MipRobot robot, int fw_data_status);
		void mipRobotFirmwareToChip(MipRobot robot, int status);
		void mipRobotNuvotonChipstatus(MipRobot robot, nuvotonBootloaderMode bootLoaderMode);
		void mipRobotFirmwareCompleteStatus(MipRobot robot, nuvotonFirmwareCompleteStatus transferCompleteStatus);
		void mipRobotFirmwareDataStatus(MipRobot robot, nuvotonFirmwareStatus firmwareDataStatus);
		void mipRobotDidReceiveToyActivationStatus(MipRobot robot, boolean isActivated, boolean isDualStage, boolean first_upload, boolean HackerMode);
		void mipRobotDidDetectOtherMip(MipRobot robot, int otherMipId);
		void mipRobotDidReceiveOtherMipDetectionModeOn(MipRobot robot, boolean isOn);
		void mipRobotDidReceiveGestureMode(MipRobot robot, byte gestureMode);
		void mipRobotDidReceiveRadarResponse(MipRobot robot, byte response);
		void mipRobotDidReceiveShake(MipRobot robot);
		void mipRobotDidReceiveOdometerReading(MipRobot robot, long encoderTicks);
	}

	/**
	 * May stay null. Every call through it is guarded, so without a callback the replies are only
	 * stored in the fields.
	 */
	protected MipRobotInterface callbackInterface = null;

	/**
	 * Takes effect only when the interceptor callback also returns true for the same command.
	 */
	public boolean disableReceivedCommandProcessing = false;

	/** The product id the robot advertised. */
	public int mipRobotType;
	/** Upright until the first status reply replaces it. */
	public byte position = kMipPositionUpright;
	/**
	 * Set from the status reply's first byte, taken as a signed value.
	 */
	public int batteryLevel;
	public int mipVolume;
	/** The last gesture mode set or read; in radar mode the robot's detections are radar responses. */
	public byte gestureMode;

	/**
	 * The activation flags last read from the robot, with any flag set since then ORed in. Each
	 * set command sends the whole byte.
	 */
	private byte toyActivationStatus;

	public MipRobot(BluetoothDevice device, List<AdRecord> adRecords, BluetoothLeService serviceRef) {
		super(device, adRecords, serviceRef);
	}

	public void setCallbackInterface(MipRobotInterface callbackInterface) {
		this.callbackInterface = callbackInterface;
	}

	@Override
	public void peripheralDidConnect() {
		super.peripheralDidConnect();
		// The finder hears of the connection before service discovery, so commands sent now find
		// no command characteristic and are dropped with a log.
		MipRobotFinder.getInstance().mipRobotDidConnect(this);
	}

	@Override
	public void peripheralDidDisconnect() {
		super.peripheralDidDisconnect();
		// The finder is told before the app's callback.
		MipRobotFinder.getInstance().mipRobotDidDisconnect(this);
		if (callbackInterface != null) {
			callbackInterface.mipDeviceDisconnected(this);
		}
	}

	@Override
	public HashMap<String, BRBaseService> buildPeripheralServiceDict(BluetoothLeService bluetoothLeService) {
		HashMap<String, BRBaseService> newDict = super.buildPeripheralServiceDict(bluetoothLeService);
		// The key is the same string nuvotonBootloaderService looks up. BluetoothRobot matches it
		// against an incoming characteristic's service UUID string.
		newDict.put(BluetoothRobotConstants.kDeviceNuvotonBootloaderServiceUUID, new BRNuvotonBootloaderService(bluetoothLeService, this, mBluetoothDevice.getAddress()));
		return newDict;
	}

	/**
	 * Asks for the robot's state; the ready callback follows the requests, not their replies.
	 */
	@Override
	public void peripheralDidBecomeReady() {
		super.peripheralDidBecomeReady();
		// These five requests are only writes; their replies come later through
		// handleReceivedMipCommand, so mipDeviceReady cannot rely on batteryLevel or mipVolume
		// being filled yet.
		readMipFirmwareVersion();
		readMipStatus();
		getMipVolumeLevel();
		getMipActivationStatus();
		readMipHardwareVersion();
		if (callbackInterface != null) {
			callbackInterface.mipDeviceReady(this);
		} else {
			Log.e("MipRobot", hashCode() + " peripheralDidBecomeReady callbackInterface = null");
		}
	}

	public void readMipStatus() {
		sendRobotCommand(RobotCommand.create(kMipGetStatus));
	}

	public void readMipHardwareVersion() {
		sendRobotCommand(RobotCommand.create(kMipGetHardwareVersion));
	}

	public void readMipFirmwareVersion() {
		sendRobotCommand(RobotCommand.create(kMipGetSoftwareVersion));
	}

	public void readMipSensorWeightLevel() {
		sendRobotCommand(RobotCommand.create(kMipGetWeightLevel));
	}

	public void getMipVolumeLevel() {
		sendRobotCommand(RobotCommand.create(kMipGetVolumeLevel));
	}

	/**
	 * The value is kept before the command is sent, without the robot's confirmation.
	 */
	public void setMipVolumeLevel(byte level) {
		// mipVolume holds the requested level even if the robot never applies it;
		// getMipVolumeLevel reads the actual one back.
		mipVolume = level;
		sendRobotCommand(RobotCommand.create(kMipSetVolumeLevel, level));
	}

	public void getMipActivationStatus() {
		sendRobotCommand(RobotCommand.create(kMipGetToyActivatedStatus));
	}

	public void setMipProductActivated() {
		setMipActivationFlag(kActivation_Activate);
	}

	public void setMipActivationProductUploaded() {
		setMipActivationFlag(kActivation_ActivationSentToFlurry);
	}

	public void setMipActivationHackerUploaded() {
		setMipActivationFlag(kActivation_HackerUartUsedSentToFlurry);
	}

	/**
	 * ORs the flag onto the flags last read from the robot and sends them all.
	 */
	private void setMipActivationFlag(byte flag) {
		// Before any activation reply the flags start at 0, so only the given flag is sent.
		toyActivationStatus |= flag;
		sendRobotCommand(RobotCommand.create(kMipSetToyActivatedStatus, toyActivationStatus));
	}

	/**
	 * Index 1 drives and index 0 turns. Each is scaled by 32, rounded and clamped to -32..32, and
	 * sent as the direction's Speed1 constant plus the speed; a zero speed is sent as 0.
	 */
	public void mipDrive(float[] leftRightSpeed) {
		// Inputs beyond ±1 are clamped: for example, 1.5 gives round(48) = 48, which becomes 32.
		int forward = Math.max(Math.min(Math.round(32 * leftRightSpeed[1]), 32), -32);
		int turn = Math.max(Math.min(Math.round(32 * leftRightSpeed[0]), 32), -32);
		byte driveByte = 0;
		if (forward != 0) {
			// Example: {0.5, -0.25} gives forward -8, so the drive byte is 0x20 + 8 = 0x28; turn
			// is 16, so the turn byte is 0x40 + 16 = 0x50.
			driveByte = (byte) ((forward > 0 ? kMipDriveCont_FW_Speed1 : kMipDriveCont_BW_Speed1) + Math.abs(forward));
		}
		byte turnByte = 0;
		if (turn != 0) {
			turnByte = (byte) ((turn > 0 ? kMipDriveCont_Right_Speed1 : kMipDriveCont_Left_Speed1) + Math.abs(turn));
		}
		sendRobotCommand(RobotCommand.create(kMipDrive_Continuous, driveByte, turnByte));
	}

	/**
	 * The speed is capped at 30 and the time is sent in 7 ms units, capped at 255.
	 */
	public void mipDriveForwardForMilliseconds(int speed, int milliseconds) {
		// Example: 1000 ms becomes 142 units by integer division. Anything from 1785 ms up is sent
		// as 255.
		sendRobotCommand(RobotCommand.create(kMipDriveForwardWithTime, (byte) Math.min(speed, 30), (byte) Math.min(milliseconds / 7, 255)));
	}

	public void mipDriveBackwardForMilliseconds(int speed, int milliseconds) {
		sendRobotCommand(RobotCommand.create(kMipDriveBackwardWithTime, (byte) Math.min(speed, 30), (byte) Math.min(milliseconds / 7, 255)));
	}

	/**
	 * A negative distance drives backward. The distance goes out as one byte and the power is
	 * capped at 30, like the speed of the timed drives.
	 */
	public void mipDriveDistanceByCm(int power, int distanceCm) {
		byte driveDirection = distanceCm < 0 ? kMipDrive_DriveDirectionBackward : kMipDrive_DriveDirectionForward;
		// Example: -50 cm sends direction 1 and distance 50. The byte cast keeps only the low 8
		// bits, so 300 goes out as 44.
		sendRobotCommand(RobotCommand.create(kMipDrive_FixedDistance, driveDirection, (byte) Math.abs(distanceCm), (byte) Math.min(power, 30)));
	}

	/**
	 * The angle is capped at 360 and sent in 4-degree steps; the speed is capped at 24.
	 */
	public void mipTurnLeftByDegrees(int speed, int degrees) {
		// Example: 90 degrees sends 22, since 90 / 4 truncates; 360 or more sends 90.
		sendRobotCommand(RobotCommand.create(kMipTurnLeftByAngle, (byte) (Math.min(degrees, 360) / 4), (byte) Math.min(speed, 24)));
	}

	public void mipTurnRightByDegrees(int speed, int degrees) {
		sendRobotCommand(RobotCommand.create(kMipTurnRightByAngle, (byte) (Math.min(degrees, 360) / 4), (byte) Math.min(speed, 24)));
	}

	public void mipFalloverWithStyle(byte style) {
		sendRobotCommand(RobotCommand.create(kMipShouldFallover, style));
	}

	public void setMipHeadLeds(kMipHeadLedValue value0, kMipHeadLedValue value1, kMipHeadLedValue value2, kMipHeadLedValue value3) {
		sendRobotCommand(RobotCommand.create(kMipSetHeadLed, value0.getValue(), value1.getValue(), value2.getValue(), value3.getValue()));
	}

	public void setMipChestRGBLedFlashingWithColor(byte r, byte g, byte b, byte onDuration, byte offDuration) {
		sendRobotCommand(RobotCommand.create(kMipFlashChestRGBLed, r, g, b, onDuration, offDuration));
	}

	public void setMipChestRGBLedWithColor(byte r, byte g, byte b, byte fade) {
		sendRobotCommand(RobotCommand.create(kMipSetChestRGBLed, r, g, b, fade));
	}

	/**
	 * All 32 bits are used: gameType, gameLevel, then gameData's high and low byte.
	 */
	public void mipTransmitIRGameDataWithGameType(byte gameType, byte gameLevel, short gameData, byte distance) {
		// Example: gameData 0x1234 gives byte2 0x12 and byte3 0x34. With bitLength 32, all four
		// bytes go out.
		mipTransmitIRMipCommandOfBitLength((byte) 32, gameType, gameLevel, (byte) (gameData >> 8), (byte) (gameData & 0xff), distance);
	}

	/**
	 * Bytes go out last to first, and a byte beyond bitLength goes out as 0.
	 */
	public void mipTransmitIRMipCommandOfBitLength(byte bitLength, byte byte0, byte byte1, byte byte2, byte byte3, byte distance) {
		// Example: bitLength 16 sends 0, 0, byte1, byte0, then 16 and the distance; byte0 is sent
		// at any length.
		sendRobotCommand(RobotCommand.create(kMipTransmitIRCommand, bitLength >= 25 ? byte3 : 0, bitLength >= 17 ? byte2 : 0, bitLength >= 9 ? byte1 : 0, byte0, bitLength, distance));
	}

	public void mipPlaySound(MipRobotSound sound) {
		sendRobotCommand(sound.robotCommand());
	}

	public void setMipClapEnable(boolean enable) {
		sendRobotCommand(RobotCommand.create(kMipSetClapEnable, (byte) (enable ? 1 : 0)));
	}

	public void getMipClapStatus() {
		sendRobotCommand(RobotCommand.create(kMipGetClapStatus));
	}

	/**
	 * The delay goes out as two bytes, high byte first.
	 */
	public void setMipClapDelayTime(int delayTime) {
		// Example: 1500 sends 0x05 then 0xDC.
		sendRobotCommand(RobotCommand.create(kMipClapDetectTiming, (byte) (delayTime >> 8), (byte) (delayTime & 0xff)));
	}

	public void setMipOtherMipDetectionModeOnUsingMipId(byte mipId, byte duration) {
		sendRobotCommand(RobotCommand.create(kMipSetDetectionMode, mipId, duration));
	}

	public void setMipOtherMipDetectionModeOff() {
		// A robot id of 0 is the off value of the detection command.
		sendRobotCommand(RobotCommand.create(kMipSetDetectionMode, (byte) 0, (byte) 0));
	}

	public void getMipOtherMipDetectionModeStatus() {
		sendRobotCommand(RobotCommand.create(kMipGetDetectionMode));
	}

	public void setMipGestureMode(byte mode) {
		// Kept before sending, so later detect reports are classed as radar or gesture by the
		// requested mode.
		gestureMode = mode;
		sendRobotCommand(RobotCommand.create(kMipGestureOrRadarMode, mode));
	}

	public void getMipGestureMode() {
		sendRobotCommand(RobotCommand.create(kMipGetGestureOrRadarMode));
	}

	private BRNuvotonBootloaderService nuvotonBootloaderService() {
		// Null until services are discovered, because peripheralDidDiscoverServices rebuilds the
		// dictionary. Until then, each bootloader method below does nothing.
		return (BRNuvotonBootloaderService) peripheralServiceDict.get(BluetoothRobotConstants.kDeviceNuvotonBootloaderServiceUUID);
	}

	/**
	 * Waits for the chip's answer; the mode read reaches mipRobotNuvotonChipstatus.
	 */
	public void readNuvotonChipStatus_im() {
		BRNuvotonBootloaderService service = nuvotonBootloaderService();
		// The _im call returns the mode itself. A missing service or a null result sends no
		// callback.
		nuvotonBootloaderMode mode = service == null ? null : service.readNuvotonChipStatus_im();
		if (mode != null && callbackInterface != null) {
			callbackInterface.mipRobotNuvotonChipstatus(this, mode);
		}
	}

	public void readFirmwareDataStatus_im() {
		BRNuvotonBootloaderService service = nuvotonBootloaderService();
		nuvotonFirmwareStatus status = service == null ? null : service.readFirmwareDataStatus_im();
		if (status != null && callbackInterface != null) {
			callbackInterface.mipRobotFirmwareDataStatus(this, status);
		}
	}

	public void restartNuvotonChipToMode(nuvotonBootloaderMode mode) {
		BRNuvotonBootloaderService service = nuvotonBootloaderService();
		if (service != null) {
			service.restartNuvotonChipToMode(mode);
		}
	}

	public void stopTransfer() {
		BRNuvotonBootloaderService service = nuvotonBootloaderService();
		if (service != null) {
			service.stopTransfer();
		}
	}

	public void writeFirmwareToNuvoton() {
		BRNuvotonBootloaderService service = nuvotonBootloaderService();
		if (service != null) {
			service.writeFirmwareToNuvoton();
		}
	}

	/**
	 * The firmware comes as hex text, two digits a byte, and goes to the robot's cache.
	 */
	public void sendFirmwareDataToCache(String hexData) {
		BRNuvotonBootloaderService service = nuvotonBootloaderService();
		if (service == null) {
			return;
		}
		// A string of odd length drops its last digit. A pair that is not hex makes parseInt throw
		// NumberFormatException.
		byte[] data = new byte[hexData.length() / 2];
		for (int i = 0; i < data.length; i++) {
			// Example: "1Aff" becomes 0x1A then 0xFF, which the cast stores as -1.
			data[i] = (byte) Integer.parseInt(hexData.substring(2 * i, 2 * i + 2), 16);
		}
		service.sendFirmwareDataToCache_im(data);
	}

	/**
	 * The bootloader service's changes become the firmware callbacks.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent event) {
		// Without a callback the change is dropped. Values are cast by property name, so each name
		// must carry the matching type.
		if (callbackInterface == null) {
			return;
		}
		String name = event.getPropertyName();
		Object value = event.getNewValue();
		if (BRNuvotonBootloaderService.firmwareDataStatusKeyPathKVO.equals(name)) {
			callbackInterface.mipRobotFirmwareDataStatus(this, (nuvotonFirmwareStatus) value);
		} else if (BRNuvotonBootloaderService.firmwareCompleteStatusKeyPathKVO.equals(name)) {
			callbackInterface.mipRobotFirmwareCompleteStatus(this, (nuvotonFirmwareCompleteStatus) value);
		} else if (BRNuvotonBootloaderService.firmwareSentDataKeyPathKVO.equals(name)) {
			callbackInterface.mipRobotFirmwareSent(this, (Integer) value);
		} else if (BRNuvotonBootloaderService.firmwareToChipKeyPathKVO.equals(name)) {
			callbackInterface.mipRobotFirmwareToChip(this, (Integer) value);
		}
	}

	@Override
	public void didReceiveRobotCommand(RobotCommand robotCommand) {
		Log.d("MipRobot", "didReceiveRobotCommand:: " + robotCommand.description());
		handleReceivedMipCommand(robotCommand);
	}

	/**
	 * Parses a reply or report into the fields and the callback. A reply of another length than
	 * its command's is logged and dropped.
	 */
	public void handleReceivedMipCommand(RobotCommand robotCommand) {
		// The interceptor sees the command first. Parsing is skipped only when it returns true and
		// disableReceivedCommandProcessing is set; otherwise parsing runs as well.
		if (callbackInterface != null && callbackInterface.mipRobotBluetoothDidProcessedReceiveRobotCommand(this, robotCommand) && disableReceivedCommandProcessing) {
			return;
		}
		if (robotCommand == null) {
			Log.d("MipRobot", "handleReceivedMipCommand - RobotCommand is nil");
			return;
		}
		// Each branch below requires its command byte and, for most commands, an exact data
		// length. A reply of any other length falls through to the final log.
		byte commandValue = robotCommand.getCmdByte();
		ArrayList<Byte> dataArray = robotCommand.getDataArray();
		MipRobotInterface callback = callbackInterface;

		if (commandValue == kMipGetStatus && dataArray.size() == 2) {
			// Both bytes are stored with their sign, so a value above 127 reads as negative.
			batteryLevel = dataArray.get(0);
			position = dataArray.get(1);
			if (callback != null) {
				callback.mipRobotDidReceiveBatteryLevelReading(this, batteryLevel);
				callback.mipRobotDidReceivePosition(this, position);
			}
		} else if (commandValue == kMipGetSoftwareVersion && dataArray.size() == 4) {
			// year since 2000, month from 1, day; Calendar months start at 0
			Calendar calendar = Calendar.getInstance();
			// Example: 14, 6, 3 gives 3 June 2014. The max holds a month byte of 0 at January.
			calendar.set(2000 + dataArray.get(0), Math.max(0, dataArray.get(1) - 1), dataArray.get(2));
			if (callback != null) {
				callback.mipRobotDidReceiveSoftwareVersion(this, calendar.getTime(), dataArray.get(3));
			}
		} else if (commandValue == kMipGetHardwareVersion && dataArray.size() == 2) {
			if (callback != null) {
				callback.mipRobotDidReceiveHardwareVersion(this, dataArray.get(0), dataArray.get(1));
			}
		} else if (commandValue == kMipGetVolumeLevel && dataArray.size() == 1) {
			mipVolume = dataArray.get(0);
			if (callback != null) {
				callback.mipRobotDidReceiveVolumeLevel(this, mipVolume);
			}
		} else if (commandValue == kMipGetWeightLevel && dataArray.size() == 2) {
			if (callback != null) {
				callback.mipRobotDidReceiveWeightReading(this, dataArray.get(0), dataArray.get(1) != 0);
			}
		} else if (commandValue == kMipReceiveIRCommand) {
			// the IR data is passed on raw, with its length
			if (callback != null) {
				// The list is passed on unchanged, and its size goes into the rssi parameter.
				callback.mipRobotDidReceiveIRCommand(this, dataArray, dataArray.size());
			}
		} else if (commandValue == kMipClapsDetected && dataArray.size() == 1) {
			if (callback != null) {
				// Masked so that a count above 127 is not negative.
				callback.mipRobotDidReceiveNumberOfClaps(this, dataArray.get(0) & 0xff);
			}
		} else if (commandValue == kMipGetClapStatus && dataArray.size() == 3) {
			if (callback != null) {
				// Example: 1, 0x01, 0xF4 reports enabled with a delay of 500.
				callback.mipRobotDidReceiveClapDetectionStatusIsEnabled(this, dataArray.get(0) != 0, ((dataArray.get(1) & 0xff) << 8) | (dataArray.get(2) & 0xff));
			}
		} else if (commandValue == kMipOtherMipDetected && dataArray.size() == 1) {
			if (callback != null) {
				callback.mipRobotDidDetectOtherMip(this, dataArray.get(0) & 0xff);
			}
		} else if (commandValue == kMipGetDetectionMode && dataArray.size() == 2) {
			if (callback != null) {
				// Only the first of the two bytes decides on or off.
				callback.mipRobotDidReceiveOtherMipDetectionModeOn(this, dataArray.get(0) != 0);
			}
		} else if (commandValue == kMipGetGestureOrRadarMode && dataArray.size() == 1) {
			gestureMode = dataArray.get(0);
			if (callback != null) {
				callback.mipRobotDidReceiveGestureMode(this, gestureMode);
			}
		} else if (commandValue == kMipGestureRadarDetect && dataArray.size() == 1) {
			// The mode is the one last set or read. Before either, it is 0, so reports count as
			// gestures.
			if (callback != null && gestureMode == kMipGestureModeRadar) {
				callback.mipRobotDidReceiveRadarResponse(this, dataArray.get(0));
			} else if (callback != null) {
				callback.mipRobotDidReceiveGesture(this, dataArray.get(0));
			}
		} else if (commandValue == kMipShakeDetected) {
			if (callback != null) {
				callback.mipRobotDidReceiveShake(this);
			}
		} else if (commandValue == kMipGetToyActivatedStatus && dataArray.size() == 1) {
			// Stored so that later set commands OR onto the robot's own flags.
			toyActivationStatus = dataArray.get(0);
			// a new toy is activated by default
			if ((toyActivationStatus & kActivation_Activate) == 0) {
				// This sends the set command at once and also updates toyActivationStatus, so the
				// callback below reports the robot as activated.
				setMipProductActivated();
			}
			if (callback != null) {
				callback.mipRobotDidReceiveToyActivationStatus(this, (toyActivationStatus & kActivation_Activate) != 0, (toyActivationStatus & kActivation_ActivationSentToFlurry) != 0, (toyActivationStatus & kActivation_HackerUartUsed) != 0, (toyActivationStatus & kActivation_HackerUartUsedSentToFlurry) != 0);
			}
		} else if (commandValue == kMipCheckBootmode && dataArray.size() <= 1) {
			// an empty reply is a normal ROM without a bootloader
			if (callback != null) {
				// Example: data {2} reports the robot as in the bootloader; no data, or any other
				// byte, reports it as not.
				callback.mipRobotIsCurrentlyInBootloader(this, dataArray.size() == 1 && dataArray.get(0) == kMipPingResponseBootloader);
			}
		} else {
			// Unknown command bytes end here too, along with known commands whose length did not
			// match.
			Log.d("MipRobot", "handleReceivedMipCommand - not handled: " + robotCommand.description());
		}
	}
}
