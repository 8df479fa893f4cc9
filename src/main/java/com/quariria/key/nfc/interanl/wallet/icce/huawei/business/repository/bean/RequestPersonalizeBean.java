package com.quariria.key.nfc.interanl.wallet.icce.huawei.business.repository.bean;

import android.support.annotation.Keep;

import com.quariria.key.nfc.interanl.wallet.icce.huawei.business.repository.bean.base.RequestBody;

import java.util.HashMap;
import java.util.Map;

/**
 * The wallet's personalise request: the applet id, the card number and the session token.
 */
@Keep
public class RequestPersonalizeBean extends RequestBody {
    public RequestPersonalizeBean(String aid, String cardNo, String sessionToken) {
        Map<String, String> body = new HashMap<>();
        body.put("aid", aid);
        body.put("cardNo", cardNo);
        body.put("sessionToken", sessionToken);
        setRequestBody(body);
    }
}
