/*
 * Extends Glide's request builder for this app's generated requests, adding a disk-cache setter
 * that keeps the GlideRequest type when calls are chained.
 */
package com.welvofen.cn;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * A request of GlideRequests, with the option the app sets on it.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
                 @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @NonNull
    public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        // Wraps the strategy in a fresh GlideOptions and merges it into this builder's options
        // with apply, then returns this rather than the result of apply, so the next chained call
        // is still on a GlideRequest.
        apply(new GlideOptions().diskCacheStrategy(strategy));
        return this;
    }
}
