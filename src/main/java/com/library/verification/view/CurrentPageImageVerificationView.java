/*
 * Image verification embedded in the page that checks input as the user types. It inflates its own
 * layout, lets the parent class set up its views, then watches the check_et field. After each edit
 * that leaves the field non-empty, it calls the inherited verification().
 */
package com.library.verification.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.EditText;

import com.galnovex.gtmc.common.R;

/**
 * 当前页面内嵌图片验证
 */
public class CurrentPageImageVerificationView extends ImageVerificationView implements TextWatcher {

    private static final String TAG = "CurrentPageImageVerificationView";

    public CurrentPageImageVerificationView(Context context) {
        super(context);
    }

    private EditText checkEt;

    @Override
    protected int setVerificationViewId() {
        return R.layout.current_image_verification_layout;
    }

    @Override
    protected void initView(Context context, AttributeSet attrs) {
        // Parent setup runs first; then the input field from this class's layout is looked up and
        // watched.
        super.initView(context,attrs);
        checkEt = (EditText) findViewById(R.id.check_et);
        checkEt.addTextChangedListener(this);
    }

    private CharSequence temp;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        temp = s;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        Log.d(TAG, ">>>>>>>beforeTextChanged>>>>>>>>>>");
        // Clearing the field skips verification, so an empty entry is never checked.
        if (s.length() == 0) {
            return;
        }
        // Verification runs after every edit that leaves text in the field.
        verification();
    }

}
