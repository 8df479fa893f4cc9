package com.quariria.key.components.implementation.http.request;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Query the keys this account holds. (vinList, styleList, statusList, pageNo and, as given, pageSize, pageFlag, startTime, endTime)
 */
public class OwnedKeyQueryRequest {
    private final Map<String, Object> params;

    public OwnedKeyQueryRequest(Map<String, Object> params) {
        this.params = params;
    }

    public OwnedKeyQueryRequest(List<String> vinList, List<Integer> styleList, List<Integer> statusList, int pageNo) {
        params = new HashMap<>();
        params.put("vinList", vinList);
        params.put("styleList", styleList);
        params.put("statusList", statusList);
        params.put("pageNo", pageNo);
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
