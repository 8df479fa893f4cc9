/*
 * Plain mutable bean holding an advert's function id, link type, image URL, link URL and advert
 * type as strings, with no validation, so any of them may be null.
 */
package com.library.entity;

/**
 * @类的功能描述：广告信息实体类
 */
public class AdvertInfo {

    /**功能id*/
    private String FUNCTION_ID;

    /**链接类型*/
    private String LINK_TYPE;

    /**图片地址*/
    private String IMG_URL;

    /**链接地址*/
    private String AD_URL;

    /**广告类型*/
    private String AD_TYPE;

    public String getFUNCTION_ID() {
        return FUNCTION_ID;
    }

    public void setFUNCTION_ID(String FUNCTION_ID) {
        this.FUNCTION_ID = FUNCTION_ID;
    }

    public String getLINK_TYPE() {
        return LINK_TYPE;
    }

    public void setLINK_TYPE(String LINK_TYPE) {
        this.LINK_TYPE = LINK_TYPE;
    }

    /**
     * FloatMenu reads only this value: a null or empty URL makes it show the Builder's content
     * view instead of the advert image.
     */
    public String getIMG_URL() {
        return IMG_URL;
    }

    public void setIMG_URL(String IMG_URL) {
        this.IMG_URL = IMG_URL;
    }

    public String getAD_URL() {
        return AD_URL;
    }

    public void setAD_URL(String AD_URL) {
        this.AD_URL = AD_URL;
    }

    public String getAD_TYPE() {
        return AD_TYPE;
    }

    public void setAD_TYPE(String AD_TYPE) {
        this.AD_TYPE = AD_TYPE;
    }
}
