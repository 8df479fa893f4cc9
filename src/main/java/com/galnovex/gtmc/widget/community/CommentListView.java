/*
 * Lists comments in a vertical RecyclerView through a BaseQuickAdapter bound to the comments list
 * it owns. setData changes that list and then notifies the adapter. Taps on a row, or on its
 * praise, reply, delete or replies view, go to the single OnClick listener, if one is set, with
 * the position and comment.
 */
package com.galnovex.gtmc.widget.community;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galnovex.gtmc.common.R;
import com.galnovex.gtmc.service.entity.community.CommentInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments of a community item, one row each: who wrote it, its likes, and the actions like,
 * reply, delete and open replies, reported through OnClick with the row's position and comment.
 */
public class CommentListView extends RecyclerView {
    public interface OnClick {
        void OnPraise(int position, Object comment);

        void onDelete(int position, Object comment);

        void onReplyComment(int position, Object comment);

        void onReplyCommentDetail(int position, Object comment);

        void onItemClick(int position, Object comment);
    }

    /**
     * The adapter reads this same list, so change it only through setData, which notifies after
     * every change.
     */
    private final List<CommentInfo> comments = new ArrayList<>();
    private OnClick onClick;

    public CommentListView(Context context) {
        this(context, null);
    }

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        BaseQuickAdapter<CommentInfo, BaseViewHolder> adapter =
                new BaseQuickAdapter<CommentInfo, BaseViewHolder>(R.layout.item_comment_list, comments) {
                    @Override
                    protected void convert(BaseViewHolder helper, CommentInfo item) {
                        // A null praiseCount shows as 0. The four child ids registered here are
                        // the only ones that reach the child click listener.
                        helper.setText(R.id.tv_commenter, item.getCommenterName())
                                .setText(R.id.tv_praise, String.valueOf(item.getPraiseCount() == null ? 0 : item.getPraiseCount()))
                                .addOnClickListener(R.id.tv_praise, R.id.tv_reply, R.id.tv_delete, R.id.tv_replies);
                    }
                };
        adapter.setOnItemClickListener((a, view, position) -> {
            if (onClick != null) {
                onClick.onItemClick(position, comments.get(position));
            }
        });
        adapter.setOnItemChildClickListener((a, view, position) -> {
            // Taps made before setOnClick is called are dropped.
            if (onClick == null) {
                return;
            }
            CommentInfo comment = comments.get(position);
            int id = view.getId();
            if (id == R.id.tv_praise) {
                onClick.OnPraise(position, comment);
            } else if (id == R.id.tv_reply) {
                onClick.onReplyComment(position, comment);
            } else if (id == R.id.tv_delete) {
                onClick.onDelete(position, comment);
            } else {
                // The remaining registered child is tv_replies, so it opens the reply detail.
                onClick.onReplyCommentDetail(position, comment);
            }
        });
        setAdapter(adapter);
    }

    /**
     * Shows the comments: in place of the ones shown when refresh, after them otherwise.
     */
    public void setData(List<CommentInfo> data, boolean refresh) {
        // For example, with 3 comments shown, 2 more give 2 rows when refresh is true and 5 when
        // it is false.
        if (refresh) {
            comments.clear();
        }
        // The shown list itself is never added to itself; after a refresh with that list, the view
        // is left empty.
        if (data != null && data != comments) {
            comments.addAll(data);
        }
        // Rebinds every row rather than only the changed ones.
        getAdapter().notifyDataSetChanged();
    }

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }
}
