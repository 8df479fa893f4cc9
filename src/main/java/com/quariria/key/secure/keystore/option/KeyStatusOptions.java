package com.quariria.key.secure.keystore.option;

/**
 * How a key's status is asked for.
 */
public class KeyStatusOptions {
}
