package com.cyvetro.bluetoothrobotcontrollib.minionmip;

/**
 * Byte opcodes, broadcast-data slots and parameter values of the Minion MiP's own commands.
 */
public class MinionMipCommandValues {
	/** The product id a Minion MiP advertises; it becomes the robot's mipRobotType. */
	public static final int MINION_MIP_BLUETOOTH_PRODUCT_ID = 6;

	public static byte kMinionPlayBodycon = 0x40;
	/** Reply: 570 status, APROM status, 0 when the version is the latest, progress (2 bytes), new and old version. */
	public static byte kMinionGet570LdromApromStatus = 0x41;
	/** Reply: the IMU device. */
	public static byte kMinionGetIMUDevice = 0x42;
	/** Reply: the CRC, high byte first. */
	public static byte kMinionGetVoiceFileCRCValue = 0x43;
	public static byte kMinionSetLowPowerWarningLevel = 0x44;
	/** Reply: the warning level. */
	public static byte kMinionGetLowPowerWarningLevel = 0x45;
	public static byte kMinionSetM051Reset = 0x46;

	/* Slots of the robot's broadcast data */
	public static final byte BroadcastDataKey_MinionAvatarValue = 0;
	public static final byte BroadcastDataKey_MinionHPValue = 1;

	/** The program the 570 voice chip runs. */
	public static enum kMinion570StatusValue {
		kMinion570Status_APROM			(0),
		kMinion570Status_LDROM			(1);

		byte value;

		kMinion570StatusValue(int value) {
			this.value = (byte) value;
		}

		public byte getValue() {
			return value;
		}

		public static kMinion570StatusValue getParamWithValue(byte value) {
			for (kMinion570StatusValue item : values()) {
				if (item.value == value) {
					return item;
				}
			}
			return null;
		}
	}

	public static enum kMinion570ApromStatusValue {
		kMinion570ApromStatus_OK		(0),
		kMinion570ApromStatus_Updating	(1),
		kMinion570ApromStatus_Bad		(2);

		byte value;

		kMinion570ApromStatusValue(int value) {
			this.value = (byte) value;
		}

		public byte getValue() {
			return value;
		}

		public static kMinion570ApromStatusValue getParamWithValue(byte value) {
			for (kMinion570ApromStatusValue item : values()) {
				if (item.value == value) {
					return item;
				}
			}
			return null;
		}
	}

	public static enum kMinionIMUDeviceValue {
		kMinionIMUDevice_None			(0),
		kMinionIMUDevice_Accelerometer	(1),
		kMinionIMUDevice_AccelGyro		(2);

		byte value;

		kMinionIMUDeviceValue(int value) {
			this.value = (byte) value;
		}

		public byte getValue() {
			return value;
		}

		public static kMinionIMUDeviceValue getParamWithValue(byte value) {
			for (kMinionIMUDeviceValue item : values()) {
				if (item.value == value) {
					return item;
				}
			}
			return null;
		}
	}

	public static enum kMinionLowPowerWarningLevelValue {
		kMinionLowPowerWarningLevel_Off		(0),
		kMinionLowPowerWarningLevel_Low		(1),
		kMinionLowPowerWarningLevel_Medium	(2),
		kMinionLowPowerWarningLevel_High	(3);

		byte value;

		kMinionLowPowerWarningLevelValue(int value) {
			this.value = (byte) value;
		}

		public byte getValue() {
			return value;
		}

		public static kMinionLowPowerWarningLevelValue getParamWithValue(byte value) {
			for (kMinionLowPowerWarningLevelValue item : values()) {
				if (item.value == value) {
					return item;
				}
			}
			return null;
		}
	}

	/** The program the M051 chip restarts into. */
	public static enum kMinionM051ResetValue {
		kMinionM051Reset_APROM			(0),
		kMinionM051Reset_LDROM			(1);

		byte value;

		kMinionM051ResetValue(int value) {
			this.value = (byte) value;
		}

		public static kMinionM051ResetValue getParamWithValue(byte value) {
			for (kMinionM051ResetValue item : values()) {
				if (item.value == value) {
					return item;
				}
			}
			return null;
		}
	}
}
