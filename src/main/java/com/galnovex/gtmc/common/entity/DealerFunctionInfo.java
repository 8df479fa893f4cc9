/*
 * Pairs an int imgResource with a function name for one entry in a function list; the fields stay
 * 0 and null until their setters run.
 */
package com.galnovex.gtmc.common.entity;

/**
 * 亲选店功能列表
 */
public class DealerFunctionInfo {
    private int imgResource;

    private String functionName;

    public int getImgResource() {
        return imgResource;
    }

    public void setImgResource(int imgResource) {
        this.imgResource = imgResource;
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }
}
