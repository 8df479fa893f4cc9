/*
 * WebChromeClient that answers page file-upload requests by offering camera, gallery or cancel in
 * a dialog. The callback WebView passes in is stored. The chosen option starts an activity with
 * one of two request codes. It does not get activity results itself: the host Activity must
 * forward them to its public onActivityResult. From there the result, or the captured photo file
 * in _imgUri, is delivered to the stored callback and the callback is cleared. Cancel or
 * camera-permission refusal delivers null instead.
 */
package com.galnovex.common.widget.webview;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;

public class ReWebChomeClient extends WebChromeClient {

    /**
     * Gallery request code; the host must pass results with this code to onActivityResult.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 10000;
    /**
     * Camera request code, handled the same way as the gallery code.
     */
    private static final int CAMERA_RESULT_CODE = 10001;
    /**
     * Output file the camera writes to. It is set when a capture starts and reset in showOptions
     * and after a multi-URI result. It acts as a fallback when the result intent has no data.
     */
    Uri _imgUri;

    private Activity mContext;

    public ReWebChomeClient(Activity activity) {
        this.mContext=activity;
    }

    /**
     * These overloads store the single-URI callback and ignore acceptType and capture.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        this.uploadMessage = uploadMsg;
        showOptions();
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        this.uploadMessage = uploadMsg;
        showOptions();
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        this.uploadMessage = uploadMsg;
        showOptions();
    }

    /**
     * Returning true commits this client to calling filePathCallback later; the chooser params are
     * ignored.
     */
    @Override
    public boolean onShowFileChooser(WebView webView,
                                     ValueCallback<Uri[]> filePathCallback,
                                     WebChromeClient.FileChooserParams fileChooserParams) {
        this.uploadMessageAboveL = filePathCallback;
        showOptions();
        return true;
    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE && requestCode != CAMERA_RESULT_CODE || uploadMessageAboveL == null)
            return;
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if(data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                // Several picked items give one URI each; for example, three clip items give a
                // three-element array.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // A data string replaces any clip array, so an intent with both yields just that
                // one URI.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // A capture with EXTRA_OUTPUT usually returns no data, so the file at _imgUri is used if
        // the camera actually wrote it.
        if(results == null&&_imgUri!=null){
            File f=new File(_imgUri.getPath());
            if(f.exists()){
                results = new Uri[]{_imgUri};
            }
        }
        if(uploadMessageAboveL!=null){
            if(results!=null){
                uploadMessageAboveL.onReceiveValue(results);
            }else{
                uploadMessageAboveL.onReceiveValue(null);
            }
        }
        // Both are cleared so a later result cannot reach an already-answered callback or reuse an
        // old photo.
        uploadMessageAboveL = null;
        _imgUri = null;
    }

    /**
     * Both branches are the same. If the array callback is pending, the result goes to
     * onActivityResultAboveL. Otherwise the single-URI callback gets the intent data, or the photo
     * file if it exists, or null, and is then cleared. Other request codes are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            if (null == uploadMessage && null == uploadMessageAboveL) return;
            // Null unless the activity returned RESULT_OK with an intent; only the single-URI path
            // uses it.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null
                    : intent.getData();
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                if (result != null) {
                    uploadMessage.onReceiveValue(result);
                } else {
                    if(_imgUri!=null){
                        File f=new File(_imgUri.getPath());
                        if(f.exists()){
                            uploadMessage.onReceiveValue(_imgUri);
                        }else {
                            uploadMessage.onReceiveValue(null);
                        }
                    }else{
                        uploadMessage.onReceiveValue(null);
                    }
                }
                uploadMessage = null;
            }
        }else if(requestCode == CAMERA_RESULT_CODE){
            if (null == uploadMessage && null == uploadMessageAboveL) return;
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null
                    : intent.getData();
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                if (result != null) {
                    uploadMessage.onReceiveValue(result);
                } else {
                    if(_imgUri!=null){
                        File f=new File(_imgUri.getPath());
                        if(f.exists()){
                            uploadMessage.onReceiveValue(_imgUri);
                        }else {
                            uploadMessage.onReceiveValue(null);
                        }
                    }else{
                        uploadMessage.onReceiveValue(null);
                    }
                }
                uploadMessage = null;
            }
        }
    }

    /**
     * Clearing _imgUri first keeps a gallery pick from falling back to an older photo. The dialog
     * cannot be dismissed by back or an outside tap, so one of the three items must be chosen.
     */
    public void showOptions() {
        _imgUri=null;

        final String [] items = {"拍照","相册","取消"};

        MaterialDialog.Builder builder = new MaterialDialog.Builder(mContext)
                .items(items)
                .cancelable(false)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {

                        // Items are matched by their text, so these strings must stay identical to
                        // the items array.
                        if("相册".equals(text)){

                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_PICK);
                            // Picks from the external images collection; the result arrives with
                            // FILE_CHOOSER_RESULT_CODE.
                            intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            mContext.startActivityForResult(intent, FILE_CHOOSER_RESULT_CODE);

                        }else if("拍照".equals(text)){

                            RxPermissions mRxPermissions = new RxPermissions((Activity) mContext);
                            // The camera permission is requested on each capture; requestEach
                            // emits one Permission for it.
                            mRxPermissions.requestEach(Manifest.permission.CAMERA).subscribe(new Consumer<Permission>() {
                                @Override
                                public void accept(Permission permission) throws Exception {
                                    if (permission.granted) {
                                        Intent _imgIntent = new Intent( "android.media.action.IMAGE_CAPTURE");
                                        String path=getPath();
                                        // The camera writes to this file URI, and the result
                                        // handling later checks whether the file exists.
                                        _imgUri=Uri.fromFile( new File(path));
                                        _imgIntent.putExtra(MediaStore.EXTRA_OUTPUT, _imgUri);
                                        mContext.startActivityForResult(_imgIntent,CAMERA_RESULT_CODE);
                                    } else if (permission.shouldShowRequestPermissionRationale) {
                                        // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                                        Toast.makeText(mContext, "您拒绝了相机的访问", Toast.LENGTH_SHORT).show();
                                        onFailCallback();
                                    } else {
                                        // 请到设置界面设置相机权限
                                        Toast.makeText(mContext, "请去设置界面，设置相机权限", Toast.LENGTH_SHORT).show();
                                        onFailCallback();
                                    }
                                }
                            });

                        }else if("取消".equals(text)){

                            // Cancel answers the pending callback with null.
                            onFailCallback();

                        }

                    }
                });
        builder.autoDismiss(true).show();
    }


    /**
     * Sends null to each pending callback and clears it, so no callback stays unanswered.
     */
    private void onFailCallback(){
        if(uploadMessage!=null){
            uploadMessage.onReceiveValue(null);
            uploadMessage=null;
        }
        if(uploadMessageAboveL!=null){
            uploadMessageAboveL.onReceiveValue(null);
            uploadMessageAboveL=null;
        }
    }

    /**
     * Single-URI callback stored by the openFileChooser overloads; cleared after delivery.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Array callback stored by onShowFileChooser; cleared after delivery.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;

    /**
     * Creates the cache directory if it is missing and returns a path named yyyyMMddHHmmss.jpg.
     * Two captures within the same second get the same name.
     */
    public static String getPath() {
        String path= Environment.getExternalStorageDirectory().getPath() + "/com.galnovex.common/cache/";
        File file=new File(path);
        if(file==null||!file.exists()){
            try {
                file.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        DateFormat dateFormat =new DateFormat();
        String day = (String) dateFormat.format("yyyyMMddHHmmss", System.currentTimeMillis());
        day=day+".jpg";
        return path+day ;
    }
}
