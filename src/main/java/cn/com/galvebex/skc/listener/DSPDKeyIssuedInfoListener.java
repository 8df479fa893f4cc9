/*
 * Callback that receives a KeyInfo together with an int error code.
 */
package cn.com.galvebex.skc.listener;

import cn.com.galvebex.skc.entity.KeyInfo;

public interface DSPDKeyIssuedInfoListener {
    public void onGetDKeyIssuedInfo(KeyInfo keyInfo, int errcode);
}
