package com.galnovex.gtmc.service.entity.community.action.comment;

/**
 * A query of the comments of a community item.
 */
public class QueryCommentRequestInfo {
    private boolean state;

    public boolean isState() {
        return state;
    }

    public interface CallBack {
        void onQuery(QueryCommentRequestInfo result);
    }
}
