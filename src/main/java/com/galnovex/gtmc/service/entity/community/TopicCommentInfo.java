package com.galnovex.gtmc.service.entity.community;

/**
 * A community feed item of CommonInfo.
 */
public class TopicCommentInfo {
}
