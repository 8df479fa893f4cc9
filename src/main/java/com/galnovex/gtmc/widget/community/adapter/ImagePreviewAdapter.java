/*
 * Shows picked photos in a RecyclerView with a trailing add cell until the selection limit is
 * reached. getItemCount adds one slot after the list while it holds fewer than mMaxSelectCount
 * entries, and onBindViewHolder draws that slot as an upload icon with its delete button hidden.
 * Taps on a cell and on its delete button go to the registered OnItemClickListener. Delete also
 * removes the entry from the list and rebinds every cell. Each click handler ends with a Sensors
 * Data tracking call.
 */
package com.galnovex.gtmc.widget.community.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.galnovex.common.image.ImageLoad;
import com.galnovex.gtmc.common.R;
import com.galnovex.gtmc.widget.common.EnableDeleteImageView;

import java.util.ArrayList;
import java.util.List;

public class ImagePreviewAdapter extends RecyclerView.Adapter<ImagePreviewAdapter.ViewHolder> {

    /**
     * Replaced by the constructor's list, which is stored by reference and edited in place, so the
     * caller's list loses removed entries too.
     */
    private List<String> data = new ArrayList<>();
    private Context mContext;
    /**
     * Upper bound on shown cells; 9 unless a constructor or setMaxSelectCount changes it.
     */
    private int mMaxSelectCount = 9;

    public ImagePreviewAdapter(Context context, List<String> list) {
        this.data = list;
        this.mContext = context;
    }

    public ImagePreviewAdapter(Context context, List<String> list, int maxSelectCount) {
        this.data = list;
        this.mContext = context;
        this.mMaxSelectCount = maxSelectCount;
    }

    public void setMaxSelectCount(int mMaxSelectCount) {
        this.mMaxSelectCount = mMaxSelectCount;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.picture_preview_item_photo, null);
        ViewHolder holder = new ViewHolder(view);
        holder.imageView = (EnableDeleteImageView) view.findViewById(R.id.moment_iv_photo);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The slot after the last photo exists only while under the limit. For example, 3 photos
        // with a limit of 9 give 4 cells, and index 3 is the add button.
        if (position == data.size()) {
            holder.imageView.getImageView().setImageResource(R.mipmap.icon_photo_upload);
            holder.imageView.getDeleteView().setVisibility(View.INVISIBLE);

        } else {
            ImageLoad.loadUrlNoCache(mContext, holder.imageView.getImageView(), data.get(position));
            holder.imageView.getDeleteView().setVisibility(View.VISIBLE);
        }
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (mListener != null) {
                    // The add cell reports here too, with a position equal to the list size, so
                    // the listener must tell it apart from a photo.
                    mListener.onItemClick(v, holder.getAdapterPosition());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        holder.imageView.getDeleteView().setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Read at click time rather than at bind, since earlier removals shift positions;
                // NO_POSITION means the holder is no longer bound to an item.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (mListener != null) {
                    // The listener runs before the removal, so it can still read the entry at this
                    // position.
                    mListener.onRemoveView(position);
                }
                data.remove(position);
                // A full rebind redraws the add cell, which reappears once a removal drops the
                // list below the limit.
                notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    public int getItemCount() {
        if(data == null) {
            return 0;
        }else if(data.size() < mMaxSelectCount) {
            return data.size() + 1;
        }else {
            // At or over the limit no add cell is shown, and entries past the limit are not
            // displayed.
            return mMaxSelectCount;
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        EnableDeleteImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
        /**
         * Receives the index that is about to be removed from the list.
         */
        void onRemoveView(int position);
    }
}
