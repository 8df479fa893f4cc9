package com.quariria.key.secure.keystore;

/**
 * What a key is stored with.
 */
public class KeyRequest {
}
