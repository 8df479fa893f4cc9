/*
 * Holds one shared host URL string for test configuration.
 */
package com.welvofen.cn.config;

public class TestEnv {
    public static String host = "http://pre-dksecurity.host.example";
}
