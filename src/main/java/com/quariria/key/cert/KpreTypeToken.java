package com.quariria.key.cert;

import com.google.gson.reflect.TypeToken;
import com.quariria.key.components.implementation.http.bean.KpreResponseBean;

/**
 * 分享钥匙kpre取证
 */
final class KpreTypeToken extends TypeToken<KpreResponseBean> {
}
