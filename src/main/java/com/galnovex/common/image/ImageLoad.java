package com.galnovex.common.image;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;

/**
 * Static wrappers around Glide. Each call ties the request to the given context's lifecycle and
 * replaces any earlier request on the view.
 */
public class ImageLoad {
  public static void loadUrlFitCenter(Context context, ImageView view, String url) {
    Glide.with(context)
        .load(url)
        .fitCenter()
        .crossFade()
        .into(view);
  }

  /**
   * loading shows while the request runs, and error replaces it if the load fails.
   */
  public static void loadUrlFitCenter(Context context, ImageView view, String url, @DrawableRes int
      loading, @DrawableRes int error) {
    Glide.with(context)
        .load(url)
        .placeholder(loading)
        .error(error)
        .fitCenter()
        .crossFade()
        .into(view);
  }


  public static void loadUrlCenterCrop(Context context, ImageView view, String url) {
    Glide.with(context)
        .load(url)
        .centerCrop()
        .crossFade()
        .into(view);
  }

  public static void loadUrlCenterCrop(Context context, ImageView view, String url, @DrawableRes
      int loading, @DrawableRes int error) {
    Glide.with(context)
        .load(url)
        .placeholder(loading)
        .error(error)
        .centerCrop()
        .crossFade()
        .into(view);
  }


  /**
   * Skips both the memory and the disk cache, so every call fetches the URL again. Use it for
   * images that change behind the same URL.
   */
  public static void loadUrlNoCache(Context context, ImageView view, String url) {
    Glide.with(context)
        .load(url)
        .skipMemoryCache(true)
        .diskCacheStrategy(DiskCacheStrategy.NONE)
        .fitCenter()
        .crossFade().into(view);
  }

  /**
   * SOURCE keeps the original downloaded bytes on disk rather than decoded frames.
   */
  public static void loadGif(Context context, ImageView view, String url) {
    Glide.with(context).load(url)
        .asGif()
        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
        .into(view);
  }

  public static void loadUrlWithListener(Context context, ImageView view, String url,
                                         RequestListener<String, GlideDrawable> listener) {
    Glide.with(context).load(url)
        .fitCenter()
        .listener(listener)
        .crossFade()
        .into(view);
  }
}
