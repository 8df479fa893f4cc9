/*
 * Carries a result code, message and data from an engine call; isSuccess is true only for code 0.
 */
package com.quariria.security;

public class OperationResult {
    /**
     * 执行结果代码，0表示成功。
     */
    public int code;
    /**
     * 执行结果的描述信息。
     */
    public String message;
    /**
     * 返回的实体数据。
     */
    public byte[] data;

    /**
     * 调用结果是否成功。
     */
    public final boolean isSuccess() {
        return (code == 0) || (code == 0);
    }
}
