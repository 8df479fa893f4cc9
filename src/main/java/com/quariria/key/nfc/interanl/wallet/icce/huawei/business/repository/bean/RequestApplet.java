package com.quariria.key.nfc.interanl.wallet.icce.huawei.business.repository.bean;

import android.support.annotation.Keep;

import com.quariria.key.nfc.interanl.wallet.icce.huawei.business.repository.bean.base.RequestBody;

import java.util.HashMap;
import java.util.Map;

/**
 * The wallet's applet register request: the applet id and the card number.
 */
@Keep
public class RequestApplet extends RequestBody {
    public RequestApplet(String aid, String cardNo) {
        Map<String, String> body = new HashMap<>();
        body.put("aid", aid);
        body.put("cardNo", cardNo);
        setRequestBody(body);
    }
}
