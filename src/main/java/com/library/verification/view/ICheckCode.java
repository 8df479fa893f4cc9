/*
 * Produces a check code with the given number of characters.
 */
package com.library.verification.view;

/**
 * 生成验证码接口
 */

public interface ICheckCode {
    String makeCheckCode(int size);
}
