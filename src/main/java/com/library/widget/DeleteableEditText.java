/*
 * Compound input field made of an EditText and a delete icon, inflated from the diyedittext
 * layout. A text watcher shows the icon only while there is text, reports that state to an
 * optional onTextChange listener, and moves the cursor to the end when the whole text is replaced.
 * Tapping the icon either hands off to a DeleteListener or clears the text itself. Clearing the
 * text fires the watcher, which then hides the icon.
 */
package com.library.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorInt;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.galnovex.gtmc.common.R;

public class DeleteableEditText extends LinearLayout {

    private EditText mEditText;
    private ImageView mImageView;
    private Context mContext;

    //Watcher listener
    private onTextChange mListener;

    private DeleteListener deleteListener;
    /**
     * Read from the defaultClearFocus XML attribute and defaults to true. When it is true, init
     * clears the field's focus at the end of setup.
     */
    private boolean defaultClearFocus;//初始是否清除焦点


    public interface onTextChange {

        void onTextChange(boolean isTrue);
    }

    public interface DeleteListener{
        void onDelete(View view);
    }

    public void setOnEditorAction(TextView.OnEditorActionListener listener) {
        mEditText.setOnEditorActionListener(listener);
    }

    public DeleteableEditText(Context context) {
        super(context);
        init(context,null);
    }

    public DeleteableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public DeleteableEditText(Context context, AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context,attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        mContext = context;
        // With null attrs, as from the one-argument constructor, the attribute default applies, so
        // defaultClearFocus ends up true.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DeleteableEditText);
        if(a != null){
            defaultClearFocus = a.getBoolean(R.styleable.DeleteableEditText_defaultClearFocus, true);
            a.recycle();
        }
        //加载页面
        LayoutInflater.from(mContext).inflate(R.layout.diyedittext, this);
        // Both ids must be present in the inflated layout, because both views are used immediately
        // below.
        mEditText = (EditText) findViewById(R.id.edt_content);
        mImageView = (ImageView) findViewById(R.id.iv_delete);
        mImageView.setOnClickListener(new OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A DeleteListener replaces the default clearing completely, so it must clear the
                // text itself if that is wanted.
                if(deleteListener != null){
                    deleteListener.onDelete(v);
                } else {
                    mEditText.setText("");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mEditText.addTextChangedListener(new TextWatcher() {

            // Set in onTextChanged and read in afterTextChanged during the same edit.
            private boolean replacedAll;

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // True when the change starts at 0 and covers the whole new text. For example,
                // setText("abc") gives start 0, count 3 and length 3, so it is true. Typing one
                // character after "ab" gives start 2, so it is false.
                replacedAll = start == 0 && count == s.length();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (mEditText.getText().length() > 0) {
                    mImageView.setVisibility(View.VISIBLE);
                    if(mListener!=null){
                        mListener.onTextChange(true);
                    }
                } else {
                    // INVISIBLE rather than GONE keeps the icon's space reserved, so the input
                    // width stays the same as text comes and goes.
                    mImageView.setVisibility(View.INVISIBLE);
                    if(mListener!=null){
                        mListener.onTextChange(false);
                    }
                }
                // 整体替换文本时把光标设置到文本后面
                if (replacedAll) {
                    mEditText.setSelection(mEditText.getText().length());
                }
            }
        });

        if(defaultClearFocus){
            mEditText.clearFocus();
        }

    }

    // 获取EditText中的文本内容
    public String getText() {
        // The result is trimmed, so "  ab " returns "ab" and input of only spaces returns an empty
        // string.
        return mEditText.getText().toString().trim();
    }

    // 返回编辑框本身
    public EditText getEditText() {
        return mEditText;
    }

    // 自定义内容改变监听器接口
    public void setOnTextChange(onTextChange mListener) {
        this.mListener = mListener;
    }


    public void setOnDeleteListener(DeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }


    //hint text
    public void setHintText(String hintText){
        mEditText.setHint(hintText);
    }

    public void setTextSize(float size){
        mEditText.setTextSize(size);
    }

    public void setHintTextColor(@ColorInt int hintColor){
        mEditText.setHintTextColor(hintColor);
    }

    public void setTextColor(@ColorInt int textColor){
        mEditText.setTextColor(textColor);
    }



}
