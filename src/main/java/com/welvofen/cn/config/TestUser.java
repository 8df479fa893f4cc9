/*
 * Holds one current test user's phone, userId, VIN and signature in shared static fields. init
 * sets them directly, and initFromPresetData finds a preset row by phone and passes it to init.
 * The getters return null until one of these runs.
 */
package com.welvofen.cn.config;

public class TestUser {
    private static String vin;/*VIN码*/
    private static String userId;/*用户ID*/
    private static String phoneNum;/*手机号*/
    private static String userSig;

    //环境 VIN码 手机号 userId
    private static String[][] allTestUsers = new String[][]{
            {"示例预生产环境", "YF0000060371B6DCE", "13800000001", "13800000001", "000"},
            {"示例预生产环境", "YF0000060371B6712", "13800000002", "13800000002", "000"},
            {"示例预生产环境", "YF0000060371B6DCE", "13800000003", "13800000003", "0000"},
            {"示例预生产环境", "YF0000060371B6CE1", "13800000004", "144115205364725110", "000"},
        };

    /**
     * 使用预设车主账户登录
     *
     * @param mPhoneNumber 手机号
     */
    public static boolean initFromPresetData(String mPhoneNumber) {
        boolean success = false;
        // Each row holds the VIN at index 1, the phone at 2 and the userId at 3, and the first row
        // with a matching phone wins; for example, 13800000004 gives userId 144115205364725110.
        for (String[] waterfall : allTestUsers) {
            // A null phone number throws NullPointerException here.
            if (mPhoneNumber.equals(waterfall[2])) {
                TestUser.init(waterfall[2], waterfall[3], waterfall[1]);
                success = true;
                break;
            }
        }
        return success;
    }

    /**
     * 初始化
     *
     * @param phone    手机号
     * @param userIdValue userId
     * @param vinNo    vin码
     */
    public static void init(String phone, String userIdValue, String vinNo) {
        userId = userIdValue;
        phoneNum = phone;
        vin = vinNo;
        // The signature is set to the same fixed value on every call.
        userSig = "0000";
    }

    public static String getVinNo() {
        return vin;
    }

    public static String getPhone() {
        return phoneNum;
    }

    public static String getUserId() {
        return userId;
    }

    public static String getUserSig() {
        return userSig;
    }
}
