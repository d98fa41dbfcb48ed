package com.cyvetro.bluetoothrobotcontrollib.services;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.util.Log;

import com.cyvetro.bluetoothrobotcontrollib.BluetoothLeService;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.UUID;

/**
 * Base of the GATT services a robot offers. A service is made once the robot's services are
 * discovered: mBluetoothService is then the discovered GATT service of that UUID on that robot,
 * or null when the robot has none. The robot hands each notification, read and descriptor write
 * of the service's characteristics to the handlers below.
 */
public class BRBaseService {
	protected BluetoothLeService mBluetoothLeService;
	protected String mBluetoothDeviceAddress;
	protected BluetoothGattService mBluetoothService;
	protected PropertyChangeSupport changes = new PropertyChangeSupport(this);

	public BRBaseService(String name, UUID serviceUuid, BluetoothLeService bluetoothLeService, String address) {
		mBluetoothLeService = bluetoothLeService;
		mBluetoothDeviceAddress = address;
		mBluetoothService = bluetoothLeService.getSupportedGattService(address, serviceUuid);
		Log.d("BRBaseService", name + " " + serviceUuid + (mBluetoothService == null ? " not found" : " found"));
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		changes.addPropertyChangeListener(listener);
	}

	public void descriptorHandler(BluetoothGattDescriptor descriptor) {
	}

	public void notifyCharacteristicHandler(BluetoothGattCharacteristic characteristic) {
	}
}
