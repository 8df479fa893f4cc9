/*
 * Sends encrypted JSON POST requests to the API with a bearer token, and reports each outcome to
 * an ApiCallBack as a Result. A caller enters through postResponseWithParamsInMapAsync. That call
 * first makes sure a token exists in Constant.TOKEN, fetching one from the token endpoint when it
 * is empty, and then calls postResponse. postResponse AES-encrypts the map, adds the Authorization
 * and dsp-deviceId headers, queues the call on the shared OkHttpClient, then decrypts the reply
 * and maps its HTTP status to a Result. A 401 on a cached token clears Constant.TOKEN and restarts
 * the whole flow once.
 */
package cn.com.galvebex.skc.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import cn.com.galvebex.skc.DSPSDKSecureKeyManager;
import cn.com.galvebex.skc.constant.ApiConstant;
import cn.com.galvebex.skc.constant.Constant;
import cn.com.galvebex.skc.entity.ErroInfo;
import cn.com.galvebex.skc.entity.Result;
import cn.com.galvebex.skc.util.AESUtils;
import cn.com.galvebex.skc.util.JsonUtil;
import cn.com.galvebex.skc.util.SharedPreUtil;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@SuppressWarnings("deprecation")
public class OkHttpUtil {
    private static final String CERT_NAME = "CA.cer";
    /**
     * Empty array used only as the monitor for the double-checked creation in getInstance.
     */
    private static final byte[] LOCKER = new byte[0];
    @SuppressLint("StaticFieldLeak")
    private static volatile OkHttpUtil instance;
    /**
     * Built once by the constructor; every postResponse call queues on this one client.
     */
    private static OkHttpClient client;
    private static final int CONNECTTIMEOUT = 60;
    private static final int READTIMEOUT = 19;
    @SuppressLint("StaticFieldLeak")
    private static Context context;
    /**
     * Local failure codes put into Result: 90005 for an unexpected HTTP status, 90006 for an
     * unparsable 400 body, 90007 for an encryption or network failure, 90008 when no instance
     * exists to fetch a token.
     */
    private static final int SERVERINTERNALEXCEPTION5 = 90005;
    private static final int SERVERINTERNALEXCEPTION6 = 90006;
    private static final int SERVERINTERNALEXCEPTION7 = 90007;
    private static final int SERVERINTERNALEXCEPTION8 = 90008;

    /**
     * Values of the ifChange flag: true means the token was just fetched, so a 401 must not
     * trigger another retry.
     */
    private static final boolean REQ_NEW_TOKEN = true;
    private static final boolean LOCAL_OLD_TOKEN = false;
    SharedPreUtil sharedPreUtil;

    /**
     * getInstance stores the static context before calling this, so SharedPreUtil receives the
     * caller's Context rather than null.
     */
    private OkHttpUtil() {
        httpsCertificateVerification();
        sharedPreUtil = new SharedPreUtil(context);
    }

    /**
     * The given context overwrites the static field even when the instance already exists.
     */
    public static OkHttpUtil getInstance(Context contextTem) {
        context = contextTem;
        if (instance == null) {
            synchronized (LOCKER) {
                if (instance == null) {
                    instance = new OkHttpUtil();
                }
            }
        }
        return instance;
    }

    public void postResponseWithParamsInMapAsync(final String url, final Map map,
                                                 final ApiCallBack callBack) {
        // Requests run only after a token is available; a token failure skips the request and
        // reports the token error code instead.
        getAccessToken(new AccessTokenInterface() {
            @Override
            public void getAccessTokenSuccess(boolean ifChange) {
                postResponse(ifChange, url, map, callBack);
            }

            @Override
            public void getAccessTokenFailer(int erroCode) {
                Result result = new Result();
                result.setSuccess(false);
                result.setErroCode(erroCode);
                callBack.onResponse(result);
            }
        });
    }

    private void getAccessToken(final AccessTokenInterface accessTokenInterface) {
        // A non-empty Constant.TOKEN is reused without a network call, and the request goes out
        // with ifChange=false, so one later 401 may still refresh it.
        if (!TextUtils.isEmpty(Constant.TOKEN)) {
            accessTokenInterface.getAccessTokenSuccess(LOCAL_OLD_TOKEN);
        } else {
            Map map = new HashMap();
            map.put(Constant.APPID, Constant.SKC_APPID);
            map.put(Constant.AUTHINFO, Constant.SKC_AUTHINFO);

            if (instance != null) {
                // The token request itself goes through postResponse with ifChange=true, so a 401
                // from the token endpoint becomes error 14002 instead of looping. Constant.TOKEN
                // is empty at this point, so no Authorization header is sent.
                instance.postResponse(REQ_NEW_TOKEN, ApiConstant.BASE_API + ApiConstant.GETACCESSTOKEN, map,
                        new ApiCallBack() {
                            @Override
                            public void onResponse(Result result) {
                                if (result.isSuccess()) {
                                    String accessToken = JsonUtil.jsonGetString(result.getData(),
                                            "id_token");
                                    // The new token is saved to shared preferences and kept in
                                    // Constant.TOKEN for later calls. The saved copy is written
                                    // here but not read in this class.
                                    sharedPreUtil.putValue(Constant.SHAREDPRE_NAME, Constant.ACCESS_TOKEN, accessToken);
                                    Constant.TOKEN = accessToken;
                                    accessTokenInterface.
                                            getAccessTokenSuccess(REQ_NEW_TOKEN);
                                } else {
                                    accessTokenInterface.
                                            getAccessTokenFailer(result.getErroCode());
                                }
                            }
                        });
            } else {
                accessTokenInterface.getAccessTokenFailer(SERVERINTERNALEXCEPTION8);
            }
        }
    }

    /**
     * ifChange only affects the 401 branch and decides whether a fresh token may still be tried.
     */
    private void postResponse(final boolean ifChange, final String url, final Map map,
                              final ApiCallBack callBack) {
        MediaType contentType =
                MediaType.parse("application/json;charset=UTF-8");
        String mapStr = new Gson().toJson(map);
        RequestBody body = null;
        try {
            // If encryption throws, the caller gets 90007 at once and nothing is sent.
            String jsonStrEncode = AESUtils.Encrypt(mapStr, ApiConstant.AES_KEY);
            body = RequestBody.create(contentType, jsonStrEncode);
        } catch (Exception e) {
            e.printStackTrace();
            Result result = new Result();
            result.setSuccess(false);
            result.setErroCode(SERVERINTERNALEXCEPTION7);
            callBack.onResponse(result);
            return;
        }
        Request.Builder builder = new Request.Builder().url(url);
        builder.url(url).post(body);
        if (!TextUtils.isEmpty(Constant.TOKEN)) {
            builder.addHeader("Authorization", "Bearer " + Constant.TOKEN);
        }
        // The header is always present; a missing device id is sent as an empty value.
        String deviceId = DSPSDKSecureKeyManager.getInstance().getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            builder.addHeader("dsp-deviceId", "");
        } else {
            builder.addHeader("dsp-deviceId", deviceId);
        }

        Request request = builder.build();

        // Runs asynchronously, so callBack.onResponse is invoked on an OkHttp worker thread, not
        // the caller's thread.
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Result result = new Result();
                result.setSuccess(false);
                result.setErroCode(SERVERINTERNALEXCEPTION7);
                callBack.onResponse(result);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String returnContent = response.body().string();
                // If decryption fails, returnContent keeps the raw body text and processing goes
                // on with it.
                try {
                    returnContent =
                            AESUtils.Decrypt(returnContent,
                                    ApiConstant.AES_KEY);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Result result = new Result();

                // 200 returns the decrypted body as the data string; callers parse it, as
                // getAccessToken does for "id_token".
                if (response.code() == 200) {
                    result.setSuccess(true);
                    result.setData(returnContent);

                } else if (response.code() == 400) {
                    result.setSuccess(false);
                    try {
                        ErroInfo erroInfo1 = new ErroInfo();
                        Gson gson = new Gson();
                        erroInfo1 = gson.fromJson(returnContent, ErroInfo.class);
                        // Maps the server error id to a result code; for example "EDSP000101"
                        // gives 11003. An unknown id makes get return null, and unboxing it to int
                        // throws, which the catch turns into 90006.
                        int resultCode = Constant.MAP_RESULTCODE.get(erroInfo1.getErrorCd());
                        result.setErroInfo(erroInfo1);
                        result.setErroCode(resultCode);
                    } catch (Exception e) {
                        result.setErroCode(SERVERINTERNALEXCEPTION6);
                    }
                } else if (response.code() == 401) {
                    // A cached token was rejected: drop it and retry once with a newly requested one
                    if (!ifChange) {
                        // Clearing the token makes getAccessToken fetch a new one, and that path
                        // retries with ifChange=true. A second 401 therefore ends in the else
                        // branch instead of repeating forever.
                        Constant.TOKEN = "";
                        postResponseWithParamsInMapAsync(url, map, callBack);
                        return;
                    } else {
                        result.setSuccess(false);
                        // "ESDK099999" maps to 14002 in Constant.MAP_RESULTCODE.
                        result.setErroCode(
                                Constant.MAP_RESULTCODE.get("ESDK099999"));
                    }

                } else {
                    // Any status other than 200, 400 or 401 is reported as 90005; the body is
                    // ignored.
                    result.setSuccess(false);
                    result.setErroCode(SERVERINTERNALEXCEPTION5);
                }
                callBack.onResponse(result);
            }
        });

    }

    private void httpsCertificateVerification() {

        // Only the 60-second connect timeout is set here; read and write timeouts stay at OkHttp's
        // defaults.
        client = new OkHttpClient().newBuilder()
                .connectTimeout(CONNECTTIMEOUT, TimeUnit.SECONDS)
                .build();

    }


    /**
     * getAccessToken reports through this interface; the success flag becomes postResponse's
     * ifChange.
     */
    interface AccessTokenInterface {
        void getAccessTokenSuccess(boolean ifChange);

        void getAccessTokenFailer(int resultCode);
    }
}
