/*
 * Holds one comment as received. Only the like fields, isPraised and praiseCount, have setters, so
 * a like can be shown locally without reloading the comment.
 */
package com.galnovex.gtmc.service.entity.community;

/**
 * A comment of a community item, with its likes.
 */
public class CommentInfo {
    /**
     * Typed Object, so it keeps whatever type parsing produced; check the type before casting.
     */
    private Object commentId;
    private String commenterName;
    private String dealerName;
    private Integer userType;
    private Integer isPraised;
    /**
     * Boxed and possibly null; CommentListView shows a null count as 0.
     */
    private Integer praiseCount;

    public Object getCommentId() {
        return commentId;
    }

    public String getCommenterName() {
        return commenterName;
    }

    public String getDealerName() {
        return dealerName;
    }

    public Integer getUserType() {
        return userType;
    }

    public Integer getIsPraised() {
        return isPraised;
    }

    public void setIsPraised(Integer isPraised) {
        this.isPraised = isPraised;
    }

    public Integer getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(Integer praiseCount) {
        this.praiseCount = praiseCount;
    }
}
