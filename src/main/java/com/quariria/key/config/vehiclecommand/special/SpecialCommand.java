/*
 * Maps each special command id constant to one or more command word strings, each tagged with an
 * app version, through DKValues annotations. getValue finds the annotated field whose value equals
 * the id by reflection and picks a string for the requested version. getCommandWord parses the
 * first two characters of that string as hex. Fields without the annotation are ignored. Example:
 * PKI_ACTIVATE has the single value "C5", so any version yields "C5" and the command word 0xC5 =
 * 197.
 */
package com.quariria.key.config.vehiclecommand.special;

import android.text.TextUtils;

import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.vehiclecommand.annotation.DKValue;
import com.quariria.key.config.vehiclecommand.annotation.DKValues;

import java.lang.reflect.Field;

/**
 * 特殊命令
 *
 */

public class SpecialCommand {

    /**
     * Each constant's int value is the id callers pass to getValue and getCommandWord. The
     * annotation's values hold the strings that the id resolves to.
     */
    @DKValues(description = "批准钥匙列表同步", values = @DKValue("610100"))
    public static final int APPROVED_KEY_LIST_SYNC = 0x583;

    @DKValues(description = "STB唤醒", values = @DKValue("570100"))
    public static final int STB_WAKE_UP = 0x57F;

    @DKValues(description = "下线检测停止", values = @DKValue("560101"))
    public static final int OFFLINE_CHECK_STOP = 0x57E;

    @DKValues(description = "下线检测启动", values = @DKValue("560100"))
    public static final int OFFLINE_CHECK_START = 0x57D;

    @DKValues(description = "恢复出厂设置", values = @DKValue("550100"))
    public static final int RESET = 0x57C;

    @DKValues(description = "用户登录信息(多模块校准数据)上传", values = @DKValue("540100"))
    public static final int SET_LOGIN_SESSION = 0x57B;

    @DKValues(description = "请求配置信息", values = @DKValue("530100"))
    public static final int GET_BLE_CONFIG = 0x57A;

    @DKValues(description = "个性化设置", values = @DKValue("520100"))
    public static final int SET_PERSONALIZATION = 0x579;

    @DKValues(description = "蓝牙校准", values = @DKValue("510100"))
    public static final int SET_BLE_CALIBRATION = 0x578;

    @DKValues(description = "单模块校准-左车门门把手正前方5m", values = @DKValue("580100"))
    public static final int SET_CALIBRATION_LEFT_DOOR_5M = 0x580;

    @DKValues(description = "单模块校准-左侧前车门外表面10cm", values = @DKValue("590100"))
    public static final int SET_CALIBRATION_LEFT_DOOR_OUT_10CM = 0x581;

    @DKValues(description = "单模块校准-左侧前车门内表面10cm", values = @DKValue("600100"))
    public static final int SET_CALIBRATION_LEFT_DOOR_IN_10CM = 0x582;

    @DKValues(description = "自动泊车更新指令", values = @DKValue("620100"))
    public static final int Piloted_PARKING_UPDATE = 0x584;

    @DKValues(description = "单模块校准-取消校准", values = @DKValue("630100"))
    public static final int SET_CALIBRATION_CANCEL = 0x585;

    /**
     * When no entry matches the requested version and none has version 0, the first entry,
     * "500100", is used.
     */
    @DKValues(description = "车辆激活绑定", values = {
            @DKValue("500100"),
            @DKValue(value = "F5", version = 1)
    })
    public static final int CAR_ACTIVATE_BIND = 0x54B;
    @DKValues(description = "车辆激活验签", values = {
            @DKValue("500101"),
            @DKValue(value = "F6", version = 1)
    })
    public static final int CAR_ACTIVATE_VERIFY = 0x54C;

    /**
     * PKI激活指令
     */
    @DKValues(description = "PKI激活指令", values = @DKValue(value = "C5", version = 1))
    public static final int PKI_ACTIVATE = 0x586;

    /**
     * 获取特殊命令的指令字
     *
     * @param commandId 特殊命令的id，为class中定义的各个命令id
     * @param version   命令所在车型的app版本
     * @return 默认的指令字值
     */
    public static String getValue(int commandId, int version) {
        // If no annotated field has the given id, this empty string is returned, and
        // getCommandWord turns it into 0.
        String commandWord = "";
        try {
            Field[] fields = SpecialCommand.class.getDeclaredFields();
            // 所有字段都会被遍历，id 相同的后续字段仍可能覆盖结果
            for (Field field : fields) {
                DKValues dkValues = field.getAnnotation(DKValues.class);
                if (dkValues == null) {
                    continue;
                }
                // For a static field the object argument is ignored. The boxed Integer is compared
                // with the autoboxed commandId by value, so equal ids match.
                Object value = field.get(SpecialCommand.class);
                if (value.equals(commandId)) {
                    // Three passes in priority order: exact version, then version 0, then the
                    // first declared value. Each later pass runs only while commandWord is still
                    // empty.
                    DKValue[] values = dkValues.values();
                    for (DKValue dkValue : values) {
                        int ver = dkValue.version();
                        if (ver == version) {
                            commandWord = dkValue.value();
                            break;
                        }
                    }
                    if (TextUtils.isEmpty(commandWord)) {
                        for (DKValue dkValue : values) {
                            int ver = dkValue.version();
                            if (ver == 0) {
                                commandWord = dkValue.value();
                                break;
                            }
                        }
                    }
                    if (TextUtils.isEmpty(commandWord) && values.length > 0) {
                        commandWord = values[0].value();
                    }
                }
            }
        } catch (IllegalAccessException e) {
            // On IllegalAccessException the error is logged and whatever word was found so far is
            // returned.
            LogUtils.e(SpecialCommand.class, e);
        }
        return commandWord;
    }

    /**
     * 获取特殊命令的指令字
     *
     * @param commandId 特殊命令的id，为class中定义的各个命令id
     * @param version   命令所在车型的app版本
     * @return 默认的指令字值
     */
    public static int getCommandWord(int commandId, int version) {
        // Returns 0 when no word is found, when the word is shorter than two characters, or when
        // its first two characters are not hex. Parse errors are logged, not thrown.
        int cmdWord = 0;
        try {
            String cmdStr = getValue(commandId, version);
            if (TextUtils.isEmpty(cmdStr)) {
                return cmdWord;
            }
            if (cmdStr.length() >= 2) {
                // Only the leading two characters are parsed, so a six-character word such as
                // "620100" yields 0x62 = 98.
                cmdWord = Integer.parseInt(cmdStr.substring(0, 2), 16);
            }
        } catch (Exception e) {
            LogUtils.e(SpecialCommand.class, e);
        }
        return cmdWord;
    }
}
