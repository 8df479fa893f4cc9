/*
 * Static helpers that check which share types are supported and write, read or delete bitmaps as
 * named files in the app's private storage. The QR share path pairs a delete with a write under
 * one fixed name.
 */
package com.library.sharesdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.library.sharesdk.share.IShareMaker;

import java.io.FileInputStream;
import java.io.FileOutputStream;

public class ShareTools {

    /**
     * Returns true for the two WeiXin types, QR_CODE and SHARE_LINK, and false for null or any
     * other type.
     */
    public static boolean isShareSDKSupport(IShareMaker.MakerType makerType){
        if(makerType == null){
            return false;
        }
        return makerType == IShareMaker.MakerType.WEIXIN_FRIEND
                || makerType == IShareMaker.MakerType.WEIXIN_BROADCAST
                || makerType == IShareMaker.MakerType.QR_CODE
                || makerType == IShareMaker.MakerType.SHARE_LINK;
    }

    public static boolean insertImageFile(Context context,Bitmap bitmap,String fileName){
        // A recycled bitmap cannot be compressed, so it is rejected up front.
        if(context == null||bitmap == null||bitmap.isRecycled()||TextUtils.isEmpty(fileName)){
            return false;
        }
        FileOutputStream outStream = null;
        try {
            outStream = context.openFileOutput(fileName,Context.MODE_PRIVATE);
            //压缩bitmap写进outStream中
            bitmap.compress(Bitmap.CompressFormat.PNG,100,outStream);
            outStream.close();
            // On success the bitmap is recycled, so the caller must not draw or reuse it
            // afterwards.
            bitmap.recycle();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Returns null for bad arguments, a missing file or undecodable data.
     */
    public static Bitmap fromFileImage(Context context,String fileName){
        if(context == null||TextUtils.isEmpty(fileName)){
            return null;
        }
        Bitmap bitmap = null;
        try {
            FileInputStream stream = context.openFileInput(fileName);
            bitmap = BitmapFactory.decodeStream(stream);
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static boolean deleteFileImage(Context context, String fileName){
        if(context == null||TextUtils.isEmpty(fileName)){
            return false;
        }
        try {
            // The boolean from deleteFile is ignored, so true is returned even when no such file
            // existed.
            context.deleteFile(fileName);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
