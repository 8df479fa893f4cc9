/*
 * Full-screen pager for reviewing a list of picture addresses and removing some before returning.
 * initParms reads the list and start position from the launching Intent and drops empty entries.
 * initView builds one ImageView per address, hands them to the pager and keeps an "n/total"
 * counter in step with the page. mPhotoList and mPagerList are parallel lists indexed by
 * mPosition, so a deletion removes from both at the same index. back() hands the remaining list to
 * the caller as the result and finishes.
 */
package com.galnovex.gtmc.widget.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galnovex.common.image.ImageLoad;
import com.galnovex.gtmc.common.R;
import com.galnovex.gtmc.common.R2;
import com.galnovex.gtmc.common.base.BaseActivity;
import com.galnovex.gtmc.widget.community.adapter.BasePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PictureDeleteActivity extends BaseActivity {

    /**
     * back() passes this as the result code, so the caller receives 1001 there together with the
     * list.
     */
    public static final int PICTURE_PREVIEW_REQUEST_CODE = 1001;
    /**
     * The same key is used for the incoming list and the returned list.
     */
    public static final String PICTURE_DELETE_IMAGE_LIST = "ImageList";

    private List<View> mPagerList;
    private List<String> mPhotoList;
    private BasePagerAdapter mPagerAdapter;

    private int mPosition;

    @BindView(R2.id.iv_back)
    ImageView ivBack;
    @BindView(R2.id.tv_num)
    TextView tvNum;
    @BindView(R2.id.iv_delete)
    ImageView ivDelete;
    @BindView(R2.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R2.id.vp_photos)
    ViewPager vpPhotos;

    @Override
    public View bindView() {
        return null;
    }

    @Override
    public void initParms(Bundle parms) {
        mPagerList = new ArrayList<>();
        mPhotoList = getIntent().getStringArrayListExtra(PICTURE_DELETE_IMAGE_LIST);
        // Decrementing i after a removal re-checks the element that shifted into slot i. For
        // example, ["a","","","b"] removes index 1 twice and leaves ["a","b"]. A missing extra
        // leaves mPhotoList null, and size() then throws.
        for (int i = 0; i < mPhotoList.size(); i++) {
            if ("".equals(mPhotoList.get(i))) {
                mPhotoList.remove(i);
                i--;
            }
        }
        // Defaults to 0 when the Intent has no "position" extra.
        mPosition = getIntent().getIntExtra("position", 0);
    }

    @Override
    public void setSwipeBackEnable(boolean mEnable) {
        // Always passes false to the base, whatever the caller asks, so swipe-back stays off for
        // this screen.
        super.setSwipeBackEnable(false);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_picture_delete;
    }

    @Override
    public void initView(final View view) {
        // The counter is 1-based: position 0 of 3 photos shows 1/3.
        tvNum.setText(mPosition+1 + "/" + mPhotoList.size());
        for(int i = 0; i < mPhotoList.size(); i++) {
            ImageView imageView = new ImageView(mContext);
            ImageLoad.loadUrlFitCenter(mContext, imageView, mPhotoList.get(i));
            mPagerList.add(imageView);
        }
        // mPagerList is in the same order as mPhotoList, so page i shows photo i.
        mPagerAdapter = new BasePagerAdapter(mPagerList);
        vpPhotos.setAdapter(mPagerAdapter);
        vpPhotos.setCurrentItem(mPosition);

        vpPhotos.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                tvNum.setText(i+1 + "/" + mPhotoList.size());
                // mPosition tracks the visible page so that deletePage removes the one the user
                // sees.
                mPosition = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void doBusiness() {

    }

    @OnClick({R2.id.vp_photos, R2.id.iv_delete, R2.id.iv_back})
    @Override
    public void widgetClick(View view) {
        int id = view.getId();
        // Clicks on the pager are received but do nothing.
        if ( R.id.vp_photos == id) {
        }else if(R.id.iv_delete == id) {
            deletePage();
        }else if (R.id.iv_back == id) {
            back();
        }
    }

    private void deletePage() {
        // Removing at the same index from both lists keeps them parallel. If the last page was
        // deleted, mPosition now equals the size and steps back one. For example, deleting index 2
        // of 3 leaves size 2 and mPosition 1.
        mPhotoList.remove(mPosition);
        mPagerList.remove(mPosition);
        if (mPosition + 1 > mPhotoList.size()) {
            --mPosition;
        }
        // With no pictures left, back() returns the empty list and finishes the screen.
        if (mPhotoList.size() < 1) {
            back();
        }
        // The adapter is told the data changed before the pager jumps to mPosition and the counter
        // is refreshed.
        mPagerAdapter.notifyDataSetChanged();
        vpPhotos.setCurrentItem(mPosition);
        tvNum.setText(mPosition + 1 + "/" + mPhotoList.size());
    }

    @Override
    public void onBackPressed() {
        // back() sets the result before super closes the screen, so the caller gets the edited
        // list even when the system back key is used.
        back();
        super.onBackPressed();
    }

    private void back() {
        Intent intent = new Intent();
        // The cast needs mPhotoList to be an ArrayList, which holds because it came from
        // getStringArrayListExtra.
        intent.putStringArrayListExtra(PICTURE_DELETE_IMAGE_LIST, (ArrayList<String>) mPhotoList);
        setResult(PICTURE_PREVIEW_REQUEST_CODE, intent);
        finish();
    }
}
