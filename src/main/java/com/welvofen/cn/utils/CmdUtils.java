/*
 * Maps a command name to its numeric code: each name ending in 开 gets an even code and its 关
 * counterpart the odd code one below, from 1 and 2 up to 11 and 12, and code 8 has no partner at
 * 7. Unknown names give 0; null throws NullPointerException.
 */
package com.welvofen.cn.utils;

public class CmdUtils {
    public static int getCmd(String cmdName) {
        if (cmdName.equals("车门开")) {
            return 2;
        } else if (cmdName.equals("车门关")) {
            return 1;
        } else if (cmdName.equals("车窗开")) {
            return 4;
        } else if (cmdName.equals("车窗关")) {
            return 3;
        } else if (cmdName.equals("天窗开")) {
            return 6;
        } else if (cmdName.equals("天窗关")) {
            return 5;
        } else if (cmdName.equals("尾箱开")) {
            return 8;
        } else if (cmdName.equals("鸣笛开")) {
            return 10;
        } else if (cmdName.equals("鸣笛关")) {
            return 9;
        } else if (cmdName.equals("闪灯开")) {
            return 12;
        } else if (cmdName.equals("闪灯关")) {
            return 11;
        }
        return 0;
    }

}
