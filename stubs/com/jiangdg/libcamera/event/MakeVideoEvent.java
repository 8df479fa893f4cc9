/* Stand-in for libcamera's event (com.jiangdg.libcamera, not served): a recorded video's path. */
package com.jiangdg.libcamera.event;

public class MakeVideoEvent {
    private final String videoPath;

    public MakeVideoEvent(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoPath() {
        return videoPath;
    }
}
