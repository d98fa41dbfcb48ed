package com.cyvetro.bluetoothrobotcontrollib;

/**
 * A sound for the robot to play: the sound's number and its data length, split into a high and a
 * low byte.
 */
public class MipRobotSound {
	private byte sound;
	private byte lengthMSB;
	private byte lengthLSB;

	public static MipRobotSound create(byte sound, byte lengthMSB, byte lengthLSB) {
		MipRobotSound robotSound = new MipRobotSound();
		robotSound.sound = sound;
		robotSound.lengthMSB = lengthMSB;
		robotSound.lengthLSB = lengthLSB;
		return robotSound;
	}

	public RobotCommand robotCommand() {
		return RobotCommand.create(MipCommandValues.kMipPlaySound, sound, lengthMSB, lengthLSB);
	}
}
