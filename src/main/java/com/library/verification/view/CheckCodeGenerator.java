/*
 * Default ICheckCode: each of size characters is drawn on its own from a 62-character set of
 * digits and lower- and upper-case letters.
 */
package com.library.verification.view;

import java.util.Random;

/**
 * 默认验证码
 */
public class CheckCodeGenerator implements ICheckCode {

    public CheckCodeGenerator() {
    }

    @Override
    public String makeCheckCode(int size) {
        // Zero gives an empty string; a negative size skips the loop and returns empty too.
        if (size == 0){
            return "";
        }
        StringBuffer checkCodeBuild = new StringBuffer();

        for (int i = 0; i < size; ++i) {
            checkCodeBuild.append(this.generateRandomCode());
        }

        return checkCodeBuild.toString();
    }

    private String generateRandomCode() {
        int length = codes.length();
        int randomIndex = (new Random()).nextInt(length);
        if (randomIndex >= 0 && randomIndex < length) {
            return "" + codes.charAt(randomIndex);
        } else {
            return "A";
        }
    }

    private static final String codes = "1234567890qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM";
}
