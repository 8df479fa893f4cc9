/*
 * Holds one AESAuthHelper per VIN in a single shared registry; generate makes a fresh helper
 * whenever the Multiton base asks for one.
 */
package com.quariria.key.business.auth;

import com.quariria.key.multiton.Multiton;

/**
 * The AES key authentication of each VIN.
 */
public final class AuthRegistry extends Multiton<AESAuthHelper> {
    private static final AuthRegistry INSTANCE = new AuthRegistry();

    public static AuthRegistry getInstance() {
        return INSTANCE;
    }

    @Override
    protected AESAuthHelper generate() {
        return new AESAuthHelper();
    }
}
