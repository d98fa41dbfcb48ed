/*
 * Connects a C++ game layer to Bluetooth MipRobot and MinionMipRobot devices on Android. The
 * static methods, marked as the public API for C++, find a robot by its Bluetooth address string
 * in the finder's found or connected list and pass the command on. Robot events come back through
 * this class's interface callbacks and go to native functions keyed by the same address string. A
 * lazily created singleton holds the Activity given to init, so init must run before any method
 * that reads that Activity. Scan events reach C++ as integer codes through a BroadcastReceiver
 * that init and onResume register and onPause removes; a robot sends events here only after
 * setCallbackInterface points it at the singleton.
 */
package org.cocos2dx.cpp;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.cyvetro.bluetoothrobotcontrollib.BluetoothRobotConstants;
import com.cyvetro.bluetoothrobotcontrollib.MipCommandValues;
import com.cyvetro.bluetoothrobotcontrollib.MipRobot;
import com.cyvetro.bluetoothrobotcontrollib.MipRobotFinder;
import com.cyvetro.bluetoothrobotcontrollib.MipRobotSound;
import com.cyvetro.bluetoothrobotcontrollib.RobotCommand;
import com.cyvetro.bluetoothrobotcontrollib.minionmip.MinionMipCommandValues;
import com.cyvetro.bluetoothrobotcontrollib.minionmip.MinionMipRobot;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MipRobotHelper implements MipRobot.MipRobotInterface, MinionMipRobot.MinionMipRobotInterface {
	/**
	 * Created on the first getInstance call and never reset, so the static bridge methods and the
	 * robot callbacks all share one Activity, one init flag and one receiver.
	 */
	private static MipRobotHelper mInstance = null;
	private Activity sActivity = null;
	/**
	 * Becomes true on the first init call. Later init calls only replace the Activity, so the
	 * adapter setup, the finder setup and the first receiver registration happen once per process.
	 */
	private boolean sInited = false;
    public static MipRobotHelper getInstance() {
    	// The first caller creates the instance and every later call returns that same object;
    	// nothing here sets an Activity, so getActivity stays null until init runs.
    	if(mInstance == null){
    		mInstance = new MipRobotHelper();
    	}
    	return mInstance;
    }
    
	/**
	 * Adapter taken from the system BluetoothManager in init and handed to the finder; it stays
	 * null until the first init call.
	 */
	private BluetoothAdapter mBluetoothAdapter;

	//
	// Initialize the MipRobotFinder.
	//
	public void init(Activity activity) {
		// The Activity is replaced on every call, even after setup, so getActivity and
		// connectToMip use the Activity passed most recently, not the one passed first.
		sActivity = activity;
		if(!sInited){
	    	Log.d("MipRobotHelper", "init");
	    	sInited = true;
			// The finder receives the adapter and the application context before the receiver is
			// registered, so later scan calls have both of them.
			final BluetoothManager bluetoothManager =
					(BluetoothManager) sActivity.getSystemService(Context.BLUETOOTH_SERVICE);
			mBluetoothAdapter = bluetoothManager.getAdapter();
			MipRobotFinder.getInstance().setBluetoothAdapter(mBluetoothAdapter);
			MipRobotFinder.getInstance().setApplicationContext(sActivity.getApplicationContext());
	
			//
			// Register the BroadcastReceiver to receive messages from the MipRobotFinder.
			//
			sActivity.registerReceiver(mMipFinderBroadcastReceiver, MipRobotFinder.getMipRobotFinderIntentFilter());
		}
	}

	public void onResume(){
		// Registers the same receiver and filter again. Keep each onPause balanced with a prior
		// registration, because Android's unregisterReceiver throws IllegalArgumentException for a
		// receiver that is not registered.
		sActivity.registerReceiver(mMipFinderBroadcastReceiver, MipRobotFinder.getMipRobotFinderIntentFilter());
	}
    public void onPause(){
    	// Uses the stored Activity, so it must be the same Activity that registered the receiver;
    	// a different Activity from a later init call would not hold that registration.
    	sActivity.unregisterReceiver(mMipFinderBroadcastReceiver);
    }
    public Activity getActivity(){
    	return sActivity;
    }
	/**
	 * Reads the Activity through the singleton, so init must have run first. Below API 31 only the
	 * two location permissions are checked. From API 31, where BLUETOOTH_CONNECT and
	 * BLUETOOTH_SCAN are runtime permissions, all four must be granted. Example: on API 33 with
	 * both location permissions granted but BLUETOOTH_SCAN denied, the result is false.
	 */
	public static boolean isAllPermissionGranted(){
    	Log.d("MipRobotHelper", "isAllPermissionGranted");
    	Activity activity = getInstance().getActivity();
    	// API level 31 is the Android 12 boundary, where the Bluetooth runtime permissions start.
    	if (Build.VERSION.SDK_INT < 31) {
            return 
            		ActivityCompat.checkSelfPermission(activity,Manifest.permission.ACCESS_COARSE_LOCATION) 
            		== PackageManager.PERMISSION_GRANTED 
            		&& 
            		ActivityCompat.checkSelfPermission(activity,Manifest.permission.ACCESS_FINE_LOCATION)
            		== PackageManager.PERMISSION_GRANTED;
        } else {
            return  
            		ActivityCompat.checkSelfPermission(activity,Manifest.permission.ACCESS_COARSE_LOCATION) 
            		== PackageManager.PERMISSION_GRANTED 
            		&& 
            		ActivityCompat.checkSelfPermission(activity,Manifest.permission.ACCESS_FINE_LOCATION)
            		== PackageManager.PERMISSION_GRANTED
            		&&
            		ActivityCompat.checkSelfPermission(activity,Manifest.permission.BLUETOOTH_CONNECT) 
            		== PackageManager.PERMISSION_GRANTED
            		&& 
            		ActivityCompat.checkSelfPermission(activity,Manifest.permission.BLUETOOTH_SCAN)
            		== PackageManager.PERMISSION_GRANTED;
        }
    }

	//
	// Scan or stop scan for Mips
	//
	/* Public API for C++ */
	public static void scanForMips() {
		// This and the other scan, stop and clear calls only log and pass the call to the finder
		// singleton. Results come back asynchronously through mMipFinderBroadcastReceiver and the
		// lists below, not through a return value.
		Log.d("MipRobotHelper", "scanForMips");
		MipRobotFinder.getInstance().scanForMips();
	}
	public static void scanForMipsForDuration(int aDuration) {
		Log.d("MipRobotHelper", "scanForMipForDuration");
		// aDuration goes to the finder unchanged, in whatever unit the finder uses; no range check
		// happens here.
		MipRobotFinder.getInstance().scanForMipsForDuration(aDuration);
	}
	
	
	public static void scanForMinions() {
		Log.d("MipRobotHelper", "scanForMinions");
		// Minion scanning has its own finder entry point, separate from the plain scan above.
		MipRobotFinder.getInstance().scanForMinions();
	}
	
	public static void scanForMinionsForDuration(int aDuration) {
		Log.d("MipRobotHelper", "scanForMinionsForDuration");
		// Same pattern as scanForMipsForDuration, with the duration passed unchanged.
		MipRobotFinder.getInstance().scanForMinionsForDuration(aDuration);
	}
	
	
	public static void stopScanForMips() {
		Log.d("MipRobotHelper", "stop scan");
		// Uses the finder's single stop method; no separate stop for Minion scans is called here.
		MipRobotFinder.getInstance().stopScanForMips();
	}
	public static void clearFoundMipList() {
		Log.d("MipRobotHelper", "Clear found list");
		// The receiver below maps the finder's list-cleared action to scan result code 2.
		MipRobotFinder.getInstance().clearFoundMipList();
	}
	
	// get the found Mips, separated by commas
	public static String getMipsFoundList() {
		// Joins the found robots' Bluetooth addresses in the finder's list order, adding a comma
		// after each, then drops the last comma. Example: addresses A and B give "A,B," and then
		// "A,B". An empty list skips the trim and returns "".
		Log.d("MipRobotHelper", "getMipFoundList");
		String result = "";
		ArrayList<MipRobot> list = MipRobotFinder.getInstance().getMipsFoundList();
		for (MipRobot s : list) {
			result += s.getBluetoothDevice().getAddress() + ",";
		}
		// The guard keeps substring from getting an end index of -1 when no robot was found.
		if(result.length() > 0){
			result = result.substring(0, result.length()-1);
		}
		return result;
	}
	
	// get MIPs connected, separated by commas
	public static String getMipsConnected() {
		// Same joining and trailing-comma trim as getMipsFoundList, but over the connected list
		// only; no connected robot gives "".
		Log.d("MipRobotHelper", "getMipsConnected");
		String result = "";
		ArrayList<MipRobot> list =  MipRobotFinder.getInstance().getMipsConnected();
		for (MipRobot s : list) {
			result += s.getBluetoothDevice().getAddress() + ",";
		}
		if(result.length() > 0){
			result = result.substring(0, result.length()-1);
		}
		return result;
	}
	
	// get the first connected MIP in the connected array
	public static String getFirstConnectedMip() {
		// Returns the address of the finder's first connected robot. An empty string stands for no
		// connected robot, because null is never returned across this boundary.
		MipRobot robot = MipRobotFinder.getInstance().firstConnectedMip();
		if (robot != null) {
			return robot.getBluetoothDevice().getAddress();
		} else {
			return "";
		}
	}
	public static void registerToCallbackConnector(String ble) {
		// Points the matching robot's callbacks at the singleton so its events reach the native
		// functions below. The found list is searched first, and the method returns on its first
		// match. The connected list is searched only when no found robot has that address, and an
		// unknown address changes nothing.
		ArrayList<MipRobot> list = MipRobotFinder.getInstance().getMipsFoundList();
		for (MipRobot mip : list) {
			if (mip.getBluetoothDevice().getAddress().equals(ble)) {
				mip.setCallbackInterface(MipRobotHelper.getInstance());
				return;
			}
		}
		list = MipRobotFinder.getInstance().getMipsConnected();
		for (MipRobot mip : list) {
			if (mip.getBluetoothDevice().getAddress().equals(ble)) {
				mip.setCallbackInterface(MipRobotHelper.getInstance());
				break;
			}
		}
	}
	public static void unregisterToCallbackConnector(String ble) {
		// Mirror of registerToCallbackConnector: it clears the callback interface on the first
		// match, found list before connected list. After that, the robot's events no longer reach
		// this helper until it is registered again.
		ArrayList<MipRobot> list = MipRobotFinder.getInstance().getMipsFoundList();
		for (MipRobot mip : list) {
			if (mip.getBluetoothDevice().getAddress().equals(ble)) {
				mip.setCallbackInterface(null);
				return;
			}
		}
		list = MipRobotFinder.getInstance().getMipsConnected();
		for (MipRobot mip : list) {
			if (mip.getBluetoothDevice().getAddress().equals(ble)) {
				mip.setCallbackInterface(null);
				break;
			}
		}
	}
	public static void connectToMip(String ble) {
		// Only robots in the found list can be connected here. The application context comes from
		// the Activity stored by init, so init must have run. An address missing from the found
		// list is ignored without any error.
		ArrayList<MipRobot> list = MipRobotFinder.getInstance().getMipsFoundList();
		for (MipRobot mip : list) {
			if (mip.getBluetoothDevice().getAddress().equals(ble)) {
				mip.connect(MipRobotHelper.getInstance().getActivity().getApplicationContext());
				break;
			}
		}
	}
	public static void disconnectToMip(String ble) {
		// Searches only the connected list and stops at the first match; a found but unconnected
		// address does nothing.
		ArrayList<MipRobot> list = MipRobotFinder.getInstance().getMipsConnected();
		for (MipRobot mip : list) {
			if (mip.getBluetoothDevice().getAddress().equals(ble)) {
				mip.disconnect();
				break;
			}
		}
	}
	public static boolean isConnected(String ble) {
		// True only when the address is in the connected list; a robot that has only been found
		// gives false.
		ArrayList<MipRobot> list = MipRobotFinder.getInstance().getMipsConnected();
		for (MipRobot mip : list) {
			if (mip.getBluetoothDevice().getAddress().equals(ble)) {
				return true;
			}
		}
		return false;
	}
	public static void setName(String ble, String name) {
		// There is no break here, so every connected entry with this address is renamed; an
		// address that is not connected is ignored.
		ArrayList<MipRobot> list = MipRobotFinder.getInstance().getMipsConnected();
		for (MipRobot mip : list) {
			if (mip.getBluetoothDevice().getAddress().equals(ble)) {
				mip.setName(name);
			}
		}
	}
	public static String getName(String ble) {
		Log.d("MipRobotHelper", "getName, ble: " + ble);
		String name = "";
		// Both lists are always searched, and a connected-list match overwrites a found-list
		// match, so the connected entry's name wins. With no match in either list, the result is
		// "".
		ArrayList<MipRobot> list = MipRobotFinder.getInstance().getMipsFoundList();
		for (MipRobot mip : list) {
			if (mip.getBluetoothDevice().getAddress().equals(ble)) {
				name = mip.getName();
				break;
			}
		}
		list = MipRobotFinder.getInstance().getMipsConnected();
		for (MipRobot mip : list) {
			if (mip.getBluetoothDevice().getAddress().equals(ble)) {
				name = mip.getName();
				break;
			}
		}
		Log.d("MipRobotHelper", "name: " + name);
		return name;
	}
	
	
	/**
	 * Unlike getName, a found-list match returns at once, so the connected list is read only for
	 * robots missing from the found list. 0 is the result for an address in neither list.
	 */
	public static int getMipRobotType(String ble) {
		ArrayList<MipRobot> list = MipRobotFinder.getInstance().getMipsFoundList();
		int mipRobotType = 0;
		for (MipRobot mip : list) {
			if (mip.getBluetoothDevice().getAddress().equals(ble)) {
				return mip.mipRobotType;
			}
		}
		
		list = MipRobotFinder.getInstance().getMipsConnected();
		for (MipRobot mip : list) {
			if (mip.getBluetoothDevice().getAddress().equals(ble)) {
				mipRobotType = mip.mipRobotType;
				break;
			}
		}
		
		return mipRobotType;
	}
	
	
	public static void mipDrive(String ble, float lv, float rv) {
		// This and every command method below follow one pattern. Each searches only the connected
		// list and, having no break, sends to every entry whose address equals ble. An address
		// that is not connected makes the call do nothing.
		ArrayList<MipRobot> list = MipRobotFinder.getInstance().getMipsConnected();
		// The robot receives lv and rv as a two-element array, in that order.
		float arg[] = {lv, rv};
		for (MipRobot mip : list) {
			if (mip.getBluetoothDevice().getAddress().equals(ble)) {
				mip.mipDrive(arg);
			}
		}
	}
	public static void mipDriveForwardForMilliseconds(String ble, int speed, int millis) {
		Log.d("MipRobotHelper", "mipDriveForwardForMilliseconds");
		ArrayList<MipRobot> list = MipRobotFinder.getInstance().getMipsConnected();
		for (MipRobot mip : list) {
			if (mip.getBluetoothDevice().getAddress().equals(ble)) {
				// speed and millis go to the robot unchanged as ints; the robot library handles
				// any range limits.
				mip.mipDriveForwardForMilliseconds(speed, millis);
			}
		}
	}
	public static void mipDriveBackwardForMilliseconds(String ble, int speed, int millis) {
		Log.d("MipRobotHelper", "mipDriveBackwardForMilliseconds");
		ArrayList<MipRobot> list = MipRobotFinder.getInstance().getMipsConnected();
		for (MipRobot mip : list) {
			if (mip.getBluetoothDevice().getAddress().equals(ble)) {
				mip.mipDriveBackwardForMilliseconds(speed, millis);
			}
		}
	}
	public static void mipDriveDistanceByCm(String ble, int power, int cm) {
		Log.d("MipRobotHelper", "mipDriveDistanceByCm");
		ArrayList<MipRobot> list = MipRobotFinder.getInstance().getMipsConnected();
		for (MipRobot mip : list) {
			if (mip.getBluetoothDevice().getAddress().equals(ble)) {
				// power and cm are passed unchanged; there is no local check for zero or negative
				// distances.
				mip.mipDriveDistanceByCm(power, cm);
			}
		}
	}
	public static void mipTurnLeftByDegrees(String ble, int speed, int angle) {
		Log.d("MipRobotHelper", "mipTurnLeftByDegrees");
		ArrayList<MipRobot> list = MipRobotFinder.getInstance().getMipsConnected();
		for (MipRobot mip : list) {
			if (mip.getBluetoothDevice().getAddress().equals(ble)) {
				// speed and angle pass through as ints; the direction comes from which library
				// method is called, not from the sign of angle.
				mip.mipTurnLeftByDegrees(speed, angle);
			}
		}
	}
	public static void mipTurnRightByDegrees(String ble, int speed, int angle) {
		Log.d("MipRobotHelper", "mipTurnRightByDegrees");
		ArrayList<MipRobot> list = MipRobotFinder.getInstance().getMipsConnected();
		for (MipRobot mip : list) {
			if (mip.getBluetoothDevice().getAddress().equals(ble)) {
				mip.mipTurnRightByDegrees(speed, angle);
			}
		}
	}
	public static void mipFalloverWithStyle(String ble, int style) {
		Log.d("MipRobotHelper", "mipFalloverWithStyle");
		ArrayList<MipRobot> list = MipRobotFinder.getInstance().getMipsConnected();
		for (MipRobot mip : list) {
			if (mip.getBluetoothDevice().getAddress().equals(ble)) {
				// style is narrowed to a byte, which keeps only its low 8 bits, so 260 is sent as
				// 4.
				mip.mipFalloverWithStyle((byte)style);
			}
		}
	}
	
	/**
	 * Maps 0 to Off, 1 to On, 2 to BlinkSlow, 3 to BlinkFast and 4 to FadeIn. Any other number
	 * keeps the FadeIn default, so 7 or -1 act exactly like 4.
	 */
	private static MipCommandValues.kMipHeadLedValue convertIntToHeadLedValue(int num) {
		MipCommandValues.kMipHeadLedValue result = MipCommandValues.kMipHeadLedValue.kMipHeadLed_FadeIn;
		switch (num) {
			case 0:
				result = MipCommandValues.kMipHeadLedValue.kMipHeadLed_Off;
				break;
			case 1:
				result = MipCommandValues.kMipHeadLedValue.kMipHeadLed_On;
				break;
			case 2:
				result = MipCommandValues.kMipHeadLedValue.kMipHeadLed_BlinkSlow;
				break;
			case 3:
				result = MipCommandValues.kMipHeadLedValue.kMipHeadLed_BlinkFast;
				break;
			case 4:
				result = MipCommandValues.kMipHeadLedValue.kMipHeadLed_FadeIn;
				break;
		}
		return result;
	}
	public static void mipSetHeadLeds(String ble, int headLedLeft, int headLedMiddle, int headLedRight, int headLedWings) {
		Log.d("MipRobotHelper", "mipSetHeadLeds");
		ArrayList<MipRobot> list = MipRobotFinder.getInstance().getMipsConnected();
		for (MipRobot mip : list) {
			if (mip.getBluetoothDevice().getAddress().equals(ble)) {
				// Each of the four ints is converted separately, so an out-of-range value falls
				// back to FadeIn for its own position only.
				mip.setMipHeadLeds(convertIntToHeadLedValue(headLedLeft), convertIntToHeadLedValue(headLedMiddle), convertIntToHeadLedValue(headLedRight), convertIntToHeadLedValue(headLedWings));				
			}
		}
	}

	public static void mipSetChestRGBLedFlashingWithColor(String ble, int r, int g, int b, int ledFlashOnDuration, int ledFlashOffDuration) {
		// Logs all five raw ints before narrowing, so the log shows the values C++ sent, not the
		// bytes.
		Log.d("MipRobotHelper", "mipSetChestRGBLedFlashingWithColor: " + r + ", " + g + ", " + b + ", " + ledFlashOnDuration + ", " + ledFlashOffDuration);
		ArrayList<MipRobot> list = MipRobotFinder.getInstance().getMipsConnected();
		for (MipRobot mip : list) {
			if (mip.getBluetoothDevice().getAddress().equals(ble)) {
				// All five ints are narrowed to bytes. Values 128 to 255 become negative Java
				// bytes but keep the same bit pattern, so 200 becomes -56, which is 0xC8 either
				// way, while 256 wraps to 0.
				mip.setMipChestRGBLedFlashingWithColor((byte)r, (byte)g, (byte)b, (byte)ledFlashOnDuration, (byte)ledFlashOffDuration);
			}
		}
	}
	// value between 0 and 255 for red, green, blue
	public static void mipSetChestRGBLedWithColor(String ble, int r, int g, int b, int fade) {
		Log.d("MipRobotHelper", "mipSetChestRGBLedWithColor");
		ArrayList<MipRobot> list = MipRobotFinder.getInstance().getMipsConnected();
		for (MipRobot mip : list) {
			if (mip.getBluetoothDevice().getAddress().equals(ble)) {
				// Colours within the 0 to 255 range above keep their bit pattern after narrowing;
				// fade is narrowed the same way.
				mip.setMipChestRGBLedWithColor((byte)r, (byte)g, (byte)b, (byte)fade);
			}
		}
	}

	public static void mipSetVolumeLevel(String ble, int level) {
		Log.d("MipRobotHelper", "mipSetVolumeLevel");
		ArrayList<MipRobot> list = MipRobotFinder.getInstance().getMipsConnected();
		for (MipRobot mip : list) {
			if (mip.getBluetoothDevice().getAddress().equals(ble)) {
				// level is narrowed to a byte with no clamping; values outside 0 to 255 wrap.
				mip.setMipVolumeLevel((byte)level);
			}
		}
	}
	public static void mipTransmitIRGameDataWIthGameType(String ble, int gameType, int byteOne, int byteTwo, int byteThree) {
		Log.d("MipRobotHelper", "mipTransmitIRGameDataWIthGameType");
		ArrayList<MipRobot> list = MipRobotFinder.getInstance().getMipsConnected();
		for (MipRobot mip : list) {
			if (mip.getBluetoothDevice().getAddress().equals(ble)) {
				// byteTwo is narrowed to a byte and then widened to a short, which sign-extends.
				// 100 stays 100, while 200 becomes byte -56 and then short -56, which is 0xFFC8.
				mip.mipTransmitIRGameDataWithGameType((byte)gameType, (byte)byteOne, (short)(byte)byteTwo, (byte)byteThree);
			}
		}
	}
	public static void minionTransmitIRGameData(String ble, int byteOne, int byteTwo, int byteThree, int byteFour, int tailByte) {
		Log.d("MipRobotHelper", "minionTransmitIRGameData");
		ArrayList<MipRobot> list = MipRobotFinder.getInstance().getMipsConnected();
		for (MipRobot mip : list) {
			if (mip.getBluetoothDevice().getAddress().equals(ble)) {
				// Sends a 32-bit IR command whose four data bytes go in reverse order, byteFour
				// first and byteOne last, followed by tailByte. There is no MinionMipRobot check,
				// so any connected robot with the address gets it.
				mip.mipTransmitIRMipCommandOfBitLength((byte)32, (byte)byteFour, (byte)byteThree, 
						(byte)byteTwo, (byte)byteOne, (byte)tailByte);
			}
		}
	}
	public static void mipPlaySound(String ble, int soundToPlay, int soundDataLengthMSB, int soundDataLengthLSB) {
		Log.d("MipRobotHelper", "mipPlaySound");
		ArrayList<MipRobot> list = MipRobotFinder.getInstance().getMipsConnected();
		for (MipRobot mip : list) {
			if (mip.getBluetoothDevice().getAddress().equals(ble)) {
				// The three ints are narrowed to bytes and wrapped by MipRobotSound.create into
				// one sound request.
				mip.mipPlaySound(MipRobotSound.create((byte)soundToPlay, (byte)soundDataLengthMSB, (byte)soundDataLengthLSB));
			}
		}				
	}

	public static void setMipClapEnable(String ble, boolean on) {
		Log.d("MipRobotHelper", "setMipClapEnable");
		ArrayList<MipRobot> list = MipRobotFinder.getInstance().getMipsConnected();
		for (MipRobot mip : list) {
			if (mip.getBluetoothDevice().getAddress().equals(ble)) {
				// The boolean passes through unchanged to each matching connected robot.
				mip.setMipClapEnable(on);
			}
		}
	}
	
	public static void getMipClapStatus(String ble) {
		Log.d("MipRobotHelper", "getMipClapStatus");
		ArrayList<MipRobot> list = MipRobotFinder.getInstance().getMipsConnected();
		for (MipRobot mip : list) {
			if (mip.getBluetoothDevice().getAddress().equals(ble)) {
				// Returns void, so the robot's answer can only reach C++ through a callback such
				// as mipRobotDidReceiveClapDetectionStatusIsEnabled. That works only while this
				// helper is the robot's callback interface.
				mip.getMipClapStatus();
			}
		}
	}
	
	public static void setMipClapDelayTime(String ble, int param) {
		Log.d("MipRobotHelper", "setMipClapDelayTime");
		ArrayList<MipRobot> list = MipRobotFinder.getInstance().getMipsConnected();
		for (MipRobot mip : list) {
			if (mip.getBluetoothDevice().getAddress().equals(ble)) {
				// param is passed as a full int, unlike most setters here, which narrow to a byte.
				mip.setMipClapDelayTime(param);
			}
		}
	}
		
	public static void setMipOtherMipDetectionModeOn(String ble, int mipId, int duration) {
		Log.d("MipRobotHelper", "setMipOtherMipDetectionModeOn");
		ArrayList<MipRobot> list = MipRobotFinder.getInstance().getMipsConnected();
		for (MipRobot mip : list) {
			if (mip.getBluetoothDevice().getAddress().equals(ble)) {
				// mipId and duration are both narrowed to bytes, so only their low 8 bits are
				// sent.
				mip.setMipOtherMipDetectionModeOnUsingMipId((byte) mipId, (byte) duration);
			}
		}
	}
	
	public static void setMipOtherMipDetectionModeOff(String ble) {
		Log.d("MipRobotHelper", "setMipOtherMipDetectionModeOff");
		ArrayList<MipRobot> list = MipRobotFinder.getInstance().getMipsConnected();
		for (MipRobot mip : list) {
			if (mip.getBluetoothDevice().getAddress().equals(ble)) {
				// Has no arguments beyond the address; every matching connected robot gets the
				// request.
				mip.setMipOtherMipDetectionModeOff();
			}
		}
	}
		
	public static void getMipOtherMipDetectionModeStatus(String ble) {
		Log.d("MipRobotHelper", "getMipOtherMipDetectionModeStatus");
		ArrayList<MipRobot> list = MipRobotFinder.getInstance().getMipsConnected();
		for (MipRobot mip : list) {
			if (mip.getBluetoothDevice().getAddress().equals(ble)) {
				// The answer arrives only through callbacks such as
				// mipRobotDidReceiveOtherMipDetectionModeOn, after the helper is registered.
				mip.getMipOtherMipDetectionModeStatus();
			}
		}
	}
	
	public static void setMipGestureMode(String ble, byte aGestureMode) {
		Log.d("MipRobotHelper", "setMipGestureMode");
		ArrayList<MipRobot> list = MipRobotFinder.getInstance().getMipsConnected();
		for (MipRobot mip : list) {
			if (mip.getBluetoothDevice().getAddress().equals(ble)) {
				// aGestureMode is already a byte, so no narrowing happens here.
				mip.setMipGestureMode(aGestureMode);
			}
		}
	}
	
	public static void getMipGestureMode(String ble) {
		Log.d("MipRobotHelper", "getMipGestureMode");
		ArrayList<MipRobot> list = MipRobotFinder.getInstance().getMipsConnected();
		for (MipRobot mip : list) {
			if (mip.getBluetoothDevice().getAddress().equals(ble)) {
				// The reply handler mipRobotDidReceiveGestureMode below has an empty body, so no
				// gesture-mode value reaches C++.
				mip.getMipGestureMode();
			}
		}
	}
	
	public static void getMipActivationStatus(String ble) {
		Log.d("MipRobotHelper", "getMipActivationStatus");
		ArrayList<MipRobot> list = MipRobotFinder.getInstance().getMipsConnected();
		for (MipRobot mip : list) {
			if (mip.getBluetoothDevice().getAddress().equals(ble)) {
				// The status is delivered to C++ through mipRobotDidReceiveToyActivationStatus,
				// once callbacks are registered.
				mip.getMipActivationStatus();
			}
		}
	}
	
	public static void setMipActivationProductUploaded(String ble) {
		Log.d("MipRobotHelper", "setMipActivationProductUploaded");
		ArrayList<MipRobot> list = MipRobotFinder.getInstance().getMipsConnected();
		for (MipRobot mip : list) {
			if (mip.getBluetoothDevice().getAddress().equals(ble)) {
				// These activation setters take no value; each one is a single fixed request to
				// every matching connected robot.
				mip.setMipActivationProductUploaded();
			}
		}
	}
	
	public static void setMipActivationHackerUploaded(String ble) {
		Log.d("MipRobotHelper", "setMipActivationHackerUploaded");
		ArrayList<MipRobot> list = MipRobotFinder.getInstance().getMipsConnected();
		for (MipRobot mip : list) {
			if (mip.getBluetoothDevice().getAddress().equals(ble)) {
				mip.setMipActivationHackerUploaded();
			}
		}
	}
		
	public static void setMipProductActivated(String ble) {
		Log.d("MipRobotHelper", "setMipProductActivated");
		ArrayList<MipRobot> list = MipRobotFinder.getInstance().getMipsConnected();
		for (MipRobot mip : list) {
			if (mip.getBluetoothDevice().getAddress().equals(ble)) {
				mip.setMipProductActivated();
			}
		}
	}
		
	public static void readMipHardwareVersion(String ble) {
		Log.d("MipRobotHelper", "readMipHardwareVersion");
		ArrayList<MipRobot> list = MipRobotFinder.getInstance().getMipsConnected();
		for (MipRobot mip : list) {
			if (mip.getBluetoothDevice().getAddress().equals(ble)) {
				// Only this read method registers the helper as callback interface before sending,
				// so the reply can reach mipRobotDidReceiveHardwareVersion even without
				// registerToCallbackConnector. The registration stays after the call.
				mip.setCallbackInterface(MipRobotHelper.getInstance());
				mip.readMipHardwareVersion();
			}
		}
	}
		
	public static void readMipFirmwareVersion(String ble) {
		Log.d("MipRobotHelper", "readMipFirmwareVersion");
		ArrayList<MipRobot> list = MipRobotFinder.getInstance().getMipsConnected();
		for (MipRobot mip : list) {
			if (mip.getBluetoothDevice().getAddress().equals(ble)) {
				// Unlike readMipHardwareVersion, this does not register callbacks, so the reply
				// reaches mipRobotDidReceiveSoftwareVersion only if the helper was registered
				// earlier.
				mip.readMipFirmwareVersion();
			}
		}
	}

    public static void getMipVolumeLevel(String ble) {
		Log.d("MipRobotHelper", "getMipVolumeLevel");
		ArrayList<MipRobot> list = MipRobotFinder.getInstance().getMipsConnected();
		for (MipRobot mip : list) {
			if (mip.getBluetoothDevice().getAddress().equals(ble)) {
				// Returns void; the level reaches C++ through mipRobotDidReceiveVolumeLevel.
				mip.getMipVolumeLevel();
			}
		}
	}
    
    public static void readMipSensorWeightLevel(String ble) {
    	Log.d("MipRobotHelper", "readMipSensorWeightLevel");
		ArrayList<MipRobot> list = MipRobotFinder.getInstance().getMipsConnected();
		for (MipRobot mip : list) {
			if (mip.getBluetoothDevice().getAddress().equals(ble)) {
				// The reading arrives later through mipRobotDidReceiveWeightReading as a byte plus
				// a stability flag.
				mip.readMipSensorWeightLevel();
			}
		}
	}

    public static int getMipCurrentPosition(String ble) {
		Log.d("MipRobotHelper", "getCurrentPosition");
		// Reads the robot's stored position field without sending a request, returning at the
		// first connected match. An unconnected address gives kMipPositionUpright, which C++
		// cannot tell apart from a real upright reading.
		ArrayList<MipRobot> list = MipRobotFinder.getInstance().getMipsConnected();
		for (MipRobot mip : list) {
			if (mip.getBluetoothDevice().getAddress().equals(ble)) {
				return mip.position;
			}
		}
		return MipCommandValues.kMipPositionUpright;
	}
    
    public static void playMinionMipSoundWithIndex(String ble, int soundIndex) {
    	
		// Acts only on connected robots that are MinionMipRobot instances; a plain robot with the
		// same address is skipped without error.
		Log.d("MinionMipRobot", "playMinionMipSoundWithIndex: " + soundIndex);
		ArrayList<MipRobot> list = MipRobotFinder.getInstance().getMipsConnected();
		for (MipRobot mip : list) {
			if (mip.getBluetoothDevice().getAddress().equals(ble) && mip instanceof MinionMipRobot) {
				// soundIndex is narrowed and then boxed into a Byte for the library call.
				Byte aByte = (byte) soundIndex;
				// Logs the int in binary without padding, so index 5 shows as 101.
				Log.d("MinionMipRobot", "playMinionMipSound int bodyconId: " + Integer.toBinaryString(soundIndex));
				// Masking with 0xFF undoes sign extension, and the format pads to 8 digits with
				// zeros. Index 5 logs 00000101, and index 200, which is byte -56, logs 11001000.
				Log.d("MinionMipRobot", "playMinionMipSoundByte b: " + String.format("%8s", Integer.toBinaryString(aByte & 0xFF)).replace(' ', '0'));
				((MinionMipRobot)mip).playMinionMipSoundWithIndex(aByte);
			}
		}
	}
    
    public static void playMinionMipBodycon(String ble, int bodyconId) {
		Log.d("MinionMipRobot", "playMinionMipBodycon");
		ArrayList<MipRobot> list = MipRobotFinder.getInstance().getMipsConnected();
		for (MipRobot mip : list) {
			if (mip.getBluetoothDevice().getAddress().equals(ble) && mip instanceof MinionMipRobot) {
				// bodyconId is narrowed and boxed the same way as the sound index; only Minion
				// robots receive it.
				Byte aByte = (byte) bodyconId;
				((MinionMipRobot)mip).playMinionMipBodycon(aByte);
			}
		}
	}
    
    public static void getMinionMip570LdromApromStatus(String ble) {
		// The Minion status getters below return void; their replies come through the
		// minionRobotDidReceive callbacks at the end of this class.
		Log.d("MinionMipRobot", "getMinionMip570LdromApromStatus");
		ArrayList<MipRobot> list = MipRobotFinder.getInstance().getMipsConnected();
		for (MipRobot mip : list) {
			if (mip.getBluetoothDevice().getAddress().equals(ble) && mip instanceof MinionMipRobot) {
				((MinionMipRobot)mip).getMinionMip570LdromApromStatus();
			}
		}
	}
    
    public static void getMinionMipIMUDevice(String ble) {
		Log.d("MinionMipRobot", "getMinionMipIMUDevice");
		ArrayList<MipRobot> list = MipRobotFinder.getInstance().getMipsConnected();
		for (MipRobot mip : list) {
			if (mip.getBluetoothDevice().getAddress().equals(ble) && mip instanceof MinionMipRobot) {
				((MinionMipRobot)mip).getMinionMipIMUDevice();
			}
		}
	}
    
    public static void getMinionMipVoiceFileCRCValue(String ble) {
		Log.d("MinionMipRobot", "getMinionMipVoiceFileCRCValue");
		ArrayList<MipRobot> list = MipRobotFinder.getInstance().getMipsConnected();
		for (MipRobot mip : list) {
			if (mip.getBluetoothDevice().getAddress().equals(ble) && mip instanceof MinionMipRobot) {
				((MinionMipRobot)mip).getMinionMipVoiceFileCRCValue();
			}
		}
	}
    
    public static void setMinionMipSetLowPowerWarningLevel(String ble, int warningLevel) {
		// warningLevel is narrowed to a byte and turned into the library's enum by
		// getParamWithValue before it is sent.
		Log.d("MinionMipRobot", "setMinionMipSetLowPowerWarningLevel");
		ArrayList<MipRobot> list = MipRobotFinder.getInstance().getMipsConnected();
		for (MipRobot mip : list) {
			if (mip.getBluetoothDevice().getAddress().equals(ble) && mip instanceof MinionMipRobot) {
				((MinionMipRobot)mip).setMinionMipSetLowPowerWarningLevel(MinionMipCommandValues.kMinionLowPowerWarningLevelValue.getParamWithValue((byte)warningLevel));
			}
		}
	}
    
    public static void getMinionMipGetLowPowerWarningLevel(String ble) {
		Log.d("MinionMipRobot", "getMinionMipGetLowPowerWarningLevel");
		ArrayList<MipRobot> list = MipRobotFinder.getInstance().getMipsConnected();
		for (MipRobot mip : list) {
			if (mip.getBluetoothDevice().getAddress().equals(ble) && mip instanceof MinionMipRobot) {
				((MinionMipRobot)mip).getMinionMipGetLowPowerWarningLevel();
			}
		}
	}
    
    public static void resetMinionMipM051(String ble, int resetValue) {
		// resetValue is converted the same way, byte first and then the kMinionM051ResetValue
		// enum.
		Log.d("MinionMipRobot", "resetMinionMipM051");
		ArrayList<MipRobot> list = MipRobotFinder.getInstance().getMipsConnected();
		for (MipRobot mip : list) {
			if (mip.getBluetoothDevice().getAddress().equals(ble) && mip instanceof MinionMipRobot) {
				((MinionMipRobot)mip).resetMinionMipM051(MinionMipCommandValues.kMinionM051ResetValue.getParamWithValue((byte)resetValue));
			}
		}
	}
    
    public static void setMinionMipAvatarID(String ble, int avatarID) {
		Log.d("MinionMipRobot", "setMinionMipAvatarID");
		ArrayList<MipRobot> list = MipRobotFinder.getInstance().getMipsConnected();
		for (MipRobot mip : list) {
			// avatarID is passed as a full int without narrowing.
			if (mip.getBluetoothDevice().getAddress().equals(ble) && mip instanceof MinionMipRobot) {
				((MinionMipRobot)mip).setMinionMipAvatarID(avatarID);
			}
		}
	}
    
    /**
     * Returns the value from the first connected Minion match; 1 is returned when no connected
     * Minion has the address.
     */
    public static int getMinionMipAvatarID(String ble) {
		Log.d("MinionMipRobot", "getMinionMipAvatarID");
		ArrayList<MipRobot> list = MipRobotFinder.getInstance().getMipsConnected();
		for (MipRobot mip : list) {
			if (mip.getBluetoothDevice().getAddress().equals(ble) && mip instanceof MinionMipRobot) {
				return ((MinionMipRobot)mip).getMinionMipAvatarID();
			}
		}
		return 1;
	}
    
    public static void setMinionMipHP(String ble, int HPValue) {
		Log.d("MinionMipRobot", "setMinionMipHP");
		ArrayList<MipRobot> list = MipRobotFinder.getInstance().getMipsConnected();
		for (MipRobot mip : list) {
			// HPValue passes through unchanged as an int.
			if (mip.getBluetoothDevice().getAddress().equals(ble) && mip instanceof MinionMipRobot) {
				((MinionMipRobot)mip).setMinionMipHP(HPValue);
			}
		}
	}
    
    /**
     * Returns the first connected Minion's value, or 100 when none matches, so a missing robot
     * looks like one with a value of 100.
     */
    public static int getMinionMipHP(String ble) {
		Log.d("MinionMipRobot", "getMinionMipHP");
		ArrayList<MipRobot> list = MipRobotFinder.getInstance().getMipsConnected();
		for (MipRobot mip : list) {
			if (mip.getBluetoothDevice().getAddress().equals(ble) && mip instanceof MinionMipRobot) {
				return ((MinionMipRobot)mip).getMinionMipHP();
			}
		}
		return 100;
	}
    
    public static void readNuvotonChipStatus(String ble) {
		// This and the firmware methods that follow have no logging and no MinionMipRobot check,
		// so any connected robot with the address is targeted.
		ArrayList<MipRobot> list = MipRobotFinder.getInstance().getMipsConnected();
		for (MipRobot mip : list) {
			if (mip.getBluetoothDevice().getAddress().equals(ble)) {
				mip.readNuvotonChipStatus_im();
			}
		}
	}
    
    public static void readFirmwareDataStatus(String ble) {
		ArrayList<MipRobot> list = MipRobotFinder.getInstance().getMipsConnected();
		for (MipRobot mip : list) {
			if (mip.getBluetoothDevice().getAddress().equals(ble)) {
				mip.readFirmwareDataStatus_im();
			}
		}
	}
    
    public static void restartNuvotonChipToMode(String ble, int mode) {
		ArrayList<MipRobot> list = MipRobotFinder.getInstance().getMipsConnected();
		for (MipRobot mip : list) {
			if (mip.getBluetoothDevice().getAddress().equals(ble)) {
				// mode is narrowed to a byte and mapped to the nuvotonBootloaderMode enum before
				// the restart request.
				mip.restartNuvotonChipToMode(BluetoothRobotConstants.nuvotonBootloaderMode.getParamWithValue((byte)mode));
			}
		}
	}
    
    public static void stopTransfer(String ble) {
		ArrayList<MipRobot> list = MipRobotFinder.getInstance().getMipsConnected();
		for (MipRobot mip : list) {
			if (mip.getBluetoothDevice().getAddress().equals(ble)) {
				// Sent to every connected robot whose address matches, like the other firmware
				// calls.
				mip.stopTransfer();
			}
		}
	}
    
    public static void writeFirmwareToNuvoton(String ble) {
		ArrayList<MipRobot> list = MipRobotFinder.getInstance().getMipsConnected();
		for (MipRobot mip : list) {
			if (mip.getBluetoothDevice().getAddress().equals(ble)) {
				// Takes no data itself; it goes with the packets that sendFirmwareDataToCache
				// passes to the robot.
				mip.writeFirmwareToNuvoton();
			}
		}
	}
    
    public static void sendN570FirmwareDataToCache(String ble, String packet, boolean originalMip) {
	}
    
    public static void sendFirmwareDataToCache(String ble, String packet, int fwDataStatus) {
    	// Forwards to the two-argument overload; fwDataStatus is not passed on.
    	sendFirmwareDataToCache(ble, packet);
	}
    
    public static void sendFirmwareDataToCache(String ble, String packet) {
		// The same packet string goes to each matching connected robot's sendFirmwareDataToCache.
		ArrayList<MipRobot> list = MipRobotFinder.getInstance().getMipsConnected();
		for (MipRobot mip : list) {
			if (mip.getBluetoothDevice().getAddress().equals(ble)) {
				mip.sendFirmwareDataToCache(packet);
			}
		}
	}
	//////////////////////////////////////////////////////////////////////////////////////////////
	// native callback methods
	//
	private static native void nativeNotifyScanResult(int type);
	/**
	 * These functions are bound to the C++ side; calling one before its native library is loaded
	 * throws UnsatisfiedLinkError. Every robot event reports the robot's Bluetooth address first,
	 * so C++ can match it against the addresses it used above. nativeNotifyScanResult takes only a
	 * result code.
	 */
	private static native void nativeMipDidReceiveShake(String ble);
	private static native void nativeMipDidReceiveRadarResponse(String ble, int response);
	private static native void nativeMipDidDisconnect(String ble);
	private static native void nativeMipDidConnectReady(String ble);
	private static native void nativeMipFirmwareDidSendToRobot(String ble, int firmwareSent);
	private static native void nativeMipFirmwareDidWriteToIC(String ble, int firmwareWritten);
	private static native void nativeMipNuvotonChipStatus(String ble, int bootloaderMode);
	private static native void nativeMipFirmwareCompleteStatus(String ble, int completeStatus);
	private static native void nativeMipFirmwareDataStatus(String ble, int firmwareStatus);
	/**
	 * The four activation flags are passed in the same order that
	 * mipRobotDidReceiveToyActivationStatus receives them.
	 */
	private static native void nativeMipRobotDidReceiveToyActivationStatus(String ble, boolean isActivated, boolean isDualStage, boolean first_upload, boolean HackerMode);
	private static native void nativeMipDidReceiveHardwareVersion(String ble, int major, int minor);
	/**
	 * The build date crosses as a formatted year-month-day string, not a Date object.
	 */
	private static native void nativeMipDidReceiveFirmwareVersion(String ble, String buildDate, int buildNumber);
	private static native void nativeMipDidReceiveBatteryLevelReading(String ble, int level);
	private static native void nativeMipDidReceivePosition(String ble, byte position);
	private static native void nativeMipIsCurrentlyInBootloader(String ble, boolean in_bootloader);
	private static native void nativeMipDidReceiveGesture(String ble, byte gesture);
	private static native void nativeMipDidReceiveNumOfClaps(String ble, int numClaps);
	private static native void nativeMipDidReceiveVolumeLevel(String ble, int volume);
	/**
	 * The weight stays a raw byte, so readings above 127 arrive as negative values.
	 */
	private static native void nativeMipDidReceiveWeightReading(String ble, byte weightLevel, boolean isStable);
	private static native void nativeMipDidDetectOtherMip(String ble, int otherMipId);
	private static native void nativeMipDidReceiveOtherMipDetectionModeOn(String ble, boolean isOn);
	/**
	 * The long from the clap-status callback arrives here in clapDelayTime unchanged.
	 */
	private static native void nativeMipDidReceiveClapDetectionStatusIsEnabled(String ble, boolean isEnabled, long clapDelayTime);
	/**
	 * Takes a primitive byte array, which is why the IR callback below copies its boxed list
	 * first.
	 */
	private static native void nativeMipDidReceiveIRCommand(String ble, byte[] array, int rssi);
	private static native void nativeMinionDidReceive570LdromApromStatus(String ble, int _570Status, int _570ApromStatus, boolean _570FirmwareReration, 
			int _570LDROMRevNum, int _570APROMRevNum, int _570APROMCheckSum);
	private static native void nativeMinionDidReceiveIMUDevice(String ble, int iMUDevice);
	private static native void nativeMinionDidReceiveVoiceFileCRCValue(String ble, int voiceCrcFileCrc);
	private static native void nativeMinionDidReceiveLowPowerWarningLevel(String ble, int lowPowerWarningLevel);
	
	
	private static String getObjectHashString(Object obj){
		// Returns the object's identity hash in lower-case hex, so an identity hash of 255 gives
		// "ff"; any overridden hashCode is ignored.
		return Integer.toHexString(System.identityHashCode(obj));
	}
	
	/**
	 * Turns finder broadcasts into scan result codes for C++: 1 when a robot is found, 2 when the
	 * found list is cleared and 3 on a Bluetooth error. The paired-found action and any other
	 * action send nothing.
	 */
	private final BroadcastReceiver mMipFinderBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			Log.d("MipRobotHelper","BroadcastReceiver: "+ action);
			// The constant comes first so a null action compares false instead of throwing.
			if (MipRobotFinder.MipRobotFinder_MipFound.equals(action)) 
			{
				// new MiP found
				nativeNotifyScanResult(1);
			} 
			else if(MipRobotFinder.MipRobotFinder_MipListCleared.equals(action)) 
			{
				// list of found Mips has been cleared
				nativeNotifyScanResult(2);
			} 
			else if (MipRobotFinder.MipRobotFinder_BluetoothError.equals(action)) 
			{
				// Bluetooth error detected
				nativeNotifyScanResult(3);
			} 
			else if ("com.cyvetro.bluetoothrobotcontrollib.MipRobotFinder_MipPairedFound".equals(action)) 
			{
				// new paired Mip found
			}
		}
	};
	@Override
	public void mipDeviceReady(MipRobot robot) {
		Log.d("MipRobotHelper", "mip device ready");
		nativeMipDidConnectReady(robot.getBluetoothDevice().getAddress());
	}
	@Override
	public void mipDeviceDisconnected(MipRobot robot) {
		// Reports the address only; nothing here removes the robot from the finder's lists.
		nativeMipDidDisconnect(robot.getBluetoothDevice().getAddress());
	}
	@Override
	public void mipRobotDidReceiveHardwareVersion(MipRobot robot, int major,
			int minor) {
		Log.d("MipRobotHelper", "mip hardware version");
		// major and minor pass through as ints in that order.
		nativeMipDidReceiveHardwareVersion(robot.getBluetoothDevice().getAddress(), major, minor);
	}

	@Override
	public void mipRobotDidReceiveSoftwareVersion(MipRobot robot, Date buildDate, int buildNumber) {
		Log.d("MipRobotHelper", "mip software version");
		// A new formatter is created on each call, and it formats with the device's default time
		// zone as four-digit year, month and day joined by hyphens.
		SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd");
		String date = sdf.format(buildDate);
		nativeMipDidReceiveFirmwareVersion(robot.getBluetoothDevice().getAddress(), date, buildNumber);
	}

	@Override
	public void mipRobotDidReceiveVolumeLevel(MipRobot robot, int volume) {
		Log.d("MipRobotHelper", "mip receive volume level");
		nativeMipDidReceiveVolumeLevel(robot.getBluetoothDevice().getAddress(), volume);
	}

	@Override
	public void mipRobotDidReceiveIRCommand(MipRobot robot, ArrayList<Byte> irData, int rssi) {
		Log.d("MipRobotHelper", "mip receive IR command");
		// Copies the boxed list into a primitive array of exactly irData.size() entries, so three
		// Bytes give a 3-byte array; a null element would throw while unboxing.
		byte[] arr = new byte[irData.size()];
		for (int i = 0; i < irData.size(); i++) {
			arr[i] = irData.get(i);
		}
		nativeMipDidReceiveIRCommand(robot.getBluetoothDevice().getAddress(), arr, rssi);
	}

	@Override
	public void mipRobotDidReceiveUserData(MipRobot robot, ArrayList<Byte> userData) {
	}

	@Override
	public void mipRobotDidReceiveChestRGBLedUpdate(MipRobot robot, int r,
			int g, int b, int fade) {
	}

	@Override
	public void mipRobotDidReceiveChestRGBLedFlash(MipRobot robot, int r,
			int g, int b, int timeOn, int timeOff) {
		// not used
	}

	@Override
	public void mipRobotDidReceiveWeightReading(MipRobot robot, byte weight,
			boolean isStable) {

		Log.d("MipRobotHelper", "mip receive weight");
		// weight stays a byte, and isStable is passed alongside it unchanged.
		nativeMipDidReceiveWeightReading(robot.getBluetoothDevice().getAddress(), weight, isStable);
	}

	@Override
	public void mipRobotDidReceiveHeadLedUpdate(MipRobot robot,
			MipCommandValues.kMipHeadLedValue headLedLeft, MipCommandValues.kMipHeadLedValue headLedMid,
			MipCommandValues.kMipHeadLedValue headLedRight, MipCommandValues.kMipHeadLedValue headLedWings) {
	}


	
	@Override
	public void deviceNotMip() {
		Log.d("MipRobotHelper", "deviceNotMip");
	}


	@Override
	public void mipRobotDidReceiveGameMode(MipRobot robot, byte gameMode) {
		
	}

	@Override
	public void mipRobotDidReceiveIRRemoteEnabled(MipRobot robot, boolean enabled) {
		// not used
	}

	
	@Override
	public void mipRobotDidReceiveBatteryLevelReading(MipRobot robot,
			int power_percent) {
		// power_percent is passed unchanged; no clamping is done here.
		nativeMipDidReceiveBatteryLevelReading(robot.getBluetoothDevice().getAddress(), power_percent);
	}
	
	@Override
	public void mipRobotDidReceivePosition(MipRobot robot, byte pos) {
		// The raw position byte goes to C++ without changes.
		nativeMipDidReceivePosition(robot.getBluetoothDevice().getAddress(), pos);
	}
	
	@Override
	public void mipRobotIsCurrentlyInBootloader(MipRobot robot, boolean in_bootloader) {
		nativeMipIsCurrentlyInBootloader(robot.getBluetoothDevice().getAddress(), in_bootloader);
	}

	@Override
	public void mipRobotDidReceiveGesture(MipRobot robot, byte gesture) {
		Log.d("MipRobotHelper", "receive Gesture: " + gesture);
		// The gesture byte is logged and forwarded as is.
		nativeMipDidReceiveGesture(robot.getBluetoothDevice().getAddress(), gesture);
	}

	@Override
	public void mipRobotDidReceiveNumberOfClaps(MipRobot robot, int numClaps) {
		Log.d("MipRobotHelper", "receive number of claps: " + numClaps);
		nativeMipDidReceiveNumOfClaps(robot.getBluetoothDevice().getAddress(), numClaps);
	}
	
	@Override
	public void mipRobotDidReceiveClapDetectionStatusIsEnabled(MipRobot robot, boolean isEnabled, long claps) {
		Log.d("MipRobotHelper", "mipRobotDidReceiveClapDetectionStatusIsEnabled: " + (isEnabled ? "YES" : "NO"));
		// The claps argument is forwarded into the native clapDelayTime parameter unchanged.
		nativeMipDidReceiveClapDetectionStatusIsEnabled(robot.getBluetoothDevice().getAddress(), isEnabled, claps);
	}
	
	@Override
	public void mipRobotDidReceiveRadarMode(MipRobot robot, byte mode) {
	}
	
	@Override
	public boolean mipRobotBluetoothDidProcessedReceiveRobotCommand(MipRobot aMipRobot, RobotCommand aRobotCommand) {
		Log.d("MipRobotHelper", "mipRobotBluetoothDidProcessedReceiveRobotCommand");
		
		return true;
	}
	
	@Override
	public void mipRobotFirmwareSent(MipRobot robot, int fw_data_status) {
		Log.d("MipRobotHelper", "mipRobotFirmwareSent");
		
		// fw_data_status is forwarded as an int without interpretation.
		nativeMipFirmwareDidSendToRobot(robot.getBluetoothDevice().getAddress(), fw_data_status);
	}
	
	@Override
	public void mipRobotFirmwareToChip(MipRobot robot, int status) {
		Log.d("MipRobotHelper", "mipRobotFirmwareToChip");
		
		// status passes through as an int to the native write-to-IC notification.
		nativeMipFirmwareDidWriteToIC(robot.getBluetoothDevice().getAddress(), status);
	}
	
	@Override
	public void mipRobotNuvotonChipstatus(MipRobot robot, BluetoothRobotConstants.nuvotonBootloaderMode bootLoaderMode) {
		Log.d("MipRobotHelper", "mipRobotNuvotonChipstatus");
		
		// The enum is reduced to its getValue int, because the native side takes plain ints.
		nativeMipNuvotonChipStatus(robot.getBluetoothDevice().getAddress(), bootLoaderMode.getValue());
	}
	
	@Override
	public void mipRobotFirmwareCompleteStatus(MipRobot robot, BluetoothRobotConstants.nuvotonFirmwareCompleteStatus transferCompleteStatus) {
		Log.d("MipRobotHelper", "mipRobotFirmwareCompleteStatus");
		
		// The complete status is converted with getValue, the same way as the chip status above.
		nativeMipFirmwareCompleteStatus(robot.getBluetoothDevice().getAddress(), transferCompleteStatus.getValue());
	}
	
	@Override
	public void mipRobotFirmwareDataStatus(MipRobot robot, BluetoothRobotConstants.nuvotonFirmwareStatus firmwareDataStatus) {
		Log.d("MipRobotHelper", "mipRobotFirmwareDataStatus");
		
		// Converted with getValue before crossing to C++.
		nativeMipFirmwareDataStatus(robot.getBluetoothDevice().getAddress(), firmwareDataStatus.getValue());
	}

	@Override
	public void mipRobotDidReceiveToyActivationStatus(MipRobot robot, boolean isActivated, boolean isDualStage, boolean first_upload, boolean HackerMode){
		
		Log.d("MipRobotHelper", "mipRobotDidReceiveToyActivationStatus");
		// Forwards all four flags in their received order.
		nativeMipRobotDidReceiveToyActivationStatus(robot.getBluetoothDevice().getAddress(), isActivated, isDualStage, first_upload, HackerMode);
	}

	@Override
	public void mipRobotDidDetectOtherMip(MipRobot robot, int otherMipId) {
		Log.d("MipRobotHelper", "mipRobotDidDetectOtherMip");
		// otherMipId passes through as an int.
		nativeMipDidDetectOtherMip(robot.getBluetoothDevice().getAddress(), otherMipId);
	}
	
	@Override
	public void mipRobotDidReceiveOtherMipDetectionModeOn(MipRobot robot, boolean isOn) {
		Log.d("MipRobotHelper", "mipRobotDidReceiveOtherMipDetectionModeOn");
		// isOn is forwarded unchanged.
		nativeMipDidReceiveOtherMipDetectionModeOn(robot.getBluetoothDevice().getAddress(), isOn);
	}
	
	@Override
	public void mipRobotDidReceiveGestureMode(MipRobot robot, byte gestureMode) {
		
	}
	
	@Override
	public void mipRobotDidReceiveRadarResponse(MipRobot robot, byte response) {
		Log.d("MipRobotHelper", "mipRobotDidReceiveRadarResponse");
		// The response byte is widened to an int by the native signature, so bytes above 127
		// arrive as negative ints.
		nativeMipDidReceiveRadarResponse(robot.getBluetoothDevice().getAddress(), response);
	}
	@Override
	public void mipRobotDidReceiveShake(MipRobot robot) {
		Log.d("MipRobotHelper", "mipRobotDidReceiveShake");
		// Carries only the address, because a shake event has no payload.
		nativeMipDidReceiveShake(robot.getBluetoothDevice().getAddress());
	}

	@Override
	public void mipRobotDidReceiveOdometerReading(MipRobot robot, long encoderTicks) {
		
	}

	@Override
	public void minionRobotDidReceive570LdromApromStatus(MinionMipRobot robot,
			MinionMipCommandValues.kMinion570StatusValue _570Status,
			MinionMipCommandValues.kMinion570ApromStatusValue _570ApromStatus,
			boolean _570FirmwareReration, int _570LDROMRevNum,
			int _570APROMRevNum, int _570APROMCheckSum) {
		
		Log.d("MipRobotHelper", "minionRobotDidReceive570LdromApromStatus");
		
		// Both status enums are converted with getValue; the flag and the three ints pass through
		// in their received order.
		nativeMinionDidReceive570LdromApromStatus(robot.getBluetoothDevice().getAddress(), _570Status.getValue(), _570ApromStatus.getValue(),
				_570FirmwareReration, _570LDROMRevNum, _570APROMRevNum, _570APROMCheckSum);
	}

	@Override
	public void minionRobotDidReceiveIMUDevice(MinionMipRobot robot, MinionMipCommandValues.kMinionIMUDeviceValue _iMuDevice) {
		
		Log.d("MipRobotHelper", "minionRobotDidReceiveIMUDevice");
		
		// The IMU device enum is converted to its int value for C++.
		nativeMinionDidReceiveIMUDevice(robot.getBluetoothDevice().getAddress(), _iMuDevice.getValue());
	}

	@Override
	public void minionRobotDidReceiveVoiceFileCRCValue(MinionMipRobot robot, int _crcFileCRC) {
		
		Log.d("MipRobotHelper", "minionRobotDidReceiveVoiceFileCRCValue");
		
		// The CRC value is forwarded as an int without change.
		nativeMinionDidReceiveVoiceFileCRCValue(robot.getBluetoothDevice().getAddress(), _crcFileCRC);
	}

	@Override
	public void minionRobotDidReceiveLowPowerWarningLevel(MinionMipRobot robot, MinionMipCommandValues.kMinionLowPowerWarningLevelValue _warningLevel) {
		
		Log.d("MipRobotHelper", "minionRobotDidReceiveLowPowerWarningLevel");
		
		// The warning-level enum becomes its int value with getValue, the reverse of the
		// conversion in setMinionMipSetLowPowerWarningLevel.
		nativeMinionDidReceiveLowPowerWarningLevel(robot.getBluetoothDevice().getAddress(), _warningLevel.getValue());
	}
}
