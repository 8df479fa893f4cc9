/*
 * Compound view that inflates an EditText and a counter TextView and shows the counter as
 * "(length/max)". A TextWatcher refreshes the counter after every edit, and setMaxTextLength
 * installs a length filter and refreshes it at once.
 */
package com.library.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.util.MaxTextLengthFilter;
import com.galnovex.gtmc.common.R;

public class WordCountEditText extends RelativeLayout {

    private Context mContext;
    /**
     * 输入框
     */
    private EditText mEditText;
    /**
     * 计数器
     */
    private TextView mTextView;

    //字符最大个数
    private int mMaxEms = 300;

    public WordCountEditText(Context context) {
        super(context);
        init(context);
    }

    public WordCountEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WordCountEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Every constructor calls this. Inflating with this view as the root attaches the layout's
     * children to it, so findViewById can reach them.
     */
    private void init(Context context) {
        this.mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.wordcountedittext, this);
        mEditText = (EditText) findViewById(R.id.moment_edt_content);
        mTextView = (TextView) findViewById(R.id.moment_tv_count);
        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence ss, int arg1, int arg2,
                                          int arg3) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts the untrimmed text, while getText trims it: "ab " shows (3/300) but
                // getText returns "ab".
                mTextView.setText("(" + mEditText.getText().length() + "/" + mMaxEms + ")");
            }
        });
    }

    public String getText() {
        return mEditText.getText().toString().trim();
    }

    public void setText(String text) {
        if (mEditText != null) {
            mEditText.setText(text);
            // Puts the caret at the end after text is set from code.
            mEditText.setSelection(mEditText.getText().length());
        }
    }

    public void setMaxTextLength(int mMaxEms) {
        this.mMaxEms = mMaxEms;
        // setFilters replaces any filters the EditText already had.
        mEditText.setFilters(new InputFilter[]{new MaxTextLengthFilter(mMaxEms)});
        // Refreshed here because changing the limit fires no text change, so the watcher would not
        // update the counter.
        mTextView.setText("(" + mEditText.getText().length() + "/" + mMaxEms + ")");
    }
}
