/*
 * Holds the login, user, message, wallet, share and article endpoint paths as static strings that
 * stay null until initUrl runs. initUrl joins a BaseUrl prefix to each path, giving relative
 * values such as yolo-star-app-user/user/validCode. ValidCodeTask, ValidatePayTask and
 * ViewShareAppTask read their targets from here at construction.
 */
package cn.dorsalia.yolo.iov.app.webserver.url;

public class UserWebUrl extends BaseUrl {

    // 首页index
    public static String INDEX;
    // 登录
    // 手机密码登录
    public static String LOGIN_BY_PASSWORD;

    // 验证码登录
    public static String LOGIN_BY_CODE;

    // 注册
    public static String REGISTER;

    /**
     * Built on the older msg prefix, unlike MESSAGE_INDEX and the other message entries.
     */
    public static String  MESSAGE_UNREAD ;

    // 更新行程
    public static String TRIP_STATE ;
    public static String UP_TRIP_JSON ;




    // 消息
    public static String MESSAGE_INDEX;

    public static String MESSAGE_LIST;

    public static String QUERY_MESSAGE_SWITCH;

    public static String SET_MESSAGE_SWITCH;

    public static String MESSAGE_VIEW;


    // 登录
    public static String USER_LOGIN;

    public static String LOGOUT;

    // 更新用户基本信息
    public static String UPT_USR;

    // 用户基本信息
    public static String USR_INFO;

    // 修改手机号
    public static String UPT_MOBILE;

    // 修改密码
    public static String UPT_PWD;

    // 验证码
    public static String VALID_CODE;

    // 验证码
    public static String AUTH_CODE;


    //  用户金额详细
    public static String CASH_DETAIL;

    // 用户 提现 首页展示 用户金额
    public static String USER_CASH;

    // 用户提现
    public static String CASH_OUT;

    // 用户绑定信息更新 cash
    public static String CASH_BIND_UP;

    // 消息推送续期
    public static String RENEW_PUSH;
    // 支付校验
    public static String VALIDATE_PAY;

    // 阿里授权
    public static String ALI_AUTH_JSON;

    // 用户直播相关
    public static String USER_LIVE;

    //检查更新
    public static String CHECK_VERSION;

    public static String ADD_SHARE_APP;

    /**
     * Read by ViewShareAppTask as a GET target.
     */
    public static String VIEW_SHARE_APP;

    public static String STONE_NOTICE;


    // 发表文章
    public static String ADD_ARTICLE;
    // 编辑文章
    public static String EDIT_ARTICLE;
    // 文章详情
    public static String ARTICLE_INFO;
    // 同意系统权限授权
    public static String AGREE_AUTHORIZE;
    // 查询系统权限授权
    public static String FIND_AGREEMENT_AUTHORIZE;
    // 用户须知
    public static String ALL_KNOW;
    // 提问
    public static String ASK_QUESTION;
    // 未读回复数
    public static String UN_READ_RESP_NUM;
    // 埋点
    public static String BURIED_POINT;
    // 删除消息
    public static String DEL_MSG;
    // 注销
    public static String LOGOFF;
    // 轮播
    public static String MINE_BANNER;
    // 消息日历
    public static String MSG_CALENDAR;
    // 消息中心
    public static String MSG_CENTER;
    /**
     * A second message center path, messageCenter2, alongside MSG_CENTER on the same prefix.
     */
    public static String MSG_CENTER_2;
    // 协议
    public static String QUERY_PROTOCOL;
    // 推荐
    public static String RECOMMEND;

    /**
     * Assigns every field declared above. The assignment order differs from the declaration order,
     * but each line stands alone, so neither order matters.
     */
    public static void initUrl() {
        // INDEX is the only value without a service prefix, so it stays exactly /index.
        INDEX = "/index";
        // The older login, user, msg and trip prefixes serve these first entries; the entries
        // below use the yolo-star-app prefixes.
        LOGIN_BY_PASSWORD =  login + "/sys/login";
        // LOGIN_BY_CODE and USER_LOGIN share the /sys/loginOrReg path but differ in prefix, giving
        // zoom-app-login/sys/loginOrReg here and yolo-star-app-login/sys/loginOrReg for
        // USER_LOGIN.
        LOGIN_BY_CODE = login + "/sys/loginOrReg";
        REGISTER =  user + "/user/usrReg";
        MESSAGE_UNREAD = msg + "/message/messageUnread";
        TRIP_STATE =  yolo_trip + "/trip/state";
        UP_TRIP_JSON =  yolo_trip + "/trip/upTripJson";

        // 星星app
        MESSAGE_INDEX = yolo_star_app_msg +  "/message/messageIndexApp";
        MESSAGE_LIST =   yolo_star_app_msg + "/message/messageList";
        QUERY_MESSAGE_SWITCH = yolo_star_app_msg +  "/message/queryMessageSwitch";
        SET_MESSAGE_SWITCH =  yolo_star_app_msg + "/message/setMessageSwitch";
        MESSAGE_VIEW =  yolo_star_app_msg + "/message/messageView";
        USER_LOGIN =  yolo_star_app_login + "/sys/loginOrReg";
        LOGOUT =  yolo_star_app_login + "/sys/logout";
        UPT_USR =  yolo_star_app_user + "/user/uptUsr";
        USR_INFO =  yolo_star_app_user + "/user/usrInfo";
        UPT_MOBILE =  yolo_star_app_user + "/user/uptMobile";
        UPT_PWD =  yolo_star_app_user + "/user/uptPwd";
        // This is the target of ValidCodeTask, which posts a mobile number, a request type and a
        // code here.
        VALID_CODE =  yolo_star_app_user + "/user/validCode";
        // AUTH_CODE carries the same field comment as VALID_CODE but resolves to a separate
        // authcode path.
        AUTH_CODE =  yolo_star_app_user + "/user/authcode";
        // The wallet entries sit under the user prefix with a /wallet/ path segment.
        CASH_DETAIL =  yolo_star_app_user + "/wallet/userCashDetal";
        USER_CASH =  yolo_star_app_user + "/wallet/userCash";
        CASH_OUT =  yolo_star_app_user + "/wallet/withdrawCash";
        CASH_BIND_UP =  yolo_star_app_user + "/wallet/updateUserBind";
        RENEW_PUSH =  yolo_star_app_user + "/user/renewPush";
        // This is the target of ValidatePayTask; it uses the starPay segment, whereas
        // ALI_AUTH_JSON below uses pay.
        VALIDATE_PAY =  yolo_star_app_user + "/starPay/validatePay";
        ALI_AUTH_JSON =  yolo_star_app_user + "/pay/getTransferStr";
        USER_LIVE =  yolo_star_app_user + "/user/statLive";

        // 检查更新
        CHECK_VERSION = yolo_star_app_user + "/user/checkVersion";


        ADD_SHARE_APP =  yolo_star_app_user + "/share/addShareApp";
        VIEW_SHARE_APP =  yolo_star_app_user + "/share/viewShareApp";
        STONE_NOTICE =  yolo_star_app_user+ "/user/findUserStoneNoticeInfo";

        // The article, agreement, question, point, banner, protocol and index entries all use the
        // user prefix.
        ADD_ARTICLE = yolo_star_app_user + "/article/addArticle";
        EDIT_ARTICLE = yolo_star_app_user + "/article/editArticle";
        ARTICLE_INFO = yolo_star_app_user + "/article/articleInfo";
        AGREE_AUTHORIZE = yolo_star_app_user + "/agreement/agreeAuthorize";
        FIND_AGREEMENT_AUTHORIZE = yolo_star_app_user + "/agreement/findAgreementAuthorize";
        ALL_KNOW = yolo_star_app_user + "/question/allKnow";
        ASK_QUESTION = yolo_star_app_user + "/question/askQuestion";
        UN_READ_RESP_NUM = yolo_star_app_user + "/question/unReadRespNum";
        BURIED_POINT = yolo_star_app_user + "/point/buriedPoint";
        LOGOFF = yolo_star_app_user + "/user/logoff";
        MINE_BANNER = yolo_star_app_user + "/banner/mineBanner";
        QUERY_PROTOCOL = yolo_star_app_user + "/protocol/queryProtocol";
        RECOMMEND = yolo_star_app_user + "/index/recommend";
        // The final four message entries switch back to yolo-star-app-msg, so a new message path
        // belongs with them rather than with the user-prefixed group above.
        DEL_MSG = yolo_star_app_msg + "/message/delMessage";
        MSG_CALENDAR = yolo_star_app_msg + "/message/messageCalendar";
        MSG_CENTER = yolo_star_app_msg + "/message/messageCenter";
        MSG_CENTER_2 = yolo_star_app_msg + "/message/messageCenter2";
    }
}
