/*
 * The question form of the Q&A hub: the question for the car model it was opened with
 * (IntentExtra MODEL_ID) is sent with AskQuesTask; on success the screen closes, otherwise the
 * server's message shows.
 */
package cn.dorsalia.yolo.iov.app.carsir;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.dorsalia.yolo.R;
import cn.dorsalia.yolo.iov.app.BaseActivity;
import cn.dorsalia.yolo.iov.app.sys.IntentExtra;
import cn.dorsalia.yolo.iov.app.util.ToastUtils;
import cn.dorsalia.yolo.iov.app.webserver.OkHttpManager;
import cn.dorsalia.yolo.iov.app.webserver.callback.BlockedCallBack;
import cn.dorsalia.yolo.iov.app.webserver.request.QuestionDto;
import cn.dorsalia.yolo.iov.app.webserver.task.AskQuesTask;

import java.util.ArrayList;

/**
 * A form screen with one text field and a commit button. Each tap sends one question, tied to the
 * car model id taken from the intent that started the screen.
 */
public class AskQuestionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_question);
        bindHeaderView();
        setHeaderTitle("我要提问");
        final EditText content = findViewById(R.id.ask_content);
        // Each tap builds a new QuestionDto. The content is trimmed, so leading and trailing
        // spaces are not sent, and the attachment list is empty rather than null.
        findViewById(R.id.ask_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuestionDto dto = new QuestionDto();
                dto.carModelId = IntentExtra.getModelId(getIntent());
                dto.content = content.getText().toString().trim();
                dto.attachment = new ArrayList<>();
                ask(dto);
            }
        });
    }

    private void ask(QuestionDto dto) {
        // The dialog is shown before the request starts, and the same dialog is handed to
        // BlockedCallBack. It is dismissed again on the success path below.
        mBlockDialog.show();
        OkHttpManager.getInstance().execute(new AskQuesTask(true, dto, new BlockedCallBack<AskQuesTask.ResJO>(mActivity, mBlockDialog) {
            @Override
            public void onSucceed(AskQuesTask.ResJO result) {
                mBlockDialog.dismiss();
                // The question counts as sent only when the result is non-null and carries a
                // success code. A null result passes a null message to showFailure.
                if (result != null && result.isSuccessCode()) {
                    ToastUtils.show(mActivity, "提问成功，请留意回复");
                    // The screen closes only on success. On failure the typed text stays in the
                    // field, so the user can send it again.
                    finish();
                } else {
                    ToastUtils.showFailure(mActivity, result == null ? null : result.msg);
                }
            }
        }));
    }
}
