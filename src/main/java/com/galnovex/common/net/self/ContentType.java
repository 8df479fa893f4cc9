/*
 * Constants for three request body MIME types: URL-encoded form, multipart form and JSON.
 */
package com.galnovex.common.net.self;

public class ContentType {
    public final static String ContentType_1 = "application/x-www-form-urlencoded";
    public final static String ContentType_2 = "multipart/form-data";
    public final static String ContentType_3 = "application/json";

}
