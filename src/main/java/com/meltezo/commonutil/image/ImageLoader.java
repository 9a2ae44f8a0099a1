/*
 * A singleton that must receive a config through init before request is called, because request
 * reads its loader from that config. The static load methods only start a builder; the built
 * request still has to be passed to request.
 */
package com.meltezo.commonutil.image;

import android.content.Context;
import android.view.View;

/**
 * Builds image requests and hands them to the loader set by init.
 */
public class ImageLoader {
    private static final ImageLoader instance = new ImageLoader();
    private ImageConfig config;

    public static ImageLoader getInstance() {
        return instance;
    }

    /**
     * The config is stored before its loader initialises with the same context and config.
     */
    public void init(Context context, ImageConfig config) {
        this.config = config;
        config.getLoader().init(context, config);
    }

    public void request(ImageRequest request) {
        config.getLoader().load(request);
    }

    public static ImageRequest.Builder load(View target, String url) {
        return new ImageRequest.Builder(target, url);
    }

    public static ImageRequest.Builder load(View target, String url, int placeholderRes, int errorRes) {
        return new ImageRequest.Builder(target, url).setPlaceholderRes(placeholderRes).setErrorRes(errorRes);
    }
}
