/*
 * Each request is created inside its Builder, which changes that one instance and returns it from
 * build. Calling build twice therefore yields the same object, and builder calls made after build
 * still change it.
 */
package com.meltezo.commonutil.image;

import android.view.View;

/**
 * One image load, read by the Loader. The parts no builder method sets keep their defaults (no
 * size override, no rounding or circle crop, bitmap decoding, default caching, no listener).
 */
public class ImageRequest {
    private final View target;
    private final String url;
    private Object tag;
    /**
     * -1 means no placeholder was given. It is set only through the package-private setter, which
     * the four-argument ImageLoader.load calls; errorRes works the same way.
     */
    private int placeholderRes = -1;
    private int errorRes = -1;
    private boolean blur;
    /**
     * Taken as given: nothing here checks its range or links it to the blur flag.
     */
    private int blurRadius;
    private boolean gif;
    private boolean skipMemoryCache;
    /**
     * Starts at DEFAULT, and no builder method changes it.
     */
    private DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.DEFAULT;
    private Size size;
    private boolean rounded;
    private int cornerRadius;
    private boolean circle;
    private Listener listener;

    private ImageRequest(View target, String url) {
        this.target = target;
        this.url = url;
    }

    public View getTarget() {
        return target;
    }

    public String getUrl() {
        return url;
    }

    public Object getTag() {
        return tag;
    }

    public int getPlaceholderRes() {
        return placeholderRes;
    }

    public int getErrorRes() {
        return errorRes;
    }

    public boolean isBlur() {
        return blur;
    }

    public int getBlurRadius() {
        return blurRadius;
    }

    public boolean isGif() {
        return gif;
    }

    public boolean isSkipMemoryCache() {
        return skipMemoryCache;
    }

    public DiskCacheStrategy getDiskCacheStrategy() {
        return diskCacheStrategy;
    }

    public Size getSize() {
        return size;
    }

    public boolean isRounded() {
        return rounded;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public boolean isCircle() {
        return circle;
    }

    public Listener getListener() {
        return listener;
    }

    public enum DiskCacheStrategy {
        DEFAULT, NONE, All, SOURCE, RESULT
    }

    public static class Size {
        private int width;
        private int height;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    public interface Listener {
        void onReady();

        void onFailed();
    }

    public static class Builder {
        private final ImageRequest request;

        /**
         * Package-private, so callers outside this package start requests through
         * ImageLoader.load.
         */
        Builder(View target, String url) {
            request = new ImageRequest(target, url);
        }

        /**
         * Package-private, like setErrorRes, so only code in this package can set the resource
         * ids.
         */
        Builder setPlaceholderRes(int placeholderRes) {
            request.placeholderRes = placeholderRes;
            return this;
        }

        Builder setErrorRes(int errorRes) {
            request.errorRes = errorRes;
            return this;
        }

        public Builder setBlur(boolean blur) {
            request.blur = blur;
            return this;
        }

        public Builder setBlurRadius(int blurRadius) {
            request.blurRadius = blurRadius;
            return this;
        }

        /**
         * Returns the builder's own instance, not a copy.
         */
        public ImageRequest build() {
            return request;
        }
    }
}
