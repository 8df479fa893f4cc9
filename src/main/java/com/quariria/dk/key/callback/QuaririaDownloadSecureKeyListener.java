/*
 * Receives the downloaded keys with reason 0, or a null list with the key SDK's error code.
 */
package com.quariria.dk.key.callback;

import com.quariria.dk.key.business.bean.QuaririaSecureKey;

import java.util.List;

public interface QuaririaDownloadSecureKeyListener {
    void onDownloadSecureKey(List<QuaririaSecureKey> secureKeys, int reason);
}
