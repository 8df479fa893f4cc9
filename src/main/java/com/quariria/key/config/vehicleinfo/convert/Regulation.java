/*
 * Describes the layout of a vehicle status frame. Meta gives the expected frame size and header
 * size in bits. Each Item gives one field's bit width, up to two arithmetic scaling steps, and the
 * values that raise a warning. VehicleInfoConvertor walks the items in order and passes each one
 * its starting bit. An Item reads its raw value through BytesSplitter, applies its operators, and
 * then either builds a map with description, unit and value or checks the value against
 * warnValues.
 */
package com.quariria.key.config.vehicleinfo.convert;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 车辆状态信息规则
 */

public class Regulation {

    private Meta meta;
    private ArrayList<Item> items;

    public Meta getMeta() {
        return meta;
    }

    public ArrayList<Item> getItems() {
        return items;
    }

    public boolean isValid() {
        // A regulation with no items counts as invalid, and VehicleInfoConvertor returns an empty
        // result for it.
        return meta != null && items != null && items.size() > 0;
    }

    /**
     * VehicleInfoConvertor compares length with the frame's byte count times 8 and starts the
     * first item at bit headerLength.
     */
    public static class Meta {
        public int version;
        public int length;
        public int headerLength;
    }

    public static class Item {
        public String type;
        public String name;
        public String comment;
        /**
         * Bit width of the field. Only 1 to 7, 8, 16 and 32 read data; any other positive width
         * reads 0 but still advances the offset.
         */
        public int length;
        public String unit;
        public String operator;
        public double factor;
        public String operator2;
        public double factor2;
        public int warnType;
        public int[] warnValues;

        /**
         * Returns null for a width of zero or less, which makes VehicleInfoConvertor.convert stop
         * at this item. "value" is always set; "desc" and "unit" are set only when non-empty.
         */
        public Map<String, Object> transform(byte[] bytes, int fromBit) {
            if (length <= 0) {
                return null;
            }

            Map<String, Object> data = new HashMap<>();

            if (!TextUtils.isEmpty(comment)) {
                data.put("desc", comment);
            }

            if (!TextUtils.isEmpty(unit)) {
                data.put("unit", unit);
            }

            Object value = getTransformValue(bytes, fromBit, length);

            data.put("value", value);

            return data;
        }

        /**
         * Returns warnType when the scaled value, truncated toward zero, is listed in warnValues;
         * for example, 3.7 becomes 3. Returns -1 otherwise, also for a width of zero or less and
         * on any exception.
         */
        public int getWarnResult(byte[] bytes, int fromBit) {
            if (length <= 0) {
                return -1;
            }
            try {
                Object value = getTransformValue(bytes, fromBit, length);
                int int_value = -1;
                if (value instanceof Float) {
                    int_value = ((Float) value).intValue();
                } else if (value instanceof Double) {
                    int_value = ((Double) value).intValue();
                } else if (value instanceof Integer) {
                    int_value = ((Integer) value).intValue();
                }
                if (needWarn(int_value)) {
                    return warnType;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return -1;
        }

        private Object getTransformValue(byte[] bytes, int fromBit, int length) {
            int originValue = readValue(bytes, fromBit, length);
            return operateValue(originValue);
        }

        /**
         * The switch has no default case, so widths such as 12 leave value at 0.
         */
        private int readValue(byte[] bytes, int fromBit, int length) {
            int value = 0;
            switch (length) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    value = BytesSplitter.getBitValueFromBitIndex(bytes, fromBit, length);
                    break;
                case 8:
                    value = BytesSplitter.getByteIntFromBitIndex(bytes, fromBit);
                    break;
                case 16:
                    value = BytesSplitter.getShortFromBitIndex(bytes, fromBit);
                    break;
                case 32:
                    value = BytesSplitter.getIntFromBitIndex(bytes, fromBit);
                    break;
            }
            return value;
        }

        /**
         * The result type varies: an Integer with no operator, a Double after one operator, and a
         * Float after two. An unknown first operator leaves value at 0, and a zero divisor gives
         * 0. Example: origin 100, "*" with factor 0.5, then "-" with factor2 40, gives 10.0f.
         */
        private Object operateValue(int origin) {

            if (TextUtils.isEmpty(operator)) {
                return origin;
            }

            double value = 0;
            switch (operator) {
                case "+":
                    value = origin + factor;
                    break;
                case "-":
                    value = origin - factor;
                    break;
                case "*":
                    value = origin * factor;
                    break;
                case "/":
                    if (factor == 0) {
                        value = 0;
                    } else {
                        // origin is an int but factor is a double, so the division is floating
                        // point: 7 / 2.0 = 3.5.
                        value = origin / factor;
                    }
                    break;
            }

            if (TextUtils.isEmpty(operator2)) {
                return value;
            }

            switch (operator2) {
                case "+":
                    value = value + factor2;
                    break;
                case "-":
                    value = value - factor2;
                    break;
                case "*":
                    value = value * factor2;
                    break;
                case "/":
                    if (factor2 == 0) {
                        value = 0;
                    } else {
                        value = value / factor2;
                    }
                    break;
            }

            return (float) value;
        }

        /**
         * Matching is exact on the truncated int, and an empty or null warnValues never warns.
         */
        private boolean needWarn(int value) {
            if (warnValues == null || warnValues.length == 0) {
                return false;
            }
            for (int v : warnValues) {
                if (v == value) {
                    return true;
                }
            }
            return false;
        }

        /**
         * The type comparison ignores case. VehicleInfoConvertor skips placeholder items but still
         * adds their length to the bit offset.
         */
        public boolean isPlaceholder() {
            return "placeholder".equalsIgnoreCase(type);
        }
    }
}
