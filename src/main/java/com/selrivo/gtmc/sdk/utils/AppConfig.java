package com.selrivo.gtmc.sdk.utils;

/**
 * Addresses of the account server and of the account app. The system property
 * "gtmc.apiUrl" points the account server elsewhere (e.g. at a server on this machine).
 */
public class AppConfig {
    public static String apiUrl = System.getProperty("gtmc.apiUrl", "https://account.example/api/");
    public static String webUrl = "https://account.example/";
    public static String appId = "196";
    public static String appPackage = "com.example.account";
    public static String appScheme = "exampleaccount://auth?";
}
