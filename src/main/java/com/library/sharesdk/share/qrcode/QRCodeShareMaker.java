/*
 * Renders a share's link URL as a QR code image, saves it to app-private storage and opens a
 * display screen that receives the result. share hands off to generateQrCode, which resolves the
 * size settings from the base class's QR parameters and encodes and writes the PNG on a
 * computation thread. Back on the main thread it builds a ShareResult, attaches it to an intent
 * for Constants.QR_SHOW_ACTIVITY_ACTION and starts that activity. The callback, when given, gets
 * the final result on both the success and the error path. Each run reuses one fixed file name, so
 * a newer code replaces the previous file.
 */
package com.library.sharesdk.share.qrcode;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.github.yoojia.qrcode.qrcode.QRCodeEncoder;
import com.library.sharesdk.obj.ShareContent;
import com.library.sharesdk.obj.ShareParams;
import com.library.sharesdk.obj.ShareQRCodeData;
import com.library.sharesdk.obj.ShareResult;
import com.library.sharesdk.share.BaseShareMaker;
import com.library.sharesdk.share.ShareResultCallBack;
import com.library.sharesdk.util.ShareConstant;
import com.library.sharesdk.util.ShareTools;
import com.galnovex.gtmc.common.constant.Constants;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class QRCodeShareMaker extends BaseShareMaker {

    @Override
    public void share(final Context context, final ShareContent shareContent, final ShareResultCallBack shareResultCallBack) {
        generateQrCode(context,shareContent,shareResultCallBack);

    }

    private void generateQrCode(final Context context,final ShareContent shareContent,final ShareResultCallBack shareResultCallBack){
        // A missing content or link encodes an empty string, and a missing content also means no
        // center image.
        String dataUrl = shareContent == null || shareContent.getLinkUrl() == null ? "" : shareContent.getLinkUrl();
        final Bitmap centerImage = shareContent == null ? null : shareContent.getIcon();


        ShareParams.ShareQRCodeParams shareQRCodeParams = getShareQRCodeParams();

        // A parameter of 0 falls back to its ShareConstant default, so qrcode_width 0 gives width
        // 300. Height, padding and margin follow the same rule.
        final int qrWidth = shareQRCodeParams == null || shareQRCodeParams.qrcode_width == 0
                ? ShareConstant.QR_CODE_WIDTH : shareQRCodeParams.qrcode_width;
        final int qrHeight = shareQRCodeParams == null || shareQRCodeParams.qrcode_height == 0
                ? ShareConstant.QR_CODE_HEIGHT : shareQRCodeParams.qrcode_height;
        final int qrPadding = shareQRCodeParams == null || shareQRCodeParams.qrcode_padding == 0
                ? ShareConstant.QR_PADDING : shareQRCodeParams.qrcode_padding;
        final int qrMargin = shareQRCodeParams == null || shareQRCodeParams.qrcode_margin == 0
                ? ShareConstant.QR_MARGIN : shareQRCodeParams.qrcode_margin;

        Observable.just(dataUrl).map(new Function<String, String>() {
            @Override
            public String apply(String content) throws Exception {
                QRCodeEncoder.Builder builder = new QRCodeEncoder.Builder()
                        .width(qrWidth)
                        .height(qrHeight)
                        .paddingPx(qrPadding)
                        .marginPt(qrMargin)
                        .centerImage(centerImage,23);
                QRCodeEncoder qrCodeEncoder = builder.build();
                Bitmap bitmap = qrCodeEncoder.encode(content);
                // The old file is removed after encoding but before writing, so if encoding
                // returns null no stale image remains under the shared name.
                ShareTools.deleteFileImage(context,ShareConstant.QR_CODE_FILE_NAME);
                // insertImageFile recycles the bitmap once it is written. A null returned here is
                // rejected by RxJava 2's map and reaches the Throwable consumer, which reports
                // ACTION_ERROR.
                return bitmap == null ? null : (ShareTools.insertImageFile(context,bitmap,ShareConstant.QR_CODE_FILE_NAME) ? ShareConstant.QR_CODE_FILE_NAME : null);
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {

                    @Override
                    public void accept(String fileName) throws Exception {
                        boolean success = false;
                        ShareResult shareResult = new ShareResult();
                        Intent intent = new Intent(Constants.QR_SHOW_ACTIVITY_ACTION);
                        // If no activity handles the action, the result is PARAMETER_ERROR even
                        // when the image was saved.
                        if(!checkIntentAvailable(context,intent)){
                            shareResult.setFailType(ShareResult.FailType.PARAMETER_ERROR);
                            success = false;
                        }else{
                            if(fileName == null){
                                shareResult.setFailType(ShareResult.FailType.ACTION_ERROR);
                                success = false;
                            }else{
                                success = true;
                            }
                        }
                        // The file name is attached whether or not the share succeeded.
                        shareResult.setShareBackData(new ShareQRCodeData(fileName));
                        shareResult.setShareSuccess(success);
                        shareResult.setShareContent(shareContent);
                        // The result is put in the intent only after success is set, so the
                        // display screen receives a successful ShareResult with the file name.
                        if(success){
                            Bundle mBundle = new Bundle();
                            // Setting the class loader lets the receiving side unmarshal the
                            // ShareResult parcelable.
                            mBundle.setClassLoader(ShareResult.class.getClassLoader());
                            mBundle.putParcelable(ShareConstant.QR_SHOW_ACTIVITY_KEY,shareResult);
                            intent.putExtras(mBundle);
                            // A failed launch turns the reported result into ACTION_ERROR.
                            if(!jumpQrCodeShowPage(context,intent)){
                                shareResult.setFailType(ShareResult.FailType.ACTION_ERROR);
                                shareResult.setShareSuccess(false);
                            }
                        }
                        if(shareResultCallBack!= null){
                            shareResultCallBack.shareResult(shareResult);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any exception from encoding or writing lands here and is reported as
                        // ACTION_ERROR with no file name.
                        ShareResult shareResult = new ShareResult();
                        shareResult.setFailType(ShareResult.FailType.ACTION_ERROR);
                        shareResult.setShareBackData(new ShareQRCodeData((String) null));
                        shareResult.setShareSuccess(false);
                        shareResult.setShareContent(shareContent);
                        if(shareResultCallBack!= null){
                            shareResultCallBack.shareResult(shareResult);
                        }
                    }
                });
    }

    private boolean checkIntentAvailable(Context context,Intent intent){
        if(context == null||intent == null){
            return false;
        }
        // resolveActivity returns null when no installed activity matches the intent.
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    private boolean jumpQrCodeShowPage(Context context,Intent intent){
        if(context == null||intent == null){
            return false;
        }
        try{
            // startActivity throws, for example, when no activity matches or when a non-Activity
            // context starts one without FLAG_ACTIVITY_NEW_TASK. Either case returns false.
            context.startActivity(intent);
        }catch (Exception e){
            return false;
        }
        return true;
    }
}
