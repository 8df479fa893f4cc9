/*
 * Interceptor that logs each call through the debug-only Log. It logs the request line, POST
 * parameters for form, JSON or multipart bodies, the response text decoded as UTF-8, and the
 * elapsed time.
 */
package com.galnovex.common.net.okhttp;

import com.galnovex.common.log.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class LogInterceptor implements Interceptor {
    private static final String TAG = "LogInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long t1 = System.currentTimeMillis();
        Response response = chain.proceed(chain.request());
        // t2 is taken before the body is read, so the logged time covers the call up to the
        // response headers, not the body download.
        long t2 = System.currentTimeMillis();
        MediaType mediaType = response.body().contentType();
        // bytes() uses up the body. That is why the body is rebuilt from the same bytes, with the
        // same content type, before returning. It is read into memory even when logging is off.
        byte[] bytes = response.body().bytes();
        String content = new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
        String responseLog = content;
        Log.d("----------Start----------------");
        Log.d(request.toString());
        if ("POST".equals(request.method())) {
            StringBuilder sb = new StringBuilder();
            // Form fields are logged in their encoded form, e.g. name=tom,age=3, with the trailing
            // comma removed.
            if (request.body() instanceof FormBody) {//如果application/x-www-form-urlencoded
                FormBody body = (FormBody) request.body();
                for (int i = 0; i < body.size(); i++) {
                    sb.append(body.encodedName(i) + "=" + body.encodedValue(i) + ",");
                }
                if (sb.length() > 0) sb.delete(sb.length() - 1, sb.length());
                Log.d("| RequestParams:{" + sb.toString() + "}");
            } else if (request.body().contentType() == OkHttpImpl.JSON) {//如果application/json
                Buffer buffer = new Buffer();
                request.body().writeTo(buffer);
                String params = buffer.readUtf8();
                Log.d("| RequestParams:{" + params + "}");
            } else if (request.body() instanceof MultipartBody) {//如果multipart/form-data
                MultipartBody body = (MultipartBody) request.body();
                Buffer buffer = new Buffer();
                body.writeTo(buffer);
                String line = buffer.readUtf8();

                // A header line such as Content-Disposition: form-data; name="user" yields the
                // name user. For a file part, the text after its name, such as the filename, stays
                // attached.
                String[] split = line.split("\n");
                List<String> nameList = new ArrayList<>();
                for (String s : split) {
                    if (s.contains("Content-Disposition")) {
                        nameList.add(s
                                .replace("Content-Disposition: form-data; name=", "")
                                .replace("\"", ""));
                    }
                }
                List<MultipartBody.Part> parts = body.parts();
                sb = new StringBuilder();
                // Names and parts are paired by position, and a part with no name at its index is
                // left out. Each part's body, file parts included, is read whole and shown as
                // UTF-8 text.
                for (int i = 0; i < parts.size(); i++) {
                    RequestBody requestBody = parts.get(i).body();
                    Buffer buffer2 = new Buffer();
                    requestBody.writeTo(buffer2);
                    String value = buffer2.readUtf8();
                    if (nameList.size() > i) {
                        sb.append(nameList.get(i) + " = " + value + ",");
                    }
                }
                Log.d("| RequestParams:{" + sb.toString() + "}");
            }
        }
        Log.d("| Response:" + responseLog);
        Log.d("----------End:" + (t2 - t1) + "毫秒" + "----------");
        return response.newBuilder()
                .body(ResponseBody.create(mediaType, bytes))
                .build();
    }
}
