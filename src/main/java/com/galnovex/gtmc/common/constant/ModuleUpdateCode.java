/*
 * Names the module codes as public string constants, one per feature area. Each value is four
 * digits: the first two count the module up from 01 and the last two are always 01, so code_2701
 * holds "2701". As compile-time constants they are copied into any class that reads them, so
 * changing a value here needs those classes rebuilt.
 */
package com.galnovex.gtmc.common.constant;

/**
 * Holds only static constants, so every member is read through the class name and no instance
 * carries state.
 */
public class ModuleUpdateCode {
    /**
     * Kept as strings so leading zeros survive, and in Java an int literal 0101 would even be read
     * as octal 65; compare values with equals, not ==.
     */
    public static final String code_0101 = "0101";//登录模块
    public static final String code_0201 = "0201";//注册模块
    public static final String code_0301 = "0301";//车辆相关
    public static final String code_0401 = "0401";//驾驶足迹相关
    public static final String code_0501 = "0501";//我的优惠券相关
    public static final String code_0601 = "0601";//空间相关(我的房间、样板间等）
    public static final String code_0701 = "0701";//工作模式相关
    public static final String code_0801 = "0801";//J-link相关
    public static final String code_0901 = "0901";//Home和发现最新展会相关
    public static final String code_1001 = "1001";//我的钱包相关
    public static final String code_1101 = "1101";//购买机油相关
    public static final String code_1201 = "1201";//订单相关（提交/确认/支付）
    public static final String code_1301 = "1301";//发现相关
    public static final String code_1401 = "1401";//个人中心相关
    public static final String code_1501 = "1501";//系统设置相关
    public static final String code_1601 = "1601";//车主认证相关
    public static final String code_1701 = "1701";//积分保险相关
    public static final String code_1801 = "1801";//积分车模相关
    public static final String code_1901 = "1901";//积分返现相关
    public static final String code_2001 = "2001";//积分大转盘相关
    public static final String code_2101 = "2101";//积分翻牌相关
    public static final String code_2201 = "2201";//积分生成芯片相关
    public static final String code_2301 = "2301";//我的积分相关
    public static final String code_2401 = "2401";//积分智慧商城相关
    /**
     * Each name repeats its value after code_, so a value change should rename the constant too to
     * keep the two matching.
     */
    public static final String code_2501 = "2501";//预售相关
    public static final String code_2601 = "2601";//商家存单相关
    public static final String code_2701 = "2701";//代驾相关
    public static final String code_2801 = "2801";//积分大额券相关
    public static final String code_2901 = "2901";//积分领取相关
    public static final String code_3001 = "3001";//积分保养相关
    public static final String code_3101 = "3101";//积分提车相关
    public static final String code_3201 = "3201";//殿堂会员相关
    public static final String code_3301 = "3301";//春节福利相关
    public static final String code_3401 = "3401";//礼包相关
    public static final String code_3501 = "3501";//我的礼券相关
    public static final String code_3601 = "3601";//首页发布活动相关
    public static final String code_3701 = "3701";//免费游泳优惠券相关
    public static final String code_3801 = "3801";//大乐透相关
    public static final String code_3901 = "3901";//爱心公益相关
    public static final String code_4001 = "4001";//扫码取瓶装水相关
    public static final String code_4101 = "4101";//领取爆米花优惠券相关
    public static final String code_4201 = "4201";//区划管理相关
    public static final String code_4301 = "4301";//预约保养相关
    public static final String code_4401 = "4401";//礼包推荐相关
    public static final String code_4501 = "4501";//下载中心相关
    public static final String code_4601 = "4601";//每日签到相关
    public static final String code_4701 = "4701";//惠购返现相关
    /**
     * Numbering jumps from 4701 to 4901 here; no constant in this class holds 4801.
     */
    public static final String code_4901 = "4901";//豪礼相关
    public static final String code_5001 = "5001";//一元购相关
    public static final String code_5101 = "5101";//自己车场相关
    public static final String code_5201 = "5201";//绑定车辆相关
    public static final String code_5301 = "5301";//绑定成功相关
    public static final String code_5401 = "5401";//orc相关
    public static final String code_5501 = "5501";//Apollo相关
    public static final String code_5601 = "5601";//ROS相关
    public static final String code_5701 = "5701";//离线数据相关
    /**
     * The only constant here without a trailing feature note.
     */
    public static final String code_5801 = "5801";
    /**
     * Numbering jumps from 5801 to 6101, so 5901 and 6001 are unused in this class.
     */
    public static final String code_6101 = "6101";//服务预约


}
