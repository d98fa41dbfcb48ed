/*
 * Adds this robot variant's own commands and replies on top of the base robot. Each command method
 * builds a RobotCommand from a command byte plus optional value bytes and hands it to
 * sendRobotCommand. The avatar and HP setters instead store one byte in the inherited
 * customBroadcastData map and push the whole map through setBroadcastData. Replies come into
 * handleReceivedMipCommand, which lets the base class handle the command first, then matches the
 * command byte, requires an exact payload length, decodes the bytes and passes the result to the
 * minion listener when one is set.
 */
package com.cyvetro.bluetoothrobotcontrollib.minionmip;

import android.bluetooth.BluetoothDevice;
import android.util.Log;

import com.cyvetro.bluetoothrobotcontrollib.BluetoothLeService;
import com.cyvetro.bluetoothrobotcontrollib.MipCommandValues;
import com.cyvetro.bluetoothrobotcontrollib.MipRobot;
import com.cyvetro.bluetoothrobotcontrollib.RobotCommand;
import com.cyvetro.bluetoothrobotcontrollib.minionmip.MinionMipCommandValues.kMinion570ApromStatusValue;
import com.cyvetro.bluetoothrobotcontrollib.minionmip.MinionMipCommandValues.kMinion570StatusValue;
import com.cyvetro.bluetoothrobotcontrollib.minionmip.MinionMipCommandValues.kMinionIMUDeviceValue;
import com.cyvetro.bluetoothrobotcontrollib.minionmip.MinionMipCommandValues.kMinionLowPowerWarningLevelValue;
import com.cyvetro.bluetoothrobotcontrollib.minionmip.MinionMipCommandValues.kMinionM051ResetValue;
import com.cyvetro.bluetoothrobotcontrollib.util.AdRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MinionMipRobot extends MipRobot {

	/**
	 * Hides the base class field of the same name. While it is null, minion replies are still
	 * decoded but never delivered.
	 */
	protected MinionMipRobotInterface callbackInterface = null;
	
	public interface MinionMipRobotInterface extends MipRobotInterface {
		public void minionRobotDidReceive570LdromApromStatus(MinionMipRobot robot, kMinion570StatusValue ldromStatus, kMinion570ApromStatusValue apromStatus, boolean isAapVersionLatest, int progress, int aapNewVersion, int aapOldVersion);
		public void minionRobotDidReceiveVoiceFileCRCValue(MinionMipRobot robot, int voiceFileCRCValue);
		public void minionRobotDidReceiveIMUDevice(MinionMipRobot robot, kMinionIMUDeviceValue imuDevice);
		public void minionRobotDidReceiveLowPowerWarningLevel(MinionMipRobot robot, kMinionLowPowerWarningLevelValue lowPowerWarningLevel);
	}
	
	public MinionMipRobot(BluetoothDevice device, List<AdRecord> adRecords, BluetoothLeService serviceRef) {
		super(device, adRecords, serviceRef);
	}

	/**
	 * Puts the same object in both the base field and this field, so base replies and minion
	 * replies reach one listener.
	 */
	public void setCallbackInterface(MinionMipRobotInterface callbackInterface) {
		super.callbackInterface = callbackInterface;
		this.callbackInterface = callbackInterface;
	}

	@Override
	public void setCallbackInterface(MipRobotInterface callbackInterface) {
		// The robot is mostly held as a MipRobot, so this form is the one called: a minion
		// interface given here must reach this class's field too.
		super.setCallbackInterface(callbackInterface);
		// A plain MipRobotInterface sets this field to null, so a minion listener set earlier
		// stops getting minion replies.
		this.callbackInterface = callbackInterface instanceof MinionMipRobotInterface ? (MinionMipRobotInterface) callbackInterface : null;
	}
	
	@Override
	public void peripheralDidBecomeReady() {
		Log.d("MipRobot", " peripheralDidBecomeReady() ");
		super.peripheralDidBecomeReady();
		
		try {
			// Blocks the calling thread for half a second after the base setup has run. An
			// interrupt only prints the stack trace and ends the wait early.
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public void playMinionMipSoundWithIndex (Byte bytSoundIndex) {
		// The sound index goes in the first data byte and is followed by a fixed zero byte. A null
		// index throws NullPointerException when it is unboxed.
		sendRobotCommand(RobotCommand.create(MipCommandValues.kMipPlaySound, bytSoundIndex.byteValue(), (byte)0));
	}
	
	public void playMinionMipBodycon(Byte bytBodyconValue) {
		sendRobotCommand(RobotCommand.create(MinionMipCommandValues.kMinionPlayBodycon, bytBodyconValue.byteValue()));
	}
	
	public void getMinionMip570LdromApromStatus() {
		sendRobotCommand(RobotCommand.create(MinionMipCommandValues.kMinionGet570LdromApromStatus));
	}
	
	public void getMinionMipIMUDevice() {
		sendRobotCommand(RobotCommand.create(MinionMipCommandValues.kMinionGetIMUDevice));
	}
	
	public void getMinionMipVoiceFileCRCValue() {
		sendRobotCommand(RobotCommand.create(MinionMipCommandValues.kMinionGetVoiceFileCRCValue));
	}
	
	public void setMinionMipSetLowPowerWarningLevel(kMinionLowPowerWarningLevelValue lowPowerWarningLevel) {
		sendRobotCommand(RobotCommand.create(MinionMipCommandValues.kMinionSetLowPowerWarningLevel, lowPowerWarningLevel.value));
	}
	
	public void getMinionMipGetLowPowerWarningLevel() {
		sendRobotCommand(RobotCommand.create(MinionMipCommandValues.kMinionGetLowPowerWarningLevel));
	}
	
	public void resetMinionMipM051(kMinionM051ResetValue reset) {
		sendRobotCommand(RobotCommand.create(MinionMipCommandValues.kMinionSetM051Reset, reset.value));
	}
	
	public void setMinionMipAvatarID(int avatarID) {
		if(customBroadcastData == null) {
			customBroadcastData = new HashMap<>();
		}
		// The cast keeps only the low 8 bits, so 300 is stored as 44. The getter widens the signed
		// byte, so 200 comes back as -56.
		customBroadcastData.put(MinionMipCommandValues.BroadcastDataKey_MinionAvatarValue, (byte)avatarID);
		// The whole map is sent each time, including every key set earlier.
		setBroadcastData(customBroadcastData);
	}
	
	public int getMinionMipAvatarID() {
		if(customBroadcastData != null && customBroadcastData.containsKey(MinionMipCommandValues.BroadcastDataKey_MinionAvatarValue)) {
			return customBroadcastData.get(MinionMipCommandValues.BroadcastDataKey_MinionAvatarValue);
		}
		
		// Returned when no avatar has been stored yet.
		return 1;
	}
	
	public void setMinionMipHP(int hp) {
		if(customBroadcastData == null) {
			customBroadcastData = new HashMap<>();
		}
		// Same truncation as the avatar: hp 256 is stored as 0.
		customBroadcastData.put(MinionMipCommandValues.BroadcastDataKey_MinionHPValue, (byte)hp);
		setBroadcastData(customBroadcastData);
	}
	
	public int getMinionMipHP() {
		if(customBroadcastData != null && customBroadcastData.containsKey(MinionMipCommandValues.BroadcastDataKey_MinionHPValue)) {
			return customBroadcastData.get(MinionMipCommandValues.BroadcastDataKey_MinionHPValue);
		}
		
		// Returned when no HP has been stored yet.
		return 100;
	}
	
	@Override
	public void handleReceivedMipCommand(RobotCommand receivedCmd) {
		super.handleReceivedMipCommand(receivedCmd);
		
		// Returns early only when a minion listener exists and processing is disabled. With no
		// listener the reply is still decoded, but nothing receives it.
		if (callbackInterface != null && disableReceivedCommandProcessing) {
			return;
		}
		
		if (receivedCmd == null) {
			Log.d("MinionMipRobot", "handleReceivedMipCommand - RobotCommand is nil");
			return;
		}
		
		byte dataByte1;
		byte dataByte2;
		byte cmdByte = receivedCmd.getCmdByte();
		ArrayList<Byte> dataArray = receivedCmd.getDataArray();
		
		if(cmdByte == MinionMipCommandValues.kMinionGet570LdromApromStatus) {
			// The payload holds the ldrom status, the aprom status, the latest flag, two progress
			// bytes, the new version and the old version. A payload of any other length is dropped
			// silently.
			if(dataArray.size() != 7) return;
			kMinion570StatusValue ldromStatus = kMinion570StatusValue.getParamWithValue(dataArray.get(0).byteValue());
			kMinion570ApromStatusValue apromStatus = kMinion570ApromStatusValue.getParamWithValue(dataArray.get(1).byteValue());
			// Only a zero byte means the version is the latest; any nonzero byte means it is not.
			boolean isAapVersionLatest = dataArray.get(2)==0;
			// progress is a big-endian 16-bit value
			dataByte1 = dataArray.get(3);
			dataByte2 = dataArray.get(4);
			// Masking with 0xff stops sign extension. Bytes 0x01,0x2C give 256+44=300, and
			// 0xFF,0xFF give 65535 rather than -1.
			int progress = ((dataByte1 & 0xff) << 8) | (dataByte2 & 0xff);
			// intValue on a Byte is signed, so a version byte of 0x80 arrives as -128.
			int aapNewVersion = dataArray.get(5).intValue();
			int aapOldVersion = dataArray.get(6).intValue();
			
			if(this.callbackInterface != null) {
				this.callbackInterface.minionRobotDidReceive570LdromApromStatus(this, ldromStatus, apromStatus, 
						isAapVersionLatest, progress, aapNewVersion, aapOldVersion);
			}
		}
		else if(cmdByte == MinionMipCommandValues.kMinionGetIMUDevice) {
			// The IMU reply must be exactly one byte.
			if(dataArray.size() != 1) return;
			kMinionIMUDeviceValue imuDevice = kMinionIMUDeviceValue.getParamWithValue(dataArray.get(0).byteValue());
			if(this.callbackInterface != null) {
				this.callbackInterface.minionRobotDidReceiveIMUDevice(this, imuDevice);
			}
		}
		else if(cmdByte == MinionMipCommandValues.kMinionGetVoiceFileCRCValue) {
			if(dataArray.size() != 2) return;
			dataByte1 = dataArray.get(0);
			dataByte2 = dataArray.get(1);
			// Decoded the same big-endian way as progress: 0xAB,0xCD gives 43981.
			int voiceFileCRCValue = ((dataByte1 & 0xff) << 8) | (dataByte2 & 0xff);
			if(this.callbackInterface != null) {
				this.callbackInterface.minionRobotDidReceiveVoiceFileCRCValue(this, voiceFileCRCValue);
			}
		}
		else if(cmdByte == MinionMipCommandValues.kMinionGetLowPowerWarningLevel) {
			// The warning-level reply must be exactly one byte, which is mapped back to the enum
			// used when the level is set.
			if(dataArray.size() != 1) return;
			kMinionLowPowerWarningLevelValue lowPowerWarningLevel = kMinionLowPowerWarningLevelValue.getParamWithValue(dataArray.get(0).byteValue());
			if(this.callbackInterface != null) {
				this.callbackInterface.minionRobotDidReceiveLowPowerWarningLevel(this, lowPowerWarningLevel);
			}
		}
		
	}

}
