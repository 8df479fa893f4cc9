/*
 * Compresses a local image, then posts it as a multipart form to a given URL with the user's JWT
 * in the Authorization header. imageUpLoad hands off to compress, whose success callback passes
 * the compressed path on to upload; a compression error goes straight to onFail. upload builds a
 * new OkHttp client on every call, sends the request asynchronously, and reads the JSON reply to
 * choose onSuccess or onFail. Network results arrive on OkHttp's background threads, not on the
 * caller's thread.
 */
package com.galnovex.gtmc.common.utils.upload;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galnovex.common.log.Log;
import com.galnovex.common.utils.JsonUtils;
import com.galnovex.gtmc.common.utils.CompressBitmapUtils;
import com.galnovex.gtmc.common.utils.SSLSocketClient;
import com.galnovex.gtmc.service.component.UserService;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 图片上传
 * 调用方法:PhotoUploadUtil.imageUpLoad(context,filePath,pos,serverUrl,callback);
 */

public class PhotoUploadUtil {


    /**
     * Entry point; pos is never used for logic, only passed back so a caller uploading several
     * images can match each result to its slot.
     */
    public static void imageUpLoad(Context context,String filePath,int pos,String serverUrl,IUploadCallback callback){
       compress(context,filePath,pos,serverUrl,callback);
    }

    /**
     * 先压缩图片，压缩成功后再上传
     */
    public static void compress(final Context mContext, String filePath, final int pos, final String serverUrl, final IUploadCallback callBack){
        CompressBitmapUtils.compressImage(mContext, filePath, new CompressBitmapUtils.ImageCompressCallback(){
            @Override
            public void onSuccess(String filepath) {

                // Uploads the compressed file path handed back by the compressor, not the original
                // filePath.
                upload(mContext,filepath,pos,serverUrl,callBack);

            }

            @Override
            public void onFail(String msg) {
                callBack.onFail(pos, msg);
            }
        });
    }

    public static void upload(Context context,String filePath,int pos,String serverUrl,IUploadCallback callBack){

        // Content type of the file part is fixed to image/png.
        MediaType imagetype = MediaType.parse("image/png");
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.sslSocketFactory(SSLSocketClient.getSSLSocketFactory());//配置
        builder.hostnameVerifier(SSLSocketClient.getHostnameVerifier());//配置

        // Connect and read each time out after 30 seconds, which ends in onFailure below.
        builder.connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS);
        OkHttpClient client = builder.build();
        MultipartBody.Builder requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
        //一张图片
        try {
            File file = new File(filePath);
            // Form field is named "file" and carries the file's own name; if building the part
            // throws, the caller gets onFail and no request is sent.
            requestBody.addFormDataPart("file", file.getName(), RequestBody.create(imagetype, file));


        } catch (Exception e) {
            callBack.onFail(pos, "失败");
            e.printStackTrace();
            return;
        }
        //创建userservice
        UserService userService = ARouter.getInstance().navigation(UserService.class);

        //请求Url和请求参数
        MultipartBody body = requestBody.build();
        //创建请求对象
        final Request request = new Request.Builder().url(serverUrl).addHeader("Authorization",userService.getUserInfo(context).getJwt()).post(body).build();
        //异步执行网络请求
        client.newCall(request).enqueue(new Callback() {
            // Covers connection errors and timeouts; the caller only receives a generic message.
            @Override
            public void onFailure(Call call, IOException e) {
                callBack.onFail(pos, "失败");
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read whole as a string; an IOException here is not caught, so
                // neither callback method runs.
                String imgsurl = response.body().string();
                Log.d("dana test upload result=" + imgsurl);
                //1.获取状态码
                if (JsonUtils.isSuccess(imgsurl, "resultCode", "200")) {
                    // The JSON body, not the HTTP status, decides the outcome: isSuccess is given
                    // the key resultCode and the value "200", and the data field is returned as
                    // the image URL.
                    callBack.onSuccess(pos, JsonUtils.getJsonStr(imgsurl,"data"));
                } else {//失败
                    // The server's message field becomes the error text.
                    String msg = JsonUtils.getJsonStr(imgsurl, "message");
                    callBack.onFail(pos, msg);
                }

            }
        });
    }
}
