package com.welvofen.cn.utils;

/**
 * Whether a value is there: non-null, and for text also not blank or "null".
 */
public class ValidateUtils {
    public static boolean isValidate(Object object) {
        if (object instanceof String) {
            return StringUtils.isValidateString((String) object);
        }
        return object != null;
    }
}
