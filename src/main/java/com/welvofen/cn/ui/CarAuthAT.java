/*
 * Lets a car owner grant another mobile number timed access to a car. The owner's token, id,
 * phone, VIN and licence come from SharedPreferences in initData. The receiving number and
 * child_id arrive as intent extras in initView. The user picks an end date and time, which default
 * to now. Tapping send checks that a same-day end time is not already past, then shows the send
 * dialog. Confirming it shares a secure key through QuaririaSecureKeyManager; sendCode then looks
 * up the key id issued to that number and passes everything to the presenter's loadShare. A
 * response with result code 200 finishes the activity with RESULT_OK.
 */
package com.welvofen.cn.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welvofen.cn.R;
import com.welvofen.cn.base.BaseActivity;
import com.welvofen.cn.base.BaseResponse;
import com.welvofen.cn.bean.ShareGoBean;
import com.welvofen.cn.presenter.contract.CarAuthContract;
import com.welvofen.cn.presenter.presenterImpl.CarAuthImpl;
import com.welvofen.cn.ui.dialog.AuthTipsDialog;
import com.welvofen.cn.ui.dialog.HourScondDialog;
import com.welvofen.cn.ui.dialog.SendAuthCodeDialog;
import com.welvofen.cn.ui.dialog.YearMonthDayDialog;
import com.welvofen.cn.utils.CalendarUtil;
import com.welvofen.cn.utils.SharedPreferencesUtils;
import com.welvofen.cn.utils.ToastUtil;
import com.quariria.key.QuaririaSecureKeyManager;
import com.quariria.key.business.bean.QuaririaSecureKey;
import com.quariria.key.business.bean.QuaririaSharedSecureKey;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.callback.QuaririaKeysCallback;
import com.quariria.key.exception.QuaririaException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//给车主车辆授权
public class CarAuthAT extends BaseActivity<CarAuthImpl> implements CarAuthContract.View{
    /**
     * 手机号码
     */
    private String phone;
    /**
     * 提示弹窗
     */
    private AuthTipsDialog tipsDialog;
    /**
     * 选择年月日
     */
    @BindView(R.id.ll_year_mon_day)
    LinearLayout ll_year_mon_day;
    /**
     * 年月日选择弹窗
     */
    private YearMonthDayDialog yearMonthDayDialog;
    /**
     * 时分选择弹窗
     */
    private HourScondDialog hourScondDialog;
    /**
     * 选择时分
     */
    @BindView(R.id.ll_ss_mm)
    LinearLayout ll_ss_mm;
    /**
     * 标题
     */
    @BindView(R.id.title_name)
    TextView title_name;
    /**
     * 点击返回
     */
    @BindView(R.id.ll_back)
    LinearLayout ll_back;
    /**
     * 年月日
     */
    @BindView(R.id.tv_yy_mm_dd)
    TextView tv_yy_mm_dd;
    /**
     * 时分
     */
    @BindView(R.id.tv_mm_ss)
    TextView tv_mm_ss;
    /**
     * 发送授权码
     */
    @BindView(R.id.tv_send)
    TextView tv_send;
    /**
     * 车架号
     */
    private String car_vin;
    /**
     * The owner id is read from preferences in initData and sent to loadShare.
     */
    private String id;
    /**
     * 子账号的手机号码
     */
    private String child_mobie;
    /**
     * 发送授权码弹窗
     */
    private SendAuthCodeDialog codeDialog;
    private String car_lisence;
    private String child_id;
    /**
     * 蓝牙keyid
     */
    private String keyId = null;

    /**
     * The session token comes from preferences and is the first argument of loadShare.
     */
    private String token;
    @Override
    public void initContentView() {
        setContentView(R.layout.at_car_auth);
    }

    @Override
    protected void initData() {
        // Each read passes "" as the fallback, and the cast to String assumes the stored value is
        // a string.
        token = (String) SharedPreferencesUtils.getParam(this, "token", "");
        id = (String) SharedPreferencesUtils.getParam(this,"id","");
        phone = (String) SharedPreferencesUtils.getParam(this, "phone", "");
        car_vin = (String) SharedPreferencesUtils.getParam(this,"car_vin","");
        car_lisence = (String) SharedPreferencesUtils.getParam(this,"car_lisence","");
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // child_mobie and child_id come from the starting intent; child_mobie is also passed into
        // the send dialog.
        child_mobie = getIntent().getStringExtra("child_mobie");
        child_id = getIntent().getStringExtra("child_id");
        title_name.setText("车辆授权");
        //当前日期
        final String cDate = CalendarUtil.convertToTime("yyyy-MM-dd", new Date());
        //当前时间
        final String cTime = CalendarUtil.convertToTime("HH:mm", new Date());

        // Both pickers start at the current moment, so an untouched form means an end time equal
        // to now. The send check accepts that because it only rejects a strictly earlier time.
        tv_yy_mm_dd.setText(cDate);
        tv_mm_ss.setText(cTime);
        // The dialog is built once with the receiving number; OnClick only shows it after the time
        // check.
        codeDialog=new SendAuthCodeDialog(this,child_mobie);

        codeDialog.setMyClickListener(new SendAuthCodeDialog.MyClickListener() {
            @Override
            public void onClick() {
                Log.e("child_mobie",child_mobie);
                Log.e("car_vin",car_vin);
                QuaririaSharedSecureKey key = new QuaririaSharedSecureKey();
                key.setVin(car_vin);
                key.setReceiverMobile(child_mobie);
                key.setStyle(2);
                try {
                    // The start is now, and the end joins the picked date and time with the
                    // seconds fixed, e.g. 18:05 becomes "18:05:00" in the yyyy-MM-dd HH:mm:ss
                    // pattern.
                    key.setStartTimestamp( System.currentTimeMillis());
                    key.setEndTimestamp(CalendarUtil.dateToStamp(tv_yy_mm_dd.getText().toString() + " " + tv_mm_ss.getText().toString() + ":00", "yyyy-MM-dd HH:mm:ss"));
                } catch (ParseException e) {
                    Log.e("we",e.toString());
                    e.printStackTrace();
                }
                QuaririaSecureKeyManager.shareSecureKey(key, new QuaririaCallback() {
                    @Override
                    public void onSuccess() {//分享成功
                        // The key id needed by loadShare is looked up by sendCode only after the
                        // key has been shared.
                        codeDialog.dismiss();
                        sendCode();
                    }
                    @Override
                    public void onError(QuaririaException exception) {//分享失败
                        Log.e("分享失败", exception.getErrorMsg());

                        codeDialog.dismiss();
                        // A failed share closes the send dialog and shows the SDK's error message
                        // in a tips dialog; nothing is passed to the presenter.
                        tipsDialog=new AuthTipsDialog(CarAuthAT.this,"发送授权码",exception.getErrorMsg());
                        tipsDialog.showPopupWindow();
                    }
                });
            }
        });
    }

    @OnClick({R.id.ll_back, R.id.ll_year_mon_day, R.id.ll_ss_mm,R.id.tv_send})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back://返回
                finish();
                break;
            case R.id.ll_year_mon_day://年月日
                // A new picker is created on each tap, and its listener is attached after
                // showPopupWindow; the chosen text replaces the date label as given.
                yearMonthDayDialog = new YearMonthDayDialog(this);
                yearMonthDayDialog.showPopupWindow();
                yearMonthDayDialog.setMyClickListener(new YearMonthDayDialog.MyClickListener() {
                    @Override
                    public void onClick(String time) {
                        yearMonthDayDialog.dismiss();
                        tv_yy_mm_dd.setText( time);
                    }
                });
                break;
            case R.id.ll_ss_mm://时分
                // The time picker follows the same pattern; its text must stay in HH:mm form for
                // the send check and the timestamp parsing to succeed.
                hourScondDialog = new HourScondDialog(this);
                hourScondDialog.showPopupWindow();
                hourScondDialog.setMyClickListener(new HourScondDialog.MyClickListener() {
                    @Override
                    public void onClick(String time) {
                        hourScondDialog.dismiss();
                        tv_mm_ss.setText( time);
                    }
                });
                break;

            case R.id.tv_send://发送授权码
                //选择的日期为今天时，到期时间不能早于当前时间
                String day= tv_yy_mm_dd.getText().toString();
                // The picked day is compared as a string in the same format as the default label,
                // so only a day equal to today triggers the time check.
                Date date=new Date(System.currentTimeMillis());
                String currentTime=CalendarUtil.convertToTime("HH:mm",date);
                String currentDay=CalendarUtil.convertToTime("yyyy-MM-dd",date);
                SimpleDateFormat simpleDateFormat=new SimpleDateFormat("HH:mm");
                if(day.equals(currentDay)){
                   String selectTime= tv_mm_ss.getText().toString();
                    try {
                        Date dateSelectTime=simpleDateFormat.parse(selectTime);
                        // Both times parse onto the same base day, so compareTo orders clock times
                        // only. With now 14:30, a picked 14:00 gives 1 and is blocked, while a
                        // picked 14:30 gives 0 and passes.
                        int b=simpleDateFormat.parse(currentTime).compareTo(dateSelectTime);
                        if(b>0){
                            tipsDialog=new AuthTipsDialog(this,"温馨提示","选择授权到期时间不能早于当前时间");
                            tipsDialog.showPopupWindow();
                            // This break leaves the switch, so the send dialog is not shown.
                            break;
                        }
                    } catch (ParseException e) {
                        // On a parse failure the check is skipped and the dialog below is still
                        // shown.
                        Log.e("ddd","fff");
                        e.printStackTrace();
                    }
                    codeDialog.showPopupWindow();
                }else{
                    // Days other than today skip the time check.
                    codeDialog.showPopupWindow();
                }

                break;
        }
    }

    /**
     * 查询已分享的钥匙，取出子车主的keyId后提交授权信息
     */
    private void sendCode(){
        List<String> list=new ArrayList<>();
        list.add(car_vin);
        // The list holds the single VIN whose shared keys are fetched; the numeric arguments are
        // passed as they stand.
        QuaririaSecureKeyManager.getSharedSecureKeys(list, 3, 2, -1, new QuaririaKeysCallback() {
            @Override
            public void onSuccess(List<QuaririaSecureKey> keys, boolean hasMore) {
                Log.e("onSuccess","onSuccess");
                if (keys != null && keys.size() > 0){
                    // Every returned key is scanned. If several match the receiver's number, the
                    // last one wins; if none match, keyId keeps its earlier value.
                    for(int i=0;i<keys.size();i++){
                        if(keys.get(i).getReceiverMobile().equals(child_mobie)){
                            keyId = keys.get(i).getKeyId();
                        }
                    }
                }
                try {
                    Log.e("tv_yy_mm_dd",tv_yy_mm_dd.getText().toString());
                    Log.e("time",tv_yy_mm_dd.getText().toString() + " " + tv_mm_ss.getText().toString() + ":00");
                    Log.e("keyId",String.valueOf(keyId));
                    // The same date-plus-time string as the share request is converted to epoch
                    // milliseconds here. The start passed is the current time again, not the one
                    // used when sharing.
                    long dateinMilles = CalendarUtil.dateToStamp(tv_yy_mm_dd.getText().toString() + " " + tv_mm_ss.getText().toString() + ":00", "yyyy-MM-dd HH:mm:ss");
                    mPresenter.loadShare(token,System.currentTimeMillis(),child_id,child_mobie,dateinMilles,id,keyId,car_vin,car_lisence);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(QuaririaException exception) {
                Log.e("QuaririaException",exception.toString());
                // A lookup failure only shows a toast; the activity stays open and loadShare is
                // not called.
                ToastUtil.showShort(exception.getErrorMsg());
            }
        });
    }


    @Override
    public CarAuthImpl getPresenter() {
        return new CarAuthImpl();
    }

    @Override
    public void onRetry() {

    }

    @Override
    public void addShareGoInfo(BaseResponse<ShareGoBean> shareGoBean) {
        // Only result code 200 closes the screen; a null response or any other code leaves it open
        // with no message.
        if(shareGoBean!=null&&shareGoBean.getResultCode()==200) {
            // -1 is Activity.RESULT_OK, which tells the caller the share succeeded.
            setResult(-1, new Intent());
            finish();
        }
    }

    @Override
    public void addShareCancelInfo(BaseResponse baseResponse) {

    }

    @Override
    public void addExceptionInfo(String exception) {

    }
}
