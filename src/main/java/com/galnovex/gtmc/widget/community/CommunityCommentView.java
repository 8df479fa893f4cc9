/*
 * A comment bar widget with two modes: a bottom bar holding a comment count, collection and share
 * icons and a non-editing input field, and an input layout holding an editable field and a send
 * button. setFocusable switches from the bar to the input layout. A text watcher colours the send
 * button and enables it, and clicks are routed by view id to the OnClick listener registered
 * through setOnClick. getInputText returns the trimmed text that callers read as the comment
 * content.
 */
package com.galnovex.gtmc.widget.community;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.galnovex.common.log.Log;
import com.galnovex.gtmc.common.R;
import com.galnovex.common.widget.webview.BaseLinearLayout;
import com.galnovex.gtmc.widget.common.BottomBarView;

/**
 * 社区评论底部栏及评论输入框
 */
public class CommunityCommentView extends BaseLinearLayout implements View.OnClickListener {

    private BottomBarView bottomBarView;
    /**
     * shared, collection and the bottom bar are the children that setViewChild indices 3, 2 and 1
     * control.
     */
    private ImageView shared, collection,ivPen;
    /**
     * input_comment is the field in the bottom bar and is made unfocusable in input mode;
     * mInputContent is the field in the input layout, where the comment is actually typed.
     */
    private EditText input_comment,mInputContent;
    private TextView tvSend;
    //点击事件
    private CommunityCommentView.OnClick mOnClick;

    private LinearLayout mCommentBottomLayout;

    private RelativeLayout mInputLayout;

    public CommunityCommentView(Context context) {
        super(context);
    }

    public CommunityCommentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CommunityCommentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CommunityCommentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_community_comment_bottom;
    }

    @Override
    public void initViews() {
        // Inflates into this view itself, so the findViewById calls below search the inflated
        // layout.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.view_community_comment_bottom, this);

        bottomBarView = (BottomBarView)findViewById(R.id.commentCount);
        input_comment = (EditText)findViewById(R.id.comment_input);
        shared = (ImageView)findViewById(R.id.shared);
        collection = (ImageView)findViewById(R.id.collection);
        tvSend = (TextView) findViewById(R.id.tv_send);
        ivPen = (ImageView) findViewById(R.id.iv_pen);
        mInputContent = (EditText) findViewById(R.id.commentContent);
        mCommentBottomLayout = (LinearLayout) findViewById(R.id.commentLayout);
        mInputLayout = (RelativeLayout) findViewById(R.id.inputLayout);

        bottomBarView.setOnClickListener(this);
        input_comment.setOnClickListener(this);
        shared.setOnClickListener(this);
        collection.setOnClickListener(this);
        tvSend.setOnClickListener(this);
        bottomBarView.setImage(R.mipmap.common_message_icon);
        mInputContent.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override public void afterTextChanged(Editable s) {
                // Tests the untrimmed text: "  " enables the send button and turns it blue, but
                // onClick's trimmed check still blocks sending it; an empty field greys the button
                // out and disables it.
                if (!TextUtils.isEmpty(s.toString())) {
                    tvSend.setEnabled(true);
                    tvSend.setTextColor(Color.parseColor("#0BABFE"));
                } else {
                    tvSend.setEnabled(false);
                    tvSend.setTextColor(Color.parseColor("#c3c3c3"));
                }

            }
        });
    }

    /**
     * 控制底部View子View的显示和隐藏
     * @param index         控制的子View index：1 评论  2,收藏  3,转发
     * @param state         true 显示   false 隐藏
     */
    public void setViewChild(int index,boolean state){
        // GONE is used rather than INVISIBLE, so a hidden child also gives up its space in the
        // bar. An index other than 1 to 3 does nothing.
        int visiable;
        if(state)
            visiable = VISIBLE;
        else
            visiable = GONE;
        switch (index){
            case 1:          //评论
                bottomBarView.setVisibility(visiable);
                break;
            case 2:          //收藏
                collection.setVisibility(visiable);
                break;
            case 3:          //转发
                shared.setVisibility(visiable);
                break;
            default:
                break;
        }
    }

    /**
     * Hides the bar and shows the input layout. input_comment loses focus in both touch and
     * non-touch modes, so only mInputContent can take focus, and that field then asks for it.
     */
    public void setFocusable() {
        mCommentBottomLayout.setVisibility(GONE);
        mInputLayout.setVisibility(VISIBLE);
        input_comment.setFocusableInTouchMode(false);
        input_comment.setFocusable(false);
        mInputContent.setFocusable(true);
        mInputContent.setFocusableInTouchMode(true);
        mInputContent.requestFocus();
    }

    public void setOnClick(CommunityCommentView.OnClick  click){
        mOnClick = click;
    }

    public void setCommentCount(int count){
        bottomBarView.setCount(count);
    }

    public void setCollectBackground(int id){
        collection.setImageResource(id);
    }

    public String getInputText(){
        // Trimmed, so leading and trailing spaces never reach the request content.
        return mInputContent.getText().toString().trim();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // When no listener is set, clicks only log an error, but the analytics call at the end
        // still runs.
        if(mOnClick != null ) {
            int id = v.getId();
            if (id == R.id.commentCount) {
                mOnClick.OnComment();
            } else if (id == R.id.tv_send) { //添加评论
                // Uses the same trimmed text as getInputText, so whitespace-only input is not sent.
                if (mInputContent != null && !TextUtils.isEmpty(getInputText())) {
                    mOnClick.OnAddComment();
                }
            } else if (id == R.id.collection) {
                mOnClick.OnCollection();
            } else if (id == R.id.shared) {
                mOnClick.OnShare();
            } else if (id == R.id.comment_input && mOnClick.OnInput()) {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        } else {
            Log.e("CommunityCommentBottomView未设置监听事件");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 设置发表评论时，的发语   评论:**   回复:**
     * @param inputHintText
     */
    public void setCommentInputHint(String inputHintText){
        // Sets the hint on the input-layout field; setCommentHint below sets the hint on the bar's
        // field instead.
        if(mInputContent != null){
            mInputContent.setHint(inputHintText);
        }
    }
    public void setCommentHint(String inputHintText){
        if(input_comment != null){
            input_comment.setHint(inputHintText);
        }
    }
    @Override protected void initDatas() {

    }

    /**
     * OnInput's return value decides whether a tap on the bar's input field toggles the keyboard;
     * the other methods are called as the matching view is clicked.
     */
    public interface OnClick {
        boolean OnInput();

        /**点击查看评论时触发*/
        void OnComment();

        /** 点击添加评论时触发*/
        void OnAddComment();

        /** 点击收藏时触发*/
        void OnCollection();

        /** 点击转发时触发*/
        void OnShare();

    }
}
