/*
 * Glide bitmap transformation that crops each image to a circle sized to the requested output,
 * using Glide's TransformationUtils.circleCrop. It has no settings, so every instance is equal,
 * hashes to the ID's hash and writes only the ID bytes into the disk cache key, which lets Glide
 * reuse cached results across instances.
 */
package com.meltezo.commonutil.image.transform;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * <p>该方法为圆形裁切</p>
 * <p>
 * <p>复写的方法为cache_key生成,复写equals方法是必须的</p>
 */
public class CircleCropTransform extends BitmapTransformation {

    private static final String ID = "com.meltezo.commonutil.b.a.a.b";
    private static final byte[] ID_BYTES = ID.getBytes(Key.CHARSET);

    @Override
    public boolean equals(Object obj) {
        // Any two instances are interchangeable because nothing but the class decides the result.
        return obj instanceof CircleCropTransform;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }
}
