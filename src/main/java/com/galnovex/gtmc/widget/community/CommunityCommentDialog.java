/*
 * Shows a bottom-sheet list of comments for one business item, plus a full-screen popup where a
 * new comment or a reply is typed and sent. The constructor resolves the three services through
 * ARouter, then builds the sheet and the popup. Tapping the sheet's input bar, or replying to a
 * list item, fills the shared mCommentRequestInfo and shows the popup; its send callback posts
 * that request. Praise and delete results from the list change the adapter's items in place and
 * redraw them, and a delete also updates the total label and the CommentCountListener. Praise and
 * send cast mContext to BaseActivity, so the context must be one.
 */
package com.galnovex.gtmc.widget.community;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.library.verification.utils.Tools;
import com.brabeno.analytics.api.Bury;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.galnovex.gtmc.common.R;
import com.galnovex.gtmc.common.base.BaseActivity;
import com.galnovex.gtmc.service.component.CommentService;
import com.galnovex.gtmc.service.component.CommunityService;
import com.galnovex.gtmc.service.component.UserService;
import com.galnovex.gtmc.service.entity.community.CommentInfo;
import com.galnovex.gtmc.service.entity.community.action.PraiseRequestInfo;
import com.galnovex.gtmc.service.entity.community.action.comment.CommentRequestInfo;

/**
 * 弹出评论列表和添加评论的View
 */
@Deprecated
public class CommunityCommentDialog implements OnLoadmoreListener, CommunityCommentView.OnClick, CommentListView.OnClick {
    /**
     * Of these keys, only PRAISE and ADD_COMMENT are used in this class; each is passed to both
     * loading and loaded, so a loading indicator is ended by the same key that started it.
     */
    private final String PRAISE = "1";  //点赞
    private final String COLLECT = "2"; //收藏
    private final String SHARE = "3";   //分享
    private final String REPORT = "4";  //举报
    private final String ADD_COMMENT = "5";
    private final String GET_COMMENT_LIST = "6";

    private int mBusinessId;

    private int mBusinessType;


    private Context mContext;


    CommunityService.CommunityPublicAction mCommunityPublicAction;
    @Autowired(name = "/SERVICE_USER/USER/")
    UserService mUserService;
    @Autowired(name = "/SERVICE_COMMENT/COMMENT/")
    CommentService mCommentService;
    @Autowired(name = "/SERVICE_COMMUNITY/COMMUNITY/")
    CommunityService mCommunityService;


    private View mContextView;
    private CommentListView lvComment;
    private CommunityCommentView bottomView;
    private LinearLayout ll_comment;
    private TextView tv_total;
    private ImageView iv_close;
    private BottomSheetDialog mDialog;

    private PopupWindow addCommentDialog;
    private int commentTotal;
    private CommentRequestInfo mCommentRequestInfo;
    /**
     * Set back to 0 after a successful delete; nothing else in this class reads it.
     */
    private int mPageIndex;
    /**
     * Lets the first layout pass of the popup use its own bottom as the previous one, so a first
     * measurement is not mistaken for the keyboard opening or closing.
     */
    private boolean isFirstOpenComment = true;

    public CommunityCommentDialog(CommentCountListener commentCountlistener, View contextView, Context context, int businessId, int businessType) {
        mContext = context;
        mBusinessId = businessId;
        mBusinessType = businessType;
        mContextView = contextView;
        onCommentCountListener = commentCountlistener;
        // The @Autowired fields are filled here by ARouter navigation whenever they are still
        // null; mCommunityService must be resolved before getCommunityPublicAction below.
        if (mCommunityService == null) {
            mCommunityService = ARouter.getInstance().navigation(CommunityService.class);
        }

        if (mUserService == null) {
            mUserService = ARouter.getInstance().navigation(UserService.class);
        }

        if (mCommentService == null) {
            mCommentService = ARouter.getInstance().navigation(CommentService.class);
        }
        mCommunityPublicAction = mCommunityService.getCommunityPublicAction(mContext);
        // Runs last, because building the views and listeners relies on the context, ids and
        // services set above.
        initViews();
    }


    private SmartRefreshLayout mRefreshLayout;

    private void initViews() {
        mDialog = new BottomSheetDialog(mContext, R.style.BottomSheetDialogStyle);

        mDialog.setContentView(R.layout.view_common_dialog_comment);
        // Finds the sheet container that the design library wraps around the layout and clears its
        // background, so only the inflated layout's own background shows.
        View parent = (View) mDialog.getDelegate().findViewById(android.support.design.R.id.design_bottom_sheet);
        parent.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));


        mRefreshLayout = mDialog.findViewById(R.id.refreshLayout);
        lvComment = mDialog.findViewById(R.id.lv_comments);
        ll_comment = mDialog.findViewById(R.id.comment_layout);
        tv_total = mDialog.findViewById(R.id.total_comments);
        iv_close = mDialog.findViewById(R.id.iv_close);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Starts a top-level comment: the request gets business type 1002 and no commentToId, and
        // that empty commentToId is what makes the send callback report "发表" instead of "回复".
        ll_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Bury storeBury = new Bury(new Bury.Builder().eventName("CommunityBtnClick").addSpot("com_button_content", "行动详情_评论输入框")
                        .addSpot("com_title", "行动详情"));
                storeBury.track();
                bottomView.setCommentInputHint("请输入关键字");
                mCommentRequestInfo = new CommentRequestInfo();

                mCommentRequestInfo.setBusinessId(Integer.parseInt(mBusinessId + ""));
                mCommentRequestInfo.setBusinessType(1002);
                // Only a snapshot: OnAddComment overwrites the content with the popup's text at
                // send time.
                mCommentRequestInfo.setCommentContent(bottomView.getInputText());
                mCommentRequestInfo.setDealerCode(mUserService.getUserInfo(mContext).getuOwnStoreId());
                mCommentRequestInfo.setDealerName(mUserService.getUserInfo(mContext).getuOwnStoreName());
                mCommentRequestInfo.setPhone(mUserService.getUserInfo(mContext).getuTel());
                mCommentRequestInfo.setUserType("0");
                mCommentRequestInfo.setCommentType("0");
                addCommentDialog.showAtLocation(ll_comment, Gravity.CENTER, 0, 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Only load-more is enabled; pull-down refresh is turned off, and this class is the
        // load-more listener.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadmore(true);
        mRefreshLayout.setOnLoadmoreListener(this);


        CommonEmptyView commonEmptyView = new CommonEmptyView(mContext);
        commonEmptyView.setViewData(0, "暂无评论");
        commonEmptyView.setTextColor(mContext.getResources().getColor(R.color.common_color_text_important));
        commonEmptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ((BaseQuickAdapter) lvComment.getAdapter()).setEmptyView(commonEmptyView);


        ll_comment.setFocusable(true);
        ll_comment.requestFocus();
        lvComment.setOnClick(this);
        // The sheet window neither resizes nor pans when the keyboard opens; typing happens in the
        // separate popup, which watches its own layout changes instead.
        mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        // Creates bottomView and addCommentDialog, which the click listeners above use only later,
        // when the user taps.
        initAddMomentDialog();

    }


    public void show() {
        // Both show and dismiss check the current state, so calling either one twice has no extra
        // effect.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();

        }

    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void OnAddComment() {



    }

    @Override
    public void OnComment() {

    }

    /**
     * Toggles praise on one comment; a null item is ignored.
     */
    @Override
    public void OnPraise(int position, final Object o) {
        if (o == null) return;
        final CommentInfo commentInfo = ((CommentInfo) o);
        PraiseRequestInfo requestInfo = new PraiseRequestInfo();
        requestInfo.setBusinessId(commentInfo.getCommentId() + "");
        // Business type 1005 is sent with the comment's own id, so the praise targets that comment
        // rather than the business item.
        requestInfo.setBusinessType("1005");
        requestInfo.setPhone(mUserService.getUserInfo(mContext).getuTel());
        ((BaseActivity) mContext).loading(PRAISE, "");

        mCommunityPublicAction.praise(mContext, requestInfo, new PraiseRequestInfo.CallBack() {
            @Override
            public void onPraise(PraiseRequestInfo result) {
                ((BaseActivity) mContext).loaded(PRAISE);
                // The local flag flips only after the server confirms. For example, isPraised 1
                // with count 5 becomes count 4 and isPraised 0, while a null or 0 flag with count
                // 5 becomes count 6 and isPraised 1; the list item object itself is changed, and
                // notifyDataSetChanged redraws it.
                if (result != null && result.isState()) {
                    Integer praiseCount = commentInfo.getPraiseCount();//点赞数
                    if (commentInfo.getIsPraised() != null && commentInfo.getIsPraised() == 1) {
                        commentInfo.setPraiseCount(praiseCount - 1);
                        commentInfo.setIsPraised(0);
                    } else {
                        commentInfo.setPraiseCount(praiseCount + 1);
                        commentInfo.setIsPraised(1);
                    }
                    lvComment.getAdapter().notifyDataSetChanged();
                }
            }
        });


    }

    @Override
    public boolean OnInput() {
        return false;
    }

    @Override
    public void OnCollection() {

    }

    @Override
    public void OnShare() {

    }

    @Override
    public void onDelete(int position, Object o) {
        final CommentInfo commentInfo = (CommentInfo) o;
        mCommunityPublicAction.delete(2, 1, commentInfo.getCommentId() + "", new CommunityService.CommunityPublicAction.deleteCallBack() {

            @Override
            public void onDeleteResult(boolean result) {
                // On success, only the deleted item is removed and the total shown and reported
                // drops by one.
                if (result) {
                    mPageIndex = 0;
                    // Math.max keeps the count from going below zero: a total of 3 becomes 2, and
                    // a total of 0 stays 0.
                    commentTotal = Math.max(0, commentTotal - 1);
                    tv_total.setText("全部评论（" + commentTotal + "）");
                    if (onCommentCountListener != null) {
                        onCommentCountListener.onCommentCountRefresh(commentTotal);
                    }
                    ((BaseQuickAdapter) lvComment.getAdapter()).getData().remove(commentInfo);
                    lvComment.getAdapter().notifyDataSetChanged();

                }
            }

        });

    }

    @Override
    public void onReplyComment(int position, Object

            o) {
        CommentInfo commentInfo = (CommentInfo) o;
        String userName = "";
        // A null user type counts as 1. Type 2 uses the dealer name and any other type uses the
        // commenter name; a literal "null" string becomes empty, so for example a type-2 comment
        // whose dealer name is "null" gets the hint "回复：".
        int userType = commentInfo.getUserType() == null ? 1 : commentInfo.getUserType();
        if (userType == 2) {
            userName = !"null".equals(commentInfo.getDealerName()) ? commentInfo.getDealerName() : "";
        } else {
            userName = !"null".equals(commentInfo.getCommenterName()) ? commentInfo.getCommenterName() : "";
        }
        bottomView.setCommentInputHint("回复：" + userName);

        // Unlike a top-level comment, a reply uses the dialog's own business type, comment type
        // "1", and the tapped comment's id as both commentToId and firstCommentId; the non-empty
        // commentToId makes the send callback show the reply messages.
        mCommentRequestInfo = new CommentRequestInfo();
        mCommentRequestInfo.setBusinessId(mBusinessId);
        mCommentRequestInfo.setBusinessType(mBusinessType);
        mCommentRequestInfo.setCommentContent(bottomView.getInputText());
        mCommentRequestInfo.setDealerCode(mUserService.getUserInfo(mContext).getuOwnStoreId());
        mCommentRequestInfo.setDealerName(mUserService.getUserInfo(mContext).getuOwnStoreName());
        mCommentRequestInfo.setPhone(mUserService.getUserInfo(mContext).getuTel());
        mCommentRequestInfo.setUserType("0");
        mCommentRequestInfo.setCommentToId(commentInfo.getCommentId() + "");
        mCommentRequestInfo.setCommentType("1");
        mCommentRequestInfo.setFirstCommentId(Integer.parseInt(commentInfo.getCommentId() + ""));
        addCommentDialog.showAtLocation(ll_comment, Gravity.CENTER, 0, 0);

    }

    @Override
    public void onReplyCommentDetail(int position, Object o) {
        mCommentService.goCommentDetailActivity(mContext, o, "0", "");

    }

    private void initAddMomentDialog() {
        View pcVieww = LayoutInflater.from(mContext).inflate(R.layout.pop_add_comment, null);
        // The last argument makes the popup focusable, so it takes touches and keyboard input away
        // from the sheet underneath while it is open.
        addCommentDialog = new PopupWindow(pcVieww, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        bottomView = pcVieww.findViewById(R.id.add_comment);
        RelativeLayout rl_pop = pcVieww.findViewById(R.id.rl_pop);
        // Tapping the popup's background hides the keyboard and then closes the popup.
        rl_pop.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (addCommentDialog.isShowing()) {
                    InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    addCommentDialog.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Hides the comment count, collection and share children, leaving only the text input and
        // send button.
        bottomView.setViewChild(1, false);
        bottomView.setViewChild(2, false);
        bottomView.setViewChild(3, false);
        bottomView.setOnClick(new CommunityCommentView.OnClick() {
            @Override
            public boolean OnInput() {
                return false;
            }

            @Override
            public void OnComment() {
            }

            @Override
            public void OnAddComment() {
                /// 评论
                Bury storeBury = new Bury(new Bury.Builder().eventName("BtnClick").title("行动详情").buttonContent("行动始于评论"));
                storeBury.track();
                // Reads the text at send time into the request that the bar click or reply
                // prepared; the popup is only shown after one of them has set mCommentRequestInfo.
                mCommentRequestInfo.setCommentContent(bottomView.getInputText());
                ((BaseActivity) mContext).loading(ADD_COMMENT, "");

                mCommunityPublicAction.comment(mContext, mCommentRequestInfo, new CommentRequestInfo.CallBack() {
                    @Override
                    public void onComment(CommentRequestInfo result) {
                        ((BaseActivity) mContext).loaded(ADD_COMMENT);
                        if (result != null && result.isState()) {
                            // An empty commentToId marks a top-level comment, so the messages read
                            // "发表"; otherwise they read "回复". On success both messages say the
                            // comment will be shown after screening.
                            if (mCommentRequestInfo != null && TextUtils.isEmpty(mCommentRequestInfo.getCommentToId())) {
                                Tools.showToast(mContext, "发表成功\n会经筛选后展示");
                            } else {
                                Tools.showToast(mContext, "回复成功\n会经筛选后展示");
                            }
                        } else {
                            if (mCommentRequestInfo != null && TextUtils.isEmpty(mCommentRequestInfo.getCommentToId())) {
                                Tools.showToast(mContext, "发表失败");
                            } else {
                                Tools.showToast(mContext, "回复失败");
                            }
                        }
                    }
                });


            }

            @Override
            public void OnCollection() {

            }

            @Override
            public void OnShare() {

            }
        });

        pcVieww.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // 布局底部变化超过200px视为键盘收起，关闭弹窗
                if (isFirstOpenComment) {
                    oldBottom = bottom;
                }
                isFirstOpenComment = false;
                // Cases traced with the 200px margin. If oldBottom is 1200 and bottom is 1800, the
                // bottom grew by more than 200 and the popup is dismissed. If the bottom shrank
                // from 1800 to 1200, nothing happens. If the bottom is unchanged, for example on
                // the first pass, the keyboard is toggled while the popup is showing.
                if (oldBottom <= bottom + 200) {
                    if (oldBottom + 200 < bottom) {
                        if (addCommentDialog.isShowing()) {
                            addCommentDialog.dismiss();
                        }
                    } else if (oldBottom == bottom) {
                        if (addCommentDialog.isShowing()) {
                            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                            }
                        }
                    }
                }
            }
        });
        // Switches the comment view into its input mode before it becomes the popup's content.
        bottomView.setFocusable();
        addCommentDialog.setContentView(pcVieww);

    }


    private CommentCountListener onCommentCountListener;

    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {

    }

    @Override
    public void onItemClick(int position, Object o) {
        //点击评论列表

    }


    /**
     * Lets the host keep its own comment count in step with this dialog.
     */
    public interface CommentCountListener {
        /**
         * Receives the new total; after a delete it is one less than before.
         */
        void onCommentCountRefresh(int count);
    }


}
