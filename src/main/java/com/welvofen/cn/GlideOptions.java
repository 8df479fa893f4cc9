package com.welvofen.cn;

import com.bumptech.glide.request.RequestOptions;

/**
 * This app's request options.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
