package com.meltezo.commonutil.image;

import android.graphics.Bitmap;

/**
 * Stack blur: each colour channel is averaged over 2 * radius + 1 pixels with weights that fall
 * off linearly from the centre, first along rows, then along columns. Alpha is kept.
 */
public class StackBlur {

    /**
     * Returns a blurred ARGB_8888 copy; the source bitmap is left as it is.
     */
    public static Bitmap blur(Bitmap source, int radius) {
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] channel = new int[w * h];
        int[] transposed = new int[w * h];
        for (int shift = 0; shift <= 16; shift += 8) {
            for (int i = 0; i < pixels.length; i++) {
                channel[i] = (pixels[i] >> shift) & 0xff;
            }
            // Each pass blurs rows and writes them transposed, so the second pass blurs columns
            // and turns the image back.
            blurRows(channel, transposed, w, h, radius);
            blurRows(transposed, channel, h, w, radius);
            for (int i = 0; i < pixels.length; i++) {
                pixels[i] = (pixels[i] & ~(0xff << shift)) | (channel[i] << shift);
            }
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static void blurRows(int[] in, int[] out, int w, int h, int radius) {
        // The weights radius + 1 - |i| for i in -radius..radius add up to (radius + 1)^2.
        int div = (radius + 1) * (radius + 1);
        for (int y = 0; y < h; y++) {
            int row = y * w;
            // sumOut holds the centre and the pixels left of it, sumIn those right of it; edge
            // pixels repeat past the ends.
            int sum = 0;
            int sumIn = 0;
            int sumOut = 0;
            for (int i = -radius; i <= radius; i++) {
                int value = in[row + clamp(i, w)];
                sum += value * (radius + 1 - Math.abs(i));
                if (i > 0) {
                    sumIn += value;
                } else {
                    sumOut += value;
                }
            }
            for (int x = 0; x < w; x++) {
                out[x * h + y] = sum / div;
                int entering = in[row + clamp(x + radius + 1, w)];
                int next = in[row + clamp(x + 1, w)];
                sum += sumIn + entering - sumOut;
                sumOut += next - in[row + clamp(x - radius, w)];
                sumIn += entering - next;
            }
        }
    }

    private static int clamp(int index, int length) {
        return Math.max(0, Math.min(index, length - 1));
    }
}
