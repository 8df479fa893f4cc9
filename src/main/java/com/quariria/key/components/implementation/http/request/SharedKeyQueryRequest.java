package com.quariria.key.components.implementation.http.request;

import java.util.List;
import java.util.Map;

/**
 * Query the keys shared from cars: the same parameters as the query of owned keys.
 */
public class SharedKeyQueryRequest extends OwnedKeyQueryRequest {

    public SharedKeyQueryRequest(Map<String, Object> params) {
        super(params);
    }

    public SharedKeyQueryRequest(List<String> vinList, List<Integer> styleList, List<Integer> statusList, int pageNo) {
        super(vinList, styleList, statusList, pageNo);
    }
}
