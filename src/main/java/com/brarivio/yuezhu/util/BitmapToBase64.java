/*
 * Turns a Bitmap into a JPEG encoded as a single-line Base64 string.
 */
package com.brarivio.yuezhu.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class BitmapToBase64 {
    /** 图片转成 JPEG 的 Base64 字符串，用于上传 */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            // A null bitmap gives null, not an empty string.
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 100 keeps full JPEG quality, and NO_WRAP leaves line breaks out of the encoded
        // text.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
