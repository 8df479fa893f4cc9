/*
 * Shows a full-screen popup asking the user to accept the service agreement and privacy policy,
 * and acts on the answer. The constructor builds everything at once: inflates the layout, creates
 * the consent presenter, styles the texts, wires both buttons and resolves the routed services.
 * Declining reports "0" to the optional listener, opens the login page and closes; agreeing
 * reports "1", records consent through the presenter and closes. Two tappable ranges in the
 * registration line open the agreement and privacy pages via UserAgreementService.
 */
package com.galnovex.gtmc.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galnovex.gtmc.common.R;
import com.galnovex.gtmc.common.constant.Constants;
import com.galnovex.gtmc.common.contract.AgreedUserProtocolContract;
import com.galnovex.gtmc.common.presenter.AgreeUserProtocolPreImp;
import com.galnovex.gtmc.service.component.UserAgreementService;
import com.galnovex.gtmc.service.component.UserService;

public class UserAgreementDialog implements View.OnClickListener{


    /**
     * Optional; when null the buttons still navigate and close, but nobody is told the result.
     */
    private DismissListener dismissListener;
    /**
     * Created in initView, so show and onClick need the constructor to have run first.
     */
    private PopupWindow dialog;
    private TextView tv_sure, tv_no_sure;
    private AgreeUserProtocolPreImp agreeUserProtocolPreImp;
    private Context mContext;

    private String USER_AGREEMENT = "尊敬的远途通用户您好，感谢您一直以来对远航星辰的信任，为了更好地保障您的个人权益，我们已更新用户协议及隐私政策，" +
            "请务必审慎阅读《远航星辰会员网络服务协议》与《远航星辰汽车有限公司隐私政策》内的所有条款，并在您同意以上协议全部内容后点击“同意”。" +
            "如果您不同意以上协议（包括不同意协议的任一内容），您将暂时无法使用远途通，您的行为不影响 " +
            "您线下享受我们提供的产品/服务，但您将无法享受我们专门为远途通用户提供的产品/服务。您点击“同意”的行为即表示您已阅读完毕并同意以上协议的全部内容，" +
            "包括您同意我们对您的个人信息的收集/保存/使用/对外提供/保护等规则条款，以及您的用户权利等条款；" +
            "约定我们的限制责任、免责条款；其他以颜色或加粗进行标识的重要条款；以及协议内的其他所有条款。";
    /**
     * textSpan's character offsets are counted against this exact string, so editing it shifts
     * which characters become links.
     */
    private String REGISTER_AGREEMENT = "点击同意即表示您已阅读并同意《远航星辰会员网络服务协议》 与 《远航星辰汽车有限公司隐私政策》";

    /**
     * If injection has not filled these by the end of initView, they are fetched from ARouter
     * there; the link spans and onClick rely on them.
     */
    @Autowired(name = "/SERVICE_USER_AGREEMENT/")
    UserAgreementService userAgreementService;

    @Autowired(name = "/PAGE_USER/USER/LOGIN/")
    UserService userService;

    public UserAgreementDialog(Context mContext){

        this.mContext = mContext;
        initView();

    }

    private void initView() {

        View view = LayoutInflater.from(mContext).inflate(R.layout.user_agreement,null);
        // MATCH_PARENT in both directions plus focusable=true makes the popup cover the window and
        // take input focus.
        dialog = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        // The result callback is empty, so the dialog closes on agree whether or not recording
        // consent succeeds.
        agreeUserProtocolPreImp = new AgreeUserProtocolPreImp(mContext, new AgreedUserProtocolContract.AgreedUserProtocolView() {
            @Override
            public void agreedUserProtocolView(boolean isSuccess) {

            }
        });
        textSpan(view.findViewById(R.id.tv_user_agreement));
        TextView tv_userAgree_text = view.findViewById(R.id.tv_top_text);
        // The <b><tt> section renders bold in a monospace face.
        tv_userAgree_text.setText(Html.fromHtml(" &nbsp &nbsp 尊敬的远途通用户您好，感谢您一直以来对远航星辰的信任，为了更好地保障您的个人权益，我们已更新用户协议及隐私政策，" +
                "<b><tt>请务必审慎阅读《远航星辰会员网络服务协议》与《远航星辰汽车有限公司隐私政策》内的所有条款，并在您同意以上协议全部内容后点击“同意”。" +
                "本服务中网络平台客户端软件可能提供包含但不仅限于iOS、Android、windows等版本，受手机兼容性影响，" +
                "部分机型可能无法正常使用。</tt></b>"));

        tv_no_sure = view.findViewById(R.id.tv_no_sure);
        tv_sure = view.findViewById(R.id.tv_sure);
        tv_no_sure.setOnClickListener(this);
        tv_sure.setOnClickListener(this);

        dialog.setContentView(view);
        dialog.setFocusable(true);
        // Touches outside do not dismiss it; the two buttons are the intended way out.
        dialog.setOutsideTouchable(false);
        dialog.setTouchable(true);

        dialog.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.setClippingEnabled(true); //当PopupWindow尺寸为 MATCH_PARENT 时，如果希望充满整个屏幕且在状态栏的上面，那就需要设置setClippingEnabled(false).

        // Fallback for the @Autowired fields so later calls on them find a service.
        if(userAgreementService == null){
            userAgreementService = ARouter.getInstance().navigation(UserAgreementService.class);
        }
        if(userService == null){
            userService = ARouter.getInstance().navigation(UserService.class);
        }

    }


    public void show(View parent) {
        // Repeated calls while the popup is visible do nothing.
        if (!dialog.isShowing()) {
            dialog.showAtLocation(parent, Gravity.CENTER, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_no_sure) {
            if(dismissListener != null) {
                dismissListener.onDismissListener("0");
            }
            // The listener hears the result before navigation and dismissal.
            userService.goLoginPage(mContext,2);
            dialog.dismiss();
        } else if (id == R.id.tv_sure) {
            if(dismissListener != null) {
                dismissListener.onDismissListener("1");
            }
            //点击同意同意
            agreeUserProtocolPreImp.agreedUserProtocolPre(mContext,"100");
            dialog.dismiss();
        }

    }

    /**
     * In REGISTER_AGREEMENT, index 14 is the first 《 and 28 the space after its 》, so the first
     * range covers that whole bracketed title; 30 is the space before the second 《, so the second
     * range runs from there to the end.
     */
    private void textSpan(TextView view) {
        SpannableString spannableString = new SpannableString(REGISTER_AGREEMENT);
        spannableString.setSpan(new MyClickableSpan(""), 14, 28, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what routes taps to the ClickableSpans; without it the links stay
        // inert.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        spannableString.setSpan(new MyClickableSpan1(""), 30, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        view.setMovementMethod(LinkMovementMethod.getInstance());
        //前景色
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0BABFE")), 14, 28, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0BABFE")), 30, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        view.setText(spannableString);
        // Transparent highlight hides the coloured background that would flash over a tapped link.
        view.setHighlightColor(mContext.getResources().getColor(android.R.color.transparent));
    }

    public void setOnDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Receives "0" for decline and "1" for agree, always before the popup is dismissed.
     */
    public interface DismissListener{
        void onDismissListener(String result);
    }

    /**
     * Inner class so it can use the dialog's mContext and userAgreementService; attached to the
     * second range.
     */
    class MyClickableSpan1 extends ClickableSpan {
        private String content;

        public MyClickableSpan1(String content) {
            this.content = content;
        }

        /**
         * Skips the super call, so the text colour comes only from the ForegroundColorSpan.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(true); //设置下划线
        }

        /**
         * Opens the privacy policy page built from Constants.HTTP_URL_DOMAIN plus a fixed path.
         */
        @Override
        public void onClick(View widget) {
            //点击处理
            userAgreementService.goAgreementServiceDetail(mContext, Constants.HTTP_URL_DOMAIN + "fed/admin/GTMC_PrivacyPolicy.html","隐私政策");
        }
    }

    /**
     * Attached to the first range, the member service agreement title.
     */
    class MyClickableSpan extends ClickableSpan {
        private String content;

        public MyClickableSpan(String content) {
            this.content = content;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(true); //设置下划线
        }

        /**
         * Opens the member service agreement page under the same domain.
         */
        @Override
        public void onClick(View widget) {
            //点击处理
            userAgreementService.goAgreementServiceDetail(mContext, Constants.HTTP_URL_DOMAIN + "fed/admin/GTMC_MemberPolicy.html","服务协议");
        }
    }


}
