/*
 * Shrinks a bitmap step by step until its full-quality JPEG size is within a KB limit.
 */
package com.brarivio.yuezhu.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class ImageUtils {
    /** 按比例缩小图片，直到 JPEG 大小不超过 maxSize KB */
    public static Bitmap imageZoom(Bitmap bitmap, double maxSize) {
        if (bitmap == null) {
            return null;
        }
        double kb = sizeKB(bitmap);
        // The loop stops once either side is one pixel, so a limit that cannot be reached does not
        // loop forever.
        while (kb > maxSize && bitmap.getWidth() > 1 && bitmap.getHeight() > 1) {
            // Each step aims at the target directly but shrinks by at least 10%. At 400 KB with a
            // 100 KB limit, each side scales by 0.5. At 105 KB with the same limit, it scales by
            // 0.9.
            double scale = Math.min(Math.sqrt(maxSize / kb), 0.9);
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                    Math.max(1, (int) (bitmap.getHeight() * scale)), true);
            kb = sizeKB(bitmap);
        }
        return bitmap;
    }

    private static double sizeKB(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.size() / 1024.0;
    }
}
