/*
 * Shows the replies under a comment, one inflated row per reply with a styled title and the reply
 * text, plus an optional total row. setDatas copies the given replies and the parent comment into
 * fields and rebuilds the rows through refresh; a tap anywhere on the view goes to an OnClick
 * listener and to the Sensors Data click tracker. Titles depend on the parent comment: a reply
 * whose target id equals that comment's id shows just the author's name, any other shows the
 * author, the reply word and the target's name.
 */
package com.galnovex.gtmc.widget.common;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.galnovex.gtmc.common.R;
import com.galnovex.gtmc.common.utils.SpannableStringBuilderUtils;
import com.galnovex.common.widget.webview.BaseLinearLayout;
import com.galnovex.gtmc.service.entity.ReplyCommentInfo;
import com.galnovex.gtmc.service.entity.community.CommentInfo;

import java.util.ArrayList;
import java.util.List;

public class ReplyCommentView extends BaseLinearLayout implements View.OnClickListener {

    /**
     * Created in initDatas, filled by setDatas and read by refresh.
     */
    private List<ReplyCommentInfo>  commentInfos ;
    private LayoutInflater mLayoutInflater;
    private OnClick mOnclickListener;

    private CommentInfo mCommentInfo;
    LinearLayout mCommentLayout;
    TextView mTotalText;
    RelativeLayout mTotallayout;
    ImageView mRightImg;


    public ReplyCommentView(Context context) {
        super(context);
    }

    public ReplyCommentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {

        return R.layout.reply_comment_view_layout;
    }

    @Override
    public void initViews() {
        // Inflating with this view as root attaches the layout's contents here; the lookups below
        // must find all four ids, since later methods call into these views.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.reply_comment_view_layout, this);
        mCommentLayout = (LinearLayout) findViewById(R.id.comment_layout);
        mTotalText =  (TextView)findViewById(R.id.total);
        mTotallayout = (RelativeLayout) findViewById(R.id.total_layout);
        mRightImg = (ImageView)findViewById(R.id.right);
        // A tap on the replies or their total row reaches onClick.
        setOnClickListener(this);
    }

    /**
     * commentInfos must exist before setDatas runs, because setDatas clears and fills it without a
     * null check.
     */
    @Override
    protected void initDatas() {
        commentInfos = new ArrayList<>();
        mLayoutInflater= LayoutInflater.from(getContext());
    }

    /**
     * Forwards the tap to the listener if one is set, then reports the click to the analytics
     * helper whether or not a listener exists.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if(mOnclickListener != null){
            mOnclickListener.onCommentClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setOnclickListener(OnClick onclickListener){
        this.mOnclickListener =  onclickListener;
    }

    /**
     * list must be non-null; its items are copied, so later changes to the caller's list do not
     * show until setDatas runs again. A null commentInfo makes every title the plain name form.
     */
    public void setDatas(CommentInfo commentInfo,List<ReplyCommentInfo> list){
        commentInfos.clear();
        commentInfos.addAll(list);
        mCommentInfo = commentInfo;
        refresh();
    }

    public void refresh(){
        // Rows are rebuilt from scratch on every call, so an empty list leaves the replies area
        // empty.
        mCommentLayout.removeAllViews();
        if(commentInfos != null && commentInfos.size() > 0){
            for (int i = 0; i < commentInfos.size(); i++) {
                ReplyCommentInfo replyCommentInfo = commentInfos.get(i);
                // Inflated with no parent, so the row root's layout_ attributes are ignored and
                // addView gives it default parameters.
                LinearLayout itemView = (LinearLayout) mLayoutInflater.inflate(R.layout.reply_comment_item_layout,null);
                TextView title = itemView.findViewById(R.id.title);
                TextView content =  itemView.findViewById(R.id.content);
                // A missing user type counts as 1; only 2 takes the dealer-name branch, every
                // other value uses the commenter name.
                int userType = replyCommentInfo.getUserType() == null ? 1:replyCommentInfo.getUserType();
                if(userType == 2){
                    if(mCommentInfo != null){
                        // When a parent comment is set its id must be non-null, since equals is
                        // called on it. With comment id 10 and a reply targeting 12 the title
                        // reads author, reply word, target name and colon; a reply targeting 10
                        // gets just the author and colon.
                        if(!mCommentInfo.getCommentId().equals(replyCommentInfo.getCommentToId())){
                            SpannableStringBuilderUtils spannableStringBuilder =  new SpannableStringBuilderUtils();
                            if(!TextUtils.isEmpty(replyCommentInfo.getDealerName())){
                                // Names take one colour and the fixed reply word and colon
                                // another; an empty author or target name is simply left out while
                                // the rest of the title is still built.
                                spannableStringBuilder.appendSpannable(replyCommentInfo.getDealerName() + " ", new ForegroundColorSpan(Color.parseColor("#496C9E")));
                            }
                            spannableStringBuilder.appendSpannable("回复 ",new ForegroundColorSpan(Color.parseColor("#292929")));
                            if(!TextUtils.isEmpty(replyCommentInfo.getCommentToName()))
                                spannableStringBuilder.appendSpannable(replyCommentInfo.getCommentToName(), new ForegroundColorSpan(Color.parseColor("#496C9E")));
                            spannableStringBuilder.appendSpannable("：",new ForegroundColorSpan(Color.parseColor("#292929")));
                            title.setText(spannableStringBuilder);
                        }else{
                            // With an empty dealer name the title is not set and keeps whatever
                            // text the item layout gives it.
                            if(!TextUtils.isEmpty(replyCommentInfo.getDealerName())){
                                SpannableStringBuilderUtils spannableStringBuilder =  new SpannableStringBuilderUtils();
                                title.setText(spannableStringBuilder.appendSpannable(replyCommentInfo.getDealerName(), new ForegroundColorSpan(Color.parseColor("#496C9E"))).appendSpannable("：",new ForegroundColorSpan(Color.parseColor("#292929"))));
                            }
                        }
                    }else{
                        if(!TextUtils.isEmpty(replyCommentInfo.getDealerName())){
                            SpannableStringBuilderUtils spannableStringBuilder =  new SpannableStringBuilderUtils();
                            title.setText(spannableStringBuilder.appendSpannable(replyCommentInfo.getDealerName(), new ForegroundColorSpan(Color.parseColor("#496C9E"))).appendSpannable("：",new ForegroundColorSpan(Color.parseColor("#292929"))));
                        }

                    }

                }else{
                    // Same title rules as the dealer branch, using the commenter name instead.
                    if(mCommentInfo != null){
                        if(!mCommentInfo.getCommentId().equals(replyCommentInfo.getCommentToId())){
                            SpannableStringBuilderUtils spannableStringBuilder =  new SpannableStringBuilderUtils();
                            if(!TextUtils.isEmpty(replyCommentInfo.getCommenterName()))
                                spannableStringBuilder.appendSpannable(replyCommentInfo.getCommenterName() + " ", new ForegroundColorSpan(Color.parseColor("#496C9E")));
                            spannableStringBuilder.appendSpannable("回复 ",new ForegroundColorSpan(Color.parseColor("#292929")));
                            if(!TextUtils.isEmpty(replyCommentInfo.getCommentToName()))
                                spannableStringBuilder.appendSpannable(replyCommentInfo.getCommentToName(),new ForegroundColorSpan(Color.parseColor("#496C9E")));
                            spannableStringBuilder.appendSpannable("：",new ForegroundColorSpan(Color.parseColor("#292929")));
                            title.setText(spannableStringBuilder);
                        }else{
                            if(!TextUtils.isEmpty(replyCommentInfo.getCommenterName()))
                                title.setText(new SpannableStringBuilderUtils().appendSpannable(replyCommentInfo.getCommenterName(), new ForegroundColorSpan(Color.parseColor("#496C9E"))).appendSpannable("：",new ForegroundColorSpan(Color.parseColor("#292929"))));
                        }
                    }else{
                        if(!TextUtils.isEmpty(replyCommentInfo.getCommenterName()))
                            title.setText(new SpannableStringBuilderUtils().appendSpannable(replyCommentInfo.getCommenterName(), new ForegroundColorSpan(Color.parseColor("#496C9E"))).appendSpannable("：",new ForegroundColorSpan(Color.parseColor("#292929"))));
                    }
                }
                // The content is set in every branch, even when the title was left unset.
                content.setText(replyCommentInfo.getCommentContent());
                mCommentLayout.addView(itemView);
            }

        }
    }


    /**
     * A non-empty total shows the row with that text; null or empty hides it.
     */
    public void setTotalText(String total){
        if(mTotallayout != null && !TextUtils.isEmpty(total)){
            mTotallayout.setVisibility(VISIBLE);
            mTotalText.setText(total);
        }else{
            mTotallayout.setVisibility(GONE);
        }
    }
    /**
     * Implemented by callers that want to hear of a tap anywhere on this view.
     */
    public interface OnClick{
        void onCommentClick();
    }
}
