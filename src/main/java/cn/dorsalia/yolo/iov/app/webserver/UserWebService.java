/*
 * The user-side web services: each method builds its task, fills the logged-in user where the
 * request names one, and runs it through OkHttpManager. The login methods store the token and the
 * user, and getUserInfo stores the profile, before the caller's callback (which may be null) hears
 * of it.
 */
package cn.dorsalia.yolo.iov.app.webserver;

import android.content.Context;
import android.content.pm.PackageManager;

import cn.dorsalia.yolo.iov.app.sys.AppHelper;
import cn.dorsalia.yolo.iov.app.webserver.callback.ForwardCallBack;
import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.callback.RenewPushTaskCallback;
import cn.dorsalia.yolo.iov.app.webserver.request.ArticleDto;
import cn.dorsalia.yolo.iov.app.webserver.request.MessageListDto;
import cn.dorsalia.yolo.iov.app.webserver.result.recommend.RecommendEntity;
import cn.dorsalia.yolo.iov.app.webserver.result.user.MessageSwitch;
import cn.dorsalia.yolo.iov.app.webserver.result.user.UserInfoEntity;
import cn.dorsalia.yolo.iov.app.webserver.task.AddArticleTask;
import cn.dorsalia.yolo.iov.app.webserver.task.AllKnowTask;
import cn.dorsalia.yolo.iov.app.webserver.task.AuthCodeTask;
import cn.dorsalia.yolo.iov.app.webserver.task.ArticleInfoTask;
import cn.dorsalia.yolo.iov.app.webserver.task.BaseTask;
import cn.dorsalia.yolo.iov.app.webserver.task.CheckVersionTask;
import cn.dorsalia.yolo.iov.app.webserver.task.DelMsgTask;
import cn.dorsalia.yolo.iov.app.webserver.task.FindAgreementAuthorizeTask;
import cn.dorsalia.yolo.iov.app.webserver.task.GetUserInfoTask;
import cn.dorsalia.yolo.iov.app.webserver.task.MessageListTask;
import cn.dorsalia.yolo.iov.app.webserver.task.MsgCenter2Task;
import cn.dorsalia.yolo.iov.app.webserver.task.MsgCenterTask;
import cn.dorsalia.yolo.iov.app.webserver.task.NoReadQuestionTask;
import cn.dorsalia.yolo.iov.app.webserver.task.QueryMessageSwitchTask;
import cn.dorsalia.yolo.iov.app.webserver.task.QueryProtocolTask;
import cn.dorsalia.yolo.iov.app.webserver.task.RecommendTask;
import cn.dorsalia.yolo.iov.app.webserver.task.RenewPushTask;
import cn.dorsalia.yolo.iov.app.webserver.task.SetMessageSwitchTask;
import cn.dorsalia.yolo.iov.app.webserver.task.UserLiveTask;
import cn.dorsalia.yolo.iov.app.webserver.task.UserLoginTask;

import java.util.ArrayList;

/**
 * Its methods read and write AppHelper's user id, context and user data, and they report only
 * through their callbacks.
 */
public class UserWebService {

    private static UserWebService sInstance;

    /**
     * Lazy creation under the class lock gives every caller the same instance.
     */
    public static synchronized UserWebService getInstance() {
        if (sInstance == null) {
            sInstance = new UserWebService();
        }
        return sInstance;
    }

    /**
     * As in the other services, the CallWrapper from execute is dropped here.
     */
    private static void run(BaseTask task) {
        OkHttpManager.getInstance().execute(task);
    }

    /**
     * Read at the moment a request is built, so a request made before login carries whatever
     * AppHelper holds at that time.
     */
    private static String userId() {
        return AppHelper.getInstance().getUserId();
    }

    /* 消息 */

    public void messageSwitch(boolean needLogin, MyAppServerCallBack<ArrayList<MessageSwitch>> callBack) {
        // This overload only reads the switches; the overload below, with msgType and status, sets
        // one of them.
        run(new QueryMessageSwitchTask(needLogin, callBack));
    }

    public void messageSwitch(boolean needLogin, int msgType, int status, MyAppServerCallBack<SetMessageSwitchTask.ResJO> callBack) {
        // One switch is set per call: msgType picks it and status is its new value, both copied as
        // given.
        SetMessageSwitchTask.BodyJO body = new SetMessageSwitchTask.BodyJO();
        body.msgType = msgType;
        body.status = status;
        run(new SetMessageSwitchTask(needLogin, body, callBack));
    }

    public void msgCenter(boolean needLogin, MyAppServerCallBack<MsgCenterTask.ResJO> callBack) {
        run(new MsgCenterTask(needLogin, callBack));
    }

    public void msgCenter2(boolean needLogin, MyAppServerCallBack<MsgCenter2Task.ResJO> callBack) {
        MsgCenter2Task.BodyJO body = new MsgCenter2Task.BodyJO();
        // msgCenter2 names the user in its body, while msgCenter sends no body built here.
        body.userId = userId();
        run(new MsgCenter2Task(needLogin, body, callBack));
    }

    public void messageList(boolean needLogin, MessageListDto dto, MyAppServerCallBack<MessageListTask.ResJO> callBack) {
        // The caller's dto is changed in place: its userId is overwritten with the current user's
        // before sending, so a dto that is reused later still carries that id.
        dto.userId = userId();
        run(new MessageListTask(needLogin, dto, callBack));
    }

    public void delMsg(boolean needLogin, String msgId, MyAppServerCallBack<DelMsgTask.ResJO> callBack) {
        DelMsgTask.BodyJO body = new DelMsgTask.BodyJO();
        // Only the message id is sent; no user id is added to this body.
        body.messageId = msgId;
        run(new DelMsgTask(needLogin, body, callBack));
    }

    /* 社区、问答 */

    public void articleInfo(boolean needLogin, String id, MyAppServerCallBack<ArticleInfoTask.ResJO> callBack) {
        ArticleInfoTask.BodyJO body = new ArticleInfoTask.BodyJO();
        body.id = id;
        // The current user's id travels with the article id.
        body.userId = userId();
        run(new ArticleInfoTask(needLogin, body, callBack));
    }

    public void addOrEditArticle(boolean needLogin, boolean isEdit, ArticleDto articleDto, MyAppServerCallBack<AddArticleTask.ResJO> callBack) {
        // The dto is passed on as given, with no user id filled in here; isEdit goes to
        // AddArticleTask unchanged.
        run(new AddArticleTask(needLogin, isEdit, articleDto, callBack));
    }

    public void allKnow(boolean needLogin, MyAppServerCallBack<AllKnowTask.ResJO> callBack) {
        run(new AllKnowTask(needLogin, callBack));
    }

    public void unreadResp(boolean needLogin, MyAppServerCallBack<NoReadQuestionTask.ResJO> callBack) {
        run(new NoReadQuestionTask(needLogin, callBack));
    }

    /* 启动 */

    public void findAgreementAuthorize(boolean needLogin, MyAppServerCallBack<FindAgreementAuthorizeTask.ResJo> callBack) {
        run(new FindAgreementAuthorizeTask(needLogin, callBack));
    }

    public void recommend(boolean needLogin, MyAppServerCallBack<RecommendEntity> callBack) {
        run(new RecommendTask(needLogin, callBack));
    }

    public void checkVersion(boolean needLogin, MyAppServerCallBack<CheckVersionTask.ResJO> callBack) {
        CheckVersionTask.BodyJO body = new CheckVersionTask.BodyJO();
        Context context = AppHelper.getInstance().getContext();
        if (context != null) {
            try {
                // Read from this app's installed package through the PackageManager.
                body.versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                // A missing package sends 0. A null context skips both branches and leaves
                // versionCode at the BodyJO default.
                body.versionCode = 0;
            }
        }
        run(new CheckVersionTask(needLogin, body, callBack));
    }

    public void userLive(boolean needLogin, MyAppServerCallBack<UserLiveTask.ResJO> callBack) {
        run(new UserLiveTask(needLogin, callBack));
    }

    public void renewPush(boolean needLogin, String pushToken, int pushType, RenewPushTaskCallback callBack) {
        // pushToken and pushType are copied as given. The callback is typed as
        // RenewPushTaskCallback, which in its shown form only logs the outcome.
        RenewPushTask.BodyJO body = new RenewPushTask.BodyJO();
        body.pushToken = pushToken;
        body.pushType = pushType;
        run(new RenewPushTask(needLogin, body, callBack));
    }

    /**
     * protocol: 1 the help centre, 2 the used-car online agreement.
     */
    public void queryProtocol(boolean needLogin, int protocol, MyAppServerCallBack<QueryProtocolTask.ResJO> callBack) {
        QueryProtocolTask.BodyJO body = new QueryProtocolTask.BodyJO();
        // protocol is copied as given, and values other than those listed above are not checked
        // here.
        body.protocol = protocol;
        run(new QueryProtocolTask(needLogin, body, callBack));
    }

    /* 用户 */

    public void getUserInfo(boolean needLogin, final MyAppServerCallBack<GetUserInfoTask.ResJO> callBack) {
        // keep stores a non-null profile before callBack hears of it. A null reply stores nothing,
        // yet still reaches callBack's onSucceed as null.
        run(new GetUserInfoTask(needLogin, new ForwardCallBack<GetUserInfoTask.ResJO>(callBack) {
            @Override
            protected void keep(GetUserInfoTask.ResJO info) {
                if (info != null) {
                    // setLoginUserData receives the whole reply object.
                    AppHelper.getInstance().getUserData().setLoginUserData(info);
                }
            }
        }));
    }

    public void loginByPassword(boolean needLogin, String userMobile, String password, MyAppServerCallBack<UserLoginTask.ResJO> callBack) {
        UserLoginTask.PasswordBody body = new UserLoginTask.PasswordBody();
        body.userMobile = userMobile;
        body.password = password;
        // All three login methods share UserLoginTask and the storeLogin wrapper; only the body
        // class differs between them.
        run(new UserLoginTask(needLogin, body, storeLogin(callBack)));
    }

    public void authCode(boolean needLogin, String userMobile, MyAppServerCallBack<AuthCodeTask.ResJO> callBack) {
        AuthCodeTask.BodyJO body = new AuthCodeTask.BodyJO();
        body.userMobile = userMobile;
        // Only the mobile number is sent, and nothing is stored from the reply.
        run(new AuthCodeTask(needLogin, body, callBack));
    }

    public void loginByCode(boolean needLogin, String userMobile, String code, MyAppServerCallBack<UserLoginTask.ResJO> callBack) {
        UserLoginTask.CodeBody body = new UserLoginTask.CodeBody();
        body.userMobile = userMobile;
        body.code = code;
        run(new UserLoginTask(needLogin, body, storeLogin(callBack)));
    }

    public void loginByOneKey(boolean needLogin, String key, String operator, String token, MyAppServerCallBack<UserLoginTask.ResJO> callBack) {
        UserLoginTask.OneKeyBody body = new UserLoginTask.OneKeyBody();
        body.key = key;
        body.operator = operator;
        // This token argument is sent inside the body. It is not the login token that storeLogin
        // takes from the reply.
        body.token = token;
        run(new UserLoginTask(needLogin, body, storeLogin(callBack)));
    }

    /**
     * Stores the token and user of a successful login, then tells the caller.
     */
    private static MyAppServerCallBack<UserLoginTask.ResJO> storeLogin(final MyAppServerCallBack<UserLoginTask.ResJO> callBack) {
        return new ForwardCallBack<UserLoginTask.ResJO>(callBack) {
            @Override
            protected void keep(UserLoginTask.ResJO info) {
                if (info != null) {
                    // A reply that carries a token but no userInfo still logs in, with an empty
                    // UserInfoEntity as the user.
                    UserInfoEntity user = info.userInfo == null ? new UserInfoEntity() : info.userInfo;
                    // Token and user are stored together before ForwardCallBack passes the success
                    // on, so both are already stored when the caller's onSucceed runs.
                    AppHelper.getInstance().getUserData().login(info.token, user);
                }
            }
        };
    }
}
