package com.cyvetro.bluetoothrobotcontrollib;

/**
 * The GATT UUIDs the library uses, the command that sets a robot's broadcast data, and the values
 * of the Nuvoton bootloader service.
 */
public class BluetoothRobotConstants {
	/** Commands to the robot are written to this characteristic. */
	public static final String kSendDataServiceUUID = "0000ffe5-0000-1000-8000-00805f9b34fb";
	public static final String kSendDataWriteCharacteristicUUID = "0000ffe9-0000-1000-8000-00805f9b34fb";
	/** Replies and reports from the robot come as notifications of this characteristic. */
	public static final String kReceiveDataServiceUUID = "0000ffe0-0000-1000-8000-00805f9b34fb";
	public static final String kReceiveDataNotifyCharacteristicUUID = "0000ffe4-0000-1000-8000-00805f9b34fb";
	/** The client characteristic configuration descriptor that turns notifications on. */
	public static final String kClientCharacteristicConfigUUID = "00002902-0000-1000-8000-00805f9b34fb";

	public static final String kDeviceNuvotonBootloaderServiceUUID = "0000ff00-0000-1000-8000-00805f9b34fb";
	public static final String kDeviceNuvotonBootloader_GetChipStatusCharacteristicUUID = "0000ff01-0000-1000-8000-00805f9b34fb";
	public static final String kDeviceNuvotonBootloader_RestartChipCharacteristicUUID = "0000ff02-0000-1000-8000-00805f9b34fb";
	public static final String kDeviceNuvotonBootloader_TransferFirmwareHeaderCharacteristicUUID = "0000ff03-0000-1000-8000-00805f9b34fb";
	public static final String kDeviceNuvotonBootloader_ReadFirmwareDataStatusCharacteristicUUID = "0000ff06-0000-1000-8000-00805f9b34fb";
	public static final String kDeviceNuvotonBootloader_WriteFirmwareToNuvotonCharacteristicUUID = "0000ff07-0000-1000-8000-00805f9b34fb";
	public static final String kDeviceNuvotonBootloader_TransferFirmwareDataCharacteristicUUID = "0000ff09-0000-1000-8000-00805f9b34fb";

	/** Sets the data the robot broadcasts: pairs of slot and value. */
	public static final byte kSetCustomBroadcastData = (byte) 0x90;

	/** The program a Nuvoton chip runs: its application (APROM) or its bootloader (LDROM). */
	public enum nuvotonBootloaderMode {
		kNuvotonBootloaderMode_APROM		(0),
		kNuvotonBootloaderMode_LDROM		(1);

		byte value;

		nuvotonBootloaderMode(int value) {
			this.value = (byte) value;
		}

		public byte getValue() {
			return value;
		}

		/** Null when no mode has this value. */
		public static nuvotonBootloaderMode getParamWithValue(byte value) {
			for (nuvotonBootloaderMode item : values()) {
				if (item.value == value) {
					return item;
				}
			}
			return null;
		}
	}

	/** The state of a firmware transfer into the robot's cache. */
	public enum nuvotonFirmwareStatus {
		kNuvotonFirmwareStatus_ready		(0),
		kNuvotonFirmwareStatus_HeaderOK		(1),
		kNuvotonFirmwareStatus_NextPacket	(2),
		kNuvotonFirmwareStatus_DataOK		(3),
		kNuvotonFirmwareStatus_BadChecksum	(4),
		kNuvotonFirmwareStatus_BadData		(5);

		byte value;

		nuvotonFirmwareStatus(int value) {
			this.value = (byte) value;
		}

		public byte getValue() {
			return value;
		}

		/** Null when no status has this value. */
		public static nuvotonFirmwareStatus getParamWithValue(byte value) {
			for (nuvotonFirmwareStatus item : values()) {
				if (item.value == value) {
					return item;
				}
			}
			return null;
		}
	}

	/** The outcome of writing the cached firmware to the chip. */
	public enum nuvotonFirmwareCompleteStatus {
		kNuvotonFirmwareCompleteStatus_ready			(0),
		kNuvotonFirmwareCompleteStatus_Success			(1),
		kNuvotonFirmwareCompleteStatus_BadFirmwareData	(2),
		kNuvotonFirmwareCompleteStatus_UpdateFailure	(3);

		byte value;

		nuvotonFirmwareCompleteStatus(int value) {
			this.value = (byte) value;
		}

		public byte getValue() {
			return value;
		}

		/** Null when no status has this value. */
		public static nuvotonFirmwareCompleteStatus getParamWithValue(byte value) {
			for (nuvotonFirmwareCompleteStatus item : values()) {
				if (item.value == value) {
					return item;
				}
			}
			return null;
		}
	}
}
