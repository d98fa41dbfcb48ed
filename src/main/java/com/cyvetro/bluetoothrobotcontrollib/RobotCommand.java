package com.cyvetro.bluetoothrobotcontrollib;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * One command for a robot, or one reply from it: a command byte and its data bytes. Over the air
 * the command byte goes first, then the data.
 */
public class RobotCommand {
	private byte cmdByte;
	private ArrayList<Byte> dataArray = new ArrayList<Byte>();

	public static RobotCommand create(byte cmd, byte... data) {
		RobotCommand command = new RobotCommand();
		command.cmdByte = cmd;
		for (byte b : data) {
			command.dataArray.add(b);
		}
		return command;
	}

	/**
	 * Reads a command as it came over the air. Empty or missing bytes give null.
	 */
	public static RobotCommand createFromBytes(byte[] bytes) {
		if (bytes == null || bytes.length == 0) {
			return null;
		}
		return create(bytes[0], Arrays.copyOfRange(bytes, 1, bytes.length));
	}

	public byte getCmdByte() {
		return cmdByte;
	}

	public ArrayList<Byte> getDataArray() {
		return dataArray;
	}

	public byte[] getBytes() {
		byte[] bytes = new byte[dataArray.size() + 1];
		bytes[0] = cmdByte;
		for (int i = 0; i < dataArray.size(); i++) {
			bytes[i + 1] = dataArray.get(i);
		}
		return bytes;
	}

	public String description() {
		StringBuilder sb = new StringBuilder(String.format("cmd 0x%02x data [", cmdByte & 0xff));
		for (int i = 0; i < dataArray.size(); i++) {
			sb.append(i == 0 ? "" : " ").append(String.format("%02x", dataArray.get(i) & 0xff));
		}
		return sb.append("]").toString();
	}
}
