/* Stand-in for Xiaomi's nearby SDK (not published): the text of a status code. */
package com.xiaomi.mms.nearby;

public class StatusCode {
    public static String getStatusCode(int code) {
        return code == 0 ? "SUCCESS" : "ERROR(" + code + ")";
    }
}
