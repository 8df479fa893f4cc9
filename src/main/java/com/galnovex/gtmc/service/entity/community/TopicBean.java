/*
 * Holds one topic record as plain mutable fields with getter and setter pairs, and no logic beyond
 * one null default. The isHot field is reachable through two pairs of accessors, getIsHot/setIsHot
 * and isHot/setHot, which read and write the same field, so either pair sees the other's changes.
 * createDate is a boxed Long while storeDate is a String, and id is a boxed Long that stays null
 * until set.
 */
package com.galnovex.gtmc.service.entity.community;

@Deprecated
public class TopicBean {
    private Long id;
    private String topicLabel;
    private String topicTitle;
    private String topicImages;
    private String dealerCode;
    private String dealerName;
    private String telephone;
    private String text;
    private Long createDate;
    private Integer isTop;
    private Integer isHot;
    private String subTitle;




    private String storeDate;
    /**
     * A primitive int, so it reads 0 until set and can never be null, unlike the boxed fields
     * above.
     */
    private int businessType;

    private Integer isTagShow;

    /**
     * Returns 0 when the flag is null, so the result can be unboxed into an int without a null
     * check. The stored field itself stays null.
     */
    public Integer getIsTagShow() {
        if (isTagShow == null)
            return 0;
        return isTagShow;
    }

    public void setIsTagShow(Integer isTagShow) {
        this.isTagShow = isTagShow;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getStoreDate() {
        return storeDate;
    }

    public Integer getIsHot() {
        return isHot;
    }

    public void setIsHot(Integer isHot) {
        this.isHot = isHot;
    }

    public void setStoreDate(String storeDate) {
        this.storeDate = storeDate;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTopicLabel() {
        return topicLabel;
    }

    public void setTopicLabel(String topicLabel) {
        this.topicLabel = topicLabel;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public String getTopicImages() {
        return topicImages;
    }

    public void setTopicImages(String topicImages) {
        this.topicImages = topicImages;
    }

    public String getDealerCode() {
        return dealerCode;
    }

    public void setDealerCode(String dealerCode) {
        this.dealerCode = dealerCode;
    }

    public String getDealerName() {
        return dealerName;
    }

    public void setDealerName(String dealerName) {
        this.dealerName = dealerName;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public Long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }

    public Integer getIsTop() {
        return isTop;
    }

    public void setIsTop(Integer isTop) {
        this.isTop = isTop;
    }

    /**
     * Second accessor for isHot. It returns the same boxed value as getIsHot, including null when
     * unset.
     */
    public Integer isHot() {
        return isHot;
    }

    /**
     * Writes the same field as setIsHot, so whichever of the two is called last decides the value.
     */
    public void setHot(Integer hot) {
        isHot = hot;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
