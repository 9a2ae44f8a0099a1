/*
 * Glide bitmap transformation that blurs each decoded image through StackBlur with a fixed radius.
 * Glide compares instances with equals and hashCode for its memory cache and feeds
 * updateDiskCacheKey into its disk cache key, so all three are built from the same two values: the
 * constant ID and the radius.
 */
package com.meltezo.commonutil.image.transform;

import android.graphics.Bitmap;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.util.Util;
import com.meltezo.commonutil.image.StackBlur;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class BitmapEffectTransform extends BitmapTransformation {

    private static final String ID = "com.meltezo.commonutil.b.a.a.a";
    /**
     * Encoded once with Glide's key charset, so every digest update writes the same bytes.
     */
    private static final byte[] ID_BYTES = ID.getBytes(Key.CHARSET);


    private int radius = 15;


    public BitmapEffectTransform(@IntRange(from = 0) int radius) {
        super();
        this.radius = radius;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof BitmapEffectTransform && ((BitmapEffectTransform) obj).radius == radius;
    }

    @Override
    public int hashCode() {
        return Util.hashCode(ID.hashCode(), Util.hashCode(radius));
    }


    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        //对原图进行模糊处理
        return StackBlur.blur(toTransform, radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Appends the radius as four big-endian bytes, e.g. 15 becomes 00 00 00 0F, so each radius
        // gets its own disk cache entry.
        messageDigest.update(ByteBuffer.allocate(Integer.BYTES).putInt(radius).array());
    }
}
