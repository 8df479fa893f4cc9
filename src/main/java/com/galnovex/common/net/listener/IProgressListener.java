package com.galnovex.common.net.listener;

/**
 * Http连接请求进度监听
 */
public interface IProgressListener {
    /**
     * Called when current write bytes changed
     *
     * @param totalBytesRead total write bytes
     * @param contentLength  target content length
     * @param done           is write end
     */
    void update(long totalBytesRead, long contentLength, boolean done);

}
