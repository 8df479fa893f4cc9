/*
 * Decodes a status byte frame into named field maps, or into a list of warning types, by walking a
 * Regulation's items in order. A running bit offset starts at the header length and grows by each
 * item's length. Both methods return an empty result unless the frame is non-empty, the regulation
 * is valid, and the frame's bit count equals Meta.length.
 */
package com.quariria.key.config.vehicleinfo.convert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 车辆状态信息业务转换器
 */

public class VehicleInfoConvertor {


    public static Map<String, Map<String, Object>> convert(byte[] bytes, Regulation regulation) {

        Map<String, Map<String, Object>> data = new HashMap<>();

        if (bytes == null || bytes.length == 0) {
            return data;
        }

        if (null == regulation || !regulation.isValid()) {
            return data;
        }

        // Shifting left by 3 multiplies by 8, so a 12-byte frame passes only when Meta.length is
        // 96.
        if ((bytes.length << 3) != regulation.getMeta().length) {
            return data;
        }

        int offSet = regulation.getMeta().headerLength;

        for (Regulation.Item item : regulation.getItems()) {
            if (item.isPlaceholder()) {
                offSet += item.length;
                continue;
            }
            Map<String, Object> value = item.transform(bytes, offSet);

            // A null result ends the walk, so fields after a zero-width item are dropped while
            // fields already decoded are kept.
            if (null == value) {
                break;
            }

            // Items sharing a name overwrite earlier entries in the map.
            data.put(item.name, value);

            offSet += item.length;
        }

        return data;
    }

    public static ArrayList<Integer> getWarnResult(byte[] bytes, Regulation regulation) {

        ArrayList<Integer> status = new ArrayList<>();

        if (bytes == null || bytes.length == 0) {
            return status;
        }

        if (null == regulation || !regulation.isValid()) {
            return status;
        }

        if ((bytes.length << 3) != regulation.getMeta().length) {
            return status;
        }

        int offSet = regulation.getMeta().headerLength;

        for (Regulation.Item item : regulation.getItems()) {
            if (item.isPlaceholder()) {
                offSet += item.length;
                continue;
            }
            int result = item.getWarnResult(bytes, offSet);

            // Only positive warning types are kept, each once, in the order first seen. A
            // zero-width item here yields -1 and the walk continues, unlike in convert.
            if (result > 0 && !status.contains(result)) {
                status.add(result);
            }

            offSet += item.length;
        }
        return status;
    }
}
