package com.quariria.security;

/**
 * A class representing encryption parts.
 */
class AesParts {
    // Initialization Vector (sequence of octets).
    public byte[] iv;

    /**
     * Public arrays with no checks; no key or tag length is enforced here.
     */
    public byte[] key;

    public byte[] tag;
}
