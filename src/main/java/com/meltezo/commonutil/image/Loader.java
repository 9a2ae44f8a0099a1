package com.meltezo.commonutil.image;

import android.content.Context;

/**
 * An image loading engine that ImageLoader hands its requests to.
 */
public interface Loader {
    void init(Context context, ImageConfig config);

    void load(ImageRequest request);
}
