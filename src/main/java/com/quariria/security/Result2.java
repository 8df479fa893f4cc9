package com.quariria.security;

/**
 * The type parameter is the type of its data, as in getAttestation.
 */
public class Result2<T> {
    /**
     * 返回的实体数据。
     */
    public T data;
}
