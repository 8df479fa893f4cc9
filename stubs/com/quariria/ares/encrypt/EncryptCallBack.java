package com.quariria.ares.encrypt;

/**
 * Stand-in for the maker's analytics library: the host's cipher for what would be uploaded.
 */
public interface EncryptCallBack {
    String onEncrypt(String s);
}
