/*
 * Static helpers that parse server response strings with org.json. They answer whether a key
 * exists, whether an array or count field is non-empty, what error text to show and whether a call
 * succeeded. Every parse failure is caught and printed, and the method falls back to false, an
 * empty string or the unknown-error text, so callers never see JSONException. isSuccess chains
 * into showErrMsg and getErrMsg, and for expired-session codes it also opens the login page
 * through the user service.
 */
package com.galnovex.gtmc.service.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galnovex.gtmc.service.component.UserService;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GtmcJsonUtils {

    /**
     * 判断json字符串是否到值
     * @param json
     * @param jsonKey
     * @return
     */
    public static boolean isArrayThereData(String json, String jsonKey) {
        // True only when the key exists and its value parses as a JSON array with at least one
        // element. For example, {"list":[1]} gives true, while {"list":[]} and {"list":"x"} give
        // false.
        boolean hasData = false;
        try {
            JSONObject jsonObject = new JSONObject(json);
            if(jsonObject.has(jsonKey)){
                String enticesJsonStr = getJsonStr(json, jsonKey);
                if (!"".equals(enticesJsonStr)) {
                    JSONArray enticesJsonArray = new JSONArray(enticesJsonStr);
                    if (enticesJsonArray.length() > 0) {
                        hasData = true;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hasData;
    }
    /**
     * 判断json字段数值是否存在
     * @param json
     * @param jsonKey
     * @return
     */
    public static boolean isThereData(String json, String jsonKey) {
        boolean hasData = false;
        try {
            JSONObject enticesJsonObject = new JSONObject(json);
            // A missing key makes get throw, and a non-numeric value makes parseInt throw; both
            // end in false. For example, {"count":3} becomes "3", parses to 3 and gives true,
            // while {"count":0} gives false.
            String nCountNum = "" + enticesJsonObject.get(jsonKey);
            if (!"".equals(nCountNum)) {
                int nCount = Integer.parseInt("" + enticesJsonObject.get(jsonKey));
                if (nCount > 0) {
                    hasData = true;
                }
            }

        } catch (JSONException | NumberFormatException e) {
            e.printStackTrace();
        }
        return hasData;
    }

    /**
     * 获取json中的错误提示信息
     * @param json
     * @return
     */
    public static String getErrMsg(String json) {
        String errmsg = "未知错误";
        try {
            // When errMsg is present, its text is kept unless resultCode is 40301, 40303 or 900,
            // which swap in fixed text. A missing resultCode throws after errMsg was already
            // assigned, so that text is returned.
            JSONObject obj = new JSONObject(json);
            if(obj.has("errMsg")){
                errmsg = obj.getString("errMsg");
                String errorCode = obj.getString("resultCode");
                if("40301".equals(errorCode)){
                    errmsg = "账号已失效，请重新登录";
                }else if("40303".equals(errorCode)){
                    errmsg = "账号已失效，请重新登录";
                }else if("900".equals(errorCode)){
                    errmsg = "系统错误";
                }
            }else if(obj.has("errCode") ){
                // Without errMsg, errCode only changes the result when it equals the fixed
                // system-error text; otherwise the default unknown-error text is returned.
                if ("系统错误".equals(obj.getString("errCode"))) {
                    errmsg = "系统错误";
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return errmsg;
    }
    /**
     * 网络回调错误提示，在showToast方式页面未写的情况下使用
     * @param json
     */
    public static void showErrMsg(Context context, String json) {
        String errmsg = getErrMsg(json);
        // The text is empty only when the server's errMsg is empty, and then no toast is shown.
        if(!TextUtils.isEmpty(errmsg)){
            Toast.makeText(context, errmsg, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * 网络回调，判断是否请求成功
     * @param json
     * @return
     */
    public static boolean isSuccess(Context context,String json) {
        boolean success = false;
        try {
            JSONObject obj = new JSONObject(json);
            if(obj.has("resultCode")){
                String resultCode = obj.getString("resultCode");
                // Only the text "200" counts as success; a numeric 200 also matches because
                // getString converts it to text.
                success = "200".equals(resultCode);
                if(!success){
                    // Expired-session codes open the login page before the toast. Any other
                    // failure code except 900 returns false silently, leaving the message to the
                    // caller.
                    if("40301".equals(resultCode) || "40303".equals(resultCode) ){
                        UserService service = ARouter.getInstance().navigation(UserService.class);
                        if (service != null) {
                            service.goLoginPage(context, 1);
                        }
                        showErrMsg(context, json);
                    }else if("900".equals(resultCode)){
                        showErrMsg(context, json);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return success;
    }


    /**
     * 是否存在指定字段
     * @param json
     * @param key
     * @return
     */
    public static boolean isHasKey(String json, String key) {
        try {
            JSONObject obj = new JSONObject(json);
            if (obj.has(key)) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * 获取json指定字段的json串
     * @param json
     * @param key
     * @return
     */
    public static String getJsonStr(String json, String key) {
        String rtnStr = "";
        try {
            JSONObject obj = new JSONObject(json);
            if (obj.has(key)) {
                rtnStr = "" ;
                if (rtnStr.startsWith("[")) {
                    rtnStr = obj.getString(key);
                } else {
                    rtnStr = obj.getString(key);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rtnStr;
    }

    /**
     * 拆分字符串
     */
    public static List<String> stringToList(String content, String separate){
        // Always returns a list, which is empty for null or empty content. StringTokenizer treats
        // each character of separate as a delimiter and skips empty tokens, so "a,,b" split on ","
        // gives [a, b].
        List<String> contentlist = new ArrayList<String>();
        if (content != null && !"".equals(content)) {
            StringTokenizer st = new StringTokenizer(content, separate);
            while (st.hasMoreTokens()) {
                contentlist.add(st.nextToken());
            }
        }
        return contentlist;
    }
}
