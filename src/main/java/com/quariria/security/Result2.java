package com.quariria.security;

/**
 * Holds no fields. Only the type parameter carries meaning, as in getAttestation.
 */
public class Result2<T> {
}
