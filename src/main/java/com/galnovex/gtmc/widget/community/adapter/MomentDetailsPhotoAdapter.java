/*
 * Fills a GridView with post photos and resizes both the cells and the grid itself to the photo
 * count. The constructor stretches the grid to full width and sets 5 dp spacing. getView reuses
 * item views through a ViewHolder kept as the view's tag, then calls setImageView. That method
 * picks the cell size from the grid's current width. refreshGridView then sets the column count
 * and a fixed grid height covering all rows. A single photo is sized only after Glide reports its
 * dimensions, from its aspect ratio.
 */
package com.galnovex.gtmc.widget.community.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.library.widget.RoundBaseImageView;
import com.galnovex.common.image.ImageLoad;
import com.galnovex.gtmc.common.R;

import java.util.List;

import org.xutils.common.util.LogUtil;

public class MomentDetailsPhotoAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mMomentPhotoList;
    private Resources mRes;
    private GridView mGridView;
    /**
     * Pixel value of 5 dp, used both as the grid spacing and in the cell size formulas; it is 15
     * px on a 3.0-density screen.
     */
    private int mGridViewSpace;

    public MomentDetailsPhotoAdapter(Context context, List<String> datas, GridView gridView) {
        mContext = context;
        mMomentPhotoList = datas;
        mRes = mContext.getResources();
        mGridView = gridView;

        ViewGroup.LayoutParams gridViewLayoutParams = mGridView.getLayoutParams();
        gridViewLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mGridView.setLayoutParams(gridViewLayoutParams);
        mGridViewSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, mRes.getDisplayMetrics());
        mGridView.setHorizontalSpacing(mGridViewSpace);
        mGridView.setVerticalSpacing(mGridViewSpace);
    }

    @Override
    public int getCount() {
        // A null list shows no cells, so getView and setImageView never run for it.
        return mMomentPhotoList == null ? 0 : mMomentPhotoList.size();
    }

    @Override
    public Object getItem(int i) {
        return mMomentPhotoList == null ? null : mMomentPhotoList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View contentView;
        ViewHolder holder;
//        set image converView and holder
        if (view == null) {
            holder = new ViewHolder();
            contentView = View.inflate(mContext, R.layout.common_item_photo_big, null);
            holder.iv_photo = (RoundBaseImageView) contentView.findViewById(R.id.moment_iv_photo);
            contentView.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
            contentView = view;
        }

//        set image resource
        setImageView(holder, i);
        return contentView;
    }

    /**
     * set image resource
     *
     * @param holder
     * @param position
     */
    private void setImageView(final ViewHolder holder, final int position) {
        // One photo: its size is unknown until it loads, so the sizing happens in the Glide
        // listener.
        if (1 == getCount()) {
            ImageLoad.loadUrlWithListener(mContext, holder.iv_photo, mMomentPhotoList.get(position), new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    LogUtil.e("position:"+position+"\n"+"width:"+resource.getIntrinsicWidth()+"\n"+"height:"+resource.getIntrinsicHeight());

                    int sourceWidth = resource.getIntrinsicWidth();
                    int sourceHeight = resource.getIntrinsicHeight();
                    int maxWidth = mGridView.getWidth();
                    int targetWidth;
                    int targetHeight;

                    // Very tall photos (over 3:1) get half the width at 5:3. Landscape photos get
                    // two thirds of the width at 3:2. Others get half the width with their source
                    // ratio. On a 1080 px grid, an 800×600 photo becomes 720×480.
                    if (sourceHeight > (sourceWidth * 3)) {
                        targetWidth = maxWidth / 2;
                        targetHeight = (targetWidth * 5) / 3;
                    } else {
                        if (sourceHeight < sourceWidth) {
                            targetWidth = (2 * maxWidth) / 3;
                            targetHeight = (targetWidth * 2) / 3;
                        } else {
                            targetWidth = maxWidth / 2;
                            targetHeight = (targetWidth * sourceHeight) / sourceWidth;
                        }
                    }
                    ViewGroup.LayoutParams iv_photo_Layout_Params = holder.iv_photo.getLayoutParams();
                    iv_photo_Layout_Params.width = targetWidth;
                    iv_photo_Layout_Params.height = targetHeight;
                    holder.iv_photo.setLayoutParams(iv_photo_Layout_Params);

                    // With a single column, the grid height is just this one cell's height.
                    refreshGridView(targetHeight);

                    // Returning false lets Glide still put the drawable into the view.
                    return false;
                }
            });


        } else {
            if (2 == getCount()) {
                ViewGroup.LayoutParams iv_photo_Layout_Params = holder.iv_photo.getLayoutParams();
                // Two columns share the width minus one gap. With 1080 px and 15 px spacing, each
                // square is 532 px and the grid is one row tall.
                iv_photo_Layout_Params.width = (mGridView.getWidth() - mGridViewSpace) / 2;
                iv_photo_Layout_Params.height = (mGridView.getWidth() - mGridViewSpace) / 2;
                holder.iv_photo.setLayoutParams(iv_photo_Layout_Params);
                refreshGridView((mGridView.getWidth() - mGridViewSpace) / 2);
                ImageLoad.loadUrlCenterCrop(mContext, holder.iv_photo, mMomentPhotoList.get(position));
            } else {
                if (4 == getCount()) {
                    ViewGroup.LayoutParams iv_photo_Layout_Params = holder.iv_photo.getLayoutParams();
                    iv_photo_Layout_Params.width = (mGridView.getWidth() - mGridViewSpace) / 2;
                    iv_photo_Layout_Params.height = (mGridView.getWidth() - mGridViewSpace) / 2;
                    holder.iv_photo.setLayoutParams(iv_photo_Layout_Params);
                    // Four photos form a 2×2 block: two rows plus one gap, 1079 px in the same
                    // example.
                    refreshGridView(2 * iv_photo_Layout_Params.height + mGridViewSpace);
                    ImageLoad.loadUrlCenterCrop(mContext, holder.iv_photo, mMomentPhotoList.get(position));
                } else {
                    // Three photos, and five or more, use three columns; rows round up, so 5
                    // photos give 2 rows.
                    int totalRow = (int) Math.ceil(getCount() / 3.0);
                    ViewGroup.LayoutParams iv_photo_Layout_Params = holder.iv_photo.getLayoutParams();
                    iv_photo_Layout_Params.width = (mGridView.getWidth() - 2 * mGridViewSpace) / 3;
                    iv_photo_Layout_Params.height = (mGridView.getWidth() - 2 * mGridViewSpace) / 3;
                    holder.iv_photo.setLayoutParams(iv_photo_Layout_Params);
                    // With 1080 px and 15 px spacing each square is 350 px, and 5 photos give a
                    // height of 2×350+15 = 715 px.
                    refreshGridView(totalRow * iv_photo_Layout_Params.height + (totalRow - 1) * mGridViewSpace);
                    ImageLoad.loadUrlCenterCrop(mContext, holder.iv_photo, mMomentPhotoList.get(position));
                }
            }
        }

    }

    /**
     * re-appraise GridView's totalHeight and numColumns
     */
    private void refreshGridView(int totalHeight) {
        if (mGridView == null) {
            return;
        }
        int cellCount = 0;
        int mLastNumColumns = 0;

        cellCount = getCount();
        // Columns match the cell sizes chosen above: 2 for four photos, 3 for more than three,
        // otherwise one per photo.
        if (cellCount == 4) {
            mLastNumColumns = 2;
        } else if (cellCount > 3) {
            mLastNumColumns = 3;
        } else {
            mLastNumColumns = cellCount;
        }

        mGridView.setNumColumns(mLastNumColumns);

        ViewGroup.LayoutParams gridViewLayoutParams = mGridView.getLayoutParams();
        // Runs on every bound cell, and again after a single photo loads, each time overwriting
        // the grid height.
        gridViewLayoutParams.height = totalHeight;
        mGridView.setLayoutParams(gridViewLayoutParams);
    }

    private static class ViewHolder {
        private RoundBaseImageView iv_photo;
    }

}
