/*
 * Runs Bluetooth LE scans for one product id at a time and turns each matching advertisement into
 * a robot object. scanForProductId stops any running scan, checks the adapter, records the wanted
 * id and starts the scanner with the shared callback. Each result goes through didDiscoverDevice,
 * which parses the advertisement, filters it by id and by address, and adds a MipRobot or
 * MinionMipRobot to the found list. Timed scans post one shared Runnable that stopScanForMips also
 * removes. mipRobotDidConnect and mipRobotDidDisconnect keep the connected list, and found robots,
 * clears and errors go out as broadcasts without extras.
 */
package com.cyvetro.bluetoothrobotcontrollib;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.cyvetro.bluetoothrobotcontrollib.minionmip.MinionMipCommandValues;
import com.cyvetro.bluetoothrobotcontrollib.minionmip.MinionMipRobot;
import com.cyvetro.bluetoothrobotcontrollib.util.AdRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds MiP and Minion MiP robots by the product id they advertise, and keeps the robots found and
 * the robots connected. What happens is broadcast to the application context.
 */
public class MipRobotFinder {
	public static final String MipRobotFinder_MipFound = "com.cyvetro.bluetoothrobotcontrollib.MipRobotFinder_MipFound";
	public static final String MipRobotFinder_MipListCleared = "com.cyvetro.bluetoothrobotcontrollib.MipRobotFinder_MipListCleared";
	public static final String MipRobotFinder_BluetoothError = "com.cyvetro.bluetoothrobotcontrollib.MipRobotFinder_BluetoothError";

	private static MipRobotFinder mInstance = null;

	private BluetoothAdapter mBluetoothAdapter;
	private Context mApplicationContext;
	private final BluetoothLeService mBluetoothLeService = new BluetoothLeService();
	private final ArrayList<MipRobot> mMipsFound = new ArrayList<MipRobot>();
	private final ArrayList<MipRobot> mMipsConnected = new ArrayList<MipRobot>();
	/** The product id the running scan looks for. */
	private int mScanProductId;
	private BluetoothLeScanner mScanner;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * One Runnable instance, so removeCallbacks in stopScanForMips can find and cancel a timer
	 * posted earlier.
	 */
	private final Runnable mStopScan = this::stopScanForMips;

	public static MipRobotFinder getInstance() {
		if (mInstance == null) {
			mInstance = new MipRobotFinder();
		}
		return mInstance;
	}

	public static IntentFilter getMipRobotFinderIntentFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(MipRobotFinder_MipFound);
		filter.addAction(MipRobotFinder_MipListCleared);
		filter.addAction(MipRobotFinder_BluetoothError);
		return filter;
	}

	public void setBluetoothAdapter(BluetoothAdapter bluetoothAdapter) {
		mBluetoothAdapter = bluetoothAdapter;
	}

	public void setApplicationContext(Context context) {
		mApplicationContext = context;
	}

	public void scanForMips() {
		scanForProductId(MipCommandValues.MIP_BLUETOOTH_PRODUCT_ID);
	}

	public void scanForMinions() {
		scanForProductId(MinionMipCommandValues.MINION_MIP_BLUETOOTH_PRODUCT_ID);
	}

	/**
	 * The scan stops by itself after that many seconds, unless a scan or a stop comes first.
	 */
	public void scanForMipsForDuration(int seconds) {
		scanForMips();
		// Posted after scanForMips, whose stop step removes pending timers; posting first would
		// cancel this timer. The long literal keeps the product from overflowing int for large
		// second counts.
		mHandler.postDelayed(mStopScan, seconds * 1000L);
	}

	public void scanForMinionsForDuration(int seconds) {
		scanForMinions();
		mHandler.postDelayed(mStopScan, seconds * 1000L);
	}

	/**
	 * A scan replaces the one running. With Bluetooth off the finder broadcasts a Bluetooth error.
	 */
	private void scanForProductId(int productId) {
		// This also clears a pending timed stop, so a plain scan after a timed one runs until it
		// is stopped.
		stopScanForMips();
		if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled() || mBluetoothAdapter.getBluetoothLeScanner() == null) {
			Log.e("MipRobotFinder", "Bluetooth is off");
			sendBroadcast(MipRobotFinder_BluetoothError);
			return;
		}
		// Set before startScan so every result is compared with the new id.
		mScanProductId = productId;
		mScanner = mBluetoothAdapter.getBluetoothLeScanner();
		mScanner.startScan(mScanCallback);
	}

	public void stopScanForMips() {
		mHandler.removeCallbacks(mStopScan);
		if (mScanner != null) {
			// With the adapter off, stopScan is skipped but the scanner is still dropped.
			if (mBluetoothAdapter.isEnabled()) {
				mScanner.stopScan(mScanCallback);
			}
			mScanner = null;
		}
	}

	public void clearFoundMipList() {
		mMipsFound.clear();
		sendBroadcast(MipRobotFinder_MipListCleared);
	}

	/**
	 * Returns the live list, not a copy, so callers see later adds and clears.
	 */
	public ArrayList<MipRobot> getMipsFoundList() {
		return mMipsFound;
	}

	public ArrayList<MipRobot> getMipsConnected() {
		return mMipsConnected;
	}

	public MipRobot firstConnectedMip() {
		return mMipsConnected.isEmpty() ? null : mMipsConnected.get(0);
	}

	/**
	 * contains keeps a robot from being listed twice when it connects again.
	 */
	void mipRobotDidConnect(MipRobot robot) {
		if (!mMipsConnected.contains(robot)) {
			mMipsConnected.add(robot);
		}
	}

	void mipRobotDidDisconnect(MipRobot robot) {
		mMipsConnected.remove(robot);
	}

	/**
	 * The product id is the byte after the two company id bytes of the manufacturer-specific
	 * record; -1 when there is none.
	 */
	private static int productId(List<AdRecord> adRecords) {
		AdRecord record = AdRecord.findRecord(adRecords, AdRecord.TYPE_MANUFACTURER_SPECIFIC);
		// getData holds the record without its length and type bytes, so index 2 is its third
		// byte, and & 0xff maps it to 0..255. For example, data {c0, c1, 6} gives 6, the Minion
		// id.
		return record == null || record.getData().length < 3 ? -1 : record.getData()[2] & 0xff;
	}

	private void didDiscoverDevice(BluetoothDevice device, byte[] scanRecord) {
		List<AdRecord> adRecords = AdRecord.parseScanRecord(scanRecord);
		int productId = productId(adRecords);
		// Advertisements of another product, or with no product id, are dropped.
		if (productId != mScanProductId) {
			return;
		}
		// A known address is skipped, so each robot is listed once until clearFoundMipList.
		for (MipRobot mip : mMipsFound) {
			if (mip.getBluetoothDevice().getAddress().equals(device.getAddress())) {
				return;
			}
		}
		MipRobot robot = productId == MinionMipCommandValues.MINION_MIP_BLUETOOTH_PRODUCT_ID
				? new MinionMipRobot(device, adRecords, mBluetoothLeService)
				: new MipRobot(device, adRecords, mBluetoothLeService);
		robot.mipRobotType = productId;
		mMipsFound.add(robot);
		// Receivers read getMipsFoundList, since the intent carries nothing.
		sendBroadcast(MipRobotFinder_MipFound);
	}

	private void sendBroadcast(String action) {
		// Without an application context, broadcasts are dropped silently.
		if (mApplicationContext != null) {
			mApplicationContext.sendBroadcast(new Intent(action));
		}
	}

	private final ScanCallback mScanCallback = new ScanCallback() {
		@Override
		public void onScanResult(int callbackType, ScanResult result) {
			if (result.getScanRecord() != null) {
				didDiscoverDevice(result.getDevice(), result.getScanRecord().getBytes());
			}
		}

		@Override
		public void onScanFailed(int errorCode) {
			Log.e("MipRobotFinder", "scan failed: " + errorCode);
			// With mScanner cleared, a later stop skips stopScan, and a pending timer finds no
			// scanner.
			mScanner = null;
			sendBroadcast(MipRobotFinder_BluetoothError);
		}
	};
}
