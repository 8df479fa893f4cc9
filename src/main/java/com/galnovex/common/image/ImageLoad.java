/*
 * Wraps Glide to load an image URL into an ImageView with a chosen scaling, caching or listener
 * setup. Each method is static and returns at once: Glide.with(context) ties the request to that
 * context's lifecycle, and into(view) replaces any earlier request on the same view. All but
 * loadGif fade the image in with a crossfade.
 */
package com.galnovex.common.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

public class ImageLoad {
  public static void loadUrlFitCenter(Context context, ImageView view, String url) {
    Glide.with(context)
        .load(url)
        .apply(RequestOptions.fitCenterTransform())
        .transition(DrawableTransitionOptions.withCrossFade())
        .into(view);
  }

  /**
   * loading is shown while the request runs and error if it fails; both are drawable resource ids.
   */
  public static void loadUrlFitCenter(Context context, ImageView view, String url, @DrawableRes int
      loading, @DrawableRes int error) {
    Glide.with(context)
        .load(url)
        .apply(new RequestOptions().placeholder(loading).error(error).fitCenter())
        .transition(DrawableTransitionOptions.withCrossFade())
        .into(view);
  }


  /**
   * Scales the image to fill the view and crops what overflows, where fitCenter keeps the whole
   * image visible inside the view.
   */
  public static void loadUrlCenterCrop(Context context, ImageView view, String url) {
    Glide.with(context)
        .load(url)
        .apply(RequestOptions.centerCropTransform())
        .transition(DrawableTransitionOptions.withCrossFade())
        .into(view);
  }

  public static void loadUrlCenterCrop(Context context, ImageView view, String url, @DrawableRes
      int loading, @DrawableRes int error) {
    Glide.with(context)
        .load(url)
        .apply(new RequestOptions().placeholder(loading).error(error).centerCrop())
        .transition(DrawableTransitionOptions.withCrossFade())
        .into(view);
  }


  /**
   * Skips both Glide's memory cache and its disk cache, so every call fetches the URL again.
   */
  public static void loadUrlNoCache(Context context, ImageView view, String url) {
    Glide.with(context)
        .load(url)
        .apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).fitCenter())
        .transition(DrawableTransitionOptions.withCrossFade()).into(view);
  }

  /**
   * DATA keeps the original downloaded bytes on disk rather than decoded frames.
   */
  public static void loadGif(Context context, ImageView view, String url) {
    Glide.with(context).asGif().load(url)
        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA))
        .into(view);
  }

  /**
   * The listener is told of each success or failure; returning true from it stops Glide from
   * setting the result on the view itself.
   */
  public static void loadUrlWithListener(Context context, ImageView view, String url,
                                         RequestListener<Drawable> listener) {
    Glide.with(context).load(url)
        .apply(RequestOptions.fitCenterTransform())
        .listener(listener)
        .transition(DrawableTransitionOptions.withCrossFade())
        .into(view);
  }
}
