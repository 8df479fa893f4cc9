package com.quariria.key.nfc.interanl.config;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.global.InitProvider;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * Loads the NFC wallets' configuration from the key SDK's model configuration (the "nfcConfig"
 * of the first model in the app's sdkConfig.json asset).
 */
public class ConfigLoader {

    /**
     * The configuration, or null when the asset has none or cannot be read.
     */
    public ConfigWrapper.NfcConfig load() {
        try (Reader reader = new InputStreamReader(InitProvider.getAppContext().getAssets().open("sdkConfig.json"),
                StandardCharsets.UTF_8)) {
            JsonObject model = new Gson().fromJson(reader, JsonArray.class).get(0).getAsJsonObject();
            return new Gson().fromJson(model.get("nfcConfig"), ConfigWrapper.NfcConfig.class);
        } catch (Exception e) {
            LogUtils.e(this, "no nfc config: " + e);
            return null;
        }
    }
}
