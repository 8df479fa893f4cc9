/*
 * Offers a choice of camera, short video, album picker or a long post entry in a MaterialDialog,
 * asks for runtime permissions through RxPermissions, and then starts the matching activity for
 * result on the hosting Activity. The Context given to the constructor is cast to Activity for
 * every launch and for the dismiss handler. A selection is first reported to the Callback as a
 * type string and then acted on. The label of the chosen item is kept in _mFlag so the dismiss
 * listener can tell what happened. The camera writes to a path read later through getPhotoPath,
 * while a recorded video comes back as a MakeVideoEvent over EventBus, which the constructor
 * subscribes to.
 */
package com.library.widget;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jiangdg.libcamera.event.MakeVideoEvent;
import com.jiangdg.libcamera.ui.VideoTapeActivity;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.galnovex.gtmc.common.R;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Consumer;

import java.io.File;

import me.iwf.photopicker.PhotoPicker;

import utils.FileHelper;

public class TakePhotoUtils {

    /**
     * The host Activity's onActivityResult must match this code for a capture and then read the
     * image file from getPhotoPath.
     */
    public static final int REQUEST_CODE_TAKE_PHOTO = 0x1;
    private Context mContext;
    /**
     * Static, so the value is shared by all instances: an instance created after the camera
     * returns still sees the path that takePhoto set.
     */
    private static String mPhotoPath;

    public TakePhotoUtils(Context context){
        mContext = context;
        // The check stops the same object from being registered twice with EventBus.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    public interface Callback {
        void onCallBack(String phototype);
    }
    public interface VideoListen{
        void onVideo(MakeVideoEvent makeVideoEvent);
    }
    public interface OnDismissListener{
        void onDismiss(DialogInterface dialog,String type);
    }
    private OnDismissListener mOnDismissListener;
    public void showPop(int now) {
        // The default limit is 9, so with now = 3 the album picker allows 9 - 3 = 6 more photos.
        showPop(now, 9);
    }

    private MaterialDialog mMaterialDialog;
    /**
     * Label of the last item tapped in showDialog. It is reset to "" on each call, so a dismiss
     * with no selection falls into the dismiss listener's default branch.
     */
    private String _mFlag = "";
    /**
     * 图片选择 事件监听器
     */
    private Callback mCallback;
    /**
     * When false, taps leave the dialog open and the caller closes it through getDialog.
     */
    private boolean isDissmissByItself = true;

    /**
     * @param customItems 自定义选项，取值为选项下标
     */
    public void showDialog(final int now, final int max, int[] customItems) {
        // A null array shows no dialog.
        if (customItems == null || customItems.length<0) {
            return;
        }
        _mFlag = "";
        String[] items = new String[]{"拍照", "小视频","从相册选择", "发表长图文"};
        // customItems holds indexes into items in display order, so {0, 2} shows the camera entry
        // and then the album entry; an index of 4 or more is skipped and its slot is left
        // unfilled.
        String[] string = new String[customItems.length];

        for (int i=0;i<customItems.length;i++){
            if (customItems[i]<items.length)
                string[i]=items[customItems[i]];
        }

        mMaterialDialog = new MaterialDialog.Builder(mContext)
                .items(string)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        // Stored before the dismiss below, because the dismiss listener reads it
                        // to decide whether to finish the Activity.
                        _mFlag = (String) text;
                        switch (text.toString()) {
                            case "从相册选择":
                                if (mCallback != null) {
                                    mCallback.onCallBack("photoSelect");
                                }
                                selectPhoto("photoSelect", now, max);
                                break;
                            case "拍照":
                                if (mCallback != null) {
                                    mCallback.onCallBack("camera");
                                }
                                selectPhoto("camera", now, max);
                                break;
                            case "小视频":
                                if (mCallback != null) {
                                    mCallback.onCallBack("video");
                                }
                                takeVideo();
                                break;
                            case "发表长图文":
                                if (mCallback != null) {
                                    mCallback.onCallBack("addMoment");
                                }
                                // The long post entry only notifies the callback; nothing is
                                // launched here.
                                break;
                            default:
                        }
                        if (isDissmissByItself) {
                            mMaterialDialog.dismiss();
                        }
                    }
                }).build();
        // Forwards the flag to the caller, then finishes the hosting Activity unless the camera,
        // short video or album item was chosen. Closing the dialog without a choice, or choosing
        // the long post entry, therefore ends the Activity.
        mMaterialDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(final DialogInterface dialog) {
                if (mOnDismissListener!=null){
                    mOnDismissListener.onDismiss(dialog,_mFlag);
                }
               switch (_mFlag){
                    case "从相册选择":
                    case "拍照":
                    case "小视频":
                        break;
                    case "发表长图文":
                    default:
                        ((Activity)mContext).finish();
                }
            }
        });
        mMaterialDialog.show();
    }
    /**
     * 弹出选择相机和图库
     */
    public void showPop(int now, final int max) {
        // Nothing is shown once the limit is reached, for example now = 9 with max = 9.
        if (now >= max) {
            return;
        }
        mMaterialDialog = new MaterialDialog.Builder(mContext)
                .customView(R.layout.pop_photoselect,false).show();
        View view = mMaterialDialog.getCustomView();

        TextView mTvCamera; // 相机
        TextView mTvPhoto; // 从相册选择
        LinearLayout mAddMoment;

        mTvCamera = (TextView) view.findViewById(R.id.tv_camera);
        mTvPhoto = (TextView) view.findViewById(R.id.tv_photoSelect);
        mAddMoment = (LinearLayout) view.findViewById(R.id.ll_addLongMoment);
        // -1 时显示发表长图文入口
        if (-1 == now) {
            mAddMoment.setVisibility(View.VISIBLE);
            mAddMoment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mCallback != null) {
                        mCallback.onCallBack("addMoment");
                    }
                    if (isDissmissByItself) {
                        mMaterialDialog.dismiss();
                    }

                }
            });
            // -1 only marks that the long post entry is shown; it becomes 0 so the picker allows
            // max - 0 photos.
            now = 0;
        } else {
            mAddMoment.setVisibility(View.GONE);
        }

        // A final copy is needed because the anonymous listeners capture it.
        final int finalNowSelect = now;
        mTvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onCallBack("camera");
                }
                selectPhoto("camera", finalNowSelect, max);
                if (isDissmissByItself) {
                    mMaterialDialog.dismiss();
                }
            }
        });
        mTvPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onCallBack("photoSelect");
                }
                selectPhoto("photoSelect", finalNowSelect, max);
                if (isDissmissByItself) {
                    mMaterialDialog.dismiss();
                }
            }
        });
    }

    class Item {
        String title;
    }
    /**
     * Storage and camera are requested together, and the Boolean is true only when both are
     * granted. For the album, PhotoPicker allows max - nowSelect more photos and returns its
     * result through the Activity's onActivityResult.
     */
    private void selectPhoto(final String type, final int nowSelect, final int max) {
        RxPermissions permissions = new RxPermissions((Activity) mContext);
        permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            if (aBoolean) {
                                if ("camera".equals(type)) {
                                    takePhoto();
                                } else if ("photoSelect".equals(type)) {
                                    PhotoPicker.builder()
                                            .setPhotoCount(max - nowSelect)
                                            .setShowCamera(true)
                                            .setShowGif(false)
                                            .setPreviewEnabled(true)
                                            .setGridColumnCount(4)
                                            .start((Activity) mContext);
                                }
                            } else {
                                Toast.makeText(mContext, "请先开启相机权限", Toast.LENGTH_SHORT);
                            }
                        }
                    }
                });
    }
    /**
     * 拍照
     */
    private void takePhoto() {
        initPhotoError();
        if (FileHelper.isSdCardExist()) {
            // The target file path is created before the intent so the camera saves the full image
            // there; it stays in mPhotoPath for getPhotoPath once the result arrives.
            mPhotoPath = FileHelper.createAvatarPath(null, mContext);
            final Intent intent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mPhotoPath)));

            try {
                RxPermissions rxPermissions = new RxPermissions((Activity) mContext);
                // requestEach reports each permission separately, which separates a plain denial
                // (rationale may be shown) from a permanent one, where the user is sent to
                // settings.
                rxPermissions.requestEach(Manifest.permission.CAMERA).subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted){
                            // Starting the activity throws ActivityNotFoundException when no app
                            // handles image capture; the user then gets a toast.
                            try {
                                ((Activity)mContext).startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
                            } catch (ActivityNotFoundException anf) {
                                Toast.makeText(mContext, "摄像头尚未准备好", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }else if (permission.shouldShowRequestPermissionRationale){
                            Toast.makeText(mContext, "您拒绝了相机的访问", Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(mContext, "请去设置界面，设置相机权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } catch (ActivityNotFoundException anf) {
                Toast.makeText(mContext, "摄像头尚未准备好", Toast.LENGTH_SHORT)
                        .show();
            }
        } else {
            Toast.makeText(mContext, "SD卡不存在", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取拍照图片路径
     */
    public String getPhotoPath() {
        // Null until takePhoto has run in any instance; otherwise the path from the most recent
        // capture.
        return mPhotoPath;
    }

    /**
     * 录制小视频
     */
    private void takeVideo(){
        // Needs storage, audio and camera together. VideoTapeActivity is started with request code
        // 10000, and the finished clip comes back as a MakeVideoEvent to onEventMainThread rather
        // than through onActivityResult.
        RxPermissions rxPermissions = new RxPermissions((Activity) mContext);
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.RECORD_AUDIO,Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean){
                    if (aBoolean){
                        Intent intent =  new Intent(mContext, VideoTapeActivity.class);
                        ((Activity) mContext).startActivityForResult(intent,10000);
                    }else{
                        Toast.makeText(mContext, "请先开启相机权限", Toast.LENGTH_SHORT);
                    }
                }
            }
        });
    }
    /**
     * 获取dialog，便于自行操作
     */
    public MaterialDialog getDialog() {
        return mMaterialDialog;
    }

    /**
     * 设置dialog，点击事件后，是否隐藏
     */
    public void setDialogDismissByItself(boolean dissmissByItself) {
        this.isDissmissByItself = dissmissByItself;
    }

    public void setOnCallback(Callback callback) {
        this.mCallback = callback;
    }

    private void initPhotoError() {
        // android 7.0系统解决拍照的问题
        StrictMode.VmPolicy.Builder builder;
        // Installing a policy built from a fresh builder replaces the current VM policy of the
        // process.
        if (Build.VERSION.SDK_INT >= 9) {
            builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        } else {
            builder = null;
        }
        if (Build.VERSION.SDK_INT >= 18) {
            builder.detectFileUriExposure();
        }
    }
    /**
     * EventBus calls methods named onEventMainThread on the main thread, so the listener may touch
     * views. After one event is forwarded the object unregisters, and later events are ignored. An
     * event that arrives before a listener is set leaves it registered.
     */
    public void onEventMainThread(MakeVideoEvent makeVideoEvent){
        if (makeVideoEvent!=null&&mVideoListen!=null){
            mVideoListen.onVideo(makeVideoEvent);
            unregister();
        }
    }

    /**
     * 小视频录制完成
     * @param videoListen
     */
    public void setVideoListen(VideoListen videoListen){
        mVideoListen = videoListen;
    }
    private VideoListen mVideoListen;

    public void unregister(){
        // Call this when no video event arrived; otherwise EventBus keeps holding this object and
        // its Context.
        EventBus.getDefault().unregister(this);
    }
    public void setOnDismissListener(OnDismissListener onDismissListener){
        this.mOnDismissListener=onDismissListener;
    }
}
