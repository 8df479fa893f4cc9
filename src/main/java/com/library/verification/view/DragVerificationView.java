/*
 * Slide-to-match verification in which a seek bar drives a SwipeCaptchaView. setData stores the
 * image URL list and listener and loads the first image with Glide. When the bitmap arrives, it is
 * set on the captcha view and a puzzle is created. Dragging moves the piece, and releasing asks
 * for a match. The match callbacks reset puzzle and bar, then send a status code to the listener,
 * as does the cancel button.
 */
package com.library.verification.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galnovex.gtmc.common.R;

import java.util.List;

/**
 * < 拖动验证 view >
 *
 */

public class DragVerificationView extends BaseVerificationView implements SeekBar.OnSeekBarChangeListener, SwipeCaptchaView.OnCaptchaMatchCallback, View.OnClickListener {

    private SwipeCaptchaView mSwipeCaptchaView;
    private SeekBar mSeekBar;
    private List<String> imageList;
    private int imageIndex;

    private VerificationListener listener;
    private Button btnCancel;

    public DragVerificationView(Context context) {
        super(context);
    }

    @Override
    protected int setVerificationViewId() {
        return R.layout.drag_verification_layout;
    }

    @Override
    protected void initView(Context context, AttributeSet attrs) {
        // These ids must exist in whatever layout setVerificationViewId returns, including a
        // subclass's layout.
        mSwipeCaptchaView = findViewById(R.id.swipeCaptchaView);
        mSeekBar = findViewById(R.id.dragBar);
        mSeekBar.setOnSeekBarChangeListener(this);
        mSwipeCaptchaView.setOnCaptchaMatchCallback(this);
        btnCancel = findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(this);
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        mSwipeCaptchaView.setCurrentSwipeValue(progress);

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The bar's range is reset to the captcha's maximum swipe value at each touch start, so
        // progress maps one to one onto the swipe offset.
        mSeekBar.setMax(mSwipeCaptchaView.getMaxSwipeValue());

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mSwipeCaptchaView.matchCaptcha();

    }

    /**
     * Status 0 means success; puzzle and bar are reset first so the view is ready for another try.
     */
    @Override
    public void matchSuccess(SwipeCaptchaView swipeCaptchaView) {
        swipeCaptchaView.resetCaptcha();
        mSeekBar.setProgress(0);
        if (listener != null) {
            listener.notifyStatusResult(0);
        }
    }

    /**
     * Status 1 means failure, after the same reset.
     */
    @Override
    public void matchFailed(SwipeCaptchaView swipeCaptchaView) {
        swipeCaptchaView.resetCaptcha();
        mSeekBar.setProgress(0);
        if (listener != null) {
            listener.notifyStatusResult(1);
        }
    }

    @Override
    public void setData(ViewGroup viewGroup, List<String> imageList, VerificationListener listener) {
        this.imageList = imageList;
        this.listener = listener;
        if (imageList != null && !imageList.isEmpty()) {
            // A null or empty list loads nothing and leaves the index as it was.
            imageIndex = 0;
            refreshImage();
        }
    }

    private void refreshImage() {
        String imageUrl = "";
        // Falls back to an empty URL when the list is empty or the index is out of range.
        if (imageList != null && !imageList.isEmpty() && imageIndex >= 0 && imageIndex <imageList.size()){
            imageUrl = imageList.get(imageIndex);
        }

        Glide.with(getContext())
                .asBitmap()
                .load(imageUrl)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // createCaptcha runs only once the bitmap is on the view.
                        mSwipeCaptchaView.setImageBitmap(resource);
                        mSwipeCaptchaView.createCaptcha();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Status 3 is sent for the cancel button.
        if (listener != null) {
            listener.notifyStatusResult(3);
        }
    }
}
