/*
 * Handles JPush broadcasts. onReceive reports each intent to the analytics push helper, logs its
 * extras through printBundle, then branches on the action string. The registration,
 * custom-message, notification-received, rich-push and connection actions are only logged. A
 * notification tap opens the message list: it is stacked on MainActivity when the app process is
 * running, and otherwise the app's launcher activity is started. Any exception raised inside the
 * branches is caught and dropped, so a failure there does not propagate out of onReceive.
 */
package com.welvofen.cn.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.helper.Logger;

import com.welvofen.cn.BuildConfig;
import com.welvofen.cn.MainActivity;
import com.welvofen.cn.ui.MsgListAT;
import com.welvofen.cn.utils.AppUtils;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyJPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Called before the try block, so the analytics helper sees the broadcast even when
        // reading its extras later throws.
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        try {
            Bundle bundle = intent.getExtras();
            Logger.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Logger.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                // The notification id is stored as an int, so getInt is used; Bundle returns 0
                // when the key is missing.
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 用户点击打开了通知");
                // When the app is running, MsgListAT opens over MainActivity. Otherwise the app's
                // launcher activity is cold-started.
                if(AppUtils.isAppRunning(context, BuildConfig.APPLICATION_ID)) {
                    Intent homeIntent = new Intent(context, MainActivity.class);
                    // NEW_TASK is set on the first intent because a receiver's Context is not an
                    // Activity, and starting an activity from it requires a new task.
                    homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Intent detailIntent = new Intent(context, MsgListAT.class);
                    //这样做的目的是当Activity2启动后，按返回键先进入Activity1.
                    context.startActivities(new Intent[]{homeIntent, detailIntent});
                }else{
                    Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
                    // NEW_TASK is required from a receiver Context; RESET_TASK_IF_NEEDED asks the
                    // system to reset the app's task if that task is brought to the front.
                    launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    Bundle bundle1=new Bundle();
                    // The launched activity receives a nested Bundle under the extra key "msg"
                    // holding name="msg"; it is the only data passed on this path.
                    bundle1.putString("name","msg");
                    launchIntent.putExtra("msg", bundle1);
                    context.startActivity(launchIntent);
                }


            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Logger.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Logger.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {

        }

    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Produces one line per extra, each prefixed with a newline; the two typed keys are read
        // with their own getters so they print as a number or boolean rather than through the
        // generic get.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or absent EXTRA adds nothing to the output and only logs an info line.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Logger.i(TAG, "This message has no Extra data");
                    continue;
                }
                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    // Each JSON member becomes its own line tagged with the EXTRA key, e.g.
                    // {"a":"1","b":"2"} yields "key:cn.jpush.android.EXTRA, value: [a - 1]" and a
                    // second line ending "[b - 2]".
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Malformed JSON contributes no lines for EXTRA, and the loop continues with
                    // the remaining keys.
                    Logger.e(TAG, "Get message extra JSON error!");
                }
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }




}
