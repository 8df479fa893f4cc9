/*
 * Callback that receives JavaScript results as a map of string keys to string values.
 */
package com.galnovex.gtmc.common.listen;

import java.util.Map;

/**
 *  描    述：js的回调接口，一般提供给调用js方法是和处理带回调方法使用。
 */
public interface JSCallback {
    void onCallback(Map<String, String> data);
}
