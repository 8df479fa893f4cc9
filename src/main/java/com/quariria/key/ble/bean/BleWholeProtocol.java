package com.quariria.key.ble.bean;

import com.quariria.key.ble.process.thread.DebugDataTask;
import com.quariria.key.business.protocol.annotation.ProtocolField;
import com.quariria.key.business.protocol.annotation.ProtocolInfo;
import com.quariria.key.components.dependence.exception.BleException;
import com.quariria.key.config.SDKConfigManager;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A whole BLE message and its codec. A message is a 12-byte header and a body, cut into packets
 * of at most the packet size, each with its own copy of the header:
 * tag (0), part (1: 0xa1 alone, else 0xf0+n first of n, then n-1 down to 0x01 last), length of
 * the whole body plus 6 (2-3), packet serial (4-5), message serial (6-7, a reply repeats its
 * request's), channel (8, 0x90 for results) and res (9).
 * In the body each @ProtocolField in index order: a byte; a short or an int big-endian; a String
 * as one length byte and UTF-8; a byte[] as two length bytes and its bytes.
 */
public class BleWholeProtocol {
    public static final byte CHANNEL_RESULT = (byte) 0x90;
    private static final int HEADER = 12;

    private byte[] header = new byte[HEADER];
    private IBaseProtocol proto;
    private String vin;

    /**
     * Reads a whole message into a new instance of the given class.
     */
    public void byte2proto(byte[] whole, Class<? extends IBaseProtocol> protoClass, String vin) throws BleException {
        if (whole == null || whole.length < HEADER || protoClass == null) {
            throw new BleException(302);
        }
        this.vin = vin;
        System.arraycopy(whole, 0, header, 0, HEADER);
        try {
            IBaseProtocol instance = protoClass.getDeclaredConstructor().newInstance();
            int offset = HEADER;
            for (Field field : fields(protoClass)) {
                Class<?> type = field.getType();
                if (offset >= whole.length) {
                    break;
                }
                if (type == byte.class) {
                    field.setByte(instance, whole[offset++]);
                } else if (type == short.class) {
                    field.setShort(instance, (short) (((whole[offset] & 0xff) << 8) | (whole[offset + 1] & 0xff)));
                    offset += 2;
                } else if (type == int.class) {
                    int value = 0;
                    for (int i = 0; i < 4; i++) {
                        value = (value << 8) | (whole[offset++] & 0xff);
                    }
                    field.setInt(instance, value);
                } else if (type == String.class) {
                    int length = whole[offset++] & 0xff;
                    field.set(instance, new String(whole, offset, length, StandardCharsets.UTF_8));
                    offset += length;
                } else if (type == byte[].class) {
                    int length = ((whole[offset] & 0xff) << 8) | (whole[offset + 1] & 0xff);
                    offset += 2;
                    byte[] value = new byte[length];
                    System.arraycopy(whole, offset, value, 0, length);
                    field.set(instance, value);
                    offset += length;
                }
            }
            if (instance instanceof com.quariria.key.ble.bean.recv.BleBaseResponse) {
                ((com.quariria.key.ble.bean.recv.BleBaseResponse) instance).setRes(header[9]);
            }
            proto = instance;
        } catch (Exception e) {
            throw new BleException(302);
        }
    }

    /**
     * The body of a message: its fields in index order.
     */
    public static byte[] body(IBaseProtocol protocol) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            for (Field field : fields(protocol.getClass())) {
                Class<?> type = field.getType();
                Object value = field.get(protocol);
                if (type == byte.class) {
                    out.write((Byte) value);
                } else if (type == short.class) {
                    short s = (Short) value;
                    out.write(s >> 8);
                    out.write(s);
                } else if (type == int.class) {
                    int v = (Integer) value;
                    out.write(v >> 24);
                    out.write(v >> 16);
                    out.write(v >> 8);
                    out.write(v);
                } else if (type == String.class) {
                    byte[] bytes = value == null ? new byte[0] : ((String) value).getBytes(StandardCharsets.UTF_8);
                    out.write(bytes.length);
                    out.write(bytes, 0, bytes.length);
                } else if (type == byte[].class) {
                    byte[] bytes = value == null ? new byte[0] : (byte[]) value;
                    out.write(bytes.length >> 8);
                    out.write(bytes.length);
                    out.write(bytes, 0, bytes.length);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /**
     * The message tag of a class for the configured GATT version (0 without @ProtocolInfo).
     */
    public static byte tagOf(Class<?> protoClass) {
        ProtocolInfo info = protoClass.getAnnotation(ProtocolInfo.class);
        return info == null ? 0 : DebugDataTask.findAnnotationValue(info, SDKConfigManager.getGattVersion());
    }

    /**
     * Cuts a message into packets of at most packetSize bytes.
     */
    public static List<byte[]> toPackets(IBaseProtocol protocol, short packetSerial, short messageSerial,
                                         byte channel, byte res, int packetSize) {
        byte[] body = body(protocol);
        int room = Math.max(1, packetSize - HEADER);
        int count = Math.max(1, (body.length + room - 1) / room);
        List<byte[]> packets = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            int from = i * room;
            int length = Math.min(room, body.length - from);
            byte[] packet = new byte[HEADER + Math.max(0, length)];
            packet[0] = tagOf(protocol.getClass());
            packet[1] = (byte) (count == 1 ? 0xa1 : (i == 0 ? 0xf0 + count : count - i));
            int declared = count == 1 ? length + 6 : body.length + 6;
            packet[2] = (byte) (declared >> 8);
            packet[3] = (byte) declared;
            packet[4] = (byte) (packetSerial >> 8);
            packet[5] = (byte) packetSerial;
            packet[6] = (byte) (messageSerial >> 8);
            packet[7] = (byte) messageSerial;
            packet[8] = channel;
            packet[9] = res;
            if (length > 0) {
                System.arraycopy(body, from, packet, HEADER, length);
            }
            packets.add(packet);
        }
        return packets;
    }

    /**
     * The @ProtocolField fields of a message class (its own and inherited), in index order.
     */
    public static List<Field> fields(Class<?> protoClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = protoClass; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(ProtocolField.class) && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        Collections.sort(fields, new Comparator<Field>() {
            @Override
            public int compare(Field a, Field b) {
                return a.getAnnotation(ProtocolField.class).index() - b.getAnnotation(ProtocolField.class).index();
            }
        });
        return fields;
    }

    public IBaseProtocol getProto() {
        return proto;
    }

    public boolean is90MsgId() {
        return header[8] == CHANNEL_RESULT;
    }

    public byte getRes() {
        return header[9];
    }

    public String getVin() {
        return vin;
    }

    @Override
    public String toString() {
        return "BleWholeProtocol{tag=" + header[0] + ", proto=" + proto + "}";
    }
}
