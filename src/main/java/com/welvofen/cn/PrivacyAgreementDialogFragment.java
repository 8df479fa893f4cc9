/*
 * Shows a consent dialog that cannot be closed by cancel or by tapping outside. onCreateDialog
 * inflates the layout and fixes the window size. initView then builds two paragraphs, the first
 * with two tappable ranges that open WebAT pages, and initEvent wires the exit and agree buttons.
 * The host registers a DialogClickInterFace through setListener before showing. Agreeing calls its
 * onOk, while exiting ends the process.
 */
package com.welvofen.cn;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvofen.cn.ui.WebAT;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class PrivacyAgreementDialogFragment extends DialogFragment {
    private TextView tv_dialog_content,tv_dialog_content2,tv_ok;
    /**
     * Set by the host through setListener; while it is null, tapping agree does nothing and the
     * button stays enabled.
     */
    private DialogClickInterFace listener;

    public void setListener(DialogClickInterFace listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_privace_agreement, null);
        // Uses the R.style.dialog theme; both cancel flags are off, and the key listener below
        // also consumes the back key.
        Dialog dialog = new Dialog(getContext(), R.style.dialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        // swallow the back key so the dialog cannot be dismissed
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }else {
                return false;
            }
        });
        // Fixed window size of 335 by 420 dp, converted to pixels for the current screen density.
        dialog.getWindow().setLayout(DensityUtil.dp2px(335), DensityUtil.dp2px(420));
        // initView must run before initEvent, because initEvent attaches a listener to tv_ok,
        // which initView looks up.
        initView(view);
        initEvent(view);

        return dialog;
    }

    private void initView(View view) {
        tv_dialog_content=view.findViewById(R.id.tv_dialog_content);
        tv_dialog_content2=view.findViewById(R.id.tv_dialog_content2);
        tv_ok=view.findViewById(R.id.tv_ok);
        // The two leading placeholder characters are hidden by the transparent span below so the
        // paragraph looks indented; every span offset in this string counts those two characters,
        // so editing the text shifts the link ranges.
        SpannableString spannableString = new SpannableString("缩进"+"尊敬的丰云启航用户您好，感谢您一直以来对示例车企的信任，为了更好地保障您的个人权益，我们已更新用户协议及隐私政策，请务必审慎阅读《示例车企会员网络服务协议》与《示例车企出行服务集团隐私政策》内的所有条款，并在您同意以上协议全部内容后点击“同意”。本服务中网络平台客户端软件提供包含iOS、Android等系统版本，受手机兼容性影响，部分机型可能无法正常使用。");
        // Color int 0 is fully transparent ARGB, so characters 0 and 1 take up space but are not
        // seen.
        spannableString.setSpan(new ForegroundColorSpan(0), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Tapping characters 66 to 79 (end offset 80 is exclusive) opens WebAT with a title and an
        // agreement page address as extras; updateDrawState uses the link color and removes the
        // underline.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent=new Intent(getContext(), WebAT.class);
                intent.putExtra("tittle","示例车企丰云悦享车联网服务协议");
                intent.putExtra("url","https://carapp.example/api/bluetooth/admin/agreement?agreementId=2");
                getContext().startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        },66,80,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), 66,80, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Second link over characters 81 to 96 opens WebAT with a different title and agreement
        // id.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent=new Intent(getContext(), WebAT.class);
                intent.putExtra("tittle","示例车企会员网络隐私政策");
                intent.putExtra("url","https://carapp.example/api/bluetooth/admin/agreement?agreementId=3");
                getContext().startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ds.linkColor);
                ds.setUnderlineText(false);
            }
        },81,97,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), 81,97, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes taps to the ClickableSpans; without it the spans are drawn but
        // do not respond.
        tv_dialog_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_dialog_content.setText(spannableString);

        // The second paragraph has no links and only reuses the hidden two-character indent.
        SpannableString spannableString2 = new SpannableString("缩进"+"如果您不同意以上协议（包括不同意协议的任一内容），您将暂时无法使用丰云启航，您的行为不影响您线下享受我们提供的产品/服务，但您将无法享受我们专门为丰云启航用户提供的产品/服务。您点击“同意”的行为即表示您已阅读完毕并同意以上协议的全部内容，包括您同意我们对您的个人信息的收集/保存/使用/对外提供/保护等规则条款，以及您的用户权利等条款；约定我们的限制责任、免责条款；其他以颜色或加粗进行标识的重要条款；以及协议内的其他所有条款。");
        spannableString2.setSpan(new ForegroundColorSpan(0), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_dialog_content2.setText(spannableString2);
    }
    private void initEvent(View view) {
        // Exit ends the whole process with status 0 rather than just closing the dialog.
        view.findViewById(R.id.tv_exit_app).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.exit(0);
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling after onOk stops a second tap from calling onOk again while the host
                // handles the first.
                if (listener!=null){
                    listener.onOk();
                    tv_ok.setEnabled(false);
                }
            }
        });

    }

    /**
     * Adds the fragment in its own transaction with commitAllowingStateLoss, so showing after the
     * activity has saved its state does not throw IllegalStateException; any exception raised here
     * is dropped and the dialog is then not shown.
     */
    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
        }
    }

    /**
     * Callback for the agree button, the only result the dialog reports to its host.
     */
    public interface DialogClickInterFace {
        void onOk();
    }
}
