/*
 * Holds the addresses of H5 pages shown in web views. initUrl prefixes most paths with h5Host and
 * a few with saleH5Host, both set by EnvUrlManager.init beforehand, while the store links are
 * absolute. Each value is captured when initUrl runs, so a later change to either host has no
 * effect until initUrl is called again.
 */
package cn.dorsalia.yolo.iov.app.webserver.url;

/**
 * Extends BaseUrl only to read h5Host and saleH5Host; none of the service prefixes is used here.
 */
public class WebViewUrl extends BaseUrl {


    // 其他H5
    // 完善信息
    public static String INFO_PERFECTION;

    // 我的积分
    public static String MY_POINT;

    // 消息中心
    public static String MESSAGE_CENTER;

    // 攻略
    public static String STRATEGY;

    // 驾驶报告
    public static String DRIVER_REPORT;

    // 驾驶员
    public static String DRIVER_NUM;

    // 车辆信息设置
    public static String CAR_MESSAGE_SETTING;

    // 协议
    public static String AGREE_MENT;

    // 反馈
    public static String RETURN_QUESTION;

    // 智能助手
    public static String SMART_SERVER;

    // 星星
    public static String STONE;

    //星星详情
    public static String STAR_DES;

   // 锤子
   public static String HAMMER;

   // 能量
   public static String ENERGY;

   // 用车日志
    public static String CAR_JOURNAL;

    // 驾驶证
    public static String DRIVING_LICENSE;

    // 身份认证
    public static String IDENTITY;

    // 违章判定记录
    public static String WEI_ZHANG_DETAIL;

    // 忘记密码
    public static String FORGET_PSW;

    // 设置密码
    public static String LOGIN_PSW;

    // 安全设置
    public static String  SECURITY_SET;

    // 出险记录
    public static String CAR_EVERT_HISTORY;

    // 日历
    public static String CALENDAR;

    /**
     * Joined to saleH5Host in initUrl, not to h5Host.
     */
    public static String NUO_CHE;

    public static String SHARE_FRIEND;

    public static String BUY_PRODUCTS;

    public static String STAR_MARKET;

    public static String INSTRUCTION;

    public static String USER_MENT;

    public static String YIN_SI_MENT;

    public static String USE_YI_BIAO;

    public static String BUY_DEVICE;

    public static String RIGHTS;

    public static String  FEEDBACK;


    public static String  SERVICE;

    public static String  CAR_LICENSE;

    /**
     * Shares its name with StarWebUrl.STAR_INDEX but holds an H5 page address, not a service path.
     */
    public static String  STAR_INDEX;

    // 星星详情
    public static String STONE_DETAIL;


    // 合同
    public static String CONTRACTS;

    // 客户中心
    public static String KE_HU;

    // 发票
    public static String BILL;

    // 收货地址
    public static String ADDRESS;

    // 挪车
    public static String MOVE_CAR;

    // 商城订单列表
    public static String ORDER_LIST;

    // 关于
    public static String ABOUT;

    // 到期险种
    public static String DAO_QIANG_XIAN;

    public static String YI_BIAO_NO_CAR;

    public static String BANNER;

    // 邀请
    public static String INVITE;

    // 保养手册
    public static String BAO_YANG_SHOU_CE;

    // 设备检测
    public static String DEVICE_TEST;

    // r6 天猫
    public static String R6_TIANMAO;
    /**
     * Set to an absolute store link in initUrl, independent of the gate hosts and the environment.
     */
    public static String DEVEICE_TIANMAO;

    // 天猫店铺
    public static String TIAN_MAO;

    // 社区
    public static String COMMUNITY;
    // 头条
    public static String TOP_NEWS;
    // 会员
    public static String HUI_YUAN;
    // 工作台
    public static String WORK_CENTER;
    // 账户变动
    public static String ACCOUNT_CHANGES;
    // 评论
    public static String COMMENT;
    // 点赞
    public static String PRAISE;
    // 隐私政策摘要
    public static String YIN_SI_MENT_SIMPLE;
    // 权限说明
    public static String APP_AUTH_DESCRIPTION;
    // 第三方共享清单
    public static String THIRD_PARTY_SHARE_LIST;
    // 我的发布
    public static String MY_ISSUE;
    // 用车百科
    public static String WIKI;
    // 百科详情, + id
    public static String WIKI_DETAIL;
    // 电话咨询, + 车型id
    public static String QUESTION_CALL;
    // 提问记录
    public static String QUESTION_HISTORY;

    /**
     * Assigns each field declared above. The paths carry no leading slash, so h5Host and
     * saleH5Host must end in one: a host value of X/ gives X/module/finishmsg.html for
     * INFO_PERFECTION. When a gate entry was empty, the host stays empty and the value is the bare
     * path module/finishmsg.html.
     */
    public static void initUrl() {
        // 其他H5部分
        INFO_PERFECTION = h5Host + "module/finishmsg.html";
        MY_POINT = h5Host + "module/myintergral.html";
        MESSAGE_CENTER = h5Host + "message/index.html";
        STRATEGY = h5Host + "module/raiders.html";
        DRIVER_REPORT = h5Host + "module/driverLog.html";
        DRIVER_NUM = h5Host + "module/bringExperience.html";
        CAR_MESSAGE_SETTING = h5Host + "module/setting.html";
        AGREE_MENT = h5Host + "identity/agreeMent.html";
        RETURN_QUESTION = h5Host + "module/feedbackList.html";
        SMART_SERVER = h5Host + "module/smartServer.html";
        STONE = h5Host + "star/stone.html";
        STAR_DES= h5Host + "star/stardes.html";
        HAMMER = h5Host + "star/hammer.html";
        ENERGY = h5Host + "star/energy.html";
        CAR_JOURNAL = h5Host + "carjournal/index.html";
        DRIVING_LICENSE = h5Host + "drivinglicense/index.html";
        IDENTITY = h5Host + "identity/identity.html";
        WEI_ZHANG_DETAIL = h5Host + "identity/weizhang.html";
        FORGET_PSW = h5Host + "identity/forgetPassword.html";
        LOGIN_PSW = h5Host + "identity/loginPassword.html";
        SECURITY_SET = h5Host + "securitySet/securitySetIndex.html";
        CAR_EVERT_HISTORY =  h5Host + "carEvert/carEvert.html";
        CALENDAR =  h5Host + "calendar/index.html";
        // This is the first of the four pages built on saleH5Host; the pages up to STAR_MARKET use
        // it too, and all other entries here use h5Host or an absolute link.
        NUO_CHE= saleH5Host + "movecar/index.html";
        SHARE_FRIEND =  saleH5Host + "appshare/immigrationPlan.html";
        BUY_PRODUCTS =  saleH5Host + "star/dvcPayOrder.html";
        STAR_MARKET = saleH5Host + "star/index.html";
        // These five instruction pages are the same page with different fileId values appended as
        // a query string.
        INSTRUCTION = h5Host + "instruction/index.html?fileId=20202008";
        USER_MENT = h5Host + "instruction/index.html?fileId=20201001";
        YIN_SI_MENT = h5Host + "instruction/index.html?fileId=20201002";
        USE_YI_BIAO = h5Host + "instruction/index.html?fileId=20202002";
        BUY_DEVICE = h5Host + "instruction/index.html?fileId=20202001";
        RIGHTS = h5Host + "rights/index.html";
        FEEDBACK =  h5Host + "feedback/index.html";
        SERVICE = h5Host + "service/index.html";
        CAR_LICENSE =  h5Host + "car/carLicense.html";
        STAR_INDEX = h5Host + "star/starIndex.html";
        STONE_DETAIL = h5Host + "star/starDetail.html";
        CONTRACTS =  h5Host + "contracts/list.html";
        KE_HU = h5Host + "feedback/kehu.html";
        BILL = h5Host + "bill/bill.html";
        ADDRESS = h5Host + "service/address.html";
        // Same path as NUO_CHE but joined to h5Host, so the two differ whenever the hosts differ.
        MOVE_CAR = h5Host + "movecar/index.html";
        ORDER_LIST = h5Host + "service/orderList.html";
        ABOUT = h5Host + "about/index.html";
        DAO_QIANG_XIAN = h5Host + "rights/insurance.html";
        YI_BIAO_NO_CAR = h5Host + "meter/meterIndex.html";
        // Unlike the pages around it, this path names a service under yolo-star-manager, though it
        // is still joined to h5Host.
        BANNER = h5Host + "yolo-star-manager/promotion/queryAllPromotionOrder";
        INVITE = h5Host + "invite/invite.html";
        BAO_YANG_SHOU_CE = h5Host + "maintain/maintain.html";
        DEVICE_TEST = h5Host + "equipmentTest/equipment.html";


        //天猫 R6
        R6_TIANMAO = "https://store.example/item.htm?id=100001" ;
        //天猫 设备
        DEVEICE_TIANMAO = "https://store.example/item.htm?id=100002" ;

        // TIAN_MAO carries no item id, unlike the two links above.
        TIAN_MAO = "https://store.example/" ;

        // The community, news, membership and account pages all use h5Host.
        COMMUNITY = h5Host + "community/index.html";
        TOP_NEWS = h5Host + "news/topNews.html";
        HUI_YUAN = h5Host + "rights/member.html";
        WORK_CENTER = h5Host + "service/workCenter.html";
        ACCOUNT_CHANGES = h5Host + "message/accountChanges.html";
        COMMENT = h5Host + "community/comment.html";
        PRAISE = h5Host + "community/praise.html";
        // More instruction pages that again differ only in their fileId value.
        YIN_SI_MENT_SIMPLE = h5Host + "instruction/index.html?fileId=20201003";
        APP_AUTH_DESCRIPTION = h5Host + "instruction/index.html?fileId=20201004";
        THIRD_PARTY_SHARE_LIST = h5Host + "instruction/index.html?fileId=20201005";
        MY_ISSUE = h5Host + "community/myIssue.html";
        WIKI = h5Host + "question/wiki.html";
        // Ends in id= so the caller appends the entry id: WIKI_DETAIL plus 42 gives h5Host
        // followed by question/wikiDetail.html?id=42.
        WIKI_DETAIL = h5Host + "question/wikiDetail.html?id=";
        // Likewise left open, taking the car model id as the carModelId value.
        QUESTION_CALL = h5Host + "question/call.html?carModelId=";
        // This is the last assignment; a new page field needs its own line in this method or it
        // stays null.
        QUESTION_HISTORY = h5Host + "question/history.html";
    }
}
