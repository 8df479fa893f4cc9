/*
 * Stand-in for a car (a device, not in this code) on Robolectric's Bluetooth, of the model that
 * the key SDK's sdkConfig.json describes: it advertises under that name prefix with its VIN, the
 * car service and its pairing PIN in the manufacturer data, pairs when the phone sets that PIN,
 * accepts a GATT link (a write and a notify characteristic on the car service, and the pairing
 * state) and answers the key SDK's messages in the SDK's own framing (BleWholeProtocol, the tags
 * of ble.bean.*): the information exchange, the keys' auth and session, the clock (signed by the
 * key gateway), the activation bind steps (checked with the secret it shares with the key gateway
 * stand-in), the multi-module calibration, and vehicle commands, which it carries out and keeps
 * (the smart-key profiles among them); when the driver leaves it pushes its vehicle status; it
 * parks in and out by remote parking and parks by valet parking (ParkAssist).
 */
package standin.vehicle;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.quariria.key.ble.bean.BleWholeProtocol;
import com.quariria.key.ble.bean.IBaseProtocol;
import com.quariria.key.ble.bean.recv.BleAuthResponse;
import com.quariria.key.ble.bean.recv.BleBaseResponse;
import com.quariria.key.ble.bean.recv.BleBindActivateResponse;
import com.quariria.key.ble.bean.recv.BleBindVerifyResponse;
import com.quariria.key.ble.bean.recv.BleHandshakeResponse;
import com.quariria.key.ble.bean.recv.BleMultiCalibrationResponse;
import com.quariria.key.ble.bean.recv.BlePKIConnectAuthResponse;
import com.quariria.key.ble.bean.recv.BleSessionResponse;
import com.quariria.key.ble.bean.recv.BleSetRTCResponse;
import com.quariria.key.ble.bean.recv.BleVehicleControlResponse;
import com.quariria.key.ble.bean.recv.BleVehicleInfoResponse;
import com.quariria.key.ble.bean.send.BleAuthRequest;
import com.quariria.key.ble.bean.send.BleBindActivateRequest;
import com.quariria.key.ble.bean.send.BleBindVerifyRequest;
import com.quariria.key.ble.bean.send.BleChallengeRequest;
import com.quariria.key.ble.bean.send.BleHandshakeRequest;
import com.quariria.key.ble.bean.send.BleMultiCalibrationRequest;
import com.quariria.key.ble.bean.send.BleParkDataSyncRequest;
import com.quariria.key.ble.bean.send.BlePKIConnectAuthRequest;
import com.quariria.key.ble.bean.send.BleSessionRequest;
import com.quariria.key.ble.bean.send.BleSetRTCRequest;
import com.quariria.key.ble.bean.send.BleVehicleControlRequest;
import com.quariria.key.ble.bean.send.BleWriteRandomRequest;
import com.quariria.key.config.vehiclecommand.special.SpecialCommand;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import standin.server.KeyGateway;
import standin.server.KeyMaterial;

public final class VehicleStandIn {
    private static final UUID WRITE = UUID.fromString("0000fd01-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("0000fd02-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Class<?>[] REQUESTS = {BleHandshakeRequest.class, BleAuthRequest.class,
            BleSessionRequest.class, BleBindActivateRequest.class, BleBindVerifyRequest.class,
            BleVehicleControlRequest.class, BleSetRTCRequest.class, BleWriteRandomRequest.class, BlePKIConnectAuthRequest.class,
            BleMultiCalibrationRequest.class, BleParkDataSyncRequest.class, BleChallengeRequest.class};

    /** The car model, from the key SDK's model configuration (sdkConfig.json), and its BLE settings. */
    private static final JsonObject MODEL;
    private static final JsonObject SETTINGS;
    /** What the model's commands (by name) leave open: the vehicle status item and its value. */
    private static final String[][] EFFECTS = {{"车门开", "doorUnlocked", "1"}, {"车门关", "doorUnlocked", "0"},
            {"车窗开", "windowOpen", "1"}, {"车窗关", "windowOpen", "0"}, {"天窗开", "sunroofOpen", "1"},
            {"天窗关", "sunroofOpen", "0"}, {"尾箱开", "trunkOpen", "1"}};

    static {
        try (Reader config = new InputStreamReader(RuntimeEnvironment.getApplication().getAssets().open("sdkConfig.json"),
                StandardCharsets.UTF_8)) {
            MODEL = new Gson().fromJson(config, JsonArray.class).get(0).getAsJsonObject();
            SETTINGS = MODEL.getAsJsonArray("sdkList").get(0).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public final String vin;
    public final int pin = RANDOM.nextInt(1000000);
    /** The commands the car carried out, in order (their value bytes in hex). */
    public final List<String> executed = Collections.synchronizedList(new ArrayList<String>());
    private final Handler radio = new Handler(Looper.getMainLooper());
    private final ByteArrayOutputStream incoming = new ByteArrayOutputStream();
    /** The car's clock as the gateway last set it (yyyyMMddHHmmss). */
    public String clock;
    /** Whether the car's BLE modules have been calibrated for the key. */
    public boolean calibrated;
    private byte[] profile;
    /** The car's vehicle status by item name (see leave()). */
    final Map<String, Integer> status = new HashMap<>();
    private final ParkAssist parkAssist = new ParkAssist(this);
    private short pushSerial = 0x7000;
    private boolean pinRequested;
    private BluetoothDevice device;
    private boolean paired;
    private boolean stepPosted;
    private byte[] challenge;
    private String bindAuthData;
    private BluetoothGatt gatt;
    private BluetoothGattCallback phone;
    private BluetoothGattCharacteristic notify;
    private int mtu = 23;

    private VehicleStandIn(String vin) {
        this.vin = vin;
    }

    /** The car with this VIN, parked within the phone's Bluetooth range. */
    public static VehicleStandIn inRange(String vin) {
        VehicleStandIn car = new VehicleStandIn(vin);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(KeyMaterial.bleMac(vin));
        car.device = device;
        ShadowBluetoothDevice shadow = Shadow.extract(device);
        String name = SETTINGS.get("blePeripheralPrefix").getAsString() + vin;
        shadow.setName(name);
        shadow.setGattConnectionInterceptor(car::onLink);
        shadow.setCreatedBond(true);
        ((ShadowBluetoothLeScanner) Shadow.extract(adapter.getBluetoothLeScanner()))
                .addScanResult(new ScanResult(device, car.advertisement(name), -50, SystemClock.elapsedRealtimeNanos()));
        Thread watch = new Thread(() -> {
            try {
                while (true) {
                    if (car.pairingStep()) {
                        car.radio.post(car::pair);
                    }
                    Thread.sleep(20);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }, "car " + vin);
        watch.setDaemon(true);
        watch.start();
        return car;
    }

    /** The driver types the car's code into the phone's pairing dialog. */
    public void enterPin(String code) {
        device.setPin(code.getBytes(StandardCharsets.US_ASCII));
    }

    /** Whether a pairing step is due (and not yet posted). */
    private synchronized boolean pairingStep() {
        ShadowBluetoothDevice shadow = Shadow.extract(device);
        boolean due = !stepPosted && (pinRequested ? shadow.getPin() != null
                : device.getBondState() == BluetoothDevice.BOND_BONDED && !paired);
        stepPosted |= due;
        return due;
    }

    /**
     * Pairing, as the phone's system runs it with the car: a bond begun (Robolectric marks the
     * device bonded at once) brings the car's PIN request, which clears the PIN of an earlier one;
     * the PIN set on the device ends it, bonded when it is the car's.
     */
    private synchronized void pair() {
        stepPosted = false;
        ShadowBluetoothDevice shadow = Shadow.extract(device);
        Context context = RuntimeEnvironment.getApplication();
        if (device.getBondState() == BluetoothDevice.BOND_BONDED && !paired && !pinRequested) {
            pinRequested = true;
            device.setPin((byte[]) null);
            shadow.setBondState(BluetoothDevice.BOND_BONDING);
            context.sendOrderedBroadcast(new Intent(BluetoothDevice.ACTION_PAIRING_REQUEST)
                    .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                    .putExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT, BluetoothDevice.PAIRING_VARIANT_PIN), null);
        } else if (pinRequested && shadow.getPin() != null) {
            paired = String.valueOf(pin).equals(new String(shadow.getPin(), StandardCharsets.US_ASCII));
            shadow.setBondState(paired ? BluetoothDevice.BOND_BONDED : BluetoothDevice.BOND_NONE);
            pinRequested = false;
            context.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                    .putExtra(BluetoothDevice.EXTRA_DEVICE, device)
                    .putExtra(BluetoothDevice.EXTRA_BOND_STATE, device.getBondState()));
        }
    }

    /** Flags, the car service, the name and the manufacturer data ending in the PIN. */
    private ScanRecord advertisement(String name) {
        UUID service = UUID.fromString(SETTINGS.get("bleServiceUUID").getAsString());
        int uuid16 = (int) (service.getMostSignificantBits() >>> 32) & 0xffff;
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream adv = new ByteArrayOutputStream();
        adv.write(new byte[]{2, 0x01, 0x06, 3, 0x03, (byte) uuid16, (byte) (uuid16 >> 8)}, 0, 7);
        adv.write(nameBytes.length + 1);
        adv.write(0x09);
        adv.write(nameBytes, 0, nameBytes.length);
        adv.write(new byte[]{6, (byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) (pin >> 16), (byte) (pin >> 8), (byte) pin}, 0, 7);
        try {
            return (ScanRecord) ScanRecord.class.getMethod("parseFromBytes", byte[].class).invoke(null, (Object) adv.toByteArray());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The phone opened a GATT link: the car's service is there and the link comes up. */
    private void onLink(final BluetoothGatt link) {
        gatt = link;
        ShadowBluetoothGatt shadow = Shadow.extract(link);
        phone = shadow.getGattCallback();
        BluetoothGattService service = new BluetoothGattService(UUID.fromString(SETTINGS.get("bleServiceUUID").getAsString()),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        notify = new BluetoothGattCharacteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(write);
        service.addCharacteristic(notify);
        BluetoothGattService pairing = new BluetoothGattService(UUID.fromString(SETTINGS.get("blePairStatusServiceUuid").getAsString()),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic bondState = new BluetoothGattCharacteristic(
                UUID.fromString(SETTINGS.get("blePairStatusCharacteristicUuid").getAsString()),
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        bondState.setValue(new byte[]{(byte) (paired ? 0x81 : 0x01)});
        pairing.addCharacteristic(bondState);
        shadow.addDiscoverableService(service);
        shadow.addDiscoverableService(pairing);
        shadow.allowCharacteristicNotification(notify);
        shadow.setGattCallback(new Radio());
        radio.post(link::connect);
    }

    /** What passes between the phone and the car: the phone's writes reach the car. */
    private final class Radio extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            phone.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            phone.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            VehicleStandIn.this.mtu = mtu;
            phone.onMtuChanged(gatt, mtu, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            phone.onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            phone.onCharacteristicRead(gatt, characteristic, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            final byte[] packet = characteristic.getValue().clone();
            if (packet[0] == BleWholeProtocol.tagOf(BleParkDataSyncRequest.class) && Looper.myLooper() != radio.getLooper()) {
                // The parking controller takes the phone's parking messages ten times a second.
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            phone.onCharacteristicWrite(gatt, characteristic, status);
            radio.post(() -> receive(packet));
        }
    }

    /** A packet from the phone; a whole message is answered. */
    private void receive(byte[] packet) {
        int part = packet[1] & 0xff;
        if (part == 0xa1 || part > 0xf0) {
            incoming.reset();
        }
        incoming.write(packet, 12, packet.length - 12);
        if (part != 0xa1 && part != 0x01) {
            return;
        }
        byte[] whole = new byte[12 + incoming.size()];
        System.arraycopy(packet, 0, whole, 0, 12);
        System.arraycopy(incoming.toByteArray(), 0, whole, 12, incoming.size());
        for (Class<?> type : REQUESTS) {
            if (BleWholeProtocol.tagOf(type) == packet[0]) {
                try {
                    BleWholeProtocol message = new BleWholeProtocol();
                    message.byte2proto(whole, type.asSubclass(IBaseProtocol.class), vin);
                    answer(message.getProto(), whole);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                return;
            }
        }
    }

    private void answer(IBaseProtocol request, byte[] header) {
        if (request instanceof BleHandshakeRequest) {
            send(header, 0, message(BleHandshakeResponse.class, (byte) 0));
        } else if (request instanceof BleAuthRequest) {
            challenge = new byte[16];
            RANDOM.nextBytes(challenge);
            send(header, 0, message(BleAuthResponse.class, (byte) 0, challenge));
        } else if (request instanceof BleSessionRequest) {
            boolean agreed = challenge != null && Arrays.equals(challenge, (byte[]) value(request, "data"));
            send(header, 0, message(BleSessionResponse.class, (byte) (agreed ? 0 : 1), new byte[0]));
        } else if (request instanceof BleBindActivateRequest) {
            bindAuthData = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            send(header, 0, message(BleBindActivateResponse.class, (byte) 0, bindAuthData));
        } else if (request instanceof BleBindVerifyRequest) {
            String bindData = bindAuthData == null ? null : KeyGateway.sign(vin, bindAuthData);
            boolean verified = bindData != null && bindData.equals(value(request, "signature"));
            send(header, 0, message(BleBindVerifyResponse.class, (byte) (verified ? 0 : 1),
                    verified ? KeyGateway.sign(vin, bindData) : ""));
        } else if (request instanceof BleSetRTCRequest) {
            String rtc = (String) value(request, "rtcTime");
            boolean signed = rtc.length() > 14 && KeyGateway.sign(vin, rtc.substring(0, 14)).equals(rtc.substring(14));
            if (signed) {
                clock = rtc.substring(0, 14);
            }
            send(header, 0, message(BleSetRTCResponse.class, (byte) (signed ? 0 : 1)));
        } else if (request instanceof BlePKIConnectAuthRequest) {
            send(header, 0, message(BlePKIConnectAuthResponse.class, (byte) 0, (byte) 0, (byte) 0));
        } else if (request instanceof BleWriteRandomRequest) {
            send(header, 0, message(BleBaseResponse.class, (byte) 0));
        } else if (request instanceof BleMultiCalibrationRequest) {
            // Received (90), then calibrated (-13).
            send(header, 0, message(BleMultiCalibrationResponse.class, (byte) 90, new byte[0]));
            calibrated = true;
            send(header, 0, message(BleMultiCalibrationResponse.class, (byte) -13, new byte[0]));
        } else if (request instanceof BleParkDataSyncRequest) {
            parkAssist.onSync(request);
        } else if (request instanceof BleChallengeRequest) {
            parkAssist.onChallengeAnswer(request);
        } else if (request instanceof BleVehicleControlRequest) {
            byte[] command = (byte[]) value(request, "value");
            executed.add(KeyMaterial.hex(command));
            if ("250101".equals(KeyMaterial.hex(command))) {
                parkAssist.startParkOut();
            } else if ("260101".equals(KeyMaterial.hex(command))) {
                parkAssist.startValet();
            }
            if (command.length > 1 && command[0] == personalization()) {
                profile = Arrays.copyOfRange(command, 2, 2 + (command[1] & 0xff));
            }
            for (JsonElement known : MODEL.getAsJsonArray("commandList")) {
                JsonObject model = known.getAsJsonObject();
                for (String[] effect : EFFECTS) {
                    if (model.get("value").getAsString().equalsIgnoreCase(KeyMaterial.hex(command)) && effect[0].equals(model.get("name").getAsString())) {
                        status.put(effect[1], Integer.parseInt(effect[2]));
                    }
                }
            }
            send(header, BleWholeProtocol.CHANNEL_RESULT & 0xff, message(BleVehicleControlResponse.class, (byte) 0, (byte) 0, command));
        }
    }

    /** The first byte of the personalization command. */
    private static byte personalization() {
        return (byte) Integer.parseInt(SpecialCommand.getValue(SpecialCommand.SET_PERSONALIZATION,
                SETTINGS.get("gattVersion").getAsInt()).substring(0, 2), 16);
    }

    /** Whether the smart-key profile of this number is on in the car (bit n, lowest first). */
    public boolean profileOn(int number) {
        return profile != null && number / 8 < profile.length && ((profile[number / 8] >> (number % 8)) & 1) == 1;
    }

    /**
     * The driver walks away: the car pushes its vehicle status, one byte per item of the model's
     * vehicle status rule (1 where a door, window and so on is left open).
     */
    public void leave() {
        JsonArray items = MODEL.getAsJsonObject("vehicleStatus").getAsJsonArray("items");
        byte[] data = new byte[items.size()];
        for (int i = 0; i < data.length; i++) {
            Integer value = status.get(items.get(i).getAsJsonObject().get("name").getAsString());
            data[i] = (byte) (value == null ? 0 : value);
        }
        push(message(BleVehicleInfoResponse.class, (byte) 0, data));
    }

    /** The driver asks the car to park in by remote parking, and gets out (see ParkAssist). */
    public void offerParkIn() {
        parkAssist.offerParkIn();
    }

    /** A message the car pushes on its own. */
    synchronized void push(IBaseProtocol message) {
        pushSerial++;
        send(pushSerial, pushSerial, 0, message);
    }

    /** A reply repeats the request's serials. */
    private void send(byte[] request, int channel, IBaseProtocol reply) {
        send((short) (((request[4] & 0xff) << 8) | (request[5] & 0xff)),
                (short) (((request[6] & 0xff) << 8) | (request[7] & 0xff)), channel, reply);
    }

    private void send(short packetSerial, short messageSerial, int channel, IBaseProtocol reply) {
        for (final byte[] packet : BleWholeProtocol.toPackets(reply, packetSerial, messageSerial, (byte) channel, (byte) 0, mtu - 3)) {
            radio.post(() -> {
                notify.setValue(packet);
                phone.onCharacteristicChanged(gatt, notify);
            });
        }
    }

    /** A message of the given type with its protocol fields, in index order. */
    static IBaseProtocol message(Class<? extends IBaseProtocol> type, Object... values) {
        try {
            IBaseProtocol message = type.getDeclaredConstructor().newInstance();
            List<Field> fields = BleWholeProtocol.fields(type);
            for (int i = 0; i < values.length; i++) {
                fields.get(i).set(message, values[i]);
            }
            return message;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static Object value(Object message, String name) {
        try {
            Field field = message.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(message);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
