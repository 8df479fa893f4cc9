/*
 * Stand-in for libcamera's recording screen (com.jiangdg.libcamera, not served): a camera is a
 * device, not rebuilt here. The screen hands the request to the system's video capture and posts
 * the recorded video's path as a MakeVideoEvent (EventBus 2), as libcamera does.
 */
package com.jiangdg.libcamera.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import com.jiangdg.libcamera.event.MakeVideoEvent;

import de.greenrobot.event.EventBus;

public class VideoTapeActivity extends Activity {
    private static final int CAPTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent capture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        if (capture.resolveActivity(getPackageManager()) == null) {
            finish();
            return;
        }
        startActivityForResult(capture, CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            EventBus.getDefault().post(new MakeVideoEvent(data.getData().toString()));
            setResult(RESULT_OK);
        }
        finish();
    }
}
