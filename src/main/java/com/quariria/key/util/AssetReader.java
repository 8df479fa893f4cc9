/*
 * Reads a whole asset as UTF-8 text. It returns an empty string on any IOException, including when
 * the asset does not exist.
 */
package com.quariria.key.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class AssetReader {
    /**
     * The asset's text, or "" when it cannot be read.
     */
    public static String read(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Stops at end of stream, where read returns -1, or on a read of 0 bytes. The output
            // stream grows as needed, so the 4096-byte buffer does not limit the asset's size.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }
}
