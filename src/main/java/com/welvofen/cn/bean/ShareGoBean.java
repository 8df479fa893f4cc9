package com.welvofen.cn.bean;

/**
 * Answer to a key authorisation; no field of it is read.
 */
public class ShareGoBean {
}
