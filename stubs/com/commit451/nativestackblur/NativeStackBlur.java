// Replacement for NativeStackBlur (not served by any registry; the original is native code): the
// same blur done in Java, as repeated box blurs over rows and columns.
package com.commit451.nativestackblur;

import android.graphics.Bitmap;

public class NativeStackBlur {

    /** Returns a blurred copy of the bitmap; the original is left as it is. */
    public static Bitmap process(Bitmap original, int radius) {
        int w = original.getWidth(), h = original.getHeight();
        int[] px = new int[w * h];
        original.getPixels(px, 0, w, 0, 0, w, h);
        if (radius > 0) {
            // Three box passes come close to a Gaussian, as a stack blur does.
            for (int pass = 0; pass < 3; pass++) {
                blur(px, w, h, 1, w, radius);
                blur(px, h, w, w, 1, radius);
            }
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    /** Blurs each of {@code lines} lines of {@code len} pixels, pixels {@code step} apart, lines {@code stride} apart. */
    private static void blur(int[] px, int len, int lines, int step, int stride, int r) {
        int[] line = new int[len];
        for (int l = 0; l < lines; l++) {
            int base = l * stride;
            for (int i = 0; i < len; i++) {
                line[i] = px[base + i * step];
            }
            long[] sum = new long[4];
            for (int i = -r; i <= r; i++) {
                add(sum, line[Math.max(0, Math.min(len - 1, i))], 1);
            }
            int n = 2 * r + 1;
            for (int i = 0; i < len; i++) {
                px[base + i * step] = (int) (sum[0] / n) << 24 | (int) (sum[1] / n) << 16
                        | (int) (sum[2] / n) << 8 | (int) (sum[3] / n);
                add(sum, line[Math.min(len - 1, i + r + 1)], 1);
                add(sum, line[Math.max(0, i - r)], -1);
            }
        }
    }

    private static void add(long[] sum, int c, int sign) {
        sum[0] += sign * (c >>> 24);
        sum[1] += sign * (c >> 16 & 0xff);
        sum[2] += sign * (c >> 8 & 0xff);
        sum[3] += sign * (c & 0xff);
    }
}
