/*
 * Callbacks a live view raises for playback start, playing, failure, finish and stop, and for user
 * clicks.
 */
package com.galnovex.transparentworkshop;

public interface OnLiveListen {
     void onStart();
     void onPlaying();
     void onPlayFail();
     void onLiveFinish();
     void onLiveClick();
     void onLiveClose();
     void onLastClick();
     void onNextClick();
     void onFullClick();
     void onFullLiveClick();
     void onStop();
}
