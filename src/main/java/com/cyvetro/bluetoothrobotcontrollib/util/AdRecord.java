package com.cyvetro.bluetoothrobotcontrollib.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One record of a Bluetooth LE advertisement: a length byte, a type byte, then the data.
 */
public class AdRecord {
	public static final int TYPE_NAME = 0x09;
	public static final int TYPE_MANUFACTURER_SPECIFIC = 0xff;

	private int mType;
	private byte[] mData;

	public AdRecord(int type, byte[] data) {
		mType = type;
		mData = data;
	}

	public byte[] getData() {
		return mData;
	}

	/**
	 * Splits the advertisement into its records. A zero length ends the list, as does a record
	 * that runs past the end of the bytes.
	 */
	public static List<AdRecord> parseScanRecord(byte[] scanRecord) {
		List<AdRecord> records = new ArrayList<AdRecord>();
		int index = 0;
		while (scanRecord != null && index < scanRecord.length) {
			int length = scanRecord[index] & 0xff;
			if (length == 0 || index + 1 + length > scanRecord.length) {
				break;
			}
			int type = scanRecord[index + 1] & 0xff;
			records.add(new AdRecord(type, Arrays.copyOfRange(scanRecord, index + 2, index + 1 + length)));
			index += 1 + length;
		}
		return records;
	}

	/**
	 * The first record of the given type, or null.
	 */
	public static AdRecord findRecord(List<AdRecord> records, int type) {
		for (AdRecord record : records) {
			if (record.mType == type) {
				return record;
			}
		}
		return null;
	}
}
