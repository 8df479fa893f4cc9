/*
 * Contract for a live view that is started by URL and reports to an OnLiveListen.
 */
package com.galnovex.transparentworkshop;

public interface ILiveView {
     void setLiveListen(OnLiveListen listen);
     void destroy();
     void start(String url);
     void stop();
     void full();
}
