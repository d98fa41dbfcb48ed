/*
 * Keeps one GATT connection per robot address and routes the platform's GATT callbacks back to the
 * robot registered under that address. connect stores the robot in mRobots before opening the
 * link, so later callbacks can find it. The gatt handle goes into mGatts, which the read, write,
 * notification and service lookups use; each of these logs and returns when the address has no
 * entry. On connect the callback starts service discovery. On disconnect it drops both map entries
 * and closes the gatt, so a robot must call connect again before any further request.
 */
package com.cyvetro.bluetoothrobotcontrollib;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.UUID;

/**
 * The GATT link to every robot, one connection per robot address. Each GATT callback goes to the
 * robot of that address, which hands it on to the service of the characteristic.
 */
public class BluetoothLeService {
	private static final String TAG = "BluetoothLeService";

	/**
	 * Robots by device address; filled by connect and emptied only by the disconnected callback.
	 */
	private final HashMap<String, BluetoothRobot> mRobots = new HashMap<String, BluetoothRobot>();
	/**
	 * Open connections by device address. connect stores the handle connectGatt returns, and the
	 * connected callback stores the gatt it is given.
	 */
	private final HashMap<String, BluetoothGatt> mGatts = new HashMap<String, BluetoothGatt>();

	/**
	 * Opens the connection through the device the robot was found with. The robot hears of the
	 * connection, its services and its notifications through its peripheral methods.
	 */
	public void connect(BluetoothRobot robot, Context context) {
		String address = robot.getBluetoothDevice().getAddress();
		// Registered before connectGatt so that the connection callbacks can find the robot by its
		// address.
		mRobots.put(address, robot);
		BluetoothGatt gatt = robot.getBluetoothDevice().connectGatt(context, false, mGattCallback);
		// A gatt already stored for this address is kept here; the connected callback later
		// overwrites it with the one it receives.
		if (gatt != null && !mGatts.containsKey(address)) {
			mGatts.put(address, gatt);
		}
	}

	public void disconnect(String address) {
		BluetoothGatt gatt = mGatts.get(address);
		if (gatt != null) {
			// Only asks to disconnect; the maps are cleared and the gatt closed when the
			// disconnected callback arrives.
			gatt.disconnect();
		}
	}

	/**
	 * The discovered service of that UUID on the robot of that address, or null.
	 */
	public BluetoothGattService getSupportedGattService(String address, UUID serviceUuid) {
		BluetoothGatt gatt = mGatts.get(address);
		return gatt == null ? null : gatt.getService(serviceUuid);
	}

	/**
	 * Turns the characteristic's notification on or off, and writes its client configuration
	 * descriptor so the robot starts or stops sending.
	 */
	public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, String address, boolean enabled) {
		BluetoothGatt gatt = mGatts.get(address);
		if (gatt == null || characteristic == null) {
			Log.w(TAG, "setCharacteristicNotification: no connection to " + address);
			return;
		}
		// A refusal is only logged, and the descriptor is still written below.
		if (!gatt.setCharacteristicNotification(characteristic, enabled)) {
			Log.w(TAG, "setCharacteristicNotification refused for " + characteristic.getUuid());
		}
		// Without this descriptor the robot is not told to send and no descriptor-write callback
		// follows, so for the reply characteristic the robot never reaches
		// peripheralDidBecomeReady.
		BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString(BluetoothRobotConstants.kClientCharacteristicConfigUUID));
		if (descriptor != null) {
			descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
			gatt.writeDescriptor(descriptor);
		}
	}

	public void readCharacteristic(BluetoothGattCharacteristic characteristic, String address) {
		BluetoothGatt gatt = mGatts.get(address);
		if (gatt == null) {
			Log.w(TAG, "readCharacteristic: no connection to " + address);
			return;
		}
		gatt.readCharacteristic(characteristic);
	}

	public void writeCharacteristic(BluetoothGattCharacteristic characteristic, String address, byte[] value) {
		BluetoothGatt gatt = mGatts.get(address);
		if (gatt == null) {
			Log.w(TAG, "writeCharacteristic: no connection to " + address);
			return;
		}
		// The value is set on the characteristic object, which writeCharacteristic then sends.
		characteristic.setValue(value);
		if (!gatt.writeCharacteristic(characteristic)) {
			Log.w(TAG, "writeCharacteristic failed for " + characteristic.getUuid());
		}
	}

	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			String address = gatt.getDevice().getAddress();
			BluetoothRobot robot = mRobots.get(address);
			Log.d(TAG, "onConnectionStateChange " + address + " state " + newState);
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				mGatts.put(address, gatt);
				if (robot != null) {
					robot.peripheralDidConnect();
				}
				// Discovery starts on every connect; its result reaches the robot through
				// onServicesDiscovered.
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				// Both entries go, so later calls for this address log "no connection" until
				// connect runs again.
				mGatts.remove(address);
				mRobots.remove(address);
				gatt.close();
				if (robot != null) {
					robot.peripheralDidDisconnect();
				}
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			BluetoothRobot robot = mRobots.get(gatt.getDevice().getAddress());
			// A failed discovery is dropped here, and the robot then never turns on its reply
			// notification.
			if (status == BluetoothGatt.GATT_SUCCESS && robot != null) {
				robot.peripheralDidDiscoverServices();
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			BluetoothRobot robot = mRobots.get(gatt.getDevice().getAddress());
			if (robot != null) {
				// Notifications and successful reads take the same path into the robot.
				robot.didUpdateValueForCharacteristic(characteristic);
			}
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			BluetoothRobot robot = mRobots.get(gatt.getDevice().getAddress());
			if (status == BluetoothGatt.GATT_SUCCESS && robot != null) {
				robot.didUpdateValueForCharacteristic(characteristic);
			}
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			BluetoothRobot robot = mRobots.get(gatt.getDevice().getAddress());
			if (robot != null) {
				// The status is not checked here, so the robot gets every descriptor write.
				robot.didWriteValueForDescriptor(descriptor);
			}
		}
	};
}
