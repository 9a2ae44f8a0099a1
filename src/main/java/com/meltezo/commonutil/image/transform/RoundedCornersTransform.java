/*
 * Glide bitmap transformation that first center-crops the image to the requested output size and
 * then redraws it with rounded corners of a fixed radius. transform passes the cropped bitmap to
 * roundCorners, which paints it through a shader into a same-sized ARGB bitmap, taken from Glide's
 * pool when one is available. The radius takes part in equals, hashCode and the disk cache key, so
 * different radii are cached apart.
 */
package com.meltezo.commonutil.image.transform;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * <p>该方法为圆角裁切</p>
 */
public class RoundedCornersTransform extends BitmapTransformation {

    private static final String ID = "com.meltezo.commonutil.b.a.a.c";
    private static final byte[] ID_BYTES = ID.getBytes(Key.CHARSET);


    /**
     * Used as both the x and the y corner radius, in pixels of the bitmap; the constructors take
     * an int, so it holds a whole number.
     */
    private float radius = 0f;

    public RoundedCornersTransform() {
        this(4);
    }

    public RoundedCornersTransform(int radius) {
        super();
        this.radius = radius;
    }

    /**
     * 设置图片圆角
     *
     * @param pool           the resue
     * @param originalBitmap the old bitmap
     * @return new bitmap
     */
    private Bitmap roundCorners(BitmapPool pool, Bitmap originalBitmap) {
        if (null == originalBitmap) {
            return null;
        }
        // ARGB_8888 keeps an alpha channel, so the area cut away at the corners can be
        // transparent; a new bitmap is created only when the pool yields null.
        Bitmap output = pool.get(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (null == output) {
            output = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        // Both bitmaps have the same size, so the shader maps source pixels one to one; CLAMP only
        // matters past the edges.
        paint.setShader(new BitmapShader(originalBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        final RectF rectF = new RectF(0, 0, originalBitmap.getWidth(), originalBitmap.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return output;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof RoundedCornersTransform && ((RoundedCornersTransform) obj).radius == radius;
    }

    @Override
    public int hashCode() {
        return Util.hashCode(ID.hashCode(), Util.hashCode(radius));
    }


    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return roundCorners(pool, TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight));
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Writes the float radius as its four IEEE bytes, e.g. 4 becomes 40 80 00 00.
        messageDigest.update(ByteBuffer.allocate(Float.BYTES).putFloat(radius).array());
    }
}
