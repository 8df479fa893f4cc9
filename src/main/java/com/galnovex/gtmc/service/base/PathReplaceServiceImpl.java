/*
 * Hooks into ARouter's path rewriting but returns every string path and Uri unchanged, so routes
 * resolve exactly as requested.
 */
package com.galnovex.gtmc.service.base;

import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.PathReplaceService;
import com.galnovex.common.log.Log;

@Route(path = "/base/PathReplaceServiceImpl")
public class PathReplaceServiceImpl implements PathReplaceService {
    @Override
    public void init(Context context) {
        Log.d("初始化：PathReplaceServiceImpl");
    }

    /**
     * Does no rewriting, so a null path comes back as null.
     */
    @Override
    public String forString(String path) {
        return path;
    }

    @Override
    public Uri forUri(Uri uri) {
        return uri;
    }

}
