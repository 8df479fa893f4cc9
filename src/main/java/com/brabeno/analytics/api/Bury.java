/*
 * Builds analytics events fluently: a Builder collects an event name and string properties in a
 * HashMap, and Bury.track serializes that map with Gson into a JSON string for AnalyticsApi.track,
 * which parses it back into a JSONObject. build() rejects an empty event name and returns null,
 * while Builder.track() skips that check and leaves AnalyticsApi.track to drop empty names.
 */
package com.brabeno.analytics.api;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 通过构造器构造神策数据对象
 *
 */
public class Bury {

    /**
     * Kept by reference, so Builder changes made after construction still appear when track runs.
     */
    private Builder mBuilder;
    private Gson mGson;

    public static class Builder {

        protected HashMap<String, String> mParams;

        protected String mEventName;

        private String COMMON_TITLE_KEY = "title";
        private String COMMON_BUTTON_CONTENT_KEY = "button_content";

        public Builder() {
            mParams = new HashMap<>();
        }


        /**
         * 添加神策埋点参数 说明：如果只需要上报事件 传空串 即可
         *
         * @param key 参数key
         * @param val 参数值
         * @return 当前Builder
         */
        public Builder addSpot(String key, String val) {

            // Empty values and the literal text "null" are not stored; title and buttonContent
            // have no such check.
            if (TextUtils.isEmpty(val) || "null".equals(val)) {
                return this;
            }

            mParams.put(key, val);

            return this;
        }

        /**
         * 添加标题
         *
         * @param title 标题
         * @return 当前Builder
         */
        public Builder title(String title) {

            // A null title is stored as a null value, which Gson's default settings leave out of
            // the JSON.
            mParams.put(COMMON_TITLE_KEY, title);

            return this;
        }

        /**
         * 按钮名称
         *
         * @param buttonContent 按钮名称
         * @return 当前Builder
         */
        public Builder buttonContent(String buttonContent) {

            mParams.put(COMMON_BUTTON_CONTENT_KEY, buttonContent);

            return this;
        }

        /**
         * 添加事件名
         *
         * @param eventId 事件名
         * @return 当前Builder
         */
        public Builder eventName(String eventId) {

            mEventName = eventId;

            return this;
        }

        /**
         * @return 埋点的对象，事件名为空时返回 null
         */
        public Bury build() {

            // Logs the error and returns null, so callers must check the result before calling
            // track.
            if (TextUtils.isEmpty(mEventName)) {
                Log.e("Bury", "事件名不能为空");
                return null;
            }

            return new Bury(this);
        }

        /**
         * 直接上报Builder 对象里的事件构造bury类
         */
        public void track() {

            // Builds without build()'s empty-name check; an empty name reaches AnalyticsApi.track,
            // which ignores it.
            Bury bury = new Bury(this);
            bury.track();
        }


    }


    public Bury(Builder builder) {

        mBuilder = builder;
        mGson = new Gson();

    }


    /**
     * 上报神策
     */
    public void track() {

        // The public constructor accepts null, so a Bury made that way only logs here.
        if (mBuilder == null) {
            Log.e("Bury", "事件名不能为空");
            return;
        }

        // An empty map serializes to "{}", which is not empty, so an event with no properties is
        // still sent.
        AnalyticsApi.track(mBuilder.mEventName, mGson.toJson(mBuilder.mParams));
    }

    public static class BuryException extends Exception {

        String message;

        public BuryException(String msg) {
            this.message = msg;
        }

        @Override
        public String getMessage() {
            return message;
        }
    }

}
