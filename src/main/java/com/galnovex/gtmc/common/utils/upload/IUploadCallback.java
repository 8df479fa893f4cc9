/*
 * Callback for image uploads; position echoes the caller's index back.
 */
package com.galnovex.gtmc.common.utils.upload;

public interface IUploadCallback {
    void onSuccess(int position, String imgUrl);

    void onFail(int position, String errMsg);

}
