/*
 * Reads a bundled asset file into one string by copying its bytes through a fixed buffer and
 * decoding them as UTF-8; the try-with-resources closes the asset stream even when reading throws.
 */
package com.cyneren.visiting.card.maker.business.card.making.app.helpers;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class JsonUtils {

    /**
     * Returns the whole text (UTF-8) of the asset at path, e.g. "templateJSON/t0.json".
     */
    public static String readJsonFromAssets(Context context, String path) throws IOException {
        try (InputStream inputStream = context.getAssets().open(path)) {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // Bytes are gathered raw and decoded once at the end, so a multi-byte UTF-8 character
            // split across two 4096-byte reads is not broken.
            byte[] buffer = new byte[4096];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                // Only the count returned by read is copied, because the last read usually fills
                // the buffer partly.
                outputStream.write(buffer, 0, read);
            }
            return outputStream.toString("UTF-8");
        }
    }
}
