/*
 * Runs a phone login screen with two modes, SMS-code login and password login, and can also hand
 * off to another installed app for authorization. Taps and the editor's done key go through
 * onClick or attemptLogin. These validate the input, show a loading state keyed by one of the six
 * state strings and call loginService. The matching callback (login, userReg, getRegCheckCode,
 * pictureCodeCheck, upload or getUserInfoByAPPID) clears that key and picks the next step, and
 * completed logins end in returnUserInfo. Intent extras must be read before the views are bound,
 * because the view setup depends on them.
 */
package com.selrivo.gtmc.sdk.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.library.verification.utils.Tools;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.selrivo.gtmc.sdk.R;
import com.selrivo.gtmc.sdk.api.LoginCallback;
import com.selrivo.gtmc.sdk.api.ReportService;
import com.selrivo.gtmc.sdk.api.UserInfoApi;
import com.selrivo.gtmc.sdk.callback.BaseCallback;
import com.selrivo.gtmc.sdk.callback.FailViewCallback;
import com.selrivo.gtmc.sdk.callback.PictureCodeCallback;
import com.selrivo.gtmc.sdk.presenter.AccountPresenter;
import com.selrivo.gtmc.sdk.presenter.CodeVerifier;
import com.selrivo.gtmc.sdk.presenter.ThirdPartyAuth;
import com.selrivo.gtmc.sdk.utils.AppConfig;
import com.selrivo.gtmc.sdk.utils.CommonUtils;
import com.selrivo.gtmc.sdk.utils.PrefsHelper;
import com.selrivo.gtmc.sdk.widget.MyEditText;
import com.galnovex.gtmc.common.base.BaseActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginCallback, PictureCodeCallback,
        MyEditText.FinishComposingListener, MyEditText.InputConnectListener, MyEditText.BackKeyListener,
        FailViewCallback, BaseCallback, UserInfoApi {
    MyEditText phoneEdit;
    MyEditText passwordEdit;       //验证码或密码
    TextView getCodeText;    //获取
    private Button loginButton;       //登录
    LinearLayout phoneLayout;    //手机号
    ImageView callIcon;            //电话
    ImageView lockIcon;            //锁
    LinearLayout passwordLayout;   //验证码
    private LinearLayout codeHintLayout;   //验证码错误提示
    private LinearLayout agreementLayout;  //同意\取消协议
    private TextView switchModeText;   //切换方式
    private ImageView eyeIcon;        //显示\隐藏密码
    private TextView agreementText;

    /**
     * Created in readIntentExtras as an AccountPresenter that receives this activity, so request
     * results come back through the callback methods implemented here.
     */
    private ReportService loginService;
    /**
     * Read from the launching intent and passed with each loginService request and to RegActivity;
     * it is null when the extra is absent.
     */
    private String deviceId;
    /**
     * Snapshot of the phone field taken in attemptLogin; login compares it against a fixed number,
     * and upload repeats the password request with it.
     */
    private String loginPhone;
    /**
     * Snapshot of the second field taken in attemptLogin and trimmed in password mode; upload
     * resends this stored value rather than rereading the field.
     */
    private String loginPassword;

    private LinearLayout topLayout; //上部区域
    private LinearLayout backLayout;//返回
    private LinearLayout rootLayout; //父布局

    //用于区分登录方式（1：验证码登录，2：密码登录）
    private int loginMode = 1;
    /**
     * A value of 1 means the caller requires the agreement checkbox; any other value hides it and
     * skips the agreement check in validateInput.
     */
    private int showCheckBox;
    private int failCount=0; //登录失败错误次数计数
    private String phoneHint = "请输入丰云行账号";
    private String passwordHint = "丰云惠、丰云行、车友会共通";

    /**
     * Set just before sendNotice and cleared in getRegCheckCode or when a successful login stops a
     * running countdown; while it is true, further get-code taps only show the duplicate warning.
     */
    boolean sendingCode = false; //获取验证码发送中
    /**
     * Starts true, so the first switch to password mode uses input type 145 and shows the typed
     * text.
     */
    private boolean passwordVisible = true;  //显示or隐藏密码
    private CheckBox agreeCheckBox;        //登录协议
    /**
     * setAgreementLinks puts spans at fixed character offsets in this text (18 to 28, and 31 to
     * the end), so any change to the wording must move those offsets too.
     */
    private String agreementContent = "新用户点击登录即完成注册，代表已同意示例品牌会员网络协议 及 示例品牌汽车有限公司隐私政策";
    //第三方授权
    private ThirdPartyAuth thirdPartyAuth;
    private ImageView fyxLoginIcon;
    private String logoUrl;
    private int imgId;
    private ImageView appLogoImage;
    private TextView appLogoText;

    private String visibleFlag;  //登录界面是否禁止返回（1：禁止）
    /**
     * Static, so the value read from the most recent launching intent is shared by every instance;
     * in login, a value of 1 lets a result of "2" return straight to the caller without
     * requestAuth.
     */
    public static int appAudit = 1;

    /**
     * While true, upload clears its loading key and returns without any further step; userReg sets
     * it back to false on result "2".
     */
    private boolean regInProgress = false;
    /**
     * Picture-code verifier, assigned only in getRegCheckCode when isPCodeSend is "1"; checkSecond
     * depends on it.
     */
    private CodeVerifier regCheck;
    /**
     * Keys passed to loading and then to loaded, so each request's indicator is cleared by the
     * callback that answers it: 0 sending a code, 1 code login, 2 picture check, 3 password login,
     * 4 the report before auth, 5 third-party user info.
     */
    private final String codeSentState = "0", loginOkState = "1", pictureCheckState = "2",
            loginRequestState = "3", uploadState = "4", authInfoState = "5";

    /**
     * Request code for RegActivity; onActivityResult returns the user info only when that activity
     * finishes with RESULT_OK under this code.
     */
    private int requestCode = 100;

    /**
     * Messages with what 0 are treated as a running code countdown, which onDestroy and the
     * success paths of login and userReg remove; it also runs the runnables delayed by 2000 ms
     * after failures and successes.
     */
    Handler handler = new LoginCountdownHandler(this);

    /**
     * Adds one to failCount per failure, and from the second failure on each call shows the code
     * hint and posts LoginAlertRunnable 2000 ms later. Example: a first bad password leaves
     * failCount at 1 and nothing shows; a second makes it 2 and shows the hint.
     */
    private void recordFailedAttempt() {
        failCount++;
        if (failCount >= 2) {
            codeHintLayout.setVisibility(View.VISIBLE);
            handler.postDelayed(new LoginAlertRunnable(this), (long) 2 * 1000);
        }
    }

    /**
     * Shows the uploadState key and reports the attempt with the entered phone plus device, system
     * and app details; upload, which clears that key, then either opens RegActivity or repeats the
     * password login.
     */
    private void requestAuth(String loginType) {
        loading(uploadState, "");
        String loginName = phoneEdit.getText().toString();
        // 上报
        loginService.sendEventFull("未知位置", deviceId,
                CommonUtils.getDeviceInfo(), loginName, loginType, CommonUtils.getSystemInfo(), "1", CommonUtils.getAppInfo(mContext));
    }

    /**
     * sceneType 1 checks only the phone number (used before sending a code), 2 adds the code and
     * agreement checks, and 3 adds the password-format and agreement checks. It stops at the first
     * problem with a toast and returns false, so the order of checks decides which message the
     * user sees.
     */
    private boolean validateInput(int sceneType) {
        if (phoneEdit.getText().length() == 0) {
            Tools.showToast(mContext, "请输入手机号");
            return false;
        }

        // Only the length is checked: exactly 11 characters are required, whatever they are.
        if (phoneEdit.getText().length() != 11) {
            Tools.showToast(mContext, "手机号长度不正确");
            return false;
        }

        if (2 == sceneType) {
            if (passwordEdit.getText().length() == 0) {
                Tools.showToast(mContext, "请输入验证码");
                return false;
            }

            // In code mode the field is capped at 6 characters by its length filter, so anything
            // shorter counts as an incomplete code.
            if (passwordEdit.getText().length() < 6) {
                Tools.showToast(mContext, "验证码输入不完整");
                return false;
            }
            if (showCheckBox == 1 && !agreeCheckBox.isChecked()) {
                Tools.showToast(mContext, "请阅读并勾选相关协议");
                return false;
            }
        } else if (3 == sceneType) {
            if (passwordEdit.getText().length() == 0) {
                Tools.showToast(mContext, "请输入密码");
                return false;
            }

            // Appending "" turns the Editable into a String, and trimming first means surrounding
            // spaces do not fail the pattern. Example: "abc12345" passes with 8 letters and
            // digits, while "abc123" (6 characters) or "abc_12345" fails.
            String pwd = passwordEdit.getText() + "";
            pwd = pwd.trim();
            Pattern p = Pattern.compile("^[a-zA-Z0-9]{8,18}$");
            Matcher m = p.matcher(pwd);
            boolean b = m.matches();
            if (!b) {
                Tools.showToast(mContext, "密码为8到18位字母和数字");
                // A malformed password counts toward failCount in the same way as a login_error
                // from the server.
                recordFailedAttempt();
                return false;
            }
            if (showCheckBox == 1 && !agreeCheckBox.isChecked()) {
                Tools.showToast(mContext, "请阅读并勾选相关协议");
                return false;
            }
        }

        return true;
    }

    /**
     * 禁用登录按钮状态
     */
    final void disableLoginButton() {
        // #99ffffff is white at about 60% alpha, marking the button inactive; only its look
        // changes, and the click listener stays attached.
        loginButton.setTextColor(Color.parseColor("#99ffffff"));
        loginButton.setBackground(mContext.getResources().getDrawable(R.drawable.bg_hui1_line_frame));
    }

    /**
     * 启用登录按钮状态
     */
    final void enableLoginButton() {
        // Full white text and the normal frame restore the active look set aside by
        // disableLoginButton.
        loginButton.setTextColor(Color.parseColor("#ffffff"));
        loginButton.setBackground(mContext.getResources().getDrawable(R.drawable.bg_hui_line_frame));
    }

    /**
     * Reads four values from preferences, such as those saved in getUserInfoByAPPID, and returns
     * them with result code 1000, which the caller can tell apart from the 1001 sent by
     * onBackPressed. The extra key indenification is used as spelled, so callers must read that
     * exact key.
     */
    private void returnUserInfo() {
        Intent intent = new Intent();
        intent.putExtra("indenification", PrefsHelper.getValue(mContext, "id"));
        intent.putExtra("phone", PrefsHelper.getValue(mContext, "phoneNumber"));
        intent.putExtra("id", PrefsHelper.getValue(mContext, "userId"));
        intent.putExtra("uuid", PrefsHelper.getValue(mContext, "uuId"));
        setResult(1000, intent);
        finish();
    }

    //切换密码显示状态
    private void togglePasswordVisibility() {
        // Flips passwordVisible and swaps the icon and input type between 145 and 129.
        if (!passwordVisible) {
            passwordVisible = true;
            eyeIcon.setImageResource(R.mipmap.edit_eyesopen_fff);
            passwordEdit.setInputType(145);   //InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        } else {
            passwordVisible = false;
            eyeIcon.setImageResource(R.mipmap.edit_eyesno_fff);
            passwordEdit.setInputType(129);   //InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        // Moves the cursor back to the end after the input type change, so typing continues after
        // the last character.
        passwordEdit.setSelection(passwordEdit.getText().length());
    }

    //获取传递参数
    private void readIntentExtras() {
        // Must run before bindViews, which reads showCheckBox, imgId, logoUrl and visibleFlag;
        // missing int extras fall back to 0 for imgId and showCheckBox and to 1 for appAudit.
        deviceId = getIntent().getStringExtra("deviceId");
		loginService = new AccountPresenter(mContext, this);
        logoUrl = getIntent().getStringExtra("logo");
        imgId = getIntent().getIntExtra("imgId", 0);
        visibleFlag = getIntent().getStringExtra("visible");
        appAudit = getIntent().getIntExtra("appAudit", 1);
        showCheckBox = getIntent().getIntExtra("isShowCheckBox", 0);  //是否需要同意协议
    }

    //监听
    private void addInputWatchers() {
        // Attached after switchLoginMode has already cleared the code field during bindViews, so
        // that first setText does not reach these watchers; later mode switches do trigger them.
        phoneEdit.addTextChangedListener(new PhoneTextWatcher(this));
        passwordEdit.addTextChangedListener(new CodeTextWatcher(this));
    }

    //实例化控件和点击事件
    private void bindViews() {
        phoneEdit = (MyEditText) findViewById(R.id.edt_login_uname);
        passwordEdit = (MyEditText) findViewById(R.id.edt_login_upass);
        getCodeText = (TextView) findViewById(R.id.tv_getcode);
        loginButton = (Button) findViewById(R.id.btn_login);
        topLayout = (LinearLayout) findViewById(R.id.ll_top);
        phoneLayout = (LinearLayout) findViewById(R.id.ll_phone);
        callIcon = (ImageView) findViewById(R.id.iv_call);
        lockIcon = (ImageView) findViewById(R.id.iv_suo);
        passwordLayout = (LinearLayout) findViewById(R.id.ll_password);
        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        agreementText = (TextView) findViewById(R.id.tv_wlxy);
        fyxLoginIcon = (ImageView) findViewById(R.id.btn_FYX_login);
        switchModeText = (TextView) findViewById(R.id.tv_code_Or_password);
        agreementLayout = (LinearLayout) findViewById(R.id.ll_intent_agreement);
        eyeIcon = (ImageView) findViewById(R.id.iv_hide);
        codeHintLayout = (LinearLayout) findViewById(R.id.ll_code_hint);
        appLogoImage = (ImageView) findViewById(R.id.app_logo);
        appLogoText = (TextView) findViewById(R.id.app_logo_text);
        agreeCheckBox = (CheckBox) findViewById(R.id.cb_login);
        if (showCheckBox == 1) {
            agreeCheckBox.setVisibility(View.VISIBLE);
        } else {
            agreeCheckBox.setVisibility(View.GONE);
        }

        // 0 is the default for a missing extra and keeps the logo from the layout.
        if (imgId != 0) {
            appLogoImage.setImageResource(imgId);
        }
        if (!TextUtils.isEmpty(logoUrl)) {
            // The logo extra is shown as text in this view; it is not loaded as an image.
            appLogoText.setVisibility(View.VISIBLE);
            appLogoText.setText(logoUrl);
        }
        // The top area becomes the host that getRegCheckCode passes to the picture-code verifier.
        rootLayout = topLayout;

        //点击事件
        loginButton.setOnClickListener(this);
        getCodeText.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        fyxLoginIcon.setOnClickListener(this);
        switchModeText.setOnClickListener(this);
        eyeIcon.setOnClickListener(this);

        phoneEdit.setOnFinishComposingListener(this);
        phoneEdit.setOnInputConnectListener(this);
        phoneEdit.setOnInputBackKeyListener(this);

        passwordEdit.setOnFinishComposingListener(this);
        passwordEdit.setOnInputConnectListener(this);
        passwordEdit.setOnInputBackKeyListener(this);
        //完成键
        passwordEdit.setOnEditorActionListener(new LoginEditorActionListener(this));

        //协议可点击
        setAgreementLinks();

        //登录方式界面切换
        switchLoginMode();
        //监听方式
        addInputWatchers();

        //是否可以返回
        if ("1".equals(visibleFlag)) {
            // INVISIBLE keeps the button's space so the header does not shift; swipe-back is
            // turned off, and onBackPressed also ignores the back key for the same flag.
            backLayout.setVisibility(View.INVISIBLE);
            setSwipeBackEnable(false);
        }

    }
    //登录
    private void requestPhoneLogin(){
        // 上报
        loginService.sendLoginEvent("未知位置", deviceId,
        CommonUtils.getDeviceInfo(), PrefsHelper.getValue(mContext, "phoneNumber"),CommonUtils.getSystemInfo(),
        "1", CommonUtils.getAppInfo(mContext));
    }


    //切换登录方式
    private void switchLoginMode() {
        // The second field holds either a code or a password, so it is emptied on every switch;
        // clear suppression is reset first and turned on again only in password mode.
        passwordEdit.setText("");
        passwordEdit.clearWatcher.setSuppressClear(false);
        if (loginMode == 2) {    //密码登录
            passwordEdit.clearWatcher.setSuppressClear(true);

            getCodeText.setVisibility(View.GONE);
            if (showCheckBox == 1) {
                agreementLayout.setVisibility(View.VISIBLE);
            } else {
                agreementLayout.setVisibility(View.GONE);
            }
            passwordEdit.setHint("请输入密码");
            // A cap of 18 matches the upper bound of the password pattern in validateInput.
            passwordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordEdit.setInputType(128);
            switchModeText.setText("手机验证码登录\\注册");
            eyeIcon.setVisibility(View.VISIBLE);
            // Restores the visibility the user last chose: 145 shows the text and 129 masks it.
            passwordEdit.setInputType(passwordVisible ? 145 : 129);
            phoneEdit.setHint(passwordHint);

        } else { //验证码登录
            passwordEdit.clearWatcher.setSuppressClear(false);
            // The get-code text is dimmed unless the phone field holds exactly 11 characters, the
            // same length validateInput requires.
            if (TextUtils.isEmpty(phoneEdit.getText().toString()) || phoneEdit.getText().toString().length() != 11) {
                getCodeText.setTextColor(Color.parseColor("#88CAEB"));
            } else {
                getCodeText.setTextColor(Color.parseColor("#ffffff"));
            }
            getCodeText.setVisibility(View.VISIBLE);
            agreementLayout.setVisibility(View.VISIBLE);

            passwordEdit.setHint("请输入验证码");
            passwordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            // 3 is the phone input class, which gives a numeric keypad for the code, and the
            // filter above caps the code at 6 characters.
            passwordEdit.setInputType(3);
            switchModeText.setText("账号密码登录");
            eyeIcon.setVisibility(View.GONE);
            passwordEdit.setSelection(passwordEdit.getText().length());
            phoneEdit.setHint(phoneHint);
        }
    }

    //可点击协议
    private void setAgreementLinks() {
        // Offsets 18 to 28 cover the membership agreement name and 31 to the end cover the privacy
        // policy name, with each end exclusive; LinkMovementMethod is what makes these clickable
        // spans respond to taps.
        SpannableString spannableString = new SpannableString(agreementContent);
        // 为会员网络协议设置点击事件
        spannableString.setSpan(new ServiceAgreementSpan(LoginActivity.this), 18, 28, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        agreementText.setMovementMethod(LinkMovementMethod.getInstance());    // 设置文本内容使其可响应超链接（set textView can click）
        spannableString.setSpan(new UnderlineSpan(), 18, 28, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);   // 下划线

        // 为隐私政策设置点击事件
        spannableString.setSpan(new PrivacyPolicySpan(LoginActivity.this), 31, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());    // 设置文本内容使其可响应超链接（set textView can click）
        spannableString.setSpan(new UnderlineSpan(), 31, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);   // 下划线

        // 把内容添加到View中
        agreementText.setText(spannableString);   // 显示富文本内容
    }

    //发送登录请求
    final void attemptLogin() {
        // Stores both inputs before validating, so later callbacks see them. Code mode checks
        // scene 2 and calls sendEvent under loginOkState. Password mode checks scene 3, trims the
        // password and calls sendEventWithContext with false, the same call upload repeats with
        // true.
        loginPhone = phoneEdit.getText().toString();
        loginPassword = passwordEdit.getText().toString();
        if (1 == loginMode) {  //验证码登录
            if (!validateInput(2)) {
                return;
            }
            loading(loginOkState, "");
            loginService.sendEvent(0, loginPhone, loginPassword, deviceId);
        } else {           //密码登录
            if (!validateInput(3)) {
                return;
            }

            loginPassword = loginPassword.trim();
            loading(loginRequestState, "");
            loginService.sendEventWithContext(mContext, loginPhone, "", loginPassword, loginMode+"", false, deviceId);
        }
    }

    private void startCountdown() {
        // Starts the countdown only after getRegCheckCode reports a non-empty result; it runs on
        // its own thread with a reference to this activity.
        Thread countdownThread = new Thread(new CountdownThread(this));
        countdownThread.start();
    }

    //点击事件
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.btn_login) { //登录
            attemptLogin();
        } else if (view.getId() == R.id.tv_getcode) {  //验证码获取
			// 判断手机号是否已填写
			if (phoneEdit.getText().length() == 0) {
				Tools.showToast(mContext,"请输入手机号");
			} else if(!sendingCode){
				if (validateInput(1)) {
					sendingCode  = true;
					loading(codeSentState, "");
					// Sends codeSentState ("0") as the type, whereas the resend after a passed
					// picture check in pictureCodeCheck sends "1".
					loginService.sendNotice(phoneEdit.getText().toString(), codeSentState, deviceId);
				}
			}else{
				Tools.showToast(mContext, "请勿重复发送");
			}

        } else if (view.getId() == R.id.ll_back) { //返回
            finish();
        } else if (view.getId() == R.id.btn_FYX_login) {
            if (isgtmcAppInstalled()){
                // Opens the other app through its URI scheme with request code 1000; its reply
                // reaches onActivityResult, which acts on result code 1000 with the indenification
                // and phone extras.
                startActivityForResult(new Intent(Intent.ACTION_VIEW,  Uri.parse(AppConfig.appScheme + "code=10011001" + "&thridPartySysAppId=" + AppConfig.appId)), 1000);
            }else{
                Tools.showToast(mContext, mContext.getString(R.string.app_uninstall));
            }

        } else if (view.getId() == R.id.tv_code_Or_password) {
            // Toggles between 1 and 2 and rebuilds the form, which also empties the code or
            // password field.
            if (loginMode == 1) {
                loginMode = 2;
            } else {
                loginMode = 1;
            }
            switchLoginMode();
        } else if (view.getId() == R.id.iv_hide) {   //眼睛
            togglePasswordVisibility();
        }
        // Runs after every branch, so each click handled here is tracked no matter which view was
        // tapped.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this comes before
        // super.onCreate, and readIntentExtras must run before bindViews.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(false).transparentStatusBar().init();
        readIntentExtras();
        bindViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending countdown message so no tick is handled after the activity is destroyed.
        if (handler.hasMessages(0)) {
            handler.removeMessages(0);
        }
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1000 with data is the reply from the other app: its indenification and phone
        // values start thirdPartyAuth.authorize under authInfoState, and getUserInfoByAPPID clears
        // that key.
        if ((data != null) && (resultCode == 1000)) {
            String id = data.getStringExtra("indenification");
            String phoneNumber = data.getStringExtra("phone");
            data.getStringExtra("id");
            loading(authInfoState, "");
            thirdPartyAuth.authorize(mContext, AppConfig.appId, phoneNumber, id);
        }
        // RESULT_OK is -1, so this branch cannot coincide with the 1000 branch above; it fires
        // when RegActivity, started with requestCode 100, finishes successfully.
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            returnUserInfo();
        }
    }

    /**
     * 重写返回键
     */
    @Override
    public void onBackPressed() {
        // With visible set to 1 the back key does nothing; otherwise the caller gets 1001 with an
        // empty intent, distinct from the 1000 success code.
        if ("1".equals(visibleFlag)) {
            return;
        }
        setResult(1001, new Intent());
        finish();
        super.onBackPressed();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_login_young;
    }

    @Override
    public View bindView() {
        return null;
    }

    /**
     * 通过 PackageInfo 判断应用是否已安装
     */
    public boolean isgtmcAppInstalled() {
        PackageInfo packageInfo = null;
        try {
            // A missing package throws NameNotFoundException, which is caught, so packageInfo
            // stays null and the method returns false.
            packageInfo = mContext.getPackageManager().getPackageInfo(AppConfig.appPackage, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else
            return true;
    }

    @Override
    public void initParms(Bundle parms) {
        // thirdPartyAuth gets this activity as its callback; onActivityResult needs it set before
        // it calls authorize.
        thirdPartyAuth = new ThirdPartyAuth(mContext, this);
    }


    @Override
    public void failView() {

    }

    public void dissmissView() {

    }

    @Override
    public void doBusiness() {

    }

    @Override
    public void widgetClick(View v) {

    }


    public void checkSecond(String code) {
        // Shows pictureCheckState and hands the entered picture code to regCheck, which is
        // assigned only once getRegCheckCode has started a picture check.
        loading(pictureCheckState, "");
        regCheck.check(code);
    }

    @Override
    public void pictureCodeCheck(String picCode) {
        // Clears pictureCheckState, and any result other than "1" stops here; on "1" it repeats
        // the get-code checks from onClick and sends the code request with type "1".
        loaded(pictureCheckState);
        if (!"1".equals(picCode)) {
            return;
        }
        if (phoneEdit.getText().length() == 0) {
            Tools.showToast(mContext, "请输入手机号");
        } else if(!sendingCode){
        	if (validateInput(1)) {
				sendingCode = true;
				loading(codeSentState, "");
				loginService.sendNotice(phoneEdit.getText().toString(), "1", deviceId);
			}
        }else{
			Tools.showToast(mContext, "请勿重复发送");
		}
    }

    @Override
    public void getRegCheckCode(String result, String isPCodeSend) {
        // Clears codeSentState and allows sending again. An isPCodeSend of "1" starts a
        // picture-code check hosted in rootLayout before any code is sent; otherwise a non-empty
        // result means success, so a toast shows and the countdown starts.
        loaded(codeSentState);
        sendingCode = false;
        if ("1".equals(isPCodeSend)) {
			regCheck = new CodeVerifier(mContext, rootLayout, this, this, this);
            regCheck.start("1");
        } else {
            if (!"".equals(result)) {
				Tools.showToast(mContext, "验证码发送成功！");
                startCountdown();
            }
        }
    }

    @Override
    public void upload(String upload, String isAuthCode) {
        // Clears uploadState. An upload of "0" opens RegActivity with the phone number under
        // requestCode 100; any other value, null included, repeats the password login with the
        // stored inputs and the last flag set to true.
        loaded(uploadState);
        if (regInProgress) {
            return;
        }

        if (null != upload && upload.equals("0")) {
            Intent intent = new Intent(mContext, RegActivity.class);
            intent.putExtra("type", "verification");
            intent.putExtra("deviceId", deviceId);
            intent.putExtra("phoneNum", phoneEdit.getText().toString());
            startActivityForResult(intent, requestCode);
        } else {
            loading(loginRequestState, "");
            loginService.sendEventWithContext(mContext, loginPhone, "", loginPassword, loginMode+"", true, deviceId);
        }
    }

    @Override
    public void finishComposing() {

    }

    @Override
    public void inputConnect() {

    }

    @Override
    public void backKeyHide() {

    }

    @Override
    public boolean fitsSystemWindows() {
        return false;
    }


    //登录结果
    @Override
    public void login(String result, boolean loginSuccess) {
        // "1" stops a running countdown, posts LoginDismissRunnable for 2000 ms, shows success and
        // returns the user info. "2" with loginSuccess reports through requestPhoneLogin and
        // returns. Without loginSuccess it returns at once when appAudit is 1 or the phone is the
        // fixed number, and otherwise goes through requestAuth. Any other result only clears the
        // loading key.
        loaded(loginRequestState);
        if ("1".equals(result)) {
            if (handler.hasMessages(0)) {
                handler.removeMessages(0);
                sendingCode = false;
                getCodeText.setFocusable(true);
                getCodeText.setText("获取验证码");
            }
            handler.postDelayed(new LoginDismissRunnable(this), (long) 2 * 1000);
            Tools.showToast(mContext, "登陆成功");
            returnUserInfo();
        } else if ("2".equals(result)) {
            if(loginSuccess){
                requestPhoneLogin();
                returnUserInfo();
            }else if(appAudit == 1 || "19900000000".equals(loginPhone)){
                returnUserInfo();
            }else {
                requestAuth("login");
            }
        }
    }

    //第三方授权
    @Override
    public void getUserInfoByAPPID(String phoneNumber, String userId, String uuId, String id) {
        // An empty phone number means authorization failed and nothing is stored; otherwise the
        // four values are saved to preferences, where returnUserInfo reads them back.
        loaded(authInfoState);
        if (TextUtils.isEmpty(phoneNumber)){
            Tools.showToast(mContext, "授权失败");
        }
        else{
            PrefsHelper.putValue(mContext, "id", id);
            PrefsHelper.putValue(mContext, "phoneNumber", phoneNumber);
            PrefsHelper.putValue(mContext, "userId", userId);
            PrefsHelper.putValue(mContext, "uuId", uuId);

            returnUserInfo();
        }
    }

    @Override
    public void login_error() {
        // Clears the password-login loading key and counts the failure toward the hint shown from
        // the second failure on.
        loaded(loginRequestState);
        recordFailedAttempt();
    }

    @Override
    public void userReg(String result, boolean loginSuccess) {
        // Clears loginOkState, the key attemptLogin sets in code mode. "1" mirrors the success
        // path of login but posts LoginRefreshRunnable; "2" resets regInProgress and, only in code
        // mode, reports through requestPhoneLogin and returns the user info.
        loaded(loginOkState);
        if ("1".equals(result)) {
            if (handler.hasMessages(0)) {
                handler.removeMessages(0);
                sendingCode = false;
                getCodeText.setFocusable(true);
                getCodeText.setText("获取验证码");
            }
            handler.postDelayed(new LoginRefreshRunnable(this), (long) 2 * 1000);
            Tools.showToast(mContext, "登陆成功");
            returnUserInfo();
        } else if ("2".equals(result)) {
            regInProgress = false;
            if (loginMode != 1) {
                return;
            }
            requestPhoneLogin();
            returnUserInfo();
        }
    }
}
