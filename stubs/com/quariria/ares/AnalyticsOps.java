package com.quariria.ares;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quariria.ares.config.AresConfiguration;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's analytics library (not served here): keeps its settings, the user's
 * identity and the SDK's extra parameters, and uploads the events twice a second, in batches, to
 * the URLs it was given (execute events to the upload URL, vehicle status events to the vehicle
 * status URL): a JSON body with the app id, guid, user, telephone, SDK version and extra
 * parameters, and the events under the host's cipher. A batch that cannot be sent is dropped.
 */
public final class AnalyticsOps {
    private static AresConfiguration configuration;
    private static String telephone;
    private static String userId;
    private static String vckVersion;
    private static final Map<String, String> sdkExtParams = new HashMap<>();
    private static final List<Object[]> executeEvents = new ArrayList<>();
    private static final List<Object[]> vehicleStatusEvents = new ArrayList<>();
    private static Thread uploader;

    private AnalyticsOps() {
    }

    public static synchronized void init(Context context, AresConfiguration aresConfiguration) {
        configuration = aresConfiguration;
        if (uploader == null) {
            uploader = new Thread(() -> {
                try {
                    while (true) {
                        Thread.sleep(500);
                        upload();
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }, "analytics upload");
            uploader.setDaemon(true);
            uploader.start();
        }
    }

    public static synchronized void setTelephone(String value) {
        telephone = value;
    }

    public static synchronized void setUserId(String value) {
        userId = value;
    }

    public static synchronized void setVckVersion(String value) {
        vckVersion = value;
    }

    public static synchronized void addSdkExtParam(String key, String value) {
        sdkExtParams.put(key, value);
    }

    public static synchronized void addAllSdkExtParam(Map<String, String> params) {
        sdkExtParams.putAll(params);
    }

    public static synchronized void addExecuteEvent(int eventId, AnalyticsValue value) {
        executeEvents.add(new Object[]{String.valueOf(eventId), value});
    }

    public static synchronized void addVehicleStatusEvent(String eventId, AnalyticsValue value) {
        vehicleStatusEvents.add(new Object[]{eventId, value});
    }

    private static void upload() {
        String[] urls = new String[2];
        String[] bodies = new String[2];
        synchronized (AnalyticsOps.class) {
            if (configuration == null) {
                return;
            }
            urls[0] = configuration.getUploadUrl();
            urls[1] = configuration.getVehicleStatusUrl();
            bodies[0] = batch(executeEvents);
            bodies[1] = batch(vehicleStatusEvents);
        }
        for (int i = 0; i < urls.length; i++) {
            if (bodies[i] != null && urls[i] != null && urls[i].startsWith("http")) {
                post(urls[i], bodies[i]);
            }
        }
    }

    /** The pending events as one upload body (null when there are none); the list is emptied. */
    private static String batch(List<Object[]> events) {
        if (events.isEmpty()) {
            return null;
        }
        JsonArray list = new JsonArray();
        for (Object[] event : events) {
            JsonObject item = new JsonObject();
            item.addProperty("eventId", (String) event[0]);
            item.add("values", new Gson().toJsonTree(((AnalyticsValue) event[1]).values));
            list.add(item);
        }
        events.clear();
        JsonObject body = new JsonObject();
        body.addProperty("appId", configuration.getAppId());
        body.addProperty("guid", configuration.getGuid());
        body.addProperty("userId", userId);
        body.addProperty("telephone", telephone);
        body.addProperty("vckVersion", vckVersion);
        body.add("ext", new Gson().toJsonTree(sdkExtParams));
        body.addProperty("data", configuration.getEncryptCallBack() == null ? list.toString()
                : configuration.getEncryptCallBack().onEncrypt(list.toString()));
        return body.toString();
    }

    private static void post(String url, String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(5000);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            connection.getResponseCode();
            connection.disconnect();
        } catch (Exception e) {
            // the batch is dropped
        }
    }

    /**
     * Collects SDK extra parameters to hand over at once.
     */
    public static class Builder {
        private final Map<String, String> params = new HashMap<>();

        public Builder addParams(String key, String value) {
            params.put(key, value);
            return this;
        }

        public Map<String, String> getAll() {
            return params;
        }
    }
}
