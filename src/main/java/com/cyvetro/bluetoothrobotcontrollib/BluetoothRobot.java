package com.cyvetro.bluetoothrobotcontrollib;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.util.Log;

import com.cyvetro.bluetoothrobotcontrollib.services.BRBaseService;
import com.cyvetro.bluetoothrobotcontrollib.util.AdRecord;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * A robot found over Bluetooth LE. Commands go to it as writes of its command characteristic and
 * its replies come back as notifications. Subclasses add their services to the service dictionary
 * and take the connect, disconnect and ready steps.
 */
public class BluetoothRobot {
	protected BluetoothDevice mBluetoothDevice;
	protected BluetoothLeService mBluetoothLeService;
	protected String mName;
	/** The robot's services, keyed by the service's full UUID string. */
	protected HashMap<String, BRBaseService> peripheralServiceDict = new HashMap<String, BRBaseService>();
	/** The values the robot broadcasts, keyed by their slot. */
	protected HashMap<Byte, Byte> customBroadcastData;

	public BluetoothRobot(BluetoothDevice device, List<AdRecord> advertisedData, BluetoothLeService bluetoothLeService) {
		mBluetoothDevice = device;
		mBluetoothLeService = bluetoothLeService;
		AdRecord nameRecord = AdRecord.findRecord(advertisedData, AdRecord.TYPE_NAME);
		mName = nameRecord != null ? new String(nameRecord.getData()) : device.getName();
	}

	public BluetoothDevice getBluetoothDevice() {
		return mBluetoothDevice;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public void connect(Context context) {
		mBluetoothLeService.connect(this, context);
	}

	public void disconnect() {
		mBluetoothLeService.disconnect(mBluetoothDevice.getAddress());
	}

	public void sendRobotCommand(RobotCommand command) {
		BluetoothGattService service = mBluetoothLeService.getSupportedGattService(mBluetoothDevice.getAddress(), UUID.fromString(BluetoothRobotConstants.kSendDataServiceUUID));
		BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(UUID.fromString(BluetoothRobotConstants.kSendDataWriteCharacteristicUUID));
		if (characteristic == null) {
			Log.e("BluetoothRobot", "sendRobotCommand: not connected, dropped " + command.description());
			return;
		}
		mBluetoothLeService.writeCharacteristic(characteristic, mBluetoothDevice.getAddress(), command.getBytes());
	}

	/**
	 * Keeps the map and sends its slots and values, in slot order, for the robot to broadcast.
	 */
	public void setBroadcastData(HashMap<Byte, Byte> data) {
		customBroadcastData = data;
		byte[] bytes = new byte[data.size() * 2];
		int i = 0;
		for (Map.Entry<Byte, Byte> entry : new TreeMap<Byte, Byte>(data).entrySet()) {
			bytes[i++] = entry.getKey();
			bytes[i++] = entry.getValue();
		}
		sendRobotCommand(RobotCommand.create(BluetoothRobotConstants.kSetCustomBroadcastData, bytes));
	}

	public HashMap<String, BRBaseService> buildPeripheralServiceDict(BluetoothLeService bluetoothLeService) {
		return new HashMap<String, BRBaseService>();
	}

	public void peripheralDidConnect() {
		Log.d("BluetoothRobot", "connected " + mBluetoothDevice.getAddress());
	}

	public void peripheralDidDisconnect() {
		Log.d("BluetoothRobot", "disconnected " + mBluetoothDevice.getAddress());
	}

	/**
	 * Builds the services and turns on the reply notification; the robot is ready once the robot
	 * has taken that on.
	 */
	public void peripheralDidDiscoverServices() {
		peripheralServiceDict = buildPeripheralServiceDict(mBluetoothLeService);
		BluetoothGattService service = mBluetoothLeService.getSupportedGattService(mBluetoothDevice.getAddress(), UUID.fromString(BluetoothRobotConstants.kReceiveDataServiceUUID));
		if (service == null) {
			Log.e("BluetoothRobot", "no reply service on " + mBluetoothDevice.getAddress());
			return;
		}
		mBluetoothLeService.setCharacteristicNotification(service.getCharacteristic(UUID.fromString(BluetoothRobotConstants.kReceiveDataNotifyCharacteristicUUID)), mBluetoothDevice.getAddress(), true);
	}

	public void peripheralDidBecomeReady() {
		Log.d("BluetoothRobot", "ready " + mBluetoothDevice.getAddress());
	}

	public void didReceiveRobotCommand(RobotCommand command) {
	}

	/**
	 * A notification or a read: a reply becomes a RobotCommand, anything else goes to the service
	 * of the characteristic.
	 */
	public void didUpdateValueForCharacteristic(BluetoothGattCharacteristic characteristic) {
		if (characteristic.getUuid().toString().equals(BluetoothRobotConstants.kReceiveDataNotifyCharacteristicUUID)) {
			RobotCommand command = RobotCommand.createFromBytes(characteristic.getValue());
			if (command != null) {
				didReceiveRobotCommand(command);
			}
			return;
		}
		BRBaseService service = peripheralServiceDict.get(characteristic.getService().getUuid().toString());
		if (service != null) {
			service.notifyCharacteristicHandler(characteristic);
		}
	}

	public void didWriteValueForDescriptor(BluetoothGattDescriptor descriptor) {
		BluetoothGattCharacteristic characteristic = descriptor.getCharacteristic();
		if (characteristic.getUuid().toString().equals(BluetoothRobotConstants.kReceiveDataNotifyCharacteristicUUID)) {
			peripheralDidBecomeReady();
			return;
		}
		BRBaseService service = peripheralServiceDict.get(characteristic.getService().getUuid().toString());
		if (service != null) {
			service.descriptorHandler(descriptor);
		}
	}
}
