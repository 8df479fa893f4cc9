/*
 * Carries one reply as received. It has getters only, so other code can read its fields but not
 * change them.
 */
package com.galnovex.gtmc.service.entity;

/**
 * A reply to a comment: who wrote it to whom, and its text.
 */
public class ReplyCommentInfo {
    /**
     * Boxed, so an absent value reads as null rather than 0; unbox only after a null check.
     */
    private Integer userType;
    private String commentToId;
    private String dealerName;
    private String commentToName;
    private String commenterName;
    private String commentContent;

    public Integer getUserType() {
        return userType;
    }

    public String getCommentToId() {
        return commentToId;
    }

    public String getDealerName() {
        return dealerName;
    }

    public String getCommentToName() {
        return commentToName;
    }

    public String getCommenterName() {
        return commenterName;
    }

    public String getCommentContent() {
        return commentContent;
    }
}
