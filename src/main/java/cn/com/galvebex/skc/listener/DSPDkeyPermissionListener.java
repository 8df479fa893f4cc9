/*
 * Callback that delivers a list of String profile entries plus an int error.
 */
package cn.com.galvebex.skc.listener;

import java.util.List;

public interface DSPDkeyPermissionListener {
    public void onGetDkeyPermission(List<String> profile, int err);
}
