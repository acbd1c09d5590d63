/*
 * The help centre: the text of the backend's help-centre protocol (QueryProtocolTask, protocol 1).
 */
package cn.dorsalia.yolo.iov.app.login;

import android.os.Bundle;
import android.widget.TextView;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.BaseActivity;
import cn.dorsalia.yolo.iov.app.util.ToastUtils;
import cn.dorsalia.yolo.iov.app.webserver.UserWebService;
import cn.dorsalia.yolo.iov.app.webserver.callback.MyAppServerCallBack;
import cn.dorsalia.yolo.iov.app.webserver.task.QueryProtocolTask;

/**
 * Help text is fetched once, in onCreate. Nothing refreshes it while the screen stays open.
 */
public class HasQuestionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_has_question);
        bindHeaderView();
        // A local title shows while the request runs. On success it is replaced by the protocol's
        // own name.
        setHeaderTitle(getString(R.string.help_title));
        // The field is final so the anonymous callback below can fill it in when the answer
        // arrives.
        final TextView content = findViewById(R.id.has_question_content);
        // Protocol 1 is asked for. Its name becomes the title and its content becomes the page
        // text.
        UserWebService.getInstance().queryProtocol(false, 1, new MyAppServerCallBack<QueryProtocolTask.ResJO>() {
            @Override
            public void onSucceed(QueryProtocolTask.ResJO resJO) {
                setHeaderTitle(resJO.name);
                content.setText(resJO.content);
            }

            @Override
            public void onError(int errorCode, String message) {
                // On a refusal or a failure only a toast appears, and the page keeps the local
                // title and an empty text.
                ToastUtils.show(mActivity, message);
            }

            @Override
            public void onFailed(Throwable e) {
                ToastUtils.showError(mActivity);
            }
        });
    }
}
