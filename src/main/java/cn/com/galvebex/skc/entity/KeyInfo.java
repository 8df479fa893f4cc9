package cn.com.galvebex.skc.entity;

/**
 * A key's issue information, as getDKeyIssuedInfo answers it.
 */
public class KeyInfo {
}
