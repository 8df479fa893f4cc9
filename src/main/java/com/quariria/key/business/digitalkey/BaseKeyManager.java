package com.quariria.key.business.digitalkey;

/**
 * A kind of key whose validity the SDK checks: the AES key or the certificate key.
 */
abstract class BaseKeyManager {
}
