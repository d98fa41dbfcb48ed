package com.cyvetro.bluetoothrobotcontrollib;

/**
 * Byte opcodes and parameter values of the MiP protocol. Where the same command stands in
 * MiposaurCommandValues it has the same value.
 */
public class MipCommandValues {
	/** The product id a MiP advertises; it becomes the robot's mipRobotType. */
	public static final int MIP_BLUETOOTH_PRODUCT_ID = 5;

	/***** Drive Subsystem *****/
	public static byte kMipDrive_FixedDistance = 0x70;
	public static byte kMipDriveForwardWithTime = 0x71;
	public static byte kMipDriveBackwardWithTime = 0x72;
	public static byte kMipTurnLeftByAngle = 0x73;
	public static byte kMipTurnRightByAngle = 0x74;
	public static byte kMipDrive_Continuous = 0x78;
	public static byte kMipShouldFallover = (byte) 0x08;

	/* Drive Direction: 0 forward, 1 backward */
	public static byte kMipDrive_DriveDirectionForward = (byte) 0;
	public static byte kMipDrive_DriveDirectionBackward = (byte) 1;

	public static byte kMipDriveCont_FW_Speed1 = 0x00;
	public static byte kMipDriveCont_BW_Speed1 = 0x20;
	public static byte kMipDriveCont_Right_Speed1 = 0x40;
	public static byte kMipDriveCont_Left_Speed1 = 0x60;

	/***** Sound subsystem *****/
	public static byte kMipPlaySound = (byte) 0x06;
	public static byte kMipSetVolumeLevel = 0x18;
	public static byte kMipGetVolumeLevel = 0x16;

	/***** Lights *****/
	public static byte kMipSetChestRGBLed = (byte) 0x84;
	public static byte kMipFlashChestRGBLed = (byte) 0x89;
	public static byte kMipSetHeadLed = (byte) 0x8a;

	/***** IR *****/
	public static byte kMipTransmitIRCommand = (byte) 0x8c;
	/** Report: the IR data bytes received. */
	public static byte kMipReceiveIRCommand = (byte) 0x03;

	/***** Utility subsystem *****/
	/** Reply: battery level in percent, position. */
	public static byte kMipGetStatus = 0x79;
	/** Reply: year since 2000, month, day, build number. */
	public static byte kMipGetSoftwareVersion = 0x14;
	/** Reply: major, minor. */
	public static byte kMipGetHardwareVersion = 0x19;
	/** Reply: weight, 1 when the reading is stable. */
	public static byte kMipGetWeightLevel = (byte) 0x81;
	/** Reply: the activation flags below. */
	public static byte kMipGetToyActivatedStatus = 0x21;
	public static byte kMipSetToyActivatedStatus = 0x22;
	/** Reply: the ping response below. */
	public static byte kMipCheckBootmode = (byte) 0xff;

	/***** Detection *****/
	/** Set: gesture mode. */
	public static byte kMipGestureOrRadarMode = 0x0c;
	/** Reply: gesture mode. */
	public static byte kMipGetGestureOrRadarMode = 0x1b;
	/** Report: a gesture, or in radar mode a radar response. */
	public static byte kMipGestureRadarDetect = 0x0a;
	/** Report: the robot was shaken. */
	public static byte kMipShakeDetected = 0x1a;
	/** Set: other robot's id, duration; id 0 turns detection off. Reply of the get: the same. */
	public static byte kMipSetDetectionMode = 0x0e;
	public static byte kMipGetDetectionMode = 0x0f;
	/** Report: the id of the other robot detected. */
	public static byte kMipOtherMipDetected = (byte) 0x04;
	/** Report: number of claps. */
	public static byte kMipClapsDetected = 0x1d;
	/** Set: 1 enables clap detection, 0 disables it. */
	public static byte kMipSetClapEnable = 0x1e;
	/** Reply: enabled, clap delay time high byte, low byte. */
	public static byte kMipGetClapStatus = 0x1f;
	/** Set: clap delay time high byte, low byte. */
	public static byte kMipClapDetectTiming = 0x20;

	/* Activation flags */
	public static byte kActivation_Activate = 0x01;
	public static byte kActivation_ActivationSentToFlurry = 0x02;
	public static byte kActivation_HackerUartUsed = 0x04;
	public static byte kActivation_HackerUartUsedSentToFlurry = 0x08;

	public static byte kMipPositionUpright = 2;
	public static byte kMipGestureModeRadar = 3;
	public static byte kMipPingResponseBootloader = 2;

	public static enum kMipHeadLedValue {
		kMipHeadLed_Off				(0),
		kMipHeadLed_On				(1),
		kMipHeadLed_BlinkSlow		(2),
		kMipHeadLed_BlinkFast		(3),
		kMipHeadLed_FadeIn			(4);

		byte value;

		kMipHeadLedValue(int value) {
			this.value = (byte) value;
		}

		public byte getValue() {
			return value;
		}
	}
}
