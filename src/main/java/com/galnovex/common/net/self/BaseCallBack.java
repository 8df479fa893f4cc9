/*
 * Callback contract for request results: response text, failure, and transfer progress.
 */
package com.galnovex.common.net.self;

public interface BaseCallBack {
    void isSuccess(String s);

    void isFail(Throwable e);

    void progress(double p, long total, long current, boolean b);

}
