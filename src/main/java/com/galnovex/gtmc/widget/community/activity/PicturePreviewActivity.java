/*
 * Full-screen viewer that pages through picture addresses from the launching Intent and closes on
 * a short tap. onCreate works in order: fullscreen flag, content view, view binding and context.
 * Then initParms reads the list and start position, and initView builds one touch-aware ImageView
 * and one indicator dot per picture. The touch listeners share the Down, move and currentMS fields
 * to tell a tap from a drag. The pager's page listener keeps mPosition and the dot highlights in
 * step with the visible page.
 */
package com.galnovex.gtmc.widget.community.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.galnovex.common.image.ImageLoad;
import com.galnovex.gtmc.common.R;
import com.galnovex.gtmc.common.R2;
import com.galnovex.gtmc.widget.community.adapter.BasePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PicturePreviewActivity extends Activity {

    public static final String PICTURE_PREVIEW_IMAGE_LIST = "ImageList";

    private Context mContext;

    private List<View> mPagerList;
    private List<String> mPhotoList;
    private BasePagerAdapter mPagerAdapter;

    private int mPosition;

    @BindView(R2.id.vp_photos)
    ViewPager vpPhotos;
    @BindView(R2.id.indicator)
    LinearLayout indicatorLayout;

    /**
     * One dot per picture, at the same index as in mPhotoList; filled by initView.
     */
    private ImageView[] indicators = null;
    /**
     * Shared by every page's touch listener: the last touch point, the summed travel on each axis,
     * and the press start time.
     */
    private float DownX;
    private float DownY;
    private float moveX;
    private float moveY;
    private long currentMS;



    /**
     * A missing list extra leaves mPhotoList null, so initView then throws at size(). The position
     * defaults to 0.
     */
    public void initParms() {
        mPagerList = new ArrayList<>();
        mPhotoList = getIntent().getStringArrayListExtra(PICTURE_PREVIEW_IMAGE_LIST);
        mPosition = getIntent().getIntExtra("position", 0);
    }

    public void initView() {
        // mContext must be set before this runs, since every ImageView is created from it.
        indicators = new ImageView[mPhotoList.size()];
        for (int i = 0; i < mPhotoList.size(); i++) {
            ImageView imageView = new ImageView(mContext);
            ImageLoad.loadUrlFitCenter(mContext, imageView, mPhotoList.get(i));
            imageView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            //获取到手指处的横坐标和纵坐标
                            DownX = event.getX();
                            DownY = event.getY();
                            // Resetting the travel sums on each press keeps distance from an
                            // earlier gesture out of the count.
                            moveX = 0;
                            moveY = 0;
                            currentMS = System.currentTimeMillis();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            //获取到距离差
                            moveX = moveX+Math.abs(event.getX()-DownX);
                            moveY = moveY+Math.abs(event.getY()-DownY);
                            //每次执行完，必须把本次滑动事件末点，作为下次滑动事件的始点
                            DownX = event.getX();
                            DownY = event.getY();
                            break;
                        case MotionEvent.ACTION_UP:
                            long nowMS = System.currentTimeMillis();
                            // A press counts as a tap and closes the viewer only if it lasts at
                            // most 100 ms and its summed travel stays at most 10 px on both axes.
                            // For example, 80 ms with 4 px moved finishes, while 120 ms does not.
                            if (nowMS - currentMS > 100 || moveX > 10 || moveY > 10) {
                            } else {
                                finish();
                            }
                            break;
                        default:
                            // Other actions, such as cancel, are reported as not handled.
                            return false;
                    }
                    // Returning true for down keeps the later move and up events coming to this
                    // listener.
                    return true;
                }
            });
            mPagerList.add(imageView);
            // 添加ImageView
            indicators[i] = new ImageView(mContext);
            indicators[i].setBackgroundResource(R.drawable.indicators_default);
            // Only the dot at the starting position is drawn as current.
            if (i == mPosition) {
                indicators[i].setBackgroundResource(R.drawable.indicators_now);
            }
            // Dots are added in photo order, so dot i sits at index i in the indicator row.
            indicatorLayout.addView(indicators[i]);
        }
        mPagerAdapter = new BasePagerAdapter(mPagerList);
        vpPhotos.setAdapter(mPagerAdapter);
        vpPhotos.setCurrentItem(mPosition);
        vpPhotos.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // After this loop, dot i shows as current and every other dot as default.
                mPosition = i;
                for (int b = 0; b < indicators.length; b++) {
                    indicators[i].setBackgroundResource(R.drawable.indicators_now);
                    if (i != b) {
                        indicators[b].setBackgroundResource(R.drawable.indicators_default);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉状态栏
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        setContentView(R.layout.activity_picture_preview);
        // Binding must follow setContentView so the pager and indicator row exist, and must come
        // before initView, which uses them.
        ButterKnife.bind(this);
        mContext = this;
        initParms();
        initView();
    }

    @Override
    @SensorsDataInstrumented
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes the new Intent to the push tracking helper; the pictures shown are not reloaded
        // from it.
        PushAutoTrackHelper.onNewIntent(this, intent);
    }
}
