/*
 * Implements the image Loader on top of Glide. load turns an ImageRequest into Glide
 * RequestOptions and a list of bitmap transformations, builds the request, then starts the load
 * into the request's target view. buildRequest gets a RequestManager through getManager, which
 * returns null when the view's context belongs to a finishing Activity or Fragment; in that case
 * load returns without loading and without calling the request listener. Success and failure are
 * passed on to the request's listener, while Glide still updates the view itself.
 */
package com.meltezo.commonutil.image2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.util.Util;
import com.meltezo.commonutil.image.ImageConfig;
import com.meltezo.commonutil.image.ImageRequest;
import com.meltezo.commonutil.image.Loader;
import com.meltezo.commonutil.image.transform.BitmapEffectTransform;
import com.meltezo.commonutil.image.transform.CircleCropTransform;
import com.meltezo.commonutil.image.transform.RoundedCornersTransform;

import java.util.ArrayList;
import java.util.List;

public class GlideImageLoader implements Loader {
    @Override
    public void init(Context context, ImageConfig config) {
    }


    private RequestManager getManager(View target) {
        //判断 target 的 context 是否已经被销毁
        if (isDestroyed(target.getContext())) {
            return null;
        }
        return Glide.with(target.getContext());
    }

    private boolean isActivityDestroyed(Activity activity) {
        return null == activity || activity.isFinishing();
    }


    private boolean isFragmentDestroyed(android.support.v4.app.Fragment fragment) {
        return null == fragment || null == fragment.getActivity() || fragment.getActivity().isFinishing();
    }

    /**
     * Null counts as destroyed. The Activity and Fragment checks run only on the main thread; from
     * other threads any non-null context counts as alive. A ContextWrapper that is not an
     * Activity, such as a theme wrapper around an Activity, is unwrapped through getBaseContext
     * until an Activity or a plain context is reached.
     */
    private boolean isDestroyed(Object context) {
        if (null == context) {
            return true;
        }
        //只有主线程才判断
        if (Util.isOnMainThread()) {
            if (context instanceof FragmentActivity) {
                return isActivityDestroyed((FragmentActivity) context);
            } else if (context instanceof Activity) {
                return isActivityDestroyed((Activity) context);
            } else if (context instanceof android.support.v4.app.Fragment) {
                return isFragmentDestroyed((android.support.v4.app.Fragment) context);
            } else if (context instanceof ContextWrapper) {
                return isDestroyed(((ContextWrapper) context).getBaseContext());
            }
        }
        return false;
    }

    /**
     * Returns null when getManager does. Otherwise it returns a builder that decodes to a GIF or a
     * bitmap, with the URL as its model, or the tag when the URL is null or empty.
     */
    private RequestBuilder buildRequest(ImageRequest request) {
        RequestManager requestManager = getManager(request.getTarget());
        if (null == requestManager) {
            return null;
        }
        RequestBuilder requestBuilder;
        if (request.isGif()) {
            requestBuilder = requestManager.asGif();
        } else {
            requestBuilder = requestManager.asBitmap();
        }
        if (!TextUtils.isEmpty(request.getUrl())) {
            //Url 为空时采用 Tag 的方式
            requestBuilder.load(request.getUrl());
        } else {
            requestBuilder.load(request.getTag());
        }
        return requestBuilder;
    }

    /**
     * The option calls below ignore their return values because they change options itself; the
     * annotation silences the lint check about that.
     */
    @SuppressLint("CheckResult")
    @Override
    public void load(@NonNull final ImageRequest request) {
        RequestOptions options = new RequestOptions();
        //占位图片
        if (request.getPlaceholderRes() != -1) {
            options.placeholder(request.getPlaceholderRes());
        }
        //兜底图
        if (request.getErrorRes() != -1) {
            options.error(request.getErrorRes());
        }
        //缓存匹配
        if (request.getDiskCacheStrategy() != ImageRequest.DiskCacheStrategy.DEFAULT) {
            if (ImageRequest.DiskCacheStrategy.NONE == request.getDiskCacheStrategy()) {
                options.diskCacheStrategy(DiskCacheStrategy.NONE);
            } else if (ImageRequest.DiskCacheStrategy.All == request.getDiskCacheStrategy()) {
                options.diskCacheStrategy(DiskCacheStrategy.ALL);
            } else if (ImageRequest.DiskCacheStrategy.SOURCE == request.getDiskCacheStrategy()) {
                options.diskCacheStrategy(DiskCacheStrategy.DATA);
            } else if (ImageRequest.DiskCacheStrategy.RESULT == request.getDiskCacheStrategy()) {
                options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            }
        }
        //跳过内存缓存
        if (request.isSkipMemoryCache()) {
            options.skipMemoryCache(true);
        }
        //尺寸大小
        if (null != request.getSize()) {
            options.override(request.getSize().getWidth(), request.getSize().getHeight());
        }
        //背景处理
        List<Transformation<Bitmap>> bitmaps = new ArrayList<>();
        //背景高斯模糊处理
        if (request.isBlur()) {
            bitmaps.add(new BitmapEffectTransform(request.getBlurRadius()));
        }
        //背景圆角处理
        if (request.isRounded()) {
            bitmaps.add(new RoundedCornersTransform(request.getCornerRadius()));
        }
        //圆形处理
        if (request.isCircle()) {
            bitmaps.add(new CircleCropTransform());
        }
        //统一处理
        if (bitmaps.size() > 0) {
            options.transforms(bitmaps.toArray(new Transformation[bitmaps.size()]));
        }


        RequestBuilder builder = buildRequest(request);
        if (null == builder) {
            return;
        }
        builder.listener(new RequestListener() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                if (null != request.getListener()) {
                    request.getListener().onFailed();
                }
                // Returning false lets Glide go on to show the error drawable on the target.
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                if (null != request.getListener()) {
                    request.getListener().onReady();
                }
                // Returning false lets Glide set the resource on the target as usual.
                return false;
            }
        });
        // The target must be an ImageView, since it is cast here before the load starts.
        builder.apply(options).into((ImageView) request.getTarget());
    }
}
