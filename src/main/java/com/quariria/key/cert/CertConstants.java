/*
 * Holds the shared log tag used by classes in this package.
 */
package com.quariria.key.cert;

public class CertConstants {
    static final String TAG = "O0000O0o";
}
