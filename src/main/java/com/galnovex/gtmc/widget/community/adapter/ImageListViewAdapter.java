/*
 * Binds a list of image URLs into a RecyclerView grid of cards and opens a full-screen preview
 * when one is tapped. inits builds a vertical GridLayoutManager, registers the adapter as its own
 * item click listener and sets the span count from the item count through refresh.
 * getLayoutManager hands that manager to the caller. Each bind sizes the card from the manager's
 * current width. A lone image is sized after xUtils finishes loading it, from its aspect ratio,
 * while two or more images get square cells of a half or a third of that width. A click passes the
 * whole picture list and the tapped position to PicturePreviewActivity.
 */
package com.galnovex.gtmc.widget.community.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galnovex.common.log.Log;
import com.galnovex.gtmc.common.R;
import com.galnovex.gtmc.widget.community.activity.PicturePreviewActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.x;

public class ImageListViewAdapter extends BaseQuickAdapter<String, BaseViewHolder>  implements BaseQuickAdapter.OnItemClickListener  {

    /**
     * Created in inits; its width is the base for every cell size computed below.
     */
    private GridLayoutManager mLayoutManager;
    private RecyclerView mRootView;
    /**
     * Set only by the first constructor; it is the same list the base adapter shows, and it is
     * forwarded whole to the preview screen on click.
     */
    private List<String> mPictureList;
    private Context mContext;

    /**
     * Only this constructor stores the context, root view and picture list; the other two leave
     * them null.
     */
    public ImageListViewAdapter(Context context, int layoutResId, @Nullable List<String> data, RecyclerView rootView) {
        super(layoutResId, data);
        mRootView = rootView;
        mContext = context;
        mPictureList = data;
        inits();
    }


    public ImageListViewAdapter(@Nullable List<String> data) {
        super(data);
        inits();
    }

    public ImageListViewAdapter(int layoutResId) {
        super(layoutResId);
        inits();
    }

    public GridLayoutManager getLayoutManager() {
        return mLayoutManager;
    }

    //初始化
    private void inits(){
        // Starts at three columns; the refresh call right after adjusts this to the actual item
        // count.
        mLayoutManager = new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false);
        setOnItemClickListener(this);
        refresh();
    }

    /**
     * 刷新界面
     *
     */
    public void refresh() {
        //获取要显示的内容
        int nCount = getItemCount() == 0 ? 3 : getItemCount();
        // Column rule: an empty list counts as 3, one to three items get that many columns, four
        // get 2 (a 2×2 block), and five or more get 3. For example, 4 items first become 3 because
        // 4 > 3, then 2 through the check for exactly four.
        int nColumns = nCount;
        if (getItemCount() > 3) {
            nColumns = 3;
        }
        if (getItemCount() == 4){
            nColumns = 2;
        }

        int mLastNumColumns = nColumns;
        if (mLayoutManager == null) {
            return;
        }

        mLayoutManager.setSpanCount(mLastNumColumns);
    }

    /**
     * item 绑定布局
     * @param helper
     * @param item
     */
    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Both views must exist in the item layout given to the base adapter.
        ImageView imageView = helper.getView(R.id.moment_item_view_img);
        CardView cardView = helper.getView(R.id.moment_item_view_cardView);
        setImageView(item, cardView, imageView);
    }

    /**
     * 点击事件
     * @param adapter
     * @param view
     * @param position
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Log.e("动态点击事件，第：" + position);

        Intent intent = new Intent(mContext, PicturePreviewActivity.class);
        // The preview receives the full list plus the tapped index, so it can open on that
        // picture.
        intent.putStringArrayListExtra("ImageList", (ArrayList<String>) mPictureList);
        intent.putExtra("position", position);
        // Without a context, as after the second and third constructors, the intent is built but
        // never started.
        if (null != mContext) mContext.startActivity(intent);
    }

    /**
     * 设置图片
     * @param picUrl
     * @param cardView
     * @param imageView
     */
    private void setImageView(final String picUrl, final CardView cardView, final ImageView imageView){

        // Current width of the grid; all cell sizes below are fractions of it.
        final int width = mLayoutManager.getWidth();
        final ViewGroup.LayoutParams params = cardView.getLayoutParams();

        // A single image is sized only after it loads, from its own aspect ratio, inside loadImg.
        if (1 == getItemCount()) {
            loadImg(picUrl, imageView, cardView);
        } else {
            if (2 == getItemCount()) {
                // Two images, or four laid out 2×2, each get a square half the grid width; a 1080
                // px grid gives 540×540 cells.
                params.width = params.height = (width / 2);
                cardView.setLayoutParams(params);
            } else {
                if (4 == getItemCount()) {
                    params.width = params.height = (width / 2);
                    cardView.setLayoutParams(params);
                } else {
                    // Three items, and five or more, use squares one third wide, which is 360 px
                    // on a 1080 px grid.
                    params.width = params.height = (width / 3);
                    cardView.setLayoutParams(params);
                }
            }

            x.image().bind(imageView, picUrl, new Callback.CommonCallback<Drawable>() {
                @Override
                public void onSuccess(Drawable result) {
                    final int sourceWidth = result.getIntrinsicWidth();
                    final int sourceHeight = result.getIntrinsicHeight();
                    final int maxWidth = mLayoutManager.getWidth();
                    // These read the outer card params captured above, because the local params
                    // declared below is not yet in scope; the image view therefore gets exactly
                    // the square cell size.
                    final int targetWidth = params.width;
                    final int targetHeight = params.height;

                    final ViewGroup.LayoutParams params = imageView.getLayoutParams();
                    params.width = targetWidth;
                    params.height = targetHeight;
                    imageView.setLayoutParams(params);
                    imageView.setImageDrawable(result);

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    private void loadImg(final String imageUri, final ImageView imageView, final CardView cardView) {
        x.image().bind(imageView, imageUri, new Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable result) {
                int sourceWidth = result.getIntrinsicWidth();
                int sourceHeight = result.getIntrinsicHeight();
                int maxWidth = mLayoutManager.getWidth();
                int targetWidth;
                int targetHeight;

                // Very tall images (height over three times the width) get half the grid width at
                // a 5:3 height. Landscape images get two thirds of the width at 3:2. The rest get
                // half the width and keep their own ratio. On a 900 px grid, 500×2000 gives
                // 450×750, 1200×800 gives 600×400, and 1000×1500 gives 450×675.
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

                final ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
                layoutParams.width = targetWidth;
                layoutParams.height = targetHeight;
                cardView.setLayoutParams(layoutParams);

                // One column, so the lone card is not squeezed into a grid cell; refresh already
                // picks 1 for one item, and this repeats it after loading.
                mLayoutManager.setSpanCount(1);
                final ViewGroup.LayoutParams params = imageView.getLayoutParams();
                params.width = targetWidth;
                params.height = targetHeight;
                imageView.setLayoutParams(params);
                imageView.setImageDrawable(result);

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

}
