/*
 * Shared analytics constants: debug-mode levels, server and configuration URLs taken from
 * Constants, and the page, event and property names attached to tracked events. Most values are
 * readable Chinese labels, and some are camel-case English keys. Nothing is computed. Some
 * constants share a value, such as INVITE_REGISTER with INVITE_FRIEND and WX_FRIEND_CIRCLES with
 * SHARE_TYPE_FRIEND_CIRCLES, so a recorded string cannot tell which constant produced it.
 */
package utils;

import com.galnovex.gtmc.common.constant.Constants;

public class AnalyticsConstants {
    public static final int DEBUG_OFF = 0;    // 关闭debug模式
    public static final int DEBUG_ONLY = 1;   // 打开debug模式，校验数据，但不进行数据导入
    public static final int DEBUG_AND_TRACK = 2; // 打开Debug模式，校验数据，并将数据导入到SensorsAnalytics中
    /**
     * Both URLs are copied from Constants at class initialisation, so changing an endpoint means
     * editing Constants, not this class.
     */
    public static final String SENSORS_SERVER_URL = Constants.SENSORS_SERVER_URL;
    public static final String SENSORS_CONFIGURE_URL = Constants.SENSORS_CONFIGURE_URL;

    public static final String BOOT = "开机广告图";// 开机广告界面

    public static final String H5LOGIN = "H5登录";// h5登录界面

    public static final String ACTIVITY_LIST = "活动列表";//活动列表界面

    public static final String CAR_DETAIL = "车辆信息";//车辆信息

    public static final String CODELOGIN = "验证码登录"; //验证码登录

    public static final String PASSWORDLOGIN = "密码登录";// 密码登录

    public static final String TEST_CAR_SUCCESS = "试驾成功";//试驾成功

    public static final String MY_ACTIVITY = "我参与的活动";// 我参与的活动

    public static final String COPY_LINK = "复制链接";//复制链接

    public static final String YUYUE_SUCCESS = "保养预约成功";//预约成功

    public static final String TAKE_CAR_OK = "取送车成功";// 取送车成功

    public static final String JIUYUAN = "救援出险";

    /**
     * A lowercase English event key, unlike the display labels around it.
     */
    public static final String LOGIN_EVENT = "login";

    public static final String MESSAGE_READ = "收件箱消息点击";// 收件箱消息

    public static final String CAR_KNOWLEDGE = "用车知识";

    public static final String NOTIFICATION = "收件箱详情";// 收件箱详情

    public static final String QRCODE = "二维码";// 二维码

    /**
     * The value differs from SHARE_TYPE_FRIEND although both describe chatting with a friend, so a
     * string match against one will not find the other.
     */
    public static final String  WX_FRIEND="wx聊天";// 微信好友

    public static final String  WX_FRIEND_CIRCLES="wx朋友圈";//朋友圈

    public static final String  SHARE_TYPE_SINA="新浪";//新浪

    /**
     * This has the same string as WX_FRIEND_CIRCLES, so the two are interchangeable wherever only
     * the value matters.
     */
    public static final String  SHARE_TYPE_FRIEND_CIRCLES="wx朋友圈";//朋友圈

    public static final String  SHARE_TYPE_FRIEND="微信好友";// 微信好友

    public static final String CAR_SHOP_DETAIL = "销售店详情";

    //点击banner
    public static final String HOT_BANNER="banner";

    //点击资讯
    public static final String NEWS = "新闻资讯";

    //养护学堂
    public static final String SCHOOL_CONTENT = "养护学堂";
    //养护学堂浏览
    public static final String SCHOOL_CONTENT_VIEW = "养护学堂查看";

    //常用零件查看
    public static final String PARTS_VIEW = "常用零件查看";
    //点击优惠活动
    public static final String  PRIVILEGE = "优惠活动";
    //点击售后活动
    public static final String  SALES = "售后活动";
    //点击新闻资讯的分享
    public static final String SHARE_HTML = "shareHTML";
    //点击新闻资讯
    public static final String VIEW_HTML = "viewHTML";
    //邀请注册
    public static final String  INVITE_REGISTER = "邀请好友";
    //点击轮播图
    public static final String HUODONG_ADVERT = "活动展示图";
    //详情里面的分享
    public static final String ContentInteractivity = "contentInteractivity";

    /**
     * This has the same string as INVITE_REGISTER.
     */
    public static final String INVITE_FRIEND = "邀请好友";

    /**
     * Chat role labels, with the support side here and the user in CHAT_SEND_USER below.
     */
    public static final String CHAT_RECEIVER_USER = "客服";

    public static final String CHAT_SEND_USER = "用户";

    //服务页面
    public static final String SERVER = "服务";
    //服务-车生活-驾驶证违章查询
    public static final String CAR_LIFE_LEGEL = "车生活_违章查询";

    //首页-违章查询
    public static final String HOME_CAR_LEGEL = "首页_违章查询";

    //消息推送
    public static final String  MESSAGE_EVENT = "messagePush";
    //推送成功
    public static final String  MESSAGE_RECEIVE = "APP通知接收成功";
    //推送消息
    public static final String  MESSAGE_OPEN = "APP下拉通知点击";


    //微信分享
    public static final String WX = "wx";
    //在线咨询服务
    public static final String CHAT_SEND = "OnlineConsultationService";

    //按钮点击
    public static final String BUTTON_CLICK = "BtnClick";
    //社区动态点击事件
    public static final String CommunityBtnClick = "CommunityBtnClick";
    //社区点赞数
    public static final String CommunityPraiseCount = "CommunityPraiseCount";
    //报名活动
    public static final String CommunitysignUpForActivity = "CommunitysignUpForActivity";
    //分享页面
    public static final String CommunityshareHTML = "CommunityshareHTML";



    //评论
    public static final String CommunityCommentView = "CommunityCommentView";
    //点击动态
    public static final String CommunityDynamicView = "CommunityDynamicView";
    //点击权益
    public static final String CommunityPowerView = "CommunityPowerView";
    //点击交流
    public static final String CommunityConversationView = "CommunityConversationView";
    //点击新闻
    public static final String CommunityNewsView = "CommunityNewsView";
    //点击线上报名活动
    public static final String CommunitySignActivityView = "CommunitySignActivityView";
    //点击团购活动
    public static final String CommunityBuyingActivityView = "CommunityBuyingActivityView";
    //车主生活活动
    public static final String CommunityOrdinaryActivityView = "CommunityOrdinaryActivityView";



    /**
     * camelCase key names, unlike the label values above, so they read as property keys rather
     * than page or event names.
     */
    public static final String DISTINCT_ID = "distinctId";

    /**
     * This follows the same camelCase key style as DISTINCT_ID.
     */
    public static final String SOURCE_FROM = "sourceFrom";

    /**
     * This is another camelCase key in the same group as DISTINCT_ID and SOURCE_FROM.
     */
    public static final String USER_ID = "userId";

}
