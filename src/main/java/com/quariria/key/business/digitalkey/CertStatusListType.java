/*
 * Captures the generic type List<CertStatusBean> so Gson can deserialize the status response into
 * it.
 */
package com.quariria.key.business.digitalkey;

import com.google.gson.reflect.TypeToken;
import com.quariria.key.components.implementation.http.bean.CertStatusBean;

import java.util.List;

final class CertStatusListType extends TypeToken<List<CertStatusBean>> {
}
