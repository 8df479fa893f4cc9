package com.quariria.key.secure.keystore;

/**
 * Maps a trusted application's answers to key store results.
 */
public class TaResultMapper {
}
