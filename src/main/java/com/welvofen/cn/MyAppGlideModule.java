/*
 * Empty AppGlideModule subclass; it overrides nothing, so Glide keeps its defaults.
 */
package com.welvofen.cn;

import com.bumptech.glide.module.AppGlideModule;

public final class MyAppGlideModule extends AppGlideModule {

}
