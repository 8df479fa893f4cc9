package com.quariria.key.park.internal.avp.subbusiness;

import com.quariria.key.park.internal.avp.subbusiness.bean.AvpPathInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The paths in the car's route message: three bytes each, the path id and its length in metres.
 */
public class AvpPathGetter {
    public List<AvpPathInfo> get(byte[] route) {
        List<AvpPathInfo> paths = new ArrayList<>();
        for (int i = 0; i + 2 < route.length; i += 3) {
            paths.add(new AvpPathInfo(route[i] & 0xff, ((route[i + 1] & 0xff) << 8) | (route[i + 2] & 0xff)));
        }
        return paths;
    }
}
