/*
 * Carries a new comment, or a reply, to the community service. Callers fill it through the
 * setters, and the outcome comes back through CallBack.onComment on the same object with state
 * set.
 */
package com.galnovex.gtmc.service.entity.community.action.comment;

/**
 * A comment (or a reply to commentToId) on a community item; state says whether the service
 * accepted it.
 */
public class CommentRequestInfo {
    /**
     * businessId and businessType are ints here, while PraiseRequestInfo holds them as Strings.
     */
    private int businessId;
    private int businessType;
    private String commentContent;
    private String dealerCode;
    private String dealerName;
    private String phone;
    private String userType;
    private String commentType;
    /**
     * The only input that is also readable, so callers can check it again when the result arrives.
     */
    private String commentToId;
    /**
     * An int, so it is 0 until set.
     */
    private int firstCommentId;
    /**
     * The only result field; it stays false until the request's handler sets it.
     */
    private boolean state;

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public void setDealerCode(String dealerCode) {
        this.dealerCode = dealerCode;
    }

    public void setDealerName(String dealerName) {
        this.dealerName = dealerName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }

    public String getCommentToId() {
        return commentToId;
    }

    public void setCommentToId(String commentToId) {
        this.commentToId = commentToId;
    }

    public void setFirstCommentId(int firstCommentId) {
        this.firstCommentId = firstCommentId;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    /**
     * Receives the request object itself, with state telling whether the comment was accepted.
     */
    public interface CallBack {
        void onComment(CommentRequestInfo result);
    }
}
