/*
 * Runs a chip firmware update over a BLE GATT bootloader service. Notifications are enabled on
 * three characteristics in turn; after that the code reads chip and transfer status, splits an
 * image into chunks, writes a header, and then sends data chunks. Control advances in
 * notifyCharacteristicHandler: each transfer status notification decides whether the next chunk
 * goes out or the flash write command is sent. Blocking "_im" methods poll bleReady, a counter
 * raised when a notifying operation is issued and lowered when its notification arrives. Status
 * and progress reach listeners as indexed property change events named by the key path constants.
 */
package com.cyvetro.bluetoothrobotcontrollib.services.nuvotonbootloader;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.util.Log;

import com.cyvetro.bluetoothrobotcontrollib.BluetoothLeService;
import com.cyvetro.bluetoothrobotcontrollib.BluetoothRobotConstants;
import com.cyvetro.bluetoothrobotcontrollib.BluetoothRobotConstants.nuvotonBootloaderMode;
import com.cyvetro.bluetoothrobotcontrollib.BluetoothRobotConstants.nuvotonFirmwareCompleteStatus;
import com.cyvetro.bluetoothrobotcontrollib.BluetoothRobotConstants.nuvotonFirmwareStatus;
import com.cyvetro.bluetoothrobotcontrollib.services.BRBaseService;

import java.beans.PropertyChangeListener;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.UUID;

public class BRNuvotonBootloaderService extends BRBaseService {
	
	public boolean isNotifying;
	
	/**
	 * Property names passed to changes.fireIndexedPropertyChange, always with index 1; the
	 * listener registered in the constructor receives events under these names.
	 */
	public final static String nuvotonChipStatusKeyPathKVO = "nuvotonChipStatus";
	public final static String firmwareDataStatusKeyPathKVO = "firmwareDataStatus";
	public final static String firmwareToChipKeyPathKVO = "firmwareToChip";
	public final static String firmwareCompleteStatusKeyPathKVO = "firmwareCompleteStatus";
	public final static String firmwareSentDataKeyPathKVO = "firmwareSentData";

	/**
	 * Count of issued operations whose completion notification has not yet arrived; zero means
	 * idle. It is volatile so the polling loop in checkbleReady sees changes made from the
	 * notification path, and it only changes through the synchronized add and complete methods.
	 */
	volatile int bleReady;
	/**
	 * Last transfer status from the device, written both by a direct status read and by the status
	 * notifications that pace the chunk stream.
	 */
	public nuvotonFirmwareStatus firmwareDataStatus;
	/**
	 * Progress value decoded from the four-byte progress notification; it is reset to 0 when a new
	 * image is cached.
	 */
	public int firmwareToChip;
	/**
	 * Published copy of sentDataSize; writeNextPackets fires an event carrying its old and new
	 * value after every chunk.
	 */
	public int firmwareSentData;
    public int sentDataSize;
    public nuvotonFirmwareCompleteStatus firmwareCompleteStatus;
	
    public nuvotonBootloaderMode nuvotonChipStatus;
    
    /**
     * Chunks built by sendFirmwareDataToCache and consumed by writeNextPackets from packetIndex.
     * It stays null until an image is cached, so sendFirmwareDataToCache must run before
     * writeNextPackets. Being static, it is shared by all instances, and a new transfer replaces
     * it.
     */
    static ArrayList<byte[]> packetQueue;
    /**
     * Index of the next chunk to send; set to 0 when an image is cached and again on any of the
     * three final completion statuses.
     */
    public static int packetIndex;
    
    protected static final char[] hexArray = "0123456789ABCDEF".toCharArray();
    
    /**
     * Chunks released per status notification, also written into header byte 8 so the device knows
     * the batch size; with 1, each NextPacket status sends exactly one chunk.
     */
    static int packetsNotificationInterval = 1;
    /**
     * Largest chunk in bytes; a 45-byte image becomes chunks of 20, 20 and 5.
     */
    static int bootloaderSendMaxChunkSize = 20; 
	static int bootloaderSendChunkInterval = 20;
	
	/**
	 * Flag applied to every characteristic in the notification chain, and the position of the next
	 * one to set; notifyindex runs from 0 to 2, and past that setNotification does nothing.
	 */
	private boolean notifyenabled;
	private int notifyindex;
	
	public BRNuvotonBootloaderService(BluetoothLeService btleService, PropertyChangeListener listener, String piDeviceAddress) {
		
		super("nuvotonBootloader", UUID.fromString(BluetoothRobotConstants.kDeviceNuvotonBootloaderServiceUUID), btleService, piDeviceAddress);
		
		 addPropertyChangeListener(listener);
		 
		 // Starts idle so the first blocking call does not wait.
		 bleReady = 0;
		 firmwareDataStatus = nuvotonFirmwareStatus.kNuvotonFirmwareStatus_ready;
		 firmwareCompleteStatus = nuvotonFirmwareCompleteStatus.kNuvotonFirmwareCompleteStatus_ready;
		 
		 // Only the first characteristic is set here; descriptorHandler continues the chain one
		 // characteristic per call.
		 setNotifications(true);
		 
	}
	
	 @Override
	 public void descriptorHandler(BluetoothGattDescriptor pdescriptor) 
	 {
		Log.d("BRNuvotonBootloaderS", "descriptorHandler(BluetoothGattDescriptor pdescriptor)");
		setNotification();
	 }
	
	 
	 @Override
	 public void notifyCharacteristicHandler(BluetoothGattCharacteristic pCharacteristic) 
	 {
			byte[] Value;
			Log.d("BRNuvotonBootloaderS", "notifyCharacteristicHandler pCharacteristic " + pCharacteristic);
			Log.d("BRNuvotonBootloaderS", "notifyCharacteristicHandler pCharacteristic " + pCharacteristic.getUuid().toString());
			
			// A value is stored and the task released only for a non-empty payload; an empty one
			// leaves the counter raised until checkbleReady times out.
			if (pCharacteristic.getUuid().toString().equals(BluetoothRobotConstants.kDeviceNuvotonBootloader_GetChipStatusCharacteristicUUID))
			{
			     Value = pCharacteristic.getValue();
			     if (Value !=null && Value.length > 0) 
			     {
			    	 nuvotonChipStatus = nuvotonBootloaderMode.getParamWithValue(Value[0]) ;
			    	 completebleTask("kDeviceNuvotonBootloader_GetChipStatusCharacteristicUUID");
			     }
			} 
			else if (pCharacteristic.getUuid().toString().equals(BluetoothRobotConstants.kDeviceNuvotonBootloader_ReadFirmwareDataStatusCharacteristicUUID))
			{
			     Value = pCharacteristic.getValue();
			     if (Value !=null && Value.length > 0) 
			     {
			    	firmwareDataStatus = nuvotonFirmwareStatus.getParamWithValue(Value[0]) ;
			    	Log.d("BRNuvotonBootloaderS", "TransferFirmwareStatus ReadFirmwareDataStatus " + firmwareDataStatus);
			    	completebleTask("kDeviceNuvotonBootloader_ReadFirmwareDataStatusCharacteristicUUID");
			     }
			} 
			else if (pCharacteristic.getUuid().toString().equals("0000ff05-0000-1000-8000-00805f9b34fb"))
			{
			     Value = pCharacteristic.getValue();
			     if (Value !=null && Value.length > 0) 
			     {
			    	 // This notification paces the transfer. Listeners get the new status before
			    	 // any further write is issued.
			    	 nuvotonFirmwareStatus firmwareSendStatus =nuvotonFirmwareStatus.getParamWithValue(Value[0]);
			    	 nuvotonFirmwareStatus oldValue = firmwareDataStatus;
			    	 firmwareDataStatus = firmwareSendStatus;
			    	 Log.d("BRNuvotonBootloaderS", "FirmwareSendStatus firmwareDataStatus " +firmwareDataStatus);
			    	 changes.fireIndexedPropertyChange(firmwareDataStatusKeyPathKVO, 1, oldValue, firmwareDataStatus);
			    	 Log.d("BRNuvotonBootloaderS", "TransferFirmwareStatus firmwareDataStatus " +firmwareDataStatus);
			    	 
			    	 // HeaderOK answers the header write and NextPacket answers a batch, and both
			    	 // release the next batch of chunks.
			    	 if(firmwareDataStatus.equals(nuvotonFirmwareStatus.kNuvotonFirmwareStatus_HeaderOK))
			    	 {
			    		 writeNextPackets();
			    	 }
			    	 else if(firmwareDataStatus.equals(nuvotonFirmwareStatus.kNuvotonFirmwareStatus_NextPacket))
			    	 {
			    		 writeNextPackets();
			    	 }
			    	 else if(firmwareSendStatus.equals(nuvotonFirmwareStatus.kNuvotonFirmwareStatus_DataOK))
			    	 {
			    		 writeFirmwareToNuvoton();
			    	 }
			    	 else if(firmwareSendStatus.equals(nuvotonFirmwareStatus.kNuvotonFirmwareStatus_BadChecksum))
			    	 {
			    		 Log.d("BRNuvotonBootloaderS", "ERROR: Bad checksum");
			    	 }
			    	 else if(firmwareSendStatus.equals(nuvotonFirmwareStatus.kNuvotonFirmwareStatus_BadData))
			    	 {
			    		 Log.d("BRNuvotonBootloaderS", "ERROR: Bad data");
			    	 } 
			     }
			}
			else if (pCharacteristic.getUuid().toString().equals("0000ff08-0000-1000-8000-00805f9b34fb"))
			{
			     Value = pCharacteristic.getValue();
			     if (Value !=null && Value.length > 0) 
			     {	
			    	 nuvotonFirmwareCompleteStatus fwCompleteStatus = nuvotonFirmwareCompleteStatus.getParamWithValue(Value[0]);
			    	 nuvotonFirmwareCompleteStatus oldValue = firmwareCompleteStatus;
			    	 firmwareCompleteStatus = fwCompleteStatus;
			    	 Log.d("BRNuvotonBootloaderS", "FirmwareCompleteStatus firmwareCompleteStatus " +firmwareCompleteStatus);
			    	 changes.fireIndexedPropertyChange(firmwareCompleteStatusKeyPathKVO, 1, oldValue, firmwareCompleteStatus);
				    
			    	 // Each final outcome resets packetIndex, so a later writeNextPackets does not
			    	 // resume from the old position.
			    	 if (fwCompleteStatus.equals(nuvotonFirmwareCompleteStatus.kNuvotonFirmwareCompleteStatus_Success)) {
			    		 Log.d("BRNuvotonBootloaderS", "Firmware update completed!");
			    		 packetIndex = 0;
			    	 } else if (fwCompleteStatus.equals(nuvotonFirmwareCompleteStatus.kNuvotonFirmwareCompleteStatus_BadFirmwareData)) {
			    		 Log.d("BRNuvotonBootloaderS", "Firmware update failed: Bad firmware data");
			    		 packetIndex = 0;
			    	 } else if (fwCompleteStatus.equals(nuvotonFirmwareCompleteStatus.kNuvotonFirmwareCompleteStatus_UpdateFailure)) {
			    		 Log.d("BRNuvotonBootloaderS", "Firmware update failed: Update failure");
			    		 packetIndex = 0;
			    	 }
			     }
			}
			else if (pCharacteristic.getUuid().toString().equals("0000ff0a-0000-1000-8000-00805f9b34fb"))
			{
			     Log.d("BRNuvotonBootloaderS", "writeFirmwareToNuvotonProgress ");
			     Value = pCharacteristic.getValue();
			     int progress = 0;
			     // Progress is a little-endian 32-bit value
			     if(Value.length == 4) 
			     {
			    	 // Example: bytes 10 27 00 00 give 0x00002710 = 10000. Any payload that is not
			    	 // exactly four bytes reports progress 0.
			    	 progress = ((Value[3] & 0xFF) << 24) | ((Value[2] & 0xFF) << 16) | ((Value[1] & 0xFF) << 8) | (Value[0] & 0xFF);
			     }
			     int oldValue = firmwareToChip;
			     firmwareToChip = progress;
			     changes.fireIndexedPropertyChange(firmwareToChipKeyPathKVO, 1, oldValue, firmwareToChip);
			} 
			else if (pCharacteristic.getUuid().toString().equals(BluetoothRobotConstants.kDeviceNuvotonBootloader_RestartChipCharacteristicUUID))
			{
			     Log.d("BRNuvotonBootloaderS", "kDeviceNuvotonBootloader_RestartChipCharacteristicUUID");
			     completebleTask("kDeviceNuvotonBootloader_RestartChipCharacteristicUUID");
			}
			else if (pCharacteristic.getUuid().toString().equals(BluetoothRobotConstants.kDeviceNuvotonBootloader_WriteFirmwareToNuvotonCharacteristicUUID))
			{
			     Log.d("BRNuvotonBootloaderS", "kDeviceNuvotonBootloader_WriteFirmwareToNuvotonCharacteristicUUID");
			} 
			else if (pCharacteristic.getUuid().toString().equals(BluetoothRobotConstants.kDeviceNuvotonBootloader_TransferFirmwareHeaderCharacteristicUUID))
			{
				 Log.d("BRNuvotonBootloaderS", "kDeviceNuvotonBootloader_TransferFirmwareHeaderCharacteristicUUID");
			     completebleTask("kDeviceNuvotonBootloader_TransferFirmwareHeaderCharacteristicUUID");
			}else if (pCharacteristic.getUuid().toString().equals(BluetoothRobotConstants.kDeviceNuvotonBootloader_TransferFirmwareDataCharacteristicUUID))
			{
				Log.d("BRNuvotonBootloaderS", "kDeviceNuvotonBootloader_TransferFirmwareDataCharacteristicUUID");
			}
	 }
	
	/**
	 * Blocks the caller for up to about ten seconds per wait, because checkbleReady sleeps in 100
	 * ms steps. It returns the field set by the chip status notification.
	 */
	public nuvotonBootloaderMode readNuvotonChipStatus_im() 
	 {
		Log.d("BRNuvotonBootloaderS", "readNuvotonChipStatus_im");
		boolean status = checkbleReady();
		if(status)
		{
			readNuvotonChipStatus();
		}
		// The second wait covers the read just issued, so the value returned has been updated by
		// the notification. A timeout of either wait returns null, the first without reading, even
		// if the read later completes.
		status = status && checkbleReady();	
		if(status)
		{
			Log.d("BRNuvotonBootloaderS", "nuvotonChipStatus_readingdone OK " + nuvotonChipStatus.getValue());
			return nuvotonChipStatus;
		}else
		{
			Log.d("BRNuvotonBootloaderS", "readNuvotonChipStatus_im null");
			return null;
		}
		
	 }
	
	 /**
	  * Enables notifications on the chip status characteristic and issues a read; the result
	  * arrives in notifyCharacteristicHandler, not as a return value.
	  */
	 private void readNuvotonChipStatus()
	 {
		 Log.d("BRNuvotonBootloaderS", "readNuvotonChipStatus");
		 
		 if (mBluetoothService != null) 
		 {
	         Log.d("BRNuvotonBootloaderS", "UUID.fromString(BluetoothRobotConstants.kDeviceNuvotonBootloader_GetChipStatusCharacteristicUUID " + UUID.fromString(BluetoothRobotConstants.kDeviceNuvotonBootloader_GetChipStatusCharacteristicUUID));
			
	    	 BluetoothGattCharacteristic characteristic = mBluetoothService.getCharacteristic(UUID.fromString(BluetoothRobotConstants.kDeviceNuvotonBootloader_GetChipStatusCharacteristicUUID));
	
		     // Returns without counting a task, so the caller's second wait ends at once and it
		     // returns whatever the field already held.
		     if (characteristic == null) {
		         Log.e("BRNuvotonBootloaderS", "This device does not support read NuvotonChipStatus");
		         return ;
		     }
                 		
		     int charaProp = characteristic.getProperties();
			    
		     if ((charaProp | BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) 
			 {
			        Log.d("BRNuvotonBootloaderS", "charaProp | BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0 characteristic" + characteristic);
		    	    mBluetoothLeService.setCharacteristicNotification(characteristic, mBluetoothDeviceAddress, true);
			    	// The task is counted before readCharacteristic, so a quick answer cannot
			    	// decrement the counter before it has been raised.
			    	addbleTask("kDeviceNuvotonBootloader_GetChipStatusCharacteristicUUID");
			}
			mBluetoothLeService.readCharacteristic(characteristic, mBluetoothDeviceAddress);
		 }
	 }
	 
	 /**
	  * Returns firmwareDataStatus, which status notifications also write, so the value may come
	  * from a later notification and not from this read.
	  */
	 public nuvotonFirmwareStatus readFirmwareDataStatus_im() 
	 {
		Log.d("BRNuvotonBootloaderS", "readFirmwareDataStatus_im");	
		boolean status = checkbleReady();
		if(status)
		{
			readFirmwareDataStatus();
		}
		// Same two-step wait as readNuvotonChipStatus_im. Null means the status notification did
		// not arrive in time, or that the first wait timed out and nothing was read.
		status = status && checkbleReady();	
		if(status)
		{
			Log.d("BRNuvotonBootloaderS", "readFirmwareDataStatus_im OK");
			return firmwareDataStatus;
		}else return null;
	 }
	
	 /**
	  * Same pattern as readNuvotonChipStatus, for the firmware data status characteristic.
	  */
	 private void readFirmwareDataStatus()
	 {
		 Log.d("BRNuvotonBootloaderS", "readFirmwareDataStatus");
		 
		 if (mBluetoothService != null) 
		 {
	         Log.d("BRNuvotonBootloaderS", "UUID.fromString(BluetoothRobotConstants.kDeviceNuvotonBootloader_ReadFirmwareDataStatusCharacteristicUUID " + UUID.fromString(BluetoothRobotConstants.kDeviceNuvotonBootloader_ReadFirmwareDataStatusCharacteristicUUID));
			
	    	 BluetoothGattCharacteristic characteristic = mBluetoothService.getCharacteristic(UUID.fromString(BluetoothRobotConstants.kDeviceNuvotonBootloader_ReadFirmwareDataStatusCharacteristicUUID));
	
		     if (characteristic == null) {
		         Log.e("BRNuvotonBootloaderS", "This device does not support read FirmwareDataStatus");
		         return ;
		     }
                 		
		     int charaProp = characteristic.getProperties();
			    
		     if ((charaProp | BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) 
			 {
			        Log.d("BRNuvotonBootloaderS", "charaProp | BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0 characteristic" + characteristic);
		    	    mBluetoothLeService.setCharacteristicNotification(characteristic, mBluetoothDeviceAddress, true);
			    	addbleTask("kDeviceNuvotonBootloader_ReadFirmwareDataStatusCharacteristicUUID");
			}
			mBluetoothLeService.readCharacteristic(characteristic, mBluetoothDeviceAddress);
		 }
	 }
	
	 
	 /**
	  * Writes the one-byte mode value without waiting; a later blocking call waits for the restart
	  * notification, because a task was counted.
	  */
	 public void restartNuvotonChipToMode(nuvotonBootloaderMode value)
	 {
		 if (mBluetoothService != null) 
		 {
		    	 BluetoothGattCharacteristic characteristic = mBluetoothService.getCharacteristic(UUID.fromString(BluetoothRobotConstants.kDeviceNuvotonBootloader_RestartChipCharacteristicUUID));
			
			     if (characteristic == null) {
			         Log.d("BRNuvotonBootloaderS", "This device does not support restartNuvotonChipToMode");
			         return;
			     }
			     Log.d("BRNuvotonBootloaderS", "value.getValue()"+value.getValue());
			           		
			     int charaProp = characteristic.getProperties();
				    
			     // A task is counted only when the characteristic can notify, since only then will
			     // the restart branch release it.
			     if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) 
				 {
				        Log.d("BRNuvotonBootloaderS", "kDeviceNuvotonBootloader_RestartChipCharacteristicUUID set");

				        mBluetoothLeService.setCharacteristicNotification(characteristic, mBluetoothDeviceAddress, true);
			        	addbleTask("kDeviceNuvotonBootloader_RestartChipCharacteristicUUID");
				 }

				 byte []myByte =  new byte[]{ value.getValue()};
				 mBluetoothLeService.writeCharacteristic(characteristic, mBluetoothDeviceAddress, myByte);
		 }
	 }
	 
	 
	 /**
	  * Waits for idle and then caches and announces the image; if the wait times out, nothing is
	  * sent and the caller gets no sign of it.
	  */
	 public void sendFirmwareDataToCache_im(byte[] data) 
	 {
		 Log.d("BRNuvotonBootloaderS", "sendFirmwareDataToCache_im");
		 boolean status = checkbleReady();	
		 if(status)
		 {
			 sendFirmwareDataToCache(data);
		 }
	 }
	
	 /**
	  * Resets the transfer counters, splits the image into the static queue, and writes a
	  * nine-byte header. Only the header goes out here; chunks follow once the device answers
	  * HeaderOK.
	  */
	 private void sendFirmwareDataToCache(byte[] data) 
	 {
		 Log.d("BRNuvotonBootloaderS", "sendFirmwareDataToCache(byte [] data)");
		 ByteBuffer bb;
		 byte[] buf;
		 int size;
	
		 int dataSize = data.length;
		 packetIndex = 0;
		 sentDataSize = 0;
		 packetQueue = new ArrayList<byte[]>();
		 
		 firmwareSentData = 0;
		 firmwareToChip = 0;
		 
		 // Split the firmware into chunks of at most bootloaderSendMaxChunkSize bytes
		 size = 0;
		 // The do-while runs at least once, so an empty array still queues one zero-length chunk.
		 do {
		         int amendedDataSize = dataSize - size;
		                
		         if (dataSize - size > bootloaderSendMaxChunkSize) {
		             amendedDataSize = bootloaderSendMaxChunkSize;
		         }
		                
		         // wrap views the caller's array; get copies the slice, so each queued chunk is
		         // its own array.
		         bb = ByteBuffer.wrap(data, size, amendedDataSize);
		         buf = new byte[amendedDataSize];
		         bb.get(buf, 0, amendedDataSize);
		         packetQueue.add(buf);
		         size += amendedDataSize;
		 } while (size < dataSize);
		        
		 BluetoothGattCharacteristic characteristic;
		 		
		    // Header: total size (4 bytes), byte sum (4 bytes), notification interval (1 byte)
		    byte[] header = new byte[9];
		    
		 //total size
		    byte[] dataSizeBytes = toBytes(dataSize);
		    
	        // For a 45-byte image the size field is 2D 00 00 00.
	        System.arraycopy(dataSizeBytes, 0, header, 0, 4) ;
	 	   
	         // Bytes are added as unsigned values, so 0xFF counts as 255 and FF 01 sums to 256,
	         // written as 00 01 00 00. The int wraps only after more than about 8.4 million bytes
	         // of 0xFF.
	         int sum = 0;
	         for(int i = 0;i < dataSize;i++)
	         {
			     sum += data[i] & 0xFF;
	         }
	        
			  byte[] SumBytes = toBytes(sum);
		        	      
	        System.arraycopy(SumBytes, 0, header, 4, 4);
		        	 
		     //packageInterval
	        
	        header[8] = (byte) packetsNotificationInterval;
		
	     // With no service, the chunks stay queued but no header is written, so no status ever
	     // releases them.
	     if (mBluetoothService != null) 
	     {
			characteristic = mBluetoothService.getCharacteristic(UUID.fromString(BluetoothRobotConstants.kDeviceNuvotonBootloader_TransferFirmwareHeaderCharacteristicUUID));
			 
			if (characteristic == null) 
			{
					Log.d("BRNuvotonBootloaderS", "This device does not support write kDeviceNuvotonBootloader_TransferFirmwareHeaderCharacteristicUUID");
					return ;
			}
			 
			int charaProp = characteristic.getProperties();
			 
			// The counted task is released by the header branch of notifyCharacteristicHandler.
			if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) 
			{
				mBluetoothLeService.setCharacteristicNotification(characteristic, mBluetoothDeviceAddress, true);
				addbleTask("kDeviceNuvotonBootloader_TransferFirmwareHeaderCharacteristicUUID");
			}
			mBluetoothLeService.writeCharacteristic(characteristic, mBluetoothDeviceAddress, header);
		 }
	
	 }
	 
	 /**
	  * Called from the HeaderOK and NextPacket statuses; it sends up to
	  * packetsNotificationInterval chunks from packetIndex. Once every chunk is sent, further
	  * calls only log. Data writes count no task, so they never hold up a blocking call.
	  */
	 public void  writeNextPackets() 
	 {
		 Log.d("BRNuvotonBootloaderS", "BRNuvotonBootloaderService.packetIndex "+packetIndex);
		 Log.d("BRNuvotonBootloaderS", "packetQueue.size()" + packetQueue.size());
		 byte[] buf;
		 if(packetIndex<packetQueue.size())
		 {
		 
			 for(int i = 0;i < packetsNotificationInterval;i++)
			 {
				buf=packetQueue.get(packetIndex);
				// Running total of bytes sent; for a 45-byte image the events carry 20, 40 and 45.
				sentDataSize = sentDataSize+buf.length;
				BluetoothGattCharacteristic characteristic;
				
	         	if (mBluetoothService != null) {
	
					characteristic = mBluetoothService.getCharacteristic(UUID.fromString(BluetoothRobotConstants.kDeviceNuvotonBootloader_TransferFirmwareDataCharacteristicUUID));
	
					if (characteristic == null) {
						Log.d("BRNuvotonBootloaderS", "This device does not support Stop Transfer Characteristic");
						return ;
					}
	
					int charaProp = characteristic.getProperties();
	
					if ((charaProp | BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) 
					{	
						mBluetoothLeService.setCharacteristicNotification(characteristic, mBluetoothDeviceAddress, true);
				 }
		
			     mBluetoothLeService.writeCharacteristic(characteristic, mBluetoothDeviceAddress, buf);
		
				}
			     int oldValue = firmwareSentData;
			     firmwareSentData = sentDataSize;
			     changes.fireIndexedPropertyChange(firmwareSentDataKeyPathKVO, 1, oldValue, firmwareSentData);
			     Log.d("BRNuvotonBootloaderS", "changes.fireIndexedPropertyChange " + oldValue + " " + firmwareSentData);
				// The index moves on whether or not a write was issued, so a missing service skips
				// the chunk.
				packetIndex++;
				if(packetIndex >= packetQueue.size())
				{
					Log.d("BRNuvotonBootloaderS", "Firmware send to BLE completed");
				}
			 }
		 }
		 // Compares the bytes sent with queue size times chunk size, an upper bound that equals
		 // the image size only when the last chunk is full.
		 Log.d("BRNuvotonBootloaderS", "this.sentDataSize "+this.sentDataSize + " packetQueue.size()*bootloaderSendMaxChunkSize "+packetQueue.size()*bootloaderSendMaxChunkSize);
		   
	 }
	 
	 /**
	  * Writes a single byte 1 to a separate control characteristic. It counts no task and leaves
	  * packetIndex and the queue as they are.
	  */
	 public void stopTransfer() 
	 {
				BluetoothGattCharacteristic characteristic;
			
			     if (mBluetoothService != null) 
			     {
					characteristic = mBluetoothService.getCharacteristic(UUID.fromString("0000ff04-0000-1000-8000-00805f9b34fb"));
	
					if (characteristic == null) {
						Log.d("BRNuvotonBootloaderS", "This device does not support Stop Transfer Characteristic");
						return ;
					}
					
					int charaProp = characteristic.getProperties();
					
					if ((charaProp | BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
						mBluetoothLeService.setCharacteristicNotification(characteristic, mBluetoothDeviceAddress, true);
					}
					
					byte []myByte =  new byte[]{ 1};
					
					mBluetoothLeService.writeCharacteristic(characteristic, mBluetoothDeviceAddress, myByte);
			    }
	 }
	 
	 /**
	  * Sent on DataOK. It writes a single zero byte to the write command characteristic and counts
	  * no task. Progress then arrives as four-byte notifications and the result as a completion
	  * status.
	  */
	 public void writeFirmwareToNuvoton()
	 {
		 if (mBluetoothService != null) 
		 {
    	 BluetoothGattCharacteristic characteristic = mBluetoothService.getCharacteristic(UUID.fromString(BluetoothRobotConstants.kDeviceNuvotonBootloader_WriteFirmwareToNuvotonCharacteristicUUID));
	
		     if (characteristic == null) 
		     {
		         Log.d("BRNuvotonBootloaderS", "This device does not support write Firmware To Nuvotonr Characteristic");
		         return ;
		     }
 		
		     int charaProp = characteristic.getProperties();
			    
		     if ((charaProp | BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) 
			 {
			        mBluetoothLeService.setCharacteristicNotification(characteristic, mBluetoothDeviceAddress, true);
			 }

			 byte []myByte =  new byte[]{ 0};
			 mBluetoothLeService.writeCharacteristic(characteristic, mBluetoothDeviceAddress, myByte);
		}
	 }
	 
	 /**
	  * Adding 0x100 forces three hex digits, and substring(1) drops the leading 1, so each byte
	  * gives two lowercase digits: 0x0A becomes 10a and then 0a. An empty array gives an empty
	  * string.
	  */
	 static public String bytesToHex(byte[] bytes) 
	 {
		    String s = "";
		    for (int i = 0; i < bytes.length; i++) 
		    {
		    	s = s+Integer.toString(( bytes [i] & 0xff ) + 0x100, 16).substring( 1 );
		    }
		    
		    return s;
		    
		}
	 

	 /**
	  * Little-endian: 0x12345678 becomes 78 56 34 12. Used for the header's size and sum fields.
	  */
	 private byte[] toBytes(int i) 
	 {
		    byte[] result = new byte[4];

		    result[3] = (byte) (i >> 24 & 0xff);
		    result[2] = (byte) (i >> 16 & 0xff);
		    result[1] = (byte) (i >> 8 & 0xff);
		    result[0] = (byte) (i >> 0 & 0xff);

		    return result;
	 }
	 
	 
	 /**
	  * Returns true at once when nothing is pending, otherwise polls every 100 ms. The 101st check
	  * gives up after about ten seconds of sleeping. An interrupt is logged and the loop goes on
	  * without sleeping that round.
	  */
	 private boolean checkbleReady()
 	 {
		 Log.d("BRNuvotonBootloaderS", "hit bleReady");
		 int cycleNum = 0;
		 
			while(bleReady!=0)
			{
				cycleNum++;
				try {
					if(cycleNum>100)
					{
						// Give up after 100 checks and reset the pending task counter
						bleReady = 0;
						Log.d("BRNuvotonBootloaderS", "error bleReady");
						return false;
					}
					Thread.sleep(100);
					Log.d("BRNuvotonBootloaderS", "Check bleReady"+bleReady);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} 
			return true;
	 }
	 
	 /**
	  * synchronized because ++ on a volatile field is not atomic; calls from the caller and from
	  * notifications could otherwise lose an update.
	  */
	 private synchronized void addbleTask( String Task)
 	 {
		 bleReady++;
		 Log.d("BRNuvotonBootloaderS", "addbleTask "+Task+ " current task " + bleReady);
	 }	 
	
	 /**
	  * Same locking as addbleTask, since the decrement comes from notification handling while a
	  * caller may be counting a new task.
	  */
	 private synchronized void completebleTask(String Task)
 	 {
		 bleReady--;
		 Log.d("BRNuvotonBootloaderS", "completebleTask "+Task+ " current task " + bleReady);
	 }	
	 
	 /**
	  * Restarts the chain from the first characteristic, with the same enable flag for all three.
	  */
	 private void setNotifications(boolean enable) 
	 {
		 notifyindex = 0;
		 notifyenabled = enable;
		 setNotification();
	 }
	 
	 // Enables notifications one characteristic at a time; each descriptor callback moves to the next
	 private void setNotification()
	 {
		 BluetoothGattCharacteristic characteristic = null;
		 Log.d("BRNuvotonBootloaderS", "private void setNotification() " + "notifyindex "+notifyindex);
		 if (mBluetoothService != null)
		 {
			// The order is the progress, completion and transfer status characteristics handled in
			// notifyCharacteristicHandler.
			switch (notifyindex) {
			case 0:
				characteristic = mBluetoothService.getCharacteristic(UUID.fromString("0000ff0a-0000-1000-8000-00805f9b34fb"));
				break;
			case 1:
				characteristic = mBluetoothService.getCharacteristic(UUID.fromString("0000ff08-0000-1000-8000-00805f9b34fb"));
				break;
			case 2:
				characteristic = mBluetoothService.getCharacteristic(UUID.fromString("0000ff05-0000-1000-8000-00805f9b34fb"));
				break;
			default:
				return;
			}
			mBluetoothLeService.setCharacteristicNotification(characteristic, mBluetoothDeviceAddress,notifyenabled);
			// The index advances only after a request was issued; with no service it stays put, so
			// a later call retries the same characteristic.
			notifyindex++;
		 }
	 }
	 
}
