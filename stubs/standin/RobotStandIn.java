package standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.robolectric.shadows.ShadowBluetoothGatt;

/**
 * STAND-IN for a robot, a MiP or a Minion MiP (a device that can't be had here), under
 * Robolectric. It advertises its name and product id, serves the command and reply
 * characteristics and the Nuvoton bootloader service, answers each command from its own state and
 * keeps the commands it received. Its notifications come later, on the main looper, as a device's
 * would; reads are answered inside the call.
 */
public class RobotStandIn {
    public static final int MIP = 5, MINION = 6;

    public final String address;
    public final String name;
    public final int productId;
    /** Each command received, as hex bytes, opcode first. */
    public final List<String> received = new ArrayList<>();

    // the robot's state
    byte battery = 87, position = 2, volume = 4, activation = 0, weight = 12, clapEnabled = 0, gestureMode = 0;
    byte[] softwareVersion = {24, 6, 15, 3}, hardwareVersion = {1, 2}, detection = {0, 0};
    int clapDelay = 500;
    final Map<Byte, Byte> broadcastData = new HashMap<>();
    // a Minion MiP's
    byte imuDevice = 2, lowPowerWarningLevel = 1;
    byte[] ldromAprom = {0, 0, 0, 0x01, 0x2c, 5, 4};
    int voiceFileCrc = 0xabcd;
    // the Nuvoton chip and the firmware sent to its cache
    byte chipStatus = 0, firmwareDataStatus = 0;
    public int expectedSize, expectedSum;
    int packetInterval, packetsSinceNotice;
    ByteArrayOutputStream firmware = new ByteArrayOutputStream();

    private final BluetoothDevice device;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, BluetoothGattCharacteristic> characteristics = new HashMap<>();
    private BluetoothGatt gatt;
    private BluetoothGattCallback appCallback;

    public RobotStandIn(BluetoothAdapter adapter, String address, String name, int productId) {
        this.address = address;
        this.name = name;
        this.productId = productId;
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setGattConnectionInterceptor(this::serve);
        // in range: a running scan sees it now, a later one when it starts
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(advertisement()), -50, SystemClock.elapsedRealtimeNanos());
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(result);
        // Unlike Android, where scan results come later from the Bluetooth stack, each scan
        // callback already registered gets this result directly, before the constructor returns.
        for (ScanCallback callback : new ArrayList<>(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks())) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    /** Name record, then a manufacturer-specific record: company id 0, product id. */
    private byte[] advertisement() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(name.length() + 1);
        out.write(0x09);
        out.writeBytes(name.getBytes());
        out.writeBytes(new byte[] {4, (byte) 0xff, 0, 0, (byte) productId});
        return out.toByteArray();
    }

    private static UUID uuid(int shortUuid) {
        return UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", shortUuid));
    }

    private BluetoothGattService service(int uuid, int[] characteristicUuids, int properties) {
        BluetoothGattService service = new BluetoothGattService(uuid(uuid), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (int c : characteristicUuids) {
            BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid(c), properties, 0);
            characteristic.addDescriptor(new BluetoothGattDescriptor(uuid(0x2902), BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(characteristic);
            characteristics.put(uuid(c).toString(), characteristic);
        }
        return service;
    }

    /** Runs inside connectGatt: serves the services, watches the app's GATT calls, connects. */
    private void serve(BluetoothGatt newGatt) {
        gatt = newGatt;
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        appCallback = shadow.getGattCallback();
        int all = BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY;
        shadow.addDiscoverableService(service(0xffe5, new int[] {0xffe9}, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE));
        shadow.addDiscoverableService(service(0xffe0, new int[] {0xffe4}, BluetoothGattCharacteristic.PROPERTY_NOTIFY));
        shadow.addDiscoverableService(service(0xff00, new int[] {0xff01, 0xff02, 0xff03, 0xff04, 0xff05, 0xff06, 0xff07, 0xff08, 0xff09, 0xff0a}, all));
        for (BluetoothGattCharacteristic characteristic : characteristics.values()) {
            shadow.allowCharacteristicNotification(characteristic);
        }
        setValue(0xff01, chipStatus);
        setValue(0xff06, firmwareDataStatus);
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                appCallback.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                appCallback.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
                appCallback.onCharacteristicRead(g, c, value, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                written(c.getUuid(), c.getValue());
                appCallback.onCharacteristicWrite(g, c, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                handler.post(() -> appCallback.onDescriptorWrite(g, d, status));
            }
        });
        shadow.notifyConnection(address);
    }

    private void setValue(int uuid, byte... value) {
        characteristics.get(uuid(uuid).toString()).setValue(value);
    }

    /** Sends a notification of the characteristic, later on the main looper. */
    private void notify(int uuid, byte... value) {
        BluetoothGattCharacteristic characteristic = characteristics.get(uuid(uuid).toString());
        BluetoothGatt current = gatt;
        handler.post(() -> {
            if (current == gatt && shadowOf(gatt).isConnected()) {
                characteristic.setValue(value);
                appCallback.onCharacteristicChanged(gatt, characteristic, value);
            }
        });
    }

    /** A reply or report on the reply characteristic. */
    public void reply(int cmd, byte... data) {
        byte[] bytes = new byte[data.length + 1];
        bytes[0] = (byte) cmd;
        System.arraycopy(data, 0, bytes, 1, data.length);
        notify(0xffe4, bytes);
    }

    /** A report of the robot's own: ir (data bytes), claps (count), gesture, radar, shake, othermip (id). */
    public void report(String kind, byte... data) {
        int cmd = switch (kind) {
            case "ir" -> 0x03;
            case "claps" -> 0x1d;
            case "gesture", "radar" -> 0x0a;
            case "shake" -> 0x1a;
            case "othermip" -> 0x04;
            default -> throw new IllegalArgumentException("no report " + kind);
        };
        reply(cmd, data);
    }

    private void written(UUID uuid, byte[] value) {
        switch (Integer.parseInt(uuid.toString().substring(4, 8), 16)) {
            case 0xffe9 -> command(value);
            case 0xff02 -> { // restart the chip into a mode
                chipStatus = value[0];
                setValue(0xff01, chipStatus);
                notify(0xff02, value);
            }
            case 0xff03 -> header(value);
            case 0xff04 -> setFirmwareDataStatus(0); // stop the transfer
            case 0xff07 -> writeToChip();
            case 0xff09 -> packet(value);
            default -> { }
        }
    }

    private void setFirmwareDataStatus(int status) {
        firmwareDataStatus = (byte) status;
        setValue(0xff06, firmwareDataStatus);
    }

    /** Header: size and byte sum, little-endian, then how many packets between notices. */
    private void header(byte[] value) {
        expectedSize = littleEndian(value, 0);
        expectedSum = littleEndian(value, 4);
        packetInterval = value[8];
        packetsSinceNotice = 0;
        firmware.reset();
        notify(0xff03, value);
        setFirmwareDataStatus(1);
        notify(0xff05, firmwareDataStatus);
    }

    private void packet(byte[] value) {
        firmware.writeBytes(value);
        if (firmware.size() >= expectedSize) {
            int sum = 0;
            for (byte b : firmware.toByteArray()) {
                sum += b & 0xff;
            }
            setFirmwareDataStatus(firmware.size() == expectedSize && sum == expectedSum ? 3 : 4);
            notify(0xff05, firmwareDataStatus);
        } else if (++packetsSinceNotice >= packetInterval) {
            packetsSinceNotice = 0;
            setFirmwareDataStatus(2);
            notify(0xff05, firmwareDataStatus);
        }
    }

    /** Writes the cache to the chip: progress at half and at the end, then the outcome. */
    private void writeToChip() {
        if (firmwareDataStatus != 3) {
            notify(0xff08, (byte) 2);
            return;
        }
        notify(0xff0a, littleEndianBytes(expectedSize / 2));
        notify(0xff0a, littleEndianBytes(expectedSize));
        notify(0xff08, (byte) 1);
    }

    private static int littleEndian(byte[] b, int at) {
        return (b[at] & 0xff) | (b[at + 1] & 0xff) << 8 | (b[at + 2] & 0xff) << 16 | (b[at + 3] & 0xff) << 24;
    }

    private static byte[] littleEndianBytes(int i) {
        return new byte[] {(byte) i, (byte) (i >> 8), (byte) (i >> 16), (byte) (i >> 24)};
    }

    /** A command: kept, then answered from the state. */
    private void command(byte[] value) {
        StringBuilder hex = new StringBuilder();
        for (byte b : value) {
            hex.append(hex.length() == 0 ? "" : " ").append(String.format("%02x", b & 0xff));
        }
        received.add(hex.toString());
        int cmd = value[0] & 0xff;
        switch (cmd) {
            case 0x79 -> reply(cmd, battery, position);
            case 0x14 -> reply(cmd, softwareVersion);
            case 0x19 -> reply(cmd, hardwareVersion);
            case 0x16 -> reply(cmd, volume);
            case 0x18 -> volume = value[1];
            case 0x81 -> reply(cmd, weight, (byte) 1);
            case 0x21 -> reply(cmd, activation);
            case 0x22 -> activation = value[1];
            case 0x1e -> clapEnabled = value[1];
            case 0x20 -> clapDelay = (value[1] & 0xff) << 8 | (value[2] & 0xff);
            case 0x1f -> reply(cmd, clapEnabled, (byte) (clapDelay >> 8), (byte) clapDelay);
            case 0x0e -> detection = new byte[] {value[1], value[2]};
            case 0x0f -> reply(cmd, detection);
            case 0x0c -> gestureMode = value[1];
            case 0x1b -> reply(cmd, gestureMode);
            case 0x90 -> {
                for (int i = 1; i + 1 < value.length; i += 2) {
                    broadcastData.put(value[i], value[i + 1]);
                }
            }
            default -> minionCommand(cmd, value);
        }
    }

    private void minionCommand(int cmd, byte[] value) {
        if (productId != MINION) {
            return;
        }
        switch (cmd) {
            case 0x41 -> reply(cmd, ldromAprom);
            case 0x42 -> reply(cmd, imuDevice);
            case 0x43 -> reply(cmd, (byte) (voiceFileCrc >> 8), (byte) voiceFileCrc);
            case 0x44 -> lowPowerWarningLevel = value[1];
            case 0x45 -> reply(cmd, lowPowerWarningLevel);
            default -> { }
        }
    }
}
