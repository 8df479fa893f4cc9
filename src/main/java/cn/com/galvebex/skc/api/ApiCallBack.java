/*
 * Callback interface that receives the Result of an asynchronous API request.
 */
package cn.com.galvebex.skc.api;

import cn.com.galvebex.skc.entity.Result;

public interface ApiCallBack {
    void onResponse(Result result);
}
