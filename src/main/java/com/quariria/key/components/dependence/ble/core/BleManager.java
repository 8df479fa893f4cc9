/*
 * Owns one Link per device address in a concurrent map; each Link is both the
 * BluetoothGattCallback for its GATT and the holder of that link's pending callbacks. connect
 * replaces any earlier link for the address, connects over LE without auto-connect, and marks the
 * link connected only once service discovery succeeds. Each operation finds the link by session
 * MAC, stores its callback in a single slot, starts the GATT call and fails at once if the link,
 * the characteristic or the call's start is missing; the matching GATT event then clears the slot
 * and reports. Each slot holds one callback, so a second request of the same kind before the first
 * answer replaces the first.
 */
package com.quariria.key.components.dependence.ble.core;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.quariria.key.components.dependence.ble.core.callback.BleReadCallback;
import com.quariria.key.components.dependence.ble.core.callback.BleWriteCallback;
import com.quariria.key.components.dependence.ble.core.callback.GattConnectCallback;
import com.quariria.key.components.dependence.ble.core.callback.MtuChangedCallback;
import com.quariria.key.components.dependence.ble.core.data.AuthSession;
import com.quariria.key.components.dependence.ble.core.exception.BleWriteFailure;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.SDKConfigManager;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The GATT links to the cars, one per device address. A link is reported connected once its
 * services are found. On the car's service (SDKConfigManager.getBleServiceUUID()) the first
 * characteristic that notifies carries the car's messages and the first writable one takes this
 * phone's. GATT runs one operation at a time: each link waits for the answer of the last.
 */
public final class BleManager {
    private static final BleManager INSTANCE = new BleManager();
    /**
     * The descriptor that notify sets to ENABLE_NOTIFICATION_VALUE so the car starts sending; when
     * the characteristic has none, notify reports success without a write.
     */
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Must be set before use; with no context getBluetoothAdapter returns null.
     */
    private Context context;
    private long timeout;
    /**
     * Keyed by session MAC; GATT events remove entries while callers read them, which the
     * concurrent map allows.
     */
    private final Map<String, Link> links = new ConcurrentHashMap<>();

    /**
     * What the car sends on the notifying characteristic.
     */
    public interface DataListener {
        void onData(byte[] data);
    }

    /**
     * The outcome of enabling notifications.
     */
    public interface NotifyListener {
        void onNotifyResult(boolean success, BleWriteFailure failure);
    }

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public BluetoothAdapter getBluetoothAdapter() {
        if (context == null) {
            return null;
        }
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    /**
     * onConnectStart comes first, so the caller sees it even when connectGatt then fails.
     */
    public void connect(AuthSession session, GattConnectCallback callback) {
        callback.onConnectStart();
        // An earlier link for the same address is closed without notifying its callback, so at
        // most one GATT per MAC stays in the map.
        Link old = links.remove(session.getMac());
        if (old != null && old.gatt != null) {
            old.gatt.close();
        }
        Link link = new Link(session, callback);
        links.put(session.getMac(), link);
        link.gatt = session.getDevice().connectGatt(context, false, link, BluetoothDevice.TRANSPORT_LE);
        // A null GATT means the connect never started: the entry is dropped and failure 100
        // reported at once.
        if (link.gatt == null) {
            links.remove(session.getMac());
            callback.onGattConnectFailed(new BleWriteFailure(100, "connectGatt failed"));
        }
    }

    public void disconnect(AuthSession session) {
        Link link = session == null ? null : links.get(session.getMac());
        if (link != null) {
            // Marks the coming drop as requested, so onConnectionStateChange passes active true to
            // onLinkDisconnected.
            link.active = true;
            link.gatt.disconnect();
        }
    }

    public boolean isConnected(AuthSession session) {
        Link link = session == null ? null : links.get(session.getMac());
        return link != null && link.connected;
    }

    /**
     * Bluetooth is off: every link is gone.
     */
    public void handleBluetoothOff() {
        // Closes each GATT and empties the map; no connect callback is invoked here.
        for (Link link : links.values()) {
            link.gatt.close();
        }
        links.clear();
    }

    public void setMtu(AuthSession session, int mtu, MtuChangedCallback callback) {
        Link link = session == null ? null : links.get(session.getMac());
        if (link == null) {
            callback.onSetMTUFailure(new BleWriteFailure(102, "requestMtu failed"));
            return;
        }
        link.mtuCallback = callback;
        // false means the request was not queued, so the slot is cleared and the failure reported
        // now; otherwise onMtuChanged answers.
        if (!link.gatt.requestMtu(mtu)) {
            link.mtuCallback = null;
            callback.onSetMTUFailure(new BleWriteFailure(102, "requestMtu failed"));
        }
    }

    /**
     * The payload room of a packet on this link: the MTU less the 3 bytes of the ATT header.
     */
    public int getPacketSize(AuthSession session) {
        Link link = session == null ? null : links.get(session.getMac());
        // With an agreed MTU of 185 the payload is 182 bytes; with no link, or before any change,
        // 23 - 3 gives 20.
        return (link == null ? 23 : link.mtu) - 3;
    }

    public void readCharacteristic(AuthSession session, String serviceUuid, String characteristicUuid,
                                   BleReadCallback callback) {
        Link link = session == null ? null : links.get(session.getMac());
        BluetoothGattCharacteristic characteristic = link == null ? null
                : link.find(serviceUuid, characteristicUuid);
        if (characteristic == null) {
            callback.onReadFailure(new BleWriteFailure(103, "characteristic not found"));
            return;
        }
        link.readCallback = callback;
        if (!link.gatt.readCharacteristic(characteristic)) {
            link.readCallback = null;
            callback.onReadFailure(new BleWriteFailure(103, "read failed"));
        }
    }

    /**
     * Enables notifications of the car's data characteristic; its data goes to the listener.
     */
    public void notify(AuthSession session, DataListener dataListener, NotifyListener listener) {
        Link link = session == null ? null : links.get(session.getMac());
        // Takes the first characteristic of the car's service that can notify; it must also accept
        // setCharacteristicNotification, else failure 104.
        BluetoothGattCharacteristic characteristic = link == null ? null
                : link.first(BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        if (characteristic == null || !link.gatt.setCharacteristicNotification(characteristic, true)) {
            listener.onNotifyResult(false, new BleWriteFailure(104, "no notifying characteristic"));
            return;
        }
        // The data listener is installed before the descriptor write, so data can flow even if
        // that write later reports failure.
        link.dataListener = dataListener;
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
        if (descriptor == null) {
            listener.onNotifyResult(true, null);
            return;
        }
        link.notifyListener = listener;
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        // Success comes later from onDescriptorWrite; only a write that failed to start is
        // reported here.
        if (!link.gatt.writeDescriptor(descriptor)) {
            link.notifyListener = null;
            listener.onNotifyResult(false, new BleWriteFailure(104, "enable notification failed"));
        }
    }

    /**
     * Stops handing on the car's data.
     */
    public void stopNotify(AuthSession session) {
        Link link = session == null ? null : links.get(session.getMac());
        if (link != null) {
            // No descriptor is written, so the car may keep sending; onCharacteristicChanged drops
            // data while no listener is set.
            link.dataListener = null;
        }
    }

    /**
     * Writes one packet to the car's writable characteristic.
     */
    public void write(AuthSession session, byte[] packet, BleWriteCallback callback) {
        Link link = session == null ? null : links.get(session.getMac());
        // Takes the first characteristic with either write property; with no link or no such
        // characteristic the write fails with 105.
        BluetoothGattCharacteristic characteristic = link == null ? null
                : link.first(BluetoothGattCharacteristic.PROPERTY_WRITE
                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE);
        if (characteristic == null) {
            callback.onWriteFailure(new BleWriteFailure(105, "not connected"));
            return;
        }
        link.writeCallback = callback;
        // Kept so onCharacteristicWrite can hand back the bytes this write carried.
        link.written = packet;
        characteristic.setValue(packet);
        if (!link.gatt.writeCharacteristic(characteristic)) {
            link.writeCallback = null;
            callback.onWriteFailure(new BleWriteFailure(105, "write failed"));
        }
    }

    private final class Link extends BluetoothGattCallback {
        final AuthSession session;
        final GattConnectCallback connectCallback;
        BluetoothGatt gatt;
        /**
         * True only between successful service discovery and the disconnect event; isConnected
         * reads it.
         */
        boolean connected;
        /**
         * Set by disconnect to tell a requested drop from one the car or the radio caused.
         */
        boolean active;
        /**
         * The default ATT MTU, kept until onMtuChanged reports an agreed one.
         */
        int mtu = 23;
        MtuChangedCallback mtuCallback;
        BleReadCallback readCallback;
        BleWriteCallback writeCallback;
        byte[] written;
        NotifyListener notifyListener;
        DataListener dataListener;

        Link(AuthSession session, GattConnectCallback connectCallback) {
            this.session = session;
            this.connectCallback = connectCallback;
        }

        /**
         * UUID.fromString throws IllegalArgumentException on a malformed string; a missing service
         * gives null.
         */
        BluetoothGattCharacteristic find(String serviceUuid, String characteristicUuid) {
            BluetoothGattService service = gatt.getService(UUID.fromString(serviceUuid));
            return service == null ? null : service.getCharacteristic(UUID.fromString(characteristicUuid));
        }

        /**
         * Matches a characteristic having any of the given property bits; the first in the
         * service's list wins.
         */
        BluetoothGattCharacteristic first(int properties) {
            BluetoothGattService service = gatt.getService(UUID.fromString(SDKConfigManager.getBleServiceUUID()));
            if (service == null) {
                return null;
            }
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                if ((characteristic.getProperties() & properties) != 0) {
                    return characteristic;
                }
            }
            return null;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            LogUtils.d("BleManager", "connection state " + newState + ", status " + status);
            // Service discovery starts at once; the link counts as connected only when it finishes
            // in onServicesDiscovered.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                if (!gatt.discoverServices()) {
                    abandon(gatt, new BleWriteFailure(101, "discoverServices failed"));
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // A link that had found services reports a disconnect; one that dropped before
                // that reports a connect failure carrying the status.
                boolean wasConnected = connected;
                connected = false;
                // By the time a callback runs, the link is gone from the map and its GATT closed.
                links.remove(session.getMac());
                gatt.close();
                if (wasConnected) {
                    connectCallback.onLinkDisconnected(active, status);
                } else {
                    connectCallback.onGattConnectFailed(new BleWriteFailure(100, "link lost, status " + status));
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                connected = true;
                connectCallback.onGattConnected(session, gatt);
            } else {
                abandon(gatt, new BleWriteFailure(101, "no services, status " + status));
            }
        }

        /** A link that connected but cannot be used is dropped and closed, and the connect fails. */
        private void abandon(BluetoothGatt gatt, BleWriteFailure failure) {
            // remove(key, this) drops the entry only while it is still this link, leaving a newer
            // link for the same address in place.
            links.remove(session.getMac(), this);
            gatt.disconnect();
            gatt.close();
            connectCallback.onGattConnectFailed(failure);
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            // Taking and clearing the slot first makes each request report once; an unrequested
            // change returns early and leaves mtu as it was.
            MtuChangedCallback callback = mtuCallback;
            mtuCallback = null;
            if (callback == null) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // The agreed MTU is stored only on success, so getPacketSize follows it from then
                // on.
                this.mtu = mtu;
                callback.onMtuChanged(mtu);
            } else {
                callback.onSetMTUFailure(new BleWriteFailure(102, "mtu status " + status));
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Same take-and-clear as onMtuChanged: a read result nobody is waiting for is dropped.
            BleReadCallback callback = readCallback;
            readCallback = null;
            if (callback == null) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                callback.onReadSuccess(characteristic.getValue());
            } else {
                callback.onReadFailure(new BleWriteFailure(103, "read status " + status));
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            BleWriteCallback callback = writeCallback;
            writeCallback = null;
            if (callback == null) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                callback.onWriteSuccess(1, 1, written);
            } else {
                callback.onWriteFailure(new BleWriteFailure(105, "write status " + status));
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Clearing the listener means a later descriptor write not started by notify reports
            // nothing.
            NotifyListener listener = notifyListener;
            notifyListener = null;
            if (listener != null) {
                listener.onNotifyResult(status == BluetoothGatt.GATT_SUCCESS,
                        status == BluetoothGatt.GATT_SUCCESS ? null : new BleWriteFailure(104, "notify status " + status));
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Reading the listener once into a local means stopNotify clearing it meanwhile cannot
            // cause a call on null.
            DataListener listener = dataListener;
            if (listener != null) {
                listener.onData(characteristic.getValue());
            }
        }
    }
}
